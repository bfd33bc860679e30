/*
 * Tests the points mall: the gift lists and their level locks, gift exchange with a delivery
 * address, phone top-up exchange, and the exchange history. Screens are started with the same
 * intent extras the mall passes, namely gift id, name, the user's score and for top-ups the price,
 * and the results are checked in the backend's Points.ORDERS and Points.ADDRESS as well as on
 * screen. The screen trusts the score in its intent, but the server re-checks it, so a stale score
 * is refused at purchase time. Top-ups are limited to one per user per day.
 */
package cn.beldarix.diss

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import backend.Backend
import backend.Points
import cn.beldarix.diss.module.mine.activity.DuihuanHistoryActivity
import cn.beldarix.diss.module.mine.activity.DuihuanHuafeiActivity
import cn.beldarix.diss.module.mine.activity.DuihuanSuccessActivity
import cn.beldarix.diss.module.mine.activity.DuihuanSuccessHuafeiActivity
import cn.beldarix.diss.module.mine.activity.GiftDetailActivity
import cn.beldarix.diss.module.mine.activity.HuiyuanzhongxinActivity
import cn.beldarix.diss.module.mine.activity.JifenShopActivity2
import cn.beldarix.diss.module.mine.activity.ShouhuodizhiActivity
import cn.beldarix.diss.widget.MyWheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J59-J62: the points mall, gift and top-up exchanges, exchange history. */
class J59_MallTest : AppTest() {
    /**
     * Opens a gift's detail page; score is the balance the screen is told about, which may differ
     * from the real score in the backend.
     */
    private fun gift(id: Int, score: Int, history: Boolean = false) = start<GiftDetailActivity>(Intent()
            .putExtra(GiftDetailActivity.KEY, id).putExtra(GiftDetailActivity.NAME, "礼品").putExtra(GiftDetailActivity.SCORE, score)
            .putExtra(GiftDetailActivity.HISTORY, history))

    /**
     * Opens the top-up exchange; PRICE 1000 matches the 1000 points deducted in j61.
     */
    private fun topUp(giftId: Int, score: Int) = start<DuihuanHuafeiActivity>(Intent().putExtra(GiftDetailActivity.KEY, giftId)
            .putExtra(GiftDetailActivity.NAME, "10元话费").putExtra(GiftDetailActivity.SCORE, score).putExtra(GiftDetailActivity.PRICE, 1000))

    /**
     * Only this user's orders, so orders left by other users cannot affect the counts.
     */
    private fun orders(u: Backend.User) = Points.ORDERS.filter { it.userId == u.id }

    @Test
    fun j59_mall() {
        val u = login()
        // vipdengji 1 is the bronze level shown on the page, which decides which gifts are locked.
        u.vipdengji = 1
        Backend.book(u, 5000, false, "测试")
        val f = mine()
        f.mView.click(R.id.jifenshop_layout_main)
        val a = next<JifenShopActivity2>(f.activity!!)
        val vip = a.findViewById<RecyclerView>(R.id.recycler_view_vip)
        val cash = a.findViewById<RecyclerView>(R.id.recycler_view_xianjin)
        val role = a.findViewById<RecyclerView>(R.id.recycler_view_shenfen)
        // The VIP, cash and role lists hold 5, 3 and 2 gifts.
        waitFor("gifts") { rows(vip) == 5 && rows(cash) == 3 && rows(role) == 2 }
        assertEquals("当前身份：游侠", a.text(R.id.dangqian_shenfen))
        assertEquals("青铜会员", a.text(R.id.vip_dengji_text))
        row(vip, 2).tap() // 移动电源 needs 白银
        assertEquals("升级白银会员解锁", toast())
        row(role, 0).tap()
        assertEquals("升级大护法解锁", toast())
        row(cash, 1).tap() // 30元话费 needs 白银: opens the VIP centre at that level
        // A locked top-up opens the VIP centre preset to the level needed, 2, instead of only
        // showing a toast.
        assertEquals(2, opened<HuiyuanzhongxinActivity>(a).getIntExtra(HuiyuanzhongxinActivity.KEY_VIP, 0))
        row(vip, 1).tap() // 蓝牙耳机, 青铜
        val i = opened<GiftDetailActivity>(a)
        assertEquals(2, i.getIntExtra(GiftDetailActivity.KEY, 0))
        // The mall passes the user's current balance to the detail page as SCORE.
        assertEquals(5000, i.getIntExtra(GiftDetailActivity.SCORE, 0))
        row(cash, 0).tap()
        // The first cash row is gift 8, the 10-yuan top-up used by the other tests.
        assertEquals(8, opened<DuihuanHuafeiActivity>(a).getIntExtra(GiftDetailActivity.KEY, 0))
        a.click(R.id.jifen_duihuan_jilu)
        opened<DuihuanHistoryActivity>(a)
    }

