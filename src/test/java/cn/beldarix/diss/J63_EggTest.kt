/*
 * Drives the lucky-egg screens through the UI and checks the results against the in-memory Points
 * store. Each test seeds users, points or eggs directly, then starts or navigates to a screen. It
 * waits for asynchronous loads with waitFor, then asserts both what is shown and what was stored.
 * choose is the UI step that sets the three digit wheels in the egg popup and commits them. egg is
 * the non-UI setup that inserts an egg for a user straight into Points.EGGS.
 */
package cn.beldarix.diss

import android.support.v7.widget.RecyclerView
import backend.Backend
import backend.Points
import cn.beldarix.diss.module.mine.activity.CaidanDetailActivity
import cn.beldarix.diss.module.mine.activity.DuihuanSuccessCaidanActivity
import cn.beldarix.diss.module.mine.activity.GiftDetailActivity
import cn.beldarix.diss.module.mine.activity.GoumaicaidanActivity
import cn.beldarix.diss.module.mine.activity.WodewupinActivity
import cn.beldarix.diss.module.mine.activity.XingyuncaidanActivity
import cn.beldarix.diss.module.mine.activity.ZhongjiangjiluActivity
import cn.beldarix.diss.module.mine.fragment.CaidanFragment
import cn.beldarix.diss.module.mine.fragment.JiangpinFragment
import cn.beldarix.diss.widget.MyWheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J63-J65: lucky eggs, my eggs, my items and lottery wins. */
class J63_EggTest : AppTest() {
    /** Picks the number in the egg screen's wheels. */
    private fun GoumaicaidanActivity.choose(n: String) {
        click(R.id.caidan_xuanze_layout)
        val p = popup()
        // Each character becomes a wheel index by subtracting '0', so n must be exactly three
        // digits: "084" sets the three wheels to 0, 8 and 4.
        listOf(R.id.wheelview1, R.id.wheelview2, R.id.wheelview3).forEachIndexed { i, w ->
            p.findViewById<MyWheelView>(w).setCurrentIndex(n[i] - '0')
        }
        p.click(R.id.popup_commit)
    }

    /**
     * Bypasses the exchange screen, so no points are charged for eggs made here.
     */
    private fun egg(u: Backend.User, n: String, expired: Boolean = false) = Points.EGGS.add(Points.Egg().apply {
        id = Backend.newId(); userId = u.id; number = n; createTime = Backend.today()
        // 7 * 86400000L ms is seven days from now, which the detail screen shows as 有效期7天. -1000
        // ends the egg one second ago, which it shows as 已逾期.
        ends = System.currentTimeMillis() + if (expired) -1000 else 7 * 86400000L
    })

    @Test
    fun j63_luckyEggs() {
        val u = login()
        // The false argument books 1200 to the points score, so after the 500-point exchange below
        // the score must be 700.
        Backend.book(u, 1200, false, "测试")
        val a = start<XingyuncaidanActivity>()
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        // The period label is one past the latest draw: with a last draw id of 5 the screen must
        // show 第6期. The first row must carry that draw's number.
        waitFor("period") { a.text(R.id.zongqishu_text) == "第${Points.DRAWS.last().id + 1}期" && rows(rv) > 0 }
        assertTrue(texts(row(rv, 0)).contains(Points.DRAWS.last().number))
        a.click(R.id.lijicanyu)
        val b = next<GoumaicaidanActivity>(a)
        waitFor("score") { b.text(R.id.shengyujifen_text) == "剩余积分：1200" }
        assertEquals("兑换彩蛋需要：500积分", b.text(R.id.xuyaojifen_text))
        // Zero-padded to three digits to fit the wheels: a user id of 12 gives 84, formatted as
        // "084".
        val n = String.format("%03d", (u.id * 7) % 1000)
        b.choose(n)
        assertEquals(n, b.text(R.id.caidan1) + b.text(R.id.caidan2) + b.text(R.id.caidan3))
        b.click(R.id.lijiduihuan)
        // The confirmation popup repeats the chosen number before the exchange is committed.
        assertEquals(n, popup().text(R.id.caidan_num_text_duihuan))
        popup().click(R.id.popup_commit_duihuan)
        opened<DuihuanSuccessCaidanActivity>(b)
        assertEquals(700, u.score)
        // single also fails if more than one egg was stored for the user.
        assertEquals(n, Points.EGGS.single { it.userId == u.id }.number)
    }

