/*
 * Tells the refresh layout when pull-to-refresh and load-more may start, based on where the nested
 * scroll view is scrolled.
 */
package cn.beldarix.diss.module.main.fragment

import android.view.View

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import kotlinx.android.synthetic.main.fragment_diss.view.*

class ContentScrollDecider(private val root: View) : ScrollBoundaryDecider {
    override fun canRefresh(content: View?): Boolean {
        // Refresh is allowed only while the scroll view sits at its very top.
        return root.nest_scroll_view.scrollY == 0
    }

    override fun canLoadmore(content: View?): Boolean {
        var result = true
        if (root.nest_scroll_view.canScrollVertically(0)) {
            // When canScrollVertically(0) is true, load-more needs the view scrolled to its end: a
            // 3000 px child in a 1000 px view with no padding requires a scrollY of exactly 2000.
            result = root.nest_scroll_view.scrollY ==
                    root.nest_scroll_view.getChildAt(0).measuredHeight -
                    root.nest_scroll_view.measuredHeight +
                    root.nest_scroll_view.paddingBottom +
                    root.nest_scroll_view.paddingTop
        }
        return result
    }
}
