/*
 * Robolectric tests for the Mine tab and the screens it opens: account safety, the profile
 * summary, the VIP centre with Alipay payment, invite codes, app sharing, the personal QR code,
 * and the login gate for guests. Each test logs in or creates a guest, seeds the in-process
 * Backend and Points state, and drives the UI through the shared AppTest helpers. Then it asserts
 * on both the views and that backend state. Payment and share outcomes are set beforehand through
 * the libraries' setNextResultForTest hooks, so those hooks must be called before the tap that
 * triggers them.
 */
package cn.beldarix.diss

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import backend.Backend
import backend.Points
import cn.beldarix.diss.module.login.activity.BangDingActivity
import cn.beldarix.diss.module.login.activity.FindPwdActivity
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.AccountSafeActivity
import cn.beldarix.diss.module.mine.activity.ChongzhiResultActivity
import cn.beldarix.diss.module.mine.activity.HuiyuanzhongxinActivity
import cn.beldarix.diss.module.mine.activity.QRCodeActivity
import cn.beldarix.diss.module.mine.activity.SettingActivity
import cn.beldarix.diss.module.mine.activity.XingyuncaidanActivity
import cn.beldarix.diss.module.mine.activity.YaoqingmaActivity
import cn.beldarix.diss.util.getShenfen
import cn.beldarix.diss.util.getUseVip
import cn.beldarix.diss.util.saveLoginWay
import cn.beldarix.diss.util.saveUserId
import cn.beldarix.diss.util.saveUserPhone
import com.alipay.sdk.app.PayTask
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.umeng.socialize.ShareAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The latest dialog (the pickers, J59 and J71); submits it with "确定" after [pick] set its wheels. */
fun AppTest.dialog(pick: (View) -> Unit = {}) {
    // Takes the decor view of whichever dialog was shown last, so the caller must have just opened
    // the picker.
    val d = ShadowDialog.getLatestDialog().window!!.decorView
    // The wheels are set before confirming so that the confirm button commits those choices.
    pick(d)
    // first throws if the dialog has no TextView reading "确定", which fails the test rather than
    // silently skipping the submit.
    all<TextView>(d).first { it.text == "确定" }.tap()
}

/** J53-J54, J66-J70: the Mine tab and the screens it opens. */
class J53_MineTest : AppTest() {
    /** A device account not logged in: a user id but no phone. */
    private fun guest(): Backend.User = Backend.newUser(null).also { sp.saveUserId(it.id) }

    @Test
    fun j53_accountSafe() {
        val u = login()
        val set = start<SettingActivity>()
        set.click(R.id.zhanghao_anquan_layout)
        val a = next<AccountSafeActivity>(set)
        // The bound phone is masked as its first three digits, four stars, and the rest from index
        // 7, so 13912345678 shows as 139****5678.
        assertEquals(u.phone.take(3) + "****" + u.phone.drop(7), a.text(R.id.bangding_phone))
        a.click(R.id.xiugai_mima_text)
        assertEquals("修改密码", opened<FindPwdActivity>(a).getStringExtra(FindPwdActivity.TITLE))
        // The toggle's selected state is the only visible result of tapping it.
        a.click(R.id.weixin_img_toggle)
        assertTrue(a.findViewById<View>(R.id.weixin_img_toggle).isSelected)
        // Clearing the stored phone and setting login way 1 makes a fresh AccountSafeActivity take
        // the unbound branch, which the next lines check.
        sp.saveUserPhone("")
        sp.saveLoginWay(1)
        val b = start<AccountSafeActivity>()
        assertEquals("未绑定", b.text(R.id.bangding_phone))
        b.click(R.id.shoujihao)
        opened<BangDingActivity>(b)
    }