    @Test
    fun j60_giftWithAddress() {
        val u = login()
        Backend.book(u, 5000, false, "测试")
        val a = gift(1, 5000)
        // The exchange button appears only after the gift details load and the balance covers the
        // price.
        waitFor("detail") { a.findViewById<View>(R.id.lijiduihuan).visibility == View.VISIBLE }
        assertEquals("定制帆布袋", a.text(R.id.gift_name))
        a.click(R.id.lijiduihuan)
        // Exchanging without an address is refused with a toast before any popup appears.
        assertEquals("请填写收货地址", toast())
        a.click(R.id.tianxiedizhi_text)
        // The pending request is taken before next<> so that its intent can be used to return the
        // address result to the detail page.
        val req = shadowOf(a).nextStartedActivityForResult
        val s = next<ShouhuodizhiActivity>(a)
        s.type(R.id.shouhuoren_name, "张三")
        s.type(R.id.lianxifengshi_edit, "13912345678")
        s.click(R.id.xuanze_dizhi)
        // Picks index 1 on the first wheel so the address picker writes a non-blank region.
        dialog { d -> all<MyWheelView>(d)[0].setCurrentIndex(1) }
        assertTrue(s.text(R.id.xuanze_dizhi).isNotBlank())
        s.type(R.id.xiangxidizhi_edit, "幸福路1号")
        s.click(R.id.baocundizhi_text)
        waitFor("saved") { s.isFinishing }
        // Saving stores the address in the backend under the user id before the screen finishes.
        val addr = Points.ADDRESS[u.id]!!
        assertEquals("幸福路1号", addr["detailAddress"])
        // Robolectric does not deliver results between activities here by itself, so the
        // saved-address intent is fed back to the detail page by hand.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(s).resultIntent)
        assertTrue(a.text(R.id.tianxiedizhi_text).startsWith("张三 13912345678\n"))
        a.click(R.id.lijiduihuan)
        popup().click(R.id.popup_commit)
        waitFor("bought") { a.isFinishing }
        val d = next<DuihuanSuccessActivity>(a)
        // Gift 1 costs 3000: the balance goes from 5000 to 2000.
        assertEquals(2000, u.score)
        // The order keeps a copy of the saved address.
        assertEquals(addr, orders(u).single().address)
        d.click(R.id.duihuan_history)
        opened<DuihuanHistoryActivity>(d)
    }

    @Test
    fun giftRules() {
        val u = login()
        Backend.book(u, 1000, false, "测试")
        val a = gift(1, 1000)
        // With 1000 points the page shows the shortage label instead of the exchange button, and
        // tapping it toasts and closes the page.
        waitFor("short") { a.text(R.id.jifenbuzu) == "积分不足" }
        a.click(R.id.jifenbuzu)
        assertEquals("积分不足", toast())
        assertTrue(a.isFinishing)
        val s = start<ShouhuodizhiActivity>()
        // The address form checks fields in order, name, phone, region, detail, and toasts only
        // the first missing one.
        s.click(R.id.baocundizhi_text)
        assertEquals("请输入姓名", toast())
        s.type(R.id.shouhuoren_name, "张三")
        s.type(R.id.lianxifengshi_edit, "1391234")
        s.click(R.id.baocundizhi_text)
        assertEquals("请输入正确的手机号", toast())
        s.type(R.id.lianxifengshi_edit, "13912345678")
        s.click(R.id.baocundizhi_text)
        assertEquals("请选择地址", toast())
        s.click(R.id.xuanze_dizhi)
        // Confirms the picker with its default wheels so that only the detail field is left empty.
        dialog()
        s.click(R.id.baocundizhi_text)
        assertEquals("请输入详细地址", toast())
        // No address is saved while any field fails validation.
        assertEquals(null, Points.ADDRESS[u.id])
        // the server refuses what a stale score let through
        Points.ADDRESS[u.id] = mapOf("name" to "张三", "phone" to "13912345678", "province" to "1", "city" to "2", "county" to "3",
                "detailAddress" to "幸福路1号")
        val b = gift(1, 5000)
        waitFor("detail") { b.findViewById<View>(R.id.lijiduihuan).visibility == View.VISIBLE }
        // A saved address is shown on the detail page without opening the address form.
        assertTrue(b.text(R.id.tianxiedizhi_text).startsWith("张三 13912345678\n"))
        b.click(R.id.lijiduihuan)
        popup().click(R.id.popup_commit)
        waitFor("refused") { toast() == "积分不足" }
        // The refused purchase leaves the score at 1000 and creates no order.
        assertEquals(1000, u.score)
        assertTrue(orders(u).isEmpty())
    }

