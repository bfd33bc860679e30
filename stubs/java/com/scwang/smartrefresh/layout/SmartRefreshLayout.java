// Stand-in for SmartRefreshLayout 1.0.x's SmartRefreshLayout: a FrameLayout around its content with a header above and a footer below, pull gestures, autoRefresh and the finish calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import static com.scwang.smartrefresh.layout.constant.RefreshState.*;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel {
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private RefreshState mState = None;
    /**
     * There is no auto load-more here: the footer loads only after a pull past its height, whereas
     * the library by default also starts loading when the content is scrolled to its bottom.
     */
    private boolean mEnableRefresh = true, mEnableLoadmore = true;
    private float mHeaderMaxDragRate = 2.5f, mFooterMaxDragRate = 2.5f;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private ScrollBoundaryDecider mDecider;
    /** Offset of the content: above 0 the header shows, below 0 the footer. */
    private int mSpinner, mHeaderHeight, mFooterHeight;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupParts();
    }

    /** Takes header/footer children as such, the first other child as content, and creates the missing header/footer. */
    private void setupParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof RefreshHeader) mHeader = (RefreshHeader) v;
            else if (v instanceof RefreshFooter) {
                mFooter = (RefreshFooter) v;
                ((LayoutParams) v.getLayoutParams()).gravity = Gravity.BOTTOM;
            }
            else if (mContent == null) mContent = v;
        }
        // With no creator set, no header or footer is made here; the library falls back to its own
        // built-in default header and footer.
        if (mHeader == null && sHeaderCreater != null) {
            mHeader = sHeaderCreater.createRefreshHeader(getContext(), this);
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (mFooter == null && sFooterCreater != null) {
            mFooter = sFooterCreater.createRefreshFooter(getContext(), this);
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int h = mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
        if (h > 0 && h != mHeaderHeight) {
            mHeaderHeight = h;
            mHeader.onInitialized(this, h, extend(h, mHeaderMaxDragRate));
        }
        int f = mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
        if (f > 0 && f != mFooterHeight) {
            mFooterHeight = f;
            mFooter.onInitialized(this, f, extend(f, mFooterMaxDragRate));
        }
        moveSpinner(mSpinner);
    }

    private static int extend(int height, float rate) {
        return Math.max(0, (int) (height * (rate - 1)));
    }

    /**
     * Every offset change jumps straight to its value with no animation, whether on release, in
     * autoRefresh or in finish; the library animates the spinner to each new offset.
     */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) mContent.setTranslationY(spinner);
        if (mHeader != null) mHeader.getView().setTranslationY(spinner - mHeaderHeight);
        if (mFooter != null) mFooter.getView().setTranslationY(mFooterHeight + spinner);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public boolean isEnableLoadmore() {
        return mEnableLoadmore;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
    }

    public void setFooterMaxDragRate(float rate) {
        mFooterMaxDragRate = rate;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mDecider = decider;
    }

    /** Starts a refresh after delayed ms (on the main looper), as if the user had pulled; false if refresh is off or busy. */
    public boolean autoRefresh(int delayed) {
        if (mState != None || !mEnableRefresh) return false;
        postDelayed(() -> {
            if (mState == None) startRefresh();
        }, delayed);
        return true;
    }

    private void startRefresh() {
        setState(ReleaseToRefresh);
        int extend = extend(mHeaderHeight, mHeaderMaxDragRate);
        if (mHeader != null) mHeader.onRefreshReleased(this, mHeaderHeight, extend);
        moveSpinner(mHeaderHeight);
        setState(Refreshing);
        if (mHeader != null) mHeader.onStartAnimator(this, mHeaderHeight, extend);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        int extend = extend(mFooterHeight, mFooterMaxDragRate);
        if (mFooter != null) mFooter.onLoadmoreReleased(this, mFooterHeight, extend);
        moveSpinner(-mFooterHeight);
        setState(Loading);
        if (mFooter != null) mFooter.onStartAnimator(this, mFooterHeight, extend);
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
    }

    public void finishRefresh() {
        finishRefresh(0, true);
    }

    public void finishRefresh(int delayed) {
        finishRefresh(delayed, true);
    }

    @Override
    public void finishRefresh(boolean success) {
        finishRefresh(0, success);
    }

    /** Ends a running refresh: the header shows its finish view for as long as onFinish asks, then closes. */
    public void finishRefresh(int delayed, boolean success) {
        finish(delayed, success, Refreshing, RefreshFinish, mHeader);
    }

    public void finishLoadmore() {
        finishLoadmore(0, true);
    }

    @Override
    public void finishLoadmore(boolean success) {
        finishLoadmore(0, success);
    }

    public void finishLoadmore(int delayed, boolean success) {
        finish(delayed, success, Loading, LoadFinish, mFooter);
    }

    private void finish(int delayed, boolean success, RefreshState running, RefreshState finished, RefreshInternal view) {
        Runnable end = () -> {
            if (mState != running) return;
            int show = view == null ? 0 : view.onFinish(this, success);
            setState(finished);
            postDelayed(() -> {
                if (mState == finished) {
                    moveSpinner(0);
                    setState(None);
                }
            }, show);
        };
        if (delayed > 0) postDelayed(end, delayed);
        else end.run();
    }

    private boolean canRefresh() {
        return mDecider != null ? mDecider.canRefresh(mContent) : !mContent.canScrollVertically(-1);
    }

    private boolean canLoadmore() {
        return mDecider != null ? mDecider.canLoadmore(mContent) : !mContent.canScrollVertically(1);
    }

    /** Pull gesture: a vertical drag past the touch slop at a scroll boundary moves the header/footer; releasing it far enough starts the refresh/load-more. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContent == null) return super.dispatchTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mDownY;
                if (!mDragging && mState == None && Math.abs(dy) > mTouchSlop
                        && (dy > 0 ? mEnableRefresh && canRefresh() : mEnableLoadmore && canLoadmore())) {
                    mDragging = true;
                    mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
                    setState(dy > 0 ? PullDownToRefresh : PullToUpLoad);
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // Half the finger travel becomes the offset, linearly, capped at the height
                    // times the drag rate; the library damps the pull progressively instead.
                    drag((e.getY() - mDownY) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void drag(float offset) {
        if (mState == PullDownToRefresh || mState == ReleaseToRefresh) {
            int max = (int) (mHeaderHeight * mHeaderMaxDragRate);
            moveSpinner((int) Math.max(0, Math.min(offset, max)));
            setState(mSpinner >= mHeaderHeight ? ReleaseToRefresh : PullDownToRefresh);
            if (mHeader != null)
                mHeader.onPullingDown(percent(mSpinner, mHeaderHeight), mSpinner, mHeaderHeight, extend(mHeaderHeight, mHeaderMaxDragRate));
        } else {
            int max = (int) (mFooterHeight * mFooterMaxDragRate);
            moveSpinner(-(int) Math.max(0, Math.min(-offset, max)));
            setState(-mSpinner >= mFooterHeight ? ReleaseToLoad : PullToUpLoad);
            if (mFooter != null)
                mFooter.onPullingUp(percent(-mSpinner, mFooterHeight), -mSpinner, mFooterHeight, extend(mFooterHeight, mFooterMaxDragRate));
        }
    }

    private static float percent(int offset, int height) {
        return height == 0 ? 1f : offset / (float) height;
    }

    private void release() {
        if (mState == ReleaseToRefresh) {
            startRefresh();
        } else if (mState == ReleaseToLoad) {
            startLoadmore();
        } else {
            if (mState == PullDownToRefresh && mHeader != null)
                mHeader.onReleasing(percent(mSpinner, mHeaderHeight), mSpinner, mHeaderHeight, extend(mHeaderHeight, mHeaderMaxDragRate));
            if (mState == PullToUpLoad && mFooter != null)
                mFooter.onPullReleasing(percent(-mSpinner, mFooterHeight), -mSpinner, mFooterHeight, extend(mFooterHeight, mFooterMaxDragRate));
            moveSpinner(0);
            setState(None);
        }
    }
}
