/*
 * Reports to one listener whether the soft keyboard is showing, judged by this view's own height.
 * A shrink of more than 60 pixels counts as shown, and any other size change counts as hidden.
 */
package cn.beldarix.diss.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class KeyBoardNestScrollView extends NestedScrollView {
    private Handler mHandler = new Handler();
    /**
     * Compared directly against a pixel difference, with no density conversion.
     */
    private static final int SOFT_KEYBOARD_HEIGHT_MIN = 60;//预算软键盘最小高度

    public KeyBoardNestScrollView(@NonNull Context context) {
        this(context,null);
    }

    public KeyBoardNestScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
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
        // Posted so the listener runs after the current layout pass. E.g. oldh 1800 and h 1000
        // differ by 800, giving true, while the first sizing has oldh 0 and gives false.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener!=null){
                    if (oldh-h>SOFT_KEYBOARD_HEIGHT_MIN){
                        listener.onSoftInput(true);
                    }else{
                        listener.onSoftInput(false);
                    }
                }
            }
        });
    }
}
