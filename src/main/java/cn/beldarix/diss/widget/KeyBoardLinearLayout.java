package cn.beldarix.diss.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports the soft keyboard showing or hiding, read from its own height
 * change (the window resizes for the keyboard), as KeyBoardNestScrollView does.
 */
public class KeyBoardLinearLayout extends LinearLayout {
    private Handler mHandler = new Handler();
    /**
     * The value is in pixels, not dp.
     */
    private static final int SOFT_KEYBOARD_HEIGHT_MIN = 60;//预算软键盘最小高度

    public KeyBoardLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public KeyBoardLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface onSoftInputListener {
        void onSoftInput(boolean isShown);
    }

    private onSoftInputListener listener;

    public void setOnSoftInputListener(onSoftInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) is no keyboard change.
        if (oldh == 0) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSoftInput(oldh - h > SOFT_KEYBOARD_HEIGHT_MIN);
                }
            }
        });
    }
}