    @Test
    fun j54_mineSummary() {
        val u = login()
        u.shenfen = 1; u.vipdengji = 2
        u.fans.add(3); u.follows.add(4); u.follows.add(5)
        Backend.book(u, 250, false, "测试")
        val f = mine()
        // The summary fills in after the fragment starts, so the test waits on the fans count
        // before asserting the other fields synchronously.
        waitFor("summary") { f.mView.text(R.id.fensi_num_text) == "1" }
        assertEquals("250", f.mView.text(R.id.jifen_num_text))
        assertEquals("2", f.mView.text(R.id.guanzhu_num_text))
        assertEquals(u.name, f.mView.text(R.id.name_text))
        assertEquals("签到得100积分", f.mView.text(R.id.qiandao_text))
        // Loading the summary also writes the user's shenfen and VIP level into shared
        // preferences.
        assertEquals(1, sp.getShenfen())
        assertEquals(2, sp.getUseVip())
        // createdFromResId checks which drawable resource was set; shenfen 1 and vipdengji 2 map
        // to these two icons.
        assertEquals(R.drawable.ic_shenfen_bole_tip, shadowOf(f.mView.findViewById<ImageView>(R.id.current_shenfen_img).drawable).createdFromResId)
        assertEquals(R.drawable.ic_baiyin_tip_vip, shadowOf(f.mView.findViewById<ImageView>(R.id.vip_img).drawable).createdFromResId)
        // the banner card opens the lucky eggs
        val card = { all<View>(f.mView.findViewById(R.id.card_view_pager)).firstOrNull { it.hasOnClickListeners() && it.findViewById<View>(R.id.image) != null } }
        // card is re-evaluated on every poll because the banner pages are added to the pager only
        // after their data arrives.
        waitFor("banner") { card() != null }
        card()!!.tap()
        opened<XingyuncaidanActivity>(f.activity!!)
    }

    @Test
    fun j66_vipCentre() {
        val u = login()
        u.vipdengji = 2
        val f = mine()
        // Waits for the Mine tab to store level 2 in preferences, as j54 shows it does, before the
        // VIP centre is opened.
        waitFor { sp.getUseVip() == 2 }
        f.mView.click(R.id.huiyuanzhongxin_layout_main)
        val a = next<HuiyuanzhongxinActivity>(f.activity!!)
        waitFor("cards") { a.text(R.id.tequan_text) == "白银会员特权" }
        assertEquals("已开通", a.text(R.id.kaitong_text))
        // Paging to index 2 selects the card the user does not own, so the button switches from
        // the owned label to a price.
        a.findViewById<ViewPager>(R.id.card_view_pager).currentItem = 2
        waitFor { a.text(R.id.kaitong_text) == "立即开通 ￥128" }
        // unpaid: the stand-in's Alipay answers cancelled; the order stays pending
        a.click(R.id.kaitong_text)
        popup().click(R.id.lijizhifu)
        // Even a cancelled payment opens the result screen, and a toast reports the failure.
        opened<ChongzhiResultActivity>(a)
        assertEquals("支付失败", toast())
        // The level is unchanged, so nothing is upgraded without a paid order.
        assertEquals(2, u.vipdengji)
        val pay = Points.PAYS.values.last { it.userId == u.id }
        // The order records the level of the selected card: pager index 2 yields vipId 3.
        assertEquals(3, pay.vipId)
        assertFalse(pay.paid)
        // paid
        val b = start<HuiyuanzhongxinActivity>(Intent().putExtra(HuiyuanzhongxinActivity.KEY_VIP, 3))
        waitFor { b.text(R.id.kaitong_text) == "立即开通 ￥128" }
        // The next Alipay result is set to "9000", which this flow treats as success: a success
        // toast, finish, and a result screen whose KEY extra is true.
        PayTask.setNextResultForTest("9000")
        b.click(R.id.kaitong_text)
        popup().click(R.id.lijizhifu)
        waitFor("pay") { b.isFinishing }
        assertEquals("支付成功", toast())
        assertTrue(opened<ChongzhiResultActivity>(b).getBooleanExtra(ChongzhiResultActivity.KEY, false))
        // The client-side success alone does not upgrade the user; the level rises only after the
        // backend confirms the order, which is why the gold card is checked only after this call.
        assertTrue(Points.confirmPaymentForTest(Points.PAYS.values.last { it.userId == u.id }.id)) // Alipay's notice to the backend
        val g = mine()
        waitFor("gold member") { sp.getUseVip() == 3 }
        g.mView.click(R.id.huiyuanzhongxin_layout_main)
        val c = next<HuiyuanzhongxinActivity>(g.activity!!)
        waitFor("gold card") { c.text(R.id.tequan_text) == "黄金会员特权" && c.text(R.id.kaitong_text) == "已开通" }
    }

