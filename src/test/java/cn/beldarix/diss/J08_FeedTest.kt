/*
 * Checks the home Diss feed of MainActivity. feed() seeds an article and a tip-off of user 3 so
 * they are the newest posts, starts Main and fills the main, diss and rv fields that the other
 * helpers read, so it must run before title() or any use of rv. Rows are reached through row(),
 * which waits for the adapter and scrolls; clicks, the not-interested popup and a synthetic
 * pull-up gesture drive the screen, while the liked state is checked both on the card and in the
 * backend's Content posts.
 */
package cn.beldarix.diss

import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Content
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.module.main.activity.DongtaiDetailActivity
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter2
import cn.beldarix.diss.module.main.fragment.DissFragment2
import cn.beldarix.diss.module.main.fragment.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J08-J12: the home feed, opening its cards, hiding a card, the event card, liking from a card. */
class J08_FeedTest : AppTest() {
    /**
     * Set by feed(), or directly in the network test; reading one before it is set throws.
     */
    private lateinit var main: MainActivity
    private lateinit var diss: View
    private lateinit var rv: RecyclerView

    /** Opens Main on the Diss feed, after adding an article and a tip-off of user 3 (the newest). */
    private fun feed(): Pair<Content.Post, Content.Post> {
        // The nanoTime suffix keeps texts unique among tests that share the backend.
        val n = System.nanoTime()
        val a = post(3, 0, "首页文章$n")
        val t = post(3, 1, "首页爆料$n")
        main = start<MainActivity>()
        diss = main.frag<DissFragment2>().view!!
        rv = diss.findViewById(R.id.recycler_view_diss)
        waitFor("feed") { rows(rv) > 0 }
        return a to t
    }

    private fun title(i: Int) = row(rv, i).text(R.id.biaoti_text)

