package cn.beldarix.diss

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.beldarix.diss.module.main.activity.GuideActivity
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.WelcomeActivity
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The README's start: the backend stand-in and the app from its launcher, WelcomeActivity, under
 * Robolectric as the host, printing what the first screens hold (run alone: mvn -B test -Dtest=Start).
 */
class Start : AppTest() {
    @Test
    fun run() {
        val welcome = start<WelcomeActivity>()
        val guide = Robolectric.buildActivity(GuideActivity::class.java, started(welcome)).setup().get()
        show(guide)
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        pager.currentItem = 2
        waitFor { pager.childCount == 3 }
        show(guide)
        (0 until 3).map { pager.getChildAt(it).findViewById<View>(R.id.lijitiyan_text) }
                .first { it.visibility == View.VISIBLE }.performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, started(guide)).setup().get()
        for (tab in listOf(R.id.tab1_layout, R.id.tab2_layout, R.id.tab3_layout, R.id.tab4_layout)) {
            main.findViewById<View>(tab).performClick()
            Thread.sleep(1500)
            waitFor { true }
            show(main)
        }
    }

    private fun show(a: Activity) {
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString().replace('\n', ' '))
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(a.window.decorView)
        println("== ${a.javaClass.simpleName}: ${texts.joinToString(" | ")}")
    }
}
