package cn.beldarix.diss

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import cn.beldarix.diss.module.main.activity.GuideActivity
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.WelcomeActivity
import org.junit.Test

/**
 * The README's start: the backend stand-in and the app from its launcher, WelcomeActivity, under
 * Robolectric as the host, printing what the first screens hold (run alone: mvn -B test -Dtest=Start).
 */
class Start : AppTest() {
    @Test
    fun run() {
        val welcome = start<WelcomeActivity>()
        val guide = next<GuideActivity>(welcome)
        show(guide)
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        pager.currentItem = 2
        waitFor { pager.childCount == 3 }
        show(guide)
        (0 until 3).map { pager.getChildAt(it).findViewById<View>(R.id.lijitiyan_text) }
                .first { it.visibility == View.VISIBLE }.tap()
        val main = next<MainActivity>(guide)
        for (tab in listOf(R.id.tab1_layout, R.id.tab2_layout, R.id.tab3_layout, R.id.tab4_layout)) {
            main.click(tab)
            Thread.sleep(1500)
            waitFor { true }
            show(main)
        }
    }

    private fun show(a: Activity) = println("== ${a.javaClass.simpleName}: ${texts(a.window.decorView).replace('\n', ' ')}")
}