    @Test
    fun j61_phoneTopUp() {
        val u = login()
        Backend.book(u, 5000, false, "测试")
        val a = topUp(8, 5000)
        // The phone field is prefilled with the user's bound number.
        assertEquals(u.phone, a.text(R.id.edit_redu))
        a.click(R.id.queding_text)
        popup().click(R.id.popup_commit)
        waitFor("topped up") { a.isFinishing }
        val s = next<DuihuanSuccessHuafeiActivity>(a)
        assertEquals("恭喜您为${u.phone}兑换了10元话费", s.text(R.id.huihuan_tip_text))
        // A top-up costs 1000: the balance goes from 5000 to 4000.
        assertEquals(4000, u.score)
        assertEquals(u.phone, orders(u).single().phone)
    }

    @Test
    fun topUpRules() {
        val u = login()
        Backend.book(u, 5000, false, "测试")
        val a = topUp(8, 5000)
        // Five digits fails the phone check before any confirm popup is shown.
        a.type(R.id.edit_redu, "12345")
        a.click(R.id.queding_text)
        assertEquals("请输入正确的手机号", toast())
        a.type(R.id.edit_redu, u.phone)
        a.click(R.id.queding_text)
        popup().click(R.id.popup_commit)
        waitFor("first") { a.isFinishing }
        val b = topUp(8, 4000)
        b.click(R.id.queding_text)
        popup().click(R.id.popup_commit)
        // A second top-up the same day passes the client but is refused by the server, so the
        // score and the order count stay as after the first.
        waitFor("second refused") { toast() == "每人每日限兑换一次话费" }
        assertEquals(4000, u.score)
        assertEquals(1, orders(u).size)
        val c = gift(8, 4000)
        // Opening the same gift's detail page afterwards shows the daily limit reached instead of
        // an exchange button.
        waitFor("used up") { c.text(R.id.jifenbuzu) == "今日兑换次数已用完" }
    }

    @Test
    fun j62_exchangeHistory() {
        val u = login()
        // Orders are inserted directly for gifts 1 and 8, bypassing points and limits, so only the
        // history rendering is tested.
        for (g in Points.GIFTS.filter { it.id == 1 || it.id == 8 }) Points.ORDERS.add(Points.Order().apply {
            userId = u.id; giftId = g.id; kind = g.kind; price = g.price; name = g.name; createTime = Backend.now()
            // Only kind-2 gifts, which are top-ups like gift 8, record the phone number that was
            // charged.
            phone = if (g.kind == 2) u.phone else ""
        })
        val a = start<DuihuanHistoryActivity>()
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("history") { rows(rv) == 2 }
        // Row 0 is the top-up, showing its name and price and, on the next line, the charged
        // phone.
        assertTrue(texts(row(rv, 0)).contains("10元话费|花费1000积分"))
        assertTrue(texts(row(rv, 0)).contains(u.phone))
        row(rv, 1).tap()
        // Tapping a history row opens the gift's detail page with that gift's id.
        val i = opened<GiftDetailActivity>(a)
        assertEquals(1, i.getIntExtra(GiftDetailActivity.KEY, 0))
        val d = start<GiftDetailActivity>(i)
        // Started from the history intent, the page shows the exchanged label instead of an
        // exchange button.
        waitFor("done") { d.text(R.id.jifenbuzu) == "已兑换" }
    }
}
