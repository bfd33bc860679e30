/*
 * Drives the role application from the Mine screen and the identity form that follows it. j89 sets
 * the signed-in account's shengwang to 600 and tries two cards: the first is refused and the
 * second is confirmed. It then checks that RenZhengActivity is opened with TYPE_BOLE and that the
 * applying screen finishes. j90 starts RenZhengActivity with that extra directly and fills the
 * form one field at a time. Once both photos are picked, it checks the stored application in
 * Points.APPLICATIONS and the account's new shenfen.
 */
package cn.beldarix.diss

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import backend.Points
import cn.beldarix.diss.module.mine.activity.JiaruPingtaiActivity
import cn.beldarix.diss.module.mine.activity.RenZhengActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J89-J90: applying for a platform role and verifying one's identity. */
class J89_RoleTest : AppTest() {
    /** The role's prestige check: 600 is short for 大护法 (1000), enough for 伯乐 (500). */
    @Test
    fun j89_applyForRole() {
        login().shengwang = 600
        val v = mine().mView
        val join = v.findViewById<View>(R.id.jiarupingtai_layout_main)
        // The row is tapped only once it has a click listener, so the tap cannot land before the
        // screen has wired it.
        waitFor("detail") { join.hasOnClickListeners() }
        join.tap()
        val j = next<JiaruPingtaiActivity>(v.context as Activity)
        assertEquals("声望值：600", j.text(R.id.shengwangzhi_text))
        assertEquals("当前：游侠", j.text(R.id.current_shenfen))
        // The pager is still on its first card, which needs more than the 600 set above, so the
        // refusal popup appears and must be closed before switching cards.
        j.click(R.id.huiyuan_dianji_bot)
        waitFor("refused") { "很抱歉，您的声望值不足，暂时不能申请转职。" in texts(popup()) }
        popup().click(R.id.popup_cancel)
        j.findViewById<ViewPager>(R.id.card_view_pager).currentItem = 1
        assertEquals("伯乐特权", j.text(R.id.tequan_text))
        j.click(R.id.huiyuan_dianji_bot)
        waitFor("confirm") { "您确定要转职为伯乐吗？" in texts(popup()) }
        popup().click(R.id.popup_commit)
        // The -1 default makes a missing KEY_TYPE extra fail the check rather than match by
        // accident.
        assertEquals(RenZhengActivity.TYPE_BOLE, opened<RenZhengActivity>(j).getIntExtra(RenZhengActivity.KEY_TYPE, -1))
        assertTrue(j.isFinishing)
    }

    /** The form refuses each empty or wrong field in turn, then uploads both photos and applies. */
    @Test
    fun j90_verifyIdentity() {
        val u = login()
        u.shengwang = 600
        val r = start<RenZhengActivity>(Intent().putExtra(RenZhengActivity.KEY_TYPE, RenZhengActivity.TYPE_BOLE))
        // With a message, save expects exactly that toast. The last save passes null because
        // success is shown in a popup, not a toast.
        fun save(msg: String?) {
            r.click(R.id.save_text)
            if (msg != null) assertEquals(msg, toast())
        }
        // Validation stops at the first missing field, in this order: name, ID number, a
        // well-formed phone ("123" is refused, "13912345678" passes), front photo, then back
        // photo.
        save("请输入真实姓名")
        r.type(R.id.name_edit, "赵六")
        save("请输入真实身份证号码")
        r.type(R.id.shenfenzheng_edit, "11010519491231002X")
        r.type(R.id.phone_edit, "123")
        save("请输入正确的手机号")
        r.type(R.id.phone_edit, "13912345678")
        save("请上传身份证正面照")
        r.click(R.id.shenfenzheng_zhengmian_layout)
        pick(r, png("front.png"))
        save("请上传身份证反面照")
        r.click(R.id.shenfenzhengfamian_layout)
        pick(r, png("back.png"))
        save(null)
        // Success shows in two places: the account's shenfen becomes 1, and the popup says staff
        // will phone within 3 working days.
        waitFor("applied") { u.shenfen == 1 && "我们的审核人员将会在3个工作日之内进行电访确认您的身份" in texts(popup()) }
        // last picks this user's newest application, so older entries in the shared list do not
        // affect the check.
        val a = Points.APPLICATIONS.last { it["userId"] == u.id }
        assertEquals("赵六", a["trueName"])
        // photoFront must point under head/ on the OSS host, which shows that the front photo was
        // uploaded before the application was sent.
        assertTrue((a["photoFront"] as String).startsWith("http://oss.example/head/"))
        popup().click(R.id.popup_commit)
        assertTrue(r.isFinishing)
    }
}
