/*
 * Answers false to both canRefresh and canLoadmore, whatever the content view, so content position
 * never permits refresh or load-more.
 */
package cn.beldarix.diss.module.mine.fragment

import android.view.View

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

class ScrollBoundaryDeciderImpl : ScrollBoundaryDecider {


    override fun canRefresh(content: View?): Boolean {
        return false
    }

    override fun canLoadmore(content: View?): Boolean {
        return false
    }
}
