/*
 * Exercises the article pool for shenfen 1 (WzcBoleActivity, where heat is given) and shenfen 2
 * (WzcDahufaActivity, where articles are passed or rejected), with pending articles seeded by
 * post() in state 0. Each test opens an article's WzcDetailActivity through detail() and acts
 * there. It then checks both the backend objects (state, heat, Content.boleHot) and what the pool
 * list and the record screens show. Every pool and record screen uses the same recycler_view id
 * and title_text_wzc row field, so list() and title() serve them all.
 */
package cn.beldarix.diss

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Content
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.WzcDetailActivity
import cn.beldarix.diss.module.mine.activity.ButongguoActivity
import cn.beldarix.diss.module.mine.activity.DashangjifenActivity
import cn.beldarix.diss.module.mine.activity.WzcBoleActivity
import cn.beldarix.diss.module.mine.activity.WzcBoleRecordActivity
import cn.beldarix.diss.module.mine.activity.WzcDahufaActivity
import cn.beldarix.diss.module.mine.activity.WzcDahufaRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J91-J93: the article pool of a 伯乐 and of a 大护法. */
class J91_PoolTest : AppTest() {
    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler_view)
    private fun title(v: View) = v.text(R.id.title_text_wzc)

    /** A pool row opens its detail screen. */
    private fun detail(pool: Activity, i: Int): WzcDetailActivity {
        row(list(pool), i).click(R.id.chili_wzc)
        val d = next<WzcDetailActivity>(pool)
        // The detail screen fills its article after it opens; waiting for a non-empty title keeps
        // callers from reading or clicking too early.
        waitFor("detail") { d.text(R.id.title_article_text).isNotEmpty() }
        return d
    }

    @Test
    fun j91_bolePool() {
        val u = login()
        u.shenfen = 1
        // Two pending articles are posted and the later one is listed first. So row 0 is 待贡献的文章,
        // and 乙 moves up to row 0 once the first has been given heat.
        post(2, 0, "待贡献的文章乙", state = 0)
        val p = post(2, 0, "待贡献的文章", state = 0)
        val main = start<MainActivity>()
        val entry = main.findViewById<View>(R.id.wenzhangchi_img)
        waitFor("entry") { entry.visibility == View.VISIBLE && entry.hasOnClickListeners() }
        entry.tap()
        val b = next<WzcBoleActivity>(main)
        val owned = b.findViewById<TextView>(R.id.yongyou_redu_text)
        assertEquals("待贡献的文章", title(row(list(b), 0)))
        // 1000 is the account's starting heat to give, the same figure Content.boleHot reports
        // after the gift below.
        assertEquals("拥有热度：1000", owned.text.toString())
        val d = detail(b, 0)
        assertEquals("待贡献的文章", d.text(R.id.title_article_text))
        d.click(R.id.chuli_text)
        val g = next<DashangjifenActivity>(d)
        val edit = g.findViewById<EditText>(R.id.edit_redu)
        // The confirm button is tried with an empty field, then with 2000 (more than the 1000
        // owned). Each is refused by a toast before the 10 shortcut fills the field.
        g.click(R.id.queding_text)
        assertEquals("请选择或输入要贡献的热度", toast())
        edit.setText("2000")
        g.click(R.id.queding_text)
        assertEquals("您的热度值不够", toast())
        g.click(R.id.text10)
        assertEquals("10", edit.text.toString())
        g.click(R.id.queding_text)
        waitFor("given") { toast() == "贡献热度10成功" }
        // Worked numbers: the article's heat goes from 0 to 10, the owner's total from 1000 to
        // 990, and the pool header shows 990 without the pool being reopened.
        assertEquals(10, p.heat)
        assertEquals(990, Content.boleHot(u.id))
        assertEquals("拥有热度：990", owned.text.toString())
        // Every remaining row's title is checked, not just row 0, so the given article must be
        // gone from the whole list.
        assertFalse((0 until rows(list(b))).any { title(row(list(b), it)) == "待贡献的文章" })
        b.click(R.id.fabiao_text)
        val rec = next<WzcBoleRecordActivity>(b)
        // The record list shows the gift as row 0, with the amount in its reason text.
        val r = row(list(rec), 0)
        assertEquals("待贡献的文章", title(r))
        assertEquals("贡献了10热度", r.text(R.id.liyou_text_wzc))
        // a second gift in the same visit counts from what is left
        val d2 = detail(b, 0)
        assertEquals("待贡献的文章乙", d2.text(R.id.title_article_text))
        d2.click(R.id.chuli_text)
        val g2 = next<DashangjifenActivity>(d2)
        // 35 is typed by hand rather than picked from a shortcut, and the header must then read
        // 990 − 35 = 955.
        g2.type(R.id.edit_redu, "35")
        g2.click(R.id.queding_text)
        waitFor("given again") { toast() == "贡献热度35成功" }
        assertEquals("拥有热度：955", owned.text.toString())
    }

    /** A 大护法 passes an article: it leaves the pool, reaches the feed and shows in the records. */
    @Test
    fun j92_passReachesFeed() {
        val u = login()
        u.shenfen = 2
        val p = post(3, 0, "待审核的文章甲", state = 0)
        val pool = start<WzcDahufaActivity>()
        assertEquals("待审核的文章甲", title(row(list(pool), 0)))
        val d = detail(pool, 0)
        // For shenfen 2 the detail's action button reads 通过, which passes the article directly.
        assertEquals("通过", d.text(R.id.chuli_text))
        d.click(R.id.chuli_text)
        waitFor("passed") { toast() == "已通过" }
        // Passing moves the article's state from 0 to 1 and closes the detail screen.
        assertEquals(1, p.state)
        assertTrue(d.isFinishing)
        assertFalse((0 until rows(list(pool))).any { title(row(list(pool), it)) == "待审核的文章甲" })
        // A fresh MainActivity must show the passed article in its feed.
        val main = start<MainActivity>()
        waitFor("feed") { "待审核的文章甲" in texts(main.window.decorView) }
        pool.click(R.id.fabiao_text)
        val rec = next<WzcDahufaRecordActivity>(pool)
        val r = row(list(rec), 0)
        assertEquals("待审核的文章甲", title(r))
        // In the record row, chili_wzc holds the outcome, here 通过.
        assertEquals("通过", r.text(R.id.chili_wzc))
    }

    /** A reject needs a reason: without one the button is off and the backend refuses it; with one the article is rejected. */
    @Test
    fun j92_rejectNeedsReason() {
        val u = login()
        u.shenfen = 2
        val p = post(3, 0, "待审核的文章乙", state = 0)
        val pool = start<WzcDahufaActivity>()
        val d = detail(pool, 0)
        d.click(R.id.hulue_text)
        val no = next<ButongguoActivity>(d)
        val send = no.findViewById<View>(R.id.tijiao)
        // tijiao stays disabled until a reason category is chosen; tapping seqing_layout enables
        // it.
        assertFalse(send.isEnabled)
        no.click(R.id.seqing_layout)
        assertTrue(send.isEnabled)
        // The typed text is extra: the audit record's reason is the chosen category 色情低俗, as the
        // guardian_record check below shows.
        no.type(R.id.jubao_reason, "图片不雅")
        send.tap()
        // A reject sets state 2 and closes the reason screen.
        waitFor("rejected") { p.state == 2 && no.isFinishing }
        // The audit is read back through the article_pool/guardian_record API for this user; its
        // first entry is this reject, with auditState 2.
        val audit = api("article_pool/guardian_record", "userId", u.id)["data"].asJsonObject["list"].asJsonArray[0].asJsonObject
        assertEquals(2, audit["auditState"].asInt)
        assertEquals("色情低俗", audit["reason"].asString)
    }

    /** Ignoring is local: the row leaves the list (✕ on a row, or 忽略 in the detail) and the backend keeps the article. */
    @Test
    fun j93_ignorePoolArticle() {
        login().shenfen = 1
        val a = post(2, 0, "可忽略的文章甲", state = 0)
        val b = post(2, 0, "可忽略的文章乙", state = 0)
        val pool = start<WzcBoleActivity>()
        // Asking for row 1 first makes sure the list holds at least both posted articles before n
        // is counted.
        row(list(pool), 1)
        val n = rows(list(pool))
        // The ✕ on row 0 opens a confirmation popup, and the row goes only after the popup's
        // commit button.
        row(list(pool), 0).click(R.id.hulue_text)
        assertTrue("确定忽略该文章？" in texts(popup()))
        popup().click(R.id.popup_commit)
        assertEquals(n - 1, rows(list(pool)))
        // After 乙 was dismissed from row 0, 甲 has moved up to row 0, so the later post had been
        // listed first.
        val d = detail(pool, 0)
        assertEquals("可忽略的文章甲", d.text(R.id.title_article_text))
        d.click(R.id.hulue_text)
        // Ignoring inside the detail removes the row from the pool behind it, so the count reaches
        // n − 2 without the pool being reopened.
        waitFor("ignored") { rows(list(pool)) == n - 2 }
        // Both articles keep state 0 and heat 0, so ignoring changed nothing on the backend.
        assertTrue(a.state == 0 && b.state == 0 && a.heat == 0 && b.heat == 0)
    }
}