    /** Drags the refresh layout up (load more) at the bottom of its scroll view. */
    private fun pullUp(srl: View, scroll: NestedScrollView) {
        // Scrolling far past the end leaves the scroll view at its bottom, where a pull-up loads
        // more.
        scroll.scrollTo(0, 100000)
        val t = SystemClock.uptimeMillis()
        // A down, two moves upward from y 1500 to 200 (a 1300 px drag) and an up, all with one
        // timestamp.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 1400f,
                MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 200f)) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
    }

    @Test
    fun j08_homeFeed() {
        val (a, t) = feed()
        // The tip-off goes to the ticker, not the list, so the seeded article is row 0.
        assertEquals(a.title, title(0))
        // The first page has 12 rows with the curated block at row 3, and the banner has 5 dots.
        assertEquals(Constant.TYPE_DISS_JX, (rv.adapter as DissBaseRecyclerAdapter2).list[3].type)
        assertEquals(12, rows(rv))
        assertEquals(5, diss.findViewById<ViewGroup>(R.id.point_layout).childCount)
        val banner = diss.findViewById<ViewPager>(R.id.card_view_pager)
        // Jumping to the last of five banner pages; its auto-advance must wrap to page 0 and
        // select the first dot.
        banner.setCurrentItem(4, false)
        waitFor("banner wraps") { banner.currentItem == 0 }
        assertTrue(diss.findViewById<ViewGroup>(R.id.point_layout).getChildAt(0).isSelected)
        waitFor("ticker") { diss.text(R.id.content_text_top) == t.article }
        val search = main.frag<MainFragment>().view!!.findViewById<TextView>(R.id.search_text)
        // The search hint cycles through hot words, so it must change once set.
        waitFor("hot word") { !search.hint.isNullOrEmpty() }
        val hint = search.hint.toString()
        waitFor("next hot word") { search.hint.toString() != hint }
        // A pull-up loads page two, adding rows beyond the first 12.
        pullUp(diss.findViewById(R.id.srl), diss.findViewById(R.id.nest_scroll_view))
        waitFor("page 2") { rows(rv) > 12 }
    }

    /** HttpObserver's network-error branch: no answer (404) shows the toast and the fail view; its retry reloads. */
    @Test
    fun j08_networkErrorAndRetry() {
        // With the route removed the request gets no answer; the fail view is returned from the
        // block so that the retry below runs with the route restored.
        val fail = offline("homePage/diss") {
            main = start<MainActivity>()
            waitFor("error") { toast() == "请检查网络连接～" }
            main.frag<DissFragment2>().view!!.find("加载失败，点击重试")!!
        }
        fail.tap()
        waitFor("feed") { rows(main.frag<DissFragment2>().view!!.findViewById(R.id.recycler_view_diss)) > 0 }
    }

    @Test
    fun j09_openArticle() {
        val (a, _) = feed()
        // The article card opens its detail, keyed by the post id.
        row(rv, 0).tap()
        val i = opened<WenzhangDetailActivity>(main)
        assertEquals(a.id, i.getIntExtra(WenzhangDetailActivity.KEY, 0))
        // The curated block holds its own list; its first entry opens an article with a non-zero
        // id.
        val jx = row(rv, 3).findViewById<RecyclerView>(R.id.recycler_view_jx)
        row(jx, 0).tap()
        assertNotEquals(0, opened<WenzhangDetailActivity>(main).getIntExtra(WenzhangDetailActivity.KEY, 0))
        val banner = diss.findViewById<View>(R.id.card_view_pager)
        // Banner pages are inflated after the feed loads.
        waitFor("banner") { banner.findViewById<View>(R.id.banner_title_text) != null }
        val card = banner.findViewById<TextView>(R.id.banner_title_text)
        card.tap()
        val b = opened<WenzhangDetailActivity>(main).getIntExtra(WenzhangDetailActivity.KEY, 0)
        assertEquals(card.text, Content.POSTS[b]!!.title)
    }

    @Test
    fun j10_hideCard() {
        feed()
        val n = rows(rv)
        val second = title(1)
        // The not-interested icon opens a popup; confirming removes the row at once, so the former
        // row 1 moves to row 0.
        row(rv, 0).click(R.id.buganxingqu_img)
        popup().click(R.id.buganxiangqu_layout)
        waitFor { rows(rv) == n - 1 }
        assertEquals(second, title(0))
    }

    @Test
    fun j11_eventCard() {
        feed()
        // Row 8 is the event card, which opens the web screen at URL_DISS_HUODONG titled "活动详情".
        row(rv, 8).tap()
        val i = opened<WebViewActivity>(main)
        assertEquals(Constant.URL_DISS_HUODONG, i.getStringExtra(WebViewActivity.KEY_URL))
        assertEquals("活动详情", i.getStringExtra(WebViewActivity.KEY_TITLE))
    }

    @Test
    fun j12_likeFromCard() {
        // A logged-in user is needed for likes to reach the backend.
        val u = login()
        val (a, t) = feed()
        val r = row(rv, 0)
        r.click(R.id.dianzan_layout_person_diss)
        // Count and selected state change at once, before the backend records the like.
        assertEquals("1", r.text(R.id.dianzanshu_diss))
        assertTrue(r.findViewById<View>(R.id.dianzan_img_diss).isSelected)
        waitFor("liked") { a.likes.containsKey(u.id) }
        r.click(R.id.dianzan_layout_person_diss)
        // Going back to zero likes hides the count rather than showing "0".
        assertEquals(View.GONE, r.findViewById<View>(R.id.dianzanshu_diss).visibility)
        waitFor("unliked") { !a.likes.containsKey(u.id) }
        waitFor("ticker") { diss.text(R.id.content_text_top) == t.article }
        // The ticker's own like button likes the tip-off, and tapping the ticker opens its detail.
        diss.click(R.id.dianzan_layout_top)
        waitFor("tip-off liked") { t.likes.containsKey(u.id) }
        diss.click(R.id.layout_top)
        assertEquals(t.id, opened<DongtaiDetailActivity>(main).getIntExtra(DongtaiDetailActivity.KEY, 0))
    }
}
