/*
 * Runs once after the next layout pass. After a 300 ms delay, it collapses the app bar without
 * animation and scrolls nest_scroll_view to pos. It then unregisters itself.
 */
package cn.beldarix.diss.module.main.activity

import android.support.design.widget.AppBarLayout
import android.view.ViewTreeObserver

import cn.beldarix.diss.R
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.widget.KeyBoardNestScrollView

internal class ScrollRestoreListener(
    private val observer: RequestWenzhangDetailObserver,
    private val pos: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Collapse the app bar and scroll to the target position once the layout is done
        observer.activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).postDelayed({
            observer.activity.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
            observer.activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).fling(pos)
            observer.activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, pos)
        }, 300)
        val view = observer.activity.findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view)
        // Removal happens at once, before the delayed scroll runs. Without it, every later layout
        // pass would queue another scroll to pos.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        LogUtil.show("======zhixing", "scroll")
    }
}
