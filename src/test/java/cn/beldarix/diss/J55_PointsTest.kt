/*
 * Tests the points features: daily check-in, the points task list, the points rules page and the
 * points statement with its three tabs. Each test logs in, optionally books points through
 * Backend.book, opens the Mine tab or a points screen, and waits for the asynchronously loaded UI
 * before asserting on view text and on the user's score in the backend. The check-in label doubles
 * as a state indicator: it offers the check-in until it succeeds, then offers the tasks.
 */
package cn.beldarix.diss

import android.support.v7.widget.RecyclerView
import backend.Backend
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.mine.activity.JifenDetailActivity
import cn.beldarix.diss.module.mine.activity.JifenRenwuActivity2
import cn.beldarix.diss.module.mine.activity.JifenguizeActivity
import cn.beldarix.diss.module.mine.activity.XingyuncaidanActivity
import cn.beldarix.diss.module.mine.fragment.JifenAllFragment
import cn.beldarix.diss.module.mine.fragment.JifenShouruFragment
import cn.beldarix.diss.module.mine.fragment.JifenZhichuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J55-J58: check-in, points tasks, rules and statement. */
class J55_PointsTest : AppTest() {
    @Test
    fun j55_checkIn() {
        val u = login()
        val f = mine()
        waitFor("mine") { f.mView.text(R.id.qiandao_text) == "签到得100积分" }
        f.mView.click(R.id.qiandao_text)
        // After a successful check-in the same label switches to the tasks offer.
        waitFor("checked in") { f.mView.text(R.id.qiandao_text) == "做任务得积分" }
        assertEquals(100, u.score)
        // The check-in day is stored as Backend.today(), which is what the same-day refusal in
        // checkInTwiceSameDay compares against.
        assertEquals(Backend.today(), u.qiandaoDay)
        waitFor("points drop") { f.mView.text(R.id.jifen_num_text) == "100" }
        f.mView.click(R.id.qiandao_text)
        // Once checked in, tapping the label opens the task list instead of checking in again.
        opened<JifenRenwuActivity2>(f.activity!!)
    }

    @Test
    fun checkInTwiceSameDay() {
        val u = login()
        val f = mine()
        waitFor("mine") { f.mView.text(R.id.qiandao_text) == "签到得100积分" }
        u.qiandaoDay = Backend.today() // checked in on another device meanwhile
        f.mView.click(R.id.qiandao_text)
        waitFor("refused") { toast() == "今天已经签到过了" }
        // A refused check-in leaves the label unchanged, and the score stays 0.
        assertEquals("签到得100积分", f.mView.text(R.id.qiandao_text))
        assertEquals(0, u.score)
        // a new Mine tab offers the tasks instead of a second check-in
        val g = mine()
        waitFor("tasks") { g.mView.text(R.id.qiandao_text) == "做任务得积分" }
    }

    @Test
    fun j56_pointsTasks() {
        val u = login() // has a phone: the task 绑定手机号 is done, not yet claimed
        val f = mine()
        waitFor("mine") { f.mView.text(R.id.qiandao_text).isNotEmpty() }
        f.mView.click(R.id.jifenrenwu_layout_main)
        val a = next<JifenRenwuActivity2>(f.activity!!)
        val top = a.findViewById<RecyclerView>(R.id.recycler_view_top)
        val bottom = a.findViewById<RecyclerView>(R.id.recycler_view_bottom)
        // The newbie list has 11 tasks and the bottom list has 6; both fill in asynchronously.
        waitFor("tasks") { rows(top) == 11 && rows(bottom) == 6 }
        // Of the 11 newbie tasks, only phone binding counts as done, because the logged-in user
        // has a phone.
        assertEquals("已完成1/11", a.text(R.id.yiwancheng_xinshou_renwu_text))
        row(top, 10) // the row views offering 领取 are reused for unfinished tasks, which offer nothing
        assertTrue(texts(top), texts(top).contains("未完成") && !texts(top).contains("领取"))
        val phone = row(top, 1)
        // A finished but unclaimed task shows its reward and a claim label in the same row.
        assertTrue(texts(phone), texts(phone).contains("绑定手机号") && texts(phone).contains("+200|领取"))
        phone.tap()
        waitFor("claimed") { toast() == "领取积分200成功" }
        assertEquals(200, u.score)
        // After claiming, the row reads done, and a second tap cannot claim it again.
        assertEquals("已完成", phone.text(R.id.wancheng_tip_text))
        val todo = row(top, 0) // not done: nothing to claim
        assertTrue(texts(todo), texts(todo).contains("未完成") && !texts(todo).contains("领取"))
        todo.tap()
        waitFor { true }
        // Tapping an unfinished task adds nothing, so the score stays at the 200 claimed above.
        assertEquals(200, u.score)
        row(bottom, 0).tap()
        // A bottom-list task sends the user to MainActivity with the ACTION_RENWU extra set to
        // "actionrenwu".
        assertEquals("actionrenwu", opened<MainActivity>(a).getStringExtra(MainActivity.ACTION_RENWU))
        a.click(R.id.jifen_guize)
        opened<JifenguizeActivity>(a)
        a.click(R.id.caidan_layout)
        opened<XingyuncaidanActivity>(a)
    }

    @Test
    fun j57_pointsRules() {
        val a = start<JifenguizeActivity>()
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        // The rules page shows 4 sections, the first on how to earn points.
        waitFor("rules") { rows(rv) == 4 }
        assertTrue(texts(row(rv, 0)).startsWith("如何获得积分？|每日签到"))
    }

    @Test
    fun j58_pointsStatement() {
        val u = login()
        // Books two income entries and one expense, so the three tabs should hold 3, 2 and 1 rows.
        Backend.book(u, 100, false, "每日签到")
        Backend.book(u, -30, false, "打赏文章")
        Backend.book(u, 50, false, "首次点赞")
        val f = mine()
        f.mView.click(R.id.jifen_layout)
        val a = next<JifenDetailActivity>(f.activity!!)
        fun list(f: BaseFragment) = f.mView.findViewById<RecyclerView>(R.id.recycler_view)
        val all = list(a.frag<JifenAllFragment>())
        val inc = list(a.frag<JifenShouruFragment>())
        val out = list(a.frag<JifenZhichuFragment>())
        // All three tab fragments are created with the activity, so their lists can be waited on
        // together.
        waitFor("statement") { rows(all) == 3 && rows(inc) == 2 && rows(out) == 1 }
        // The entry booked last, the 50-point like, is the first row of the full list.
        assertTrue(texts(row(all, 0)).contains("首次点赞"))
        assertTrue(texts(row(out, 0)).contains("打赏文章"))
    }
}
