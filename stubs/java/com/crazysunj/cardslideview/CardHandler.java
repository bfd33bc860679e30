// Stand-in for CardSlideView's CardHandler: builds the page view for one data item of a CardViewPager.
package com.crazysunj.cardslideview;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface CardHandler<T> extends Serializable {
    /** mode is the pager's mode: CardViewPager.MODE_CARD or MODE_NORMAL. */
    View onBind(Context context, T data, int position, int mode);
}
