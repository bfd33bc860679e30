/*
 * Keeps the dot indicator of the comment emoji pager in step with the page. On each selection it
 * unselects the previous page's dot, selects the new page's dot, and stores the position in the
 * activity's lastPosition for the next change. Both indices are taken modulo mListPager.size, so
 * with 3 pages, position 4 maps to dot 1.
 */
package cn.beldarix.diss.base

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import cn.beldarix.diss.R

class PagerChangeListener(private val rootView: View, private val mListPager: ArrayList<*>, private val activity: BaseActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        rootView.findViewById<LinearLayout>(R.id.point_layout_comment).getChildAt(activity.lastPosition % mListPager.size).isSelected = false
        //获得新当前页圆点
        rootView.findViewById<LinearLayout>(R.id.point_layout_comment).getChildAt(position % mListPager.size).isSelected = true
        //重新赋值，进行下一次滑动判断
        activity.lastPosition = position
    }
}
