// Stand-in for CardSlideView's CardViewPager: a ViewPager showing one page per data item, built by a CardHandler, in card or full-page mode, wrapping past the last card.
package com.crazysunj.cardslideview;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CardViewPager extends ViewPager {
    public static final int MODE_CARD = 0;
    public static final int MODE_NORMAL = 1;

    private int mMode = MODE_CARD;
    private float mMaxOffset, mScaleRate, mPadding, mMargin;

    public CardViewPager(Context context) {
        super(context);
    }

    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows data, one page per item built by handler (pages are plain views, so fm is not needed). */
    public <T> void bind(FragmentManager fm, final CardHandler<T> handler, final List<T> data) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = handler.onBind(container.getContext(), data.get(position), position, mMode);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    /** Endless, as the home banner's auto-scroll expects: an item past the last card wraps round to the first. */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        super.setCurrentItem(count > 0 ? item % count : item, smoothScroll);
    }

    /** In card mode the side cards sink by up to maxOffset px and shrink by up to scaleRate. */
    public void setCardTransformer(float maxOffset, float scaleRate) {
        mMaxOffset = maxOffset;
        mScaleRate = scaleRate;
    }

    public void setCardTransformer(int maxOffset, float scaleRate) {
        setCardTransformer((float) maxOffset, scaleRate);
    }

    /** Left/right padding in card mode, so the neighbouring cards show. */
    public void setCardPadding(float padding) {
        mPadding = padding;
    }

    public void setCardPadding(int padding) {
        setCardPadding((float) padding);
    }

    /** Gap between cards in card mode. */
    public void setCardMargin(float margin) {
        mMargin = margin;
    }

    public void setCardMargin(int margin) {
        setCardMargin((float) margin);
    }

    /** Applies mode (MODE_CARD or MODE_NORMAL) and the card settings, and rebuilds the pages. */
    public void notifyUI(int mode) {
        mMode = mode;
        boolean card = mode == MODE_CARD;
        int padding = card ? (int) mPadding : 0;
        setClipToPadding(!card);
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        setPageMargin(card ? (int) mMargin : 0);
        setPageTransformer(false, card ? (page, position) -> {
            float f = Math.min(1f, Math.abs(position - padding / (float) Math.max(1, getMeasuredWidth() - 2 * padding)));
            page.setTranslationY(mMaxOffset * f);
            page.setScaleX(1 - mScaleRate * f);
            page.setScaleY(1 - mScaleRate * f);
        } : null);
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }
}
