/*
 * Runs the account flows end to end: SMS code and password login, third-party login, registration,
 * password reset, code resend, phone binding, agreement pages and logout. phone() makes a number
 * no other test uses, and codeScreen drives any screen with a phone field up to
 * GetCheckCodeActivity. Codes are read back with Accounts.lastCode and typed by enter into
 * VerificationCodeView's EditText. Results are checked in sp (user id, phone, token, login way)
 * and in Backend's user records.
 */
package cn.beldarix.diss

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import backend.Accounts
import backend.Backend
import cn.beldarix.diss.bean.LoginBean
import cn.beldarix.diss.module.login.activity.BangDingActivity
import cn.beldarix.diss.module.login.activity.FindPwdActivity
import cn.beldarix.diss.module.login.activity.GetCheckCodeActivity
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.login.activity.LoginActivity2
import cn.beldarix.diss.module.login.activity.RegisterActivity
import cn.beldarix.diss.module.login.activity.SetPwdActivity
import cn.beldarix.diss.module.login.activity.SetPwdActivity2
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.module.mine.activity.AboutUsActivity
import cn.beldarix.diss.module.mine.activity.SettingActivity
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.getLoginWay
import cn.beldarix.diss.util.getToken
import cn.beldarix.diss.util.getUserID
import cn.beldarix.diss.util.getUserPhone
import cn.beldarix.diss.widget.VerificationCodeView
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J44-J52: logging in (SMS code, password, third party), registering, passwords, binding a phone, agreements, logging out. */
class J44_LoginTest : AppTest() {
    /**
     * 137 followed by 10000000 + newId: for id 5 that is 13710000005, which stays eleven digits
     * while newId is below 90000000.
     */
    private fun phone() = "137" + (10000000 + Backend.newId())

    private fun GetCheckCodeActivity.enter(code: String) = findViewById<VerificationCodeView>(R.id.code_view).editText.setText(code)

    /** From a screen asking for the phone: send the code, then the code screen it opens. */
    private fun codeScreen(a: Activity, phone: String): GetCheckCodeActivity {
        a.type(R.id.phone_edit, phone)
        // LoginActivity sends the code from its login button, the other screens from
        // get_code_text; the asking screen finishes once the code is sent.
        a.click(if (a is LoginActivity) R.id.login_text else R.id.get_code_text)
        waitFor("code sent") { a.isFinishing }
        // The code screen must show the phone it was opened for.
        return next<GetCheckCodeActivity>(a).also { assertEquals(phone, it.text(R.id.phone_text)) }
    }

    @Test
    fun j44_smsLogin() {
        val main = mine().activity!!
        main.click(R.id.yijiandenglu_text)
        val phone = phone()
        val c = codeScreen(next<LoginActivity>(main), phone)
        // A correct code logs in, finishes the code screen and opens MainActivity.
        c.enter(Accounts.lastCode(phone)!!)
        waitFor("login") { c.isFinishing }
        opened<MainActivity>(c)
        val u = Backend.userByPhone(phone)!!
        assertEquals(u.id, sp.getUserID())
        assertEquals(phone, sp.getUserPhone())
        assertEquals(u.token, sp.getToken())
        // The code is used up on login, so none is left for the phone.
        assertNull(Accounts.lastCode(phone))
    }

    @Test
    fun j44_smsCodeRules() {
        val l = start<LoginActivity>()
        // A 7-digit number is refused before any code is sent.
        l.type(R.id.phone_edit, "1380000")
        l.click(R.id.login_text)
        assertEquals("请输入正确的手机号", toast())
        // Numbers starting with 145 and 147 count as phone numbers.
        assertTrue(StringUtil.isPhoneNo("14512345678") && StringUtil.isPhoneNo("14712345678"))
        l.click(R.id.duanxin_login_text)
        val f = next<FindPwdActivity>(l)
        // Reached from the SMS-login link, FindPwdActivity shows the login title.
        assertEquals("登录", f.text(R.id.title_tip_text))
        val phone = phone()
        val c = codeScreen(f, phone)
        val code = Accounts.lastCode(phone)!!
        // Adds 1 mod 10 to the last digit only: a code ending in 4 ends in 5, and one ending in 9
        // ends in 0, so it keeps its length but is always wrong.
        c.enter(code.dropLast(1) + (code.last() - '0' + 1) % 10)
        waitFor("wrong code") { toast() == "验证码错误" }
        assertFalse(c.isFinishing)
        // A failed login leaves no phone saved in sp.
        assertEquals("", sp.getUserPhone())
    }

