/*
 * Checks paid deletion, the wallet, top-ups, withdrawals and payout accounts. Each Alipay result
 * is set per payment with PayTask.setNextResultForTest, and balances are seeded with Backend.book.
 * The chosen payout account is written and read with the Zhanghao helpers. Results are read back
 * from Points.PAYS, Points.ACCOUNTS, Backend.lines and u.balance. askDeletion is the shared route
 * from an article of given heat to its paid deletion request.
 */
package cn.beldarix.diss

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import backend.Backend
import backend.Points
import cn.beldarix.diss.module.mine.activity.ChongzhiActivity
import cn.beldarix.diss.module.mine.activity.ChongzhiResultActivity
import cn.beldarix.diss.module.mine.activity.ShenqingDeleteActivity
import cn.beldarix.diss.module.mine.activity.ShoukuanZhanghaoActivity
import cn.beldarix.diss.module.mine.activity.TianjiaWxActivity
import cn.beldarix.diss.module.mine.activity.TianjiaZFBActivity
import cn.beldarix.diss.module.mine.activity.TianjiaZhanghaoActivity
import cn.beldarix.diss.module.mine.activity.TixianActivity
import cn.beldarix.diss.module.mine.activity.TixianShenheActivity
import cn.beldarix.diss.module.mine.activity.WenzhangguanliActivity
import cn.beldarix.diss.module.mine.activity.WodeQianbaoActivity
import cn.beldarix.diss.module.mine.fragment.WenzhangZuopinFragment
import cn.beldarix.diss.util.getNumZhanghao
import cn.beldarix.diss.util.getTypeZhanghao
import cn.beldarix.diss.util.saveNumZhanghao
import cn.beldarix.diss.util.saveTypeZhanghao
import com.alipay.sdk.app.PayTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J82, J85-J88: paying, the wallet, top-up, withdrawal and payout accounts. */
class J82_PayTest : AppTest() {
    /** The article-management screen's "申请删除" of my article of heat [views], then the screen it opens. */
    private fun askDeletion(uid: Int, views: Int): ShenqingDeleteActivity {
        // The heat given as views sets the price: 7 gives 需要支付7￥.
        post(uid, 0, "想删掉的文章", views = views)
        val g = start<WenzhangguanliActivity>()
        val works = g.frag<WenzhangZuopinFragment>().view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The user has only this article, so it is row 0.
        row(works, 0).click(R.id.shanchu_text_zuopin)
        return next<ShenqingDeleteActivity>(g)
    }

    @Test
    fun j82_payToDelete() {
        val u = login()
        val d = askDeletion(u.id, 7)
        assertEquals("需要支付7￥", d.text(R.id.xuyaozhifu_text))
        d.click(R.id.quedingzhifu_text)
        val pay = popup()
        assertEquals("￥ 7", pay.text(R.id.jine_text))
        // The result is set before tapping pay, and with it this payment succeeds.
        PayTask.setNextResultForTest("9000")
        pay.click(R.id.lijizhifu)
        waitFor("paid") { toast() == "支付成功" }
        // The result screen is opened with KEY true, and the request screen closes.
        assertTrue(opened<ChongzhiResultActivity>(d).getBooleanExtra(ChongzhiResultActivity.KEY, false))
        assertTrue(d.isFinishing)
        // The stored payment holds the same 7.
        assertEquals(7, Points.PAYS.values.last { it.userId == u.id }.amount)
    }

    @Test
    fun j85_wallet() {
        val u = login()
        // true books to the balance, not the points score, so the wallet shows ￥ 50.
        Backend.book(u, 50, true, "稿费")
        val w = start<WodeQianbaoActivity>()
        waitFor("balance") { w.text(R.id.yue_num) == "￥ 50" }
        val r = row(w.findViewById(R.id.recycler_view), 0)
        assertEquals("稿费", r.text(R.id.reason_text))
        // The history row shows the booking's reason and signed amount.
        assertEquals("+50", r.text(R.id.num_text))
        w.click(R.id.jifenguize)
        // On this screen jifenguize only toasts.
        assertEquals("常见问题", toast())
        w.click(R.id.tixian_text)
        // Withdraw passes the balance as a string extra.
        assertEquals("50", opened<TixianActivity>(w).getStringExtra(TixianActivity.KEY))
    }

    @Test
    fun j86_topUp() {
        val u = login()
        val w = start<WodeQianbaoActivity>()
        w.click(R.id.chongzhi_text)
        val c = next<ChongzhiActivity>(w)
        val go = c.findViewById<View>(R.id.chongzhi_text)
        // The top-up button stays disabled until an amount is typed.
        assertFalse(go.isEnabled)
        c.type(R.id.chongzhi_edit, "30")
        assertTrue(go.isEnabled)
        go.tap()
        // The pay popup shows the typed amount.
        assertEquals("￥ 30", popup().text(R.id.jine_text))
        PayTask.setNextResultForTest("9000")
        popup().click(R.id.lijizhifu)
        waitFor("paid") { toast() == "支付成功" }
        val res = next<ChongzhiResultActivity>(c)
        assertEquals("充值成功", res.text(R.id.chongzhi_tip_text))
        // the payment is credited when Alipay confirms it to the backend
        val pay = Points.PAYS.values.last { it.userId == u.id }
        // The payment was recorded for the typed 30. The assert below needs the confirmation for
        // its id to succeed.
        assertEquals(30, pay.amount)
        assertTrue(Points.confirmPaymentForTest(pay.id))
        res.click(R.id.wodeqianbao)
        val w2 = next<WodeQianbaoActivity>(res)
        waitFor("balance") { w2.text(R.id.yue_num) == "￥ 30" }
        // The top-up appears in history as 充值.
        assertEquals("充值", row(w2.findViewById(R.id.recycler_view), 0).text(R.id.reason_text))
    }

