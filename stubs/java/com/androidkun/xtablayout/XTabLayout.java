// Stand-in for XTabLayout's XTabLayout: a row of tabs that select on click, can follow a ViewPager, and report to an OnTabSelectedListener.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike XTabLayout, which extends HorizontalScrollView and can scroll its tabs, this stub lays
 * the tabs out in a LinearLayout where each takes an equal share of the width.
 */
public class XTabLayout extends LinearLayout {
    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelected;
    private OnTabSelectedListener mListener;
    private ViewPager mPager;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Tab tab = getTabAt(position);
            if (tab != null && tab != mSelected) selectTab(tab);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public Tab newTab() {
        return new Tab();
    }

    /** Appends the tab; the first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (mSelected == null) selectTab(tab);
    }

    public void removeAllTabs() {
        removeAllViews();
        mTabs.clear();
        mSelected = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /** One tab per page of the pager's adapter, titled with its page title; tab and page selection follow each other. */
    public void setupWithViewPager(ViewPager pager) {
        if (mPager != null) mPager.removeOnPageChangeListener(mPageListener);
        mPager = pager;
        removeAllTabs();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Tab tab = newTab();
            tab.mTitle.setText(adapter.getPageTitle(i));
            addTab(tab);
        }
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null) selectTab(current);
        pager.addOnPageChangeListener(mPageListener);
    }

    private void selectTab(Tab tab) {
        if (tab == mSelected) {
            if (mListener != null) mListener.onTabReselected(tab);
            return;
        }
        Tab old = mSelected;
        mSelected = tab;
        if (old != null) {
            old.mView.setSelected(false);
            if (mListener != null) mListener.onTabUnselected(old);
        }
        // Selection shows only through the views' selected state; XTabLayout also draws an
        // indicator under the selected tab.
        tab.mView.setSelected(true);
        if (mListener != null) mListener.onTabSelected(tab);
        if (mPager != null && mPager.getCurrentItem() != tab.mPosition) mPager.setCurrentItem(tab.mPosition);
    }

    public final class Tab {
        private final FrameLayout mView = new FrameLayout(getContext());
        private final TextView mTitle = new TextView(getContext());
        private View mCustomView;
        private Object mTag;
        private int mPosition = -1;

        Tab() {
            mView.setOnClickListener(v -> selectTab(this));
            setCustomView(null);
        }

        public View getCustomView() {
            return mCustomView;
        }

        /** Shows view in place of the title (null brings the title back). */
        public void setCustomView(View view) {
            mCustomView = view;
            View shown = view != null ? view : mTitle;
            if (shown.getParent() instanceof FrameLayout) ((FrameLayout) shown.getParent()).removeView(shown);
            mView.removeAllViews();
            mView.addView(shown, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mView.setSelected(this == mSelected);
            shown.setSelected(this == mSelected);
        }

        public Object getTag() {
            return mTag;
        }

        public void setTag(Object tag) {
            mTag = tag;
        }

        public int getPosition() {
            return mPosition;
        }
    }
}
