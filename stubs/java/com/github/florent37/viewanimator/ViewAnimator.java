// Stand-in for florent37 ViewAnimator's ViewAnimator: animate(views).rotation/scale(values).duration(ms).onStop(...).start() as ObjectAnimators in an AnimatorSet.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final View[] mViews;
    private final List<Animator> mAnimators = new ArrayList<>();
    private long mDuration = 3000;
    private Stop mStop;

    /**
     * The library declares this callback as AnimationListener.Stop, and its animate() returns an
     * AnimationBuilder; in this stub both live on ViewAnimator.
     */
    public interface Stop {
        void onStop();
    }

    private ViewAnimator(View[] views) {
        mViews = views;
    }

    public static ViewAnimator animate(View... views) {
        return new ViewAnimator(views);
    }

    private ViewAnimator property(String name, float... values) {
        for (View v : mViews) mAnimators.add(ObjectAnimator.ofFloat(v, name, values));
        return this;
    }

    public ViewAnimator rotation(float... values) {
        return property("rotation", values);
    }

    /** Scales both X and Y. */
    public ViewAnimator scale(float... values) {
        property("scaleX", values);
        return property("scaleY", values);
    }

    public ViewAnimator duration(long duration) {
        mDuration = duration;
        return this;
    }

    /** Called when the animation ends. */
    public ViewAnimator onStop(Stop stop) {
        mStop = stop;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(mAnimators);
        set.setDuration(mDuration);
        if (mStop != null) set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mStop.onStop();
            }
        });
        set.start();
        return this;
    }
}