    /** Unpaid billing (the stand-in's default) changes no balance; an amount the backend refuses shows its msg. */
    @Test
    fun unpaidBillingChangesNothing() {
        val u = login()
        val c = start<ChongzhiActivity>()
        c.type(R.id.chongzhi_edit, "30")
        c.click(R.id.chongzhi_text)
        // With no result set for this payment, the app reports failure.
        popup().click(R.id.lijizhifu)
        waitFor("unpaid") { toast() == "支付失败" }
        val res = next<ChongzhiResultActivity>(c)
        // The default here is true, so this passes only if the app put KEY false.
        assertFalse(res.intent.getBooleanExtra(ChongzhiResultActivity.KEY, true))
        assertEquals(View.GONE, res.findViewById<View>(R.id.chakanwupin).visibility)
        // The payment is recorded but unpaid, and the balance stays 0.0.
        assertFalse(Points.PAYS.values.last { it.userId == u.id }.paid)
        assertEquals(0.0, u.balance, 0.0)
        res.click(R.id.lijichongzhi)
        // lijichongzhi returns to the top-up screen.
        opened<ChongzhiActivity>(res)
    }

    @Test
    fun j87_withdraw() {
        val u = login()
        Backend.book(u, 50, true, "稿费")
        // Accounts are stored as "number,name" with a type. The two saves below also select this
        // one.
        api("withdraw/add_account", "userId", u.id, "accountNum", "zfb@diss.example,张三", "accountType", 1)
        sp.saveTypeZhanghao(1)
        sp.saveNumZhanghao("zfb@diss.example,张三")
        val t = start<TixianActivity>(Intent().putExtra(TixianActivity.KEY, "50"))
        assertEquals("可用余额：50", t.text(R.id.keyong_yue))
        // Type 1 is labelled 支付宝.
        assertEquals("支付宝", t.text(R.id.type_tip_text))
        t.type(R.id.tixian_edit, "20")
        t.click(R.id.tixian_text)
        val done = next<TixianShenheActivity>(t)
        assertEquals(30.0, u.balance, 0.0)
        // Index 0 is the newest balance line: the 20 taken, as -20, leaving 30 of 50.
        assertEquals(-20, Backend.lines(u.id, true)[0].amount)
        done.click(R.id.queding_text)
        assertTrue(done.isFinishing)
    }

    /** Withdrawal refusals the app makes: no balance, no payout account. */
    @Test
    fun withdrawRefusals() {
        val u = login()
        val w = start<WodeQianbaoActivity>()
        // Waits for the loaded zero balance before trying to withdraw.
        waitFor("balance") { w.text(R.id.yue_num) == "￥ 0" }
        w.click(R.id.tixian_text)
        // With nothing to withdraw, the wallet refuses before opening the withdraw screen.
        assertEquals("暂无余额", toast())
        Backend.book(u, 10, true, "稿费")
        val t = start<TixianActivity>(Intent().putExtra(TixianActivity.KEY, "10"))
        t.click(R.id.tixian_text)
        // With no account selected, submitting is refused and the add-account screen opens.
        assertEquals("请添加账号", toast())
        opened<TianjiaZhanghaoActivity>(t)
        // Neither refusal touches the balance.
        assertEquals(10.0, u.balance, 0.0)
    }

    @Test
    fun j88_payoutAccounts() {
        val u = login()
        api("withdraw/add_account", "userId", u.id, "accountNum", "wx-${u.id},李四", "accountType", 2)
        val s = start<ShoukuanZhanghaoActivity>()
        val r = row(s.findViewById(R.id.recycler_view), 0)
        // Type 2 is labelled 微信.
        assertEquals("微信", r.text(R.id.type_tip_text))
        r.tap()
        opened<TixianActivity>(s)
        // Tapping an account row selects it: its type and number are saved and the withdraw screen
        // opens.
        assertEquals(2, sp.getTypeZhanghao())
        assertEquals("wx-${u.id},李四", sp.getNumZhanghao())
        s.click(R.id.tianjia_zhanghao)
        val add = next<TianjiaZhanghaoActivity>(s)
        add.click(R.id.tianjia_zhanghao_wx)
        // The WeChat entry only opens its own screen.
        opened<TianjiaWxActivity>(add)
        add.click(R.id.tianjia_zhanghao_zfb)
        val z = next<TianjiaZFBActivity>(add)
        z.click(R.id.queding_text)
        // Validation checks the account before the real name.
        assertEquals("请输入支付宝账号", toast())
        z.type(R.id.zhanghao_edit, "zfb-${u.id}")
        z.click(R.id.queding_text)
        assertEquals("请输入真实姓名", toast())
        z.type(R.id.xingming_edit, "李四")
        z.click(R.id.queding_text)
        // Saving selects the new account as type 1.
        waitFor("added") { sp.getTypeZhanghao() == 1 }
        reused(opened<TixianActivity>(z)) // the open 提现 screen, with its balance, takes the account
        // The stored number joins account and name with a comma.
        assertTrue(Points.ACCOUNTS.any { it.userId == u.id && it.type == 1 && it.num == "zfb-${u.id},李四" })
    }
}