    @Test
    fun j45_passwordLogin() {
        val u = Backend.newUser(null).apply { phone = phone(); password = "abc12345" }
        val l = start<LoginActivity>()
        l.click(R.id.pwd_login_text)
        val l2 = next<LoginActivity2>(l)
        l2.type(R.id.phone_edit, u.phone)
        // Checked in order: empty, 5 characters (below the minimum of 6), then a wrong password,
        // each with its own toast.
        for ((pwd, msg) in listOf("" to "请输入密码", "12345" to "密码应为6-16位", "abc123456" to "密码错误")) {
            l2.type(R.id.pwd_edit, pwd)
            l2.click(R.id.login_text)
            waitFor(msg) { toast() == msg }
        }
        // A fresh number has no account.
        l2.type(R.id.phone_edit, phone())
        l2.click(R.id.login_text)
        waitFor("unknown phone") { toast() == "该手机号未注册" }
        l2.type(R.id.phone_edit, u.phone)
        l2.type(R.id.pwd_edit, "abc12345")
        l2.click(R.id.login_text)
        waitFor("login") { l2.isFinishing }
        opened<MainActivity>(l2)
        assertEquals(u.id, sp.getUserID())
        assertEquals(u.token, sp.getToken())
    }

    @Test
    fun j46_thirdPartyLogin() {
        val uid = "qq" + Backend.newId()
        // Sets an account for QQ authorization; the finally block clears it again even if the
        // login fails.
        UMShareAPI.setAccountForTest(SHARE_MEDIA.QQ, mapOf("uid" to uid, "name" to "QQ网友", "iconurl" to ""))
        try {
            val main = mine().activity!!
            main.click(R.id.qq_login_layout)
            waitFor("login") { sp.getLoginWay() != 0 }
            opened<MainActivity>(main)
        } finally {
            UMShareAPI.setAccountForTest(SHARE_MEDIA.QQ, null)
        }
        val u = Backend.USERS[sp.getUserID()]!!
        // The third-party id is stored with the prefix 1: and the QQ name becomes the user name,
        // with login way 2.
        assertEquals("1:$uid", u.thirdAccount)
        assertEquals("QQ网友", u.name)
        assertEquals(2, sp.getLoginWay())
        // For this user LoginActivity finishes at once and opens BangDingActivity instead.
        val l = start<LoginActivity>()
        assertTrue(l.isFinishing)
        opened<BangDingActivity>(l)
        val l2 = start<LoginActivity2>()
        // No WeChat account is set, so that login ends cancelled.
        l2.click(R.id.weixin_img)
        waitFor("cancelled") { toast() == "取消登录" }
    }

    @Test
    fun j47_register() {
        val taken = Backend.newUser(null).apply { phone = phone() }.phone
        val l = start<LoginActivity>()
        l.click(R.id.register_text)
        val r = next<RegisterActivity>(l)
        r.type(R.id.phone_edit, taken)
        // Registration refuses a number that already has an account.
        r.click(R.id.get_code_text)
        waitFor("taken") { toast() == "该手机号已注册" }
        val phone = phone()
        val c = codeScreen(r, phone)
        assertEquals("注册", c.text(R.id.title_text))
        c.enter(Accounts.lastCode(phone)!!)
        waitFor("checked") { c.isFinishing }
        val s = next<SetPwdActivity>(c)
        // Password rules: empty, then 5 characters, then a valid 8.
        s.click(R.id.save_text)
        assertEquals("密码不能为空", toast())
        s.type(R.id.pwd_edit, "12345")
        s.click(R.id.save_text)
        assertEquals("密码应为6-16位", toast())
        s.type(R.id.pwd_edit, "pass1234")
        s.click(R.id.save_text)
        waitFor("registered") { s.isFinishing }
        opened<MainActivity>(s)
        val u = Backend.userByPhone(phone)!!
        assertEquals("pass1234", u.password)
        assertEquals(u.id, sp.getUserID())
        assertEquals(phone, sp.getUserPhone())
    }

    @Test
    fun j48_resetPassword() {
        val u = Backend.newUser(null).apply { phone = phone(); password = "old12345" }
        val l = start<LoginActivity>()
        l.click(R.id.forget_pwd_text)
        var f = next<FindPwdActivity>(l)
        val c = codeScreen(f, u.phone)
        // Editing the phone goes back to FindPwdActivity with the number filled in, and a new code
        // is sent from there.
        c.click(R.id.bianji_phone_img)
        f = next<FindPwdActivity>(c)
        assertEquals(u.phone, f.text(R.id.phone_edit))
        val c2 = codeScreen(f, u.phone)
        c2.enter(Accounts.lastCode(u.phone)!!)
        waitFor("checked") { c2.isFinishing }
        val s = next<SetPwdActivity2>(c2)
        s.type(R.id.pwd_edit, "new12345")
        // The two password fields differ in the last character, so saving is refused.
        s.type(R.id.pwd_edit2, "new12346")
        s.click(R.id.save_text)
        assertEquals("两次密码输入不一致", toast())
        s.type(R.id.pwd_edit2, "new12345")
        s.click(R.id.save_text)
        waitFor("changed") { s.isFinishing }
        opened<MainActivity>(s)
        assertEquals("new12345", u.password)
    }