    @Test
    fun j67_inviteCode() {
        val u = login()
        val f = mine()
        f.mView.click(R.id.yaoqingma_layout_main)
        val a = next<YaoqingmaActivity>(f.activity!!)
        // Waits until the code has loaded, which is when the label holds the 9-character code.
        waitFor("code") { a.text(R.id.yaoqingma_text).length == 9 }
        assertEquals(u.inviteCode, a.text(R.id.yaoqingma_text))
        a.click(R.id.fuzhi_yaoqingma)
        assertEquals("邀请码已复制", toast())
        // Copying the code puts it on the system clipboard as well as showing a toast.
        assertEquals(u.inviteCode, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text)
        // Setting a null next result makes the share report success, so the toast below can be
        // awaited.
        ShareAction.setNextResultForTest(null)
        a.click(R.id.weixin)
        waitFor("share") { toast() == "分享成功" }
    }

    @Test
    fun j68_enterInviteCode() {
        val friend = Backend.newUser(null)
        // Builds a 9-character code, "FRIEND" plus a number from 100 to 999, for example id 5
        // gives FRIEND105, so it passes the 9-character length check.
        friend.inviteCode = "FRIEND" + (100 + friend.id % 900)
        val u = login()
        // Also 9 characters, "MINE" plus a number from 10000 to 99999, so the user's own code
        // differs from the friend's.
        u.inviteCode = "MINE" + (10000 + u.id % 90000)
        val f = mine()
        val box = f.mView.findViewById<View>(R.id.yaoqingma_layout_main_tianxie)
        // The entry box is only usable once shown, and points must start at 0 so the later 500 is
        // wholly the invite reward.
        waitFor("box") { box.visibility == View.VISIBLE && f.mView.text(R.id.jifen_num_text) == "0" }
        // Each submit reopens the popup from the box, so every attempt starts with a fresh input
        // field.
        fun submit(code: String) {
            box.tap()
            popup().type(R.id.edit_yaoqingma_tianxie, code)
            popup().click(R.id.popup_commit_tianxie)
        }
        submit("")
        assertEquals("请输入邀请码", toast())
        // Eight characters is one short of the required nine.
        submit("12345678")
        assertEquals("请输入9位邀请码", toast())
        submit(friend.inviteCode)
        // A valid code credits the entering user 500 and the inviter 300, links them through
        // invitedBy, and hides the box so the code cannot be entered again.
        waitFor("points") { f.mView.text(R.id.jifen_num_text) == "500" }
        assertEquals("增加500积分", toast())
        assertEquals(View.GONE, box.visibility)
        assertEquals(friend.id, u.invitedBy)
        assertEquals(500, u.score)
        assertEquals(300, friend.score)
    }

    @Test
    fun j69_shareApp() {
        login()
        val f = mine()
        f.mView.click(R.id.fenxiang_app)
        // The popup is captured before the click because the click dismisses it.
        val p = shadowOf(app).latestPopupWindow
        ShareAction.setNextResultForTest(null)
        p.contentView.click(R.id.qq_fenxiang)
        assertFalse(p.isShowing)
        waitFor("share") { toast() == "分享成功" }
    }

    @Test
    fun j70_qrCode() {
        val u = login()
        val f = mine()
        f.mView.click(R.id.erweima)
        val a = next<QRCodeActivity>(f.activity!!)
        val img = a.findViewById<ImageView>(R.id.erweima_img)
        // The QR bitmap is produced asynchronously, so the test waits until the ImageView holds a
        // BitmapDrawable.
        waitFor("qr") { img.drawable is BitmapDrawable }
        val bm: Bitmap = (img.drawable as BitmapDrawable).bitmap
        // Reads all pixels row by row, with the stride equal to the width, into one array of width
        // × height ARGB values for ZXing.
        val px = IntArray(bm.width * bm.height).also { bm.getPixels(it, 0, bm.width, 0, 0, bm.width, bm.height) }
        // Decodes the image with ZXing's QR reader, which checks that the bitmap is a readable QR
        // code and not merely an image.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bm.width, bm.height, px)))).text
        // The payload must end with the share page carrying the user's id; the full text is the
        // assertion message if it does not.
        assertTrue(text, text.endsWith("dissh.html?hisId=${u.id}"))
    }

    @Test
    fun mineEntriesNeedLogin() {
        guest()
        val f = mine()
        // Every listed entry is tapped in turn, and for a guest each one must open LoginActivity
        // instead of its own screen.
        for (id in listOf(R.id.jifenshop_layout_main, R.id.huiyuanzhongxin_layout_main, R.id.yaoqingma_layout_main,
                R.id.yaoqingma_layout_main_tianxie, R.id.wodewupin_layout_main, R.id.erweima)) {
            f.mView.click(id)
            opened<LoginActivity>(f.activity!!)
        }
    }
}