    @Test
    fun eggRules() {
        val u = login()
        // 400 is below the 500-point price, so the second attempt must be refused.
        Backend.book(u, 400, false, "测试")
        val b = start<GoumaicaidanActivity>()
        waitFor("score") { b.text(R.id.shengyujifen_text) == "剩余积分：400" }
        // With no number chosen, the exchange is refused before the score is checked.
        b.click(R.id.lijiduihuan)
        assertEquals("请选择彩蛋", toast())
        b.choose("123")
        b.click(R.id.lijiduihuan)
        assertEquals("您的积分不足", toast())
        // Neither refusal may deduct points or store an egg.
        assertEquals(400, u.score)
        assertTrue(Points.EGGS.none { it.userId == u.id })
    }

    @Test
    fun j64_myEggs() {
        val u = login()
        // Three eggs, two sharing 321 (one expired) and one 654. Both lists below are expected to
        // show two rows, and the 321 row is marked X2.
        egg(u, "321"); egg(u, "321", expired = true); egg(u, "654")
        val s = start<DuihuanSuccessCaidanActivity>()
        val grid = s.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("eggs") { rows(grid) == 2 }
        val w = start<WodewupinActivity>()
        // My eggs is a tab fragment of WodewupinActivity, so its list is reached through the
        // fragment's mView.
        val rv = w.frag<CaidanFragment>().mView.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("my eggs") { rows(rv) == 2 }
        val r = row(rv, 1)
        assertTrue(texts(r), texts(r).contains("X2"))
        r.tap()
        val d = next<CaidanDetailActivity>(w)
        val list = d.findViewById<RecyclerView>(R.id.recycler_view)
        // The detail lists the two 321 eggs, the expired one at index 0.
        waitFor("detail") { rows(list) == 2 }
        assertEquals("有效期7天", row(list, 1).text(R.id.youxiaoday_text))
        val old = row(list, 0)
        assertEquals("已逾期", old.text(R.id.youxiaoday_text))
        old.click(R.id.delete_layout)
        popup().click(R.id.popup_commit)
        waitFor("deleted") { toast() == "删除成功" }
        assertEquals(1, rows(list))
        // Of the three eggs, only the expired one just deleted drops out of the count.
        assertEquals(2, Points.EGGS.count { it.userId == u.id && !it.deleted })
    }

    @Test
    fun j65_myItemsAndWins() {
        val u = login()
        // first throws if gift 1 is absent from Points.GIFTS.
        val g = Points.GIFTS.first { it.id == 1 }
        // An order built from the gift's fields gives the prize list its single row.
        Points.ORDERS.add(Points.Order().apply {
            userId = u.id; giftId = g.id; kind = g.kind; price = g.price; name = g.name; createTime = Backend.now(); phone = ""
        })
        // Same derivation as above with factor 13: a user id of 12 gives "156".
        val n = String.format("%03d", (u.id * 13) % 1000)
        egg(u, n)
        Points.drawForTest(n)
        // Drawing the user's own number makes them a winner. The !! fails the test if the draw
        // recorded no win for them.
        val won = Points.DRAWS.last().won[u.id]!!
        val f = mine()
        f.mView.click(R.id.wodewupin_layout_main)
        val w = next<WodewupinActivity>(f.activity!!)
        val rv = w.frag<JiangpinFragment>().mView.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("prizes") { rows(rv) == 1 }
        assertTrue(texts(row(rv, 0)).contains("定制帆布袋"))
        row(rv, 0).tap()
        // A gift detail opened from the prize list carries HISTORY set to true.
        assertEquals(true, opened<GiftDetailActivity>(w).getBooleanExtra(GiftDetailActivity.HISTORY, false))
        w.click(R.id.jifenguize)
        val z = next<ZhongjiangjiluActivity>(w)
        val wins = z.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("wins") { rows(wins) == 1 }
        // The total and the single row both show the points won in that one draw.
        assertEquals("累计中奖积分：$won", z.text(R.id.zongjifen_text))
        assertTrue(texts(row(wins, 0)).contains("+${won}积分"))
    }
}