    @Test
    fun j49_resendCode() {
        val taken = Backend.newUser(null).apply { phone = phone() }.phone
        // Pairs each source flag with a phone: new numbers for login and binding, the taken one
        // for reset and registration.
        for ((flag, phone) in listOf(GetCheckCodeActivity.FROM_LOGIN to phone(), GetCheckCodeActivity.FROM_FIND_PWD to taken,
                GetCheckCodeActivity.FROM_BANGDING to phone(), GetCheckCodeActivity.FROM_REGISTER to taken)) {
            val c = start<GetCheckCodeActivity>(Intent().putExtra(GetCheckCodeActivity.PHONE, phone).putExtra(flag, true))
            // The get-code button is hidden during the first countdown; 60 seconds of idle main
            // looper time end it.
            assertFalse(c.shown(R.id.get_code_text))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
            assertTrue(c.shown(R.id.get_code_text))
            val old = Accounts.lastCode(phone) ?: ""
            ShadowToast.reset()
            c.click(R.id.get_code_text)
            // Registration refuses the taken number and leaves the button enabled.
            if (phone == taken && flag == GetCheckCodeActivity.FROM_REGISTER) {
                waitFor("refused") { toast() == "该手机号已注册" }
                assertTrue(c.findViewById<View>(R.id.get_code_text).isEnabled)
            } else {
                waitFor("resent") { toast() == "验证码已发送" }
                assertTrue(c.shown(R.id.code_time_tip_layout))
                // The countdown restarts at 59 and a new code replaces the old one; after 62 more
                // seconds the button is back and enabled.
                assertEquals("59", c.text(R.id.code_time_tip))
                assertNotEquals(old, Accounts.lastCode(phone))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62))
                assertTrue(c.shown(R.id.get_code_text) && c.findViewById<View>(R.id.get_code_text).isEnabled)
            }
        }
    }

    @Test
    fun j50_bindPhone() {
        // loginway 3 and a saved login of type 3 set up a session without a phone, which shows the
        // binding banner.
        val u = Backend.newUser(null).apply { loginway = 3 }
        StringUtil.saveLoginInfo(LoginBean().apply { id = u.id; token = u.token; type = 3 })
        val main = mine().activity!!
        assertTrue(main.shown(R.id.bangding_layout))
        main.click(R.id.bangding_text)
        val b = next<BangDingActivity>(main)
        // A number already held by another user is refused for binding.
        b.type(R.id.phone_edit, Backend.newUser(null).apply { phone = phone() }.phone)
        b.click(R.id.get_code_text)
        waitFor("taken") { toast() == "该手机号已注册" }
        val phone = phone()
        val c = codeScreen(b, phone)
        assertEquals("绑定手机号", c.text(R.id.title_text))
        c.enter(Accounts.lastCode(phone)!!)
        waitFor("bound") { c.isFinishing }
        assertEquals("绑定成功", toast())
        assertEquals(phone, u.phone)
        assertEquals(phone, sp.getUserPhone())
        // Closing the banner hides it on the main screen.
        main.click(R.id.delete_bangding_img)
        assertFalse(main.shown(R.id.bangding_layout))
    }

    @Test
    fun j51_agreements() {
        val l = start<LoginActivity>()
        l.click(R.id.yonghuxieyi)
        val i = opened<WebViewActivity>(l)
        assertEquals("谛狮用户协议", i.getStringExtra(WebViewActivity.KEY_TITLE))
        val about = start<AboutUsActivity>()
        about.click(R.id.yinsi_tiaokuan_text)
        val w = next<WebViewActivity>(about)
        assertEquals("谛狮隐私政策", w.text(R.id.biaoti_text))
        // The privacy page loads this URL in the first WebView of the screen.
        assertEquals("http://www.app.example/activity/privacy.html", shadowOf(all<WebView>(w.window.decorView).first()).lastLoadedUrl)
    }

    @Test
    fun j52_logout() {
        var s = start<SettingActivity>()
        // The logout entry is hidden while no one is logged in.
        assertFalse(s.shown(R.id.tuichu_denglu_text))
        val u = login()
        val token = u.token
        val main = mine().activity!!
        main.click(R.id.shezhi)
        s = next<SettingActivity>(main)
        s.click(R.id.tuichu_denglu_text)
        val p = popup()
        assertTrue(texts(p).contains("是否退出登录？"))
        p.click(R.id.popup_commit)
        waitFor("logged out") { s.isFinishing }
        opened<MainActivity>(s)
        assertEquals("", sp.getUserPhone())
        assertEquals("", sp.getToken())
        // Logout clears the phone and token in sp, and the user's Backend token changes.
        assertNotEquals(token, u.token)
    }
}
