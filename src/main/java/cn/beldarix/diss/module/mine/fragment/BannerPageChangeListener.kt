/*
 * Keeps a page counter in step with a ViewPager of banners, rewriting the card_position_text label
 * inside the given FrameLayout whenever a page is selected; scroll callbacks are ignored.
 */
package cn.beldarix.diss.module.mine.fragment

import android.support.v4.view.ViewPager
import android.widget.FrameLayout
import android.widget.TextView

import cn.beldarix.diss.R

class BannerPageChangeListener(private val frameLayout: FrameLayout, private val fragment: MineFragment2) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        val textView = frameLayout.findViewById<TextView>(R.id.card_position_text)
        // Position is zero-based and the total is read from mListBanner at selection time, so
        // position 2 of five banners shows 3/5.
        textView.text = "${position + 1}/" + fragment.mListBanner.size
    }
}
