/*
 * Advances the banner pager by one card and then reposts itself on the fragment's handler after
 * DURATION ms. Together these steps form the carousel's auto-scroll loop, which DissFragment
 * starts and stops.
 */
package cn.beldarix.diss.module.main.fragment

import android.view.View

import kotlinx.android.synthetic.main.fragment_diss.view.*

class AutoScrollRunnable(private val view: View,
                         private val dissFragment: DissFragment) : Runnable {
    override fun run() {
        // With no adapter nothing is posted again, so the loop stays stopped until onResume, a
        // touch release or a banner response posts it anew.
        if (view.card_view_pager.adapter != null) {
            //设置当前显示的item
            val currentItem: Int = view.card_view_pager.currentItem
            // The task removes itself before reposting, so at most one copy waits in the queue.
            view.card_view_pager.setCurrentItem(currentItem + 1, true)
            //如果是在手指触摸图片的情况下会停止播放，手指离开屏幕的情况下会继续播放
            //销毁消息队列中的任务
            dissFragment.handler.removeCallbacks(this)
            //重新发送一个延迟任务
            dissFragment.handler.postDelayed(this, DissFragment.DURATION)
        }
    }
}
