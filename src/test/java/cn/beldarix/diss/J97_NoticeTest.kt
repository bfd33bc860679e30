/*
 * Walks through push handling, the message tab and its lists, the message settings stored through
 * BaseDao, and two information screens. j97 sends a JPush notification-opened broadcast and feeds
 * the MainActivity intent it produces back into the same activity. j98 seeds a comment, a reply
 * and a like on the user's post, plus an audit made through the API. It then opens each message
 * list, checks row 0 and checks where tapping it leads. j99 flips one setting, destroys the
 * screen, and expects both the database and a new screen to hold the flipped value.
 */
package cn.beldarix.diss

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import backend.Backend
import backend.Content
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.bean.MessageSettingTableBean
import cn.beldarix.diss.db.BaseDao
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.message.activity.MessageSettingActivity
import cn.beldarix.diss.module.message.fragment.MessageFragment
import cn.beldarix.diss.module.mine.activity.AboutUsActivity
import cn.beldarix.diss.module.mine.activity.ChongzhiguizeActivity
import cn.beldarix.diss.module.mine.activity.MessageDianzanActivity
import cn.beldarix.diss.module.mine.activity.MessagePinglunActivity
import cn.beldarix.diss.module.mine.activity.SettingActivity
import cn.beldarix.diss.module.mine.activity.SystemNotifyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** J97-J101: push notifications, the notices, message settings, about us and the recharge rules. */
class J97_NoticeTest : AppTest() {
    @Test
    fun j97_pushOpensMessageTab() {
        login()
        // The activity is built with its controller so that the later intent can be delivered to
        // this same instance through newIntent.
        val c = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        // The broadcast is limited to the app's package and category; its JSON extra carries type
        // 1 and id 5.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.packageName)
                .addCategory(app.packageName).putExtra("cn.jpush.android.EXTRA", "{\"type\":1,\"id\":5}"))
        val i = opened<MainActivity>(c.get())
        // Worked case: type 1 from the payload arrives as KEY_ACTION_TYPE 1. CLEAR_TOP with
        // NEW_TASK brings an existing MainActivity forward instead of stacking a new one.
        assertEquals(1, i.getIntExtra(MainActivity.KEY_ACTION_TYPE, 0))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, i.flags)
        reused(i)
        c.newIntent(i)
        // KEY_ACTION_TYPE 1 selects pager item 2, the third tab, so tab3 becomes selected and tab1
        // does not.
        assertEquals(2, c.get().findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertTrue(c.get().findViewById<View>(R.id.tab3_text).isSelected && !c.get().findViewById<View>(R.id.tab1_text).isSelected)
    }

    /** The message tab's entries, each list computed by the stand-in from what others did to my posts. */
    @Test
    fun j98_notifications() {
        val u = login()
        val p = post(u.id, 0, "被评论的文章")
        // The seed is written straight into Content's lists while holding the Backend class lock,
        // the same lock Accounts takes when it changes shared state.
        synchronized(Backend::class.java) {
            Content.COMMENTS.add(Content.Comment().apply {
                id = Backend.newId(); postId = p.id; userId = 5; content = "写得好"
                replies.add(Content.Reply().apply { id = Backend.newId(); commentId = this@apply.id; postId = p.id; fromId = 5; toId = u.id; content = "同意楼上" })
            })
            p.likes[5] = Backend.now()
        }
        // Auditing a second pending post with auditState 1 through the API is what produces the
        // system notice checked further down.
        api("article_pool/audit", "userId", 3, "articleId", post(u.id, 0, "审核中的文章", state = 0).id, "auditState", 1)
        val main = start<MainActivity>()
        main.click(R.id.tab3_layout)
        // The tab is read only once MessageFragment reports isInitRoot, so its entry views exist.
        waitFor("tab") { main.supportFragmentManager.fragments.any { it is MessageFragment && it.isInitRoot } }
        val tab = main.frag<MessageFragment>().view!!
        val name = Backend.user(5).name
        // Each entry opens MessagePinglunActivity. Row 0 must name user 5, show the comment, the
        // reply or the like text, and carry the post's title.
        for ((entry, shown) in listOf(R.id.pinglun_layout to "写得好", R.id.huifu_layout to "同意楼上", R.id.dianzan_layout to "点赞了您的文章")) {
            tab.click(entry)
            val n = next<MessagePinglunActivity>(main)
            val r = row(n.findViewById(R.id.recycler_view), 0)
            assertEquals(name, r.text(R.id.name_text_person))
            assertEquals(shown, r.text(R.id.pinglun_content_text))
            assertEquals("被评论的文章", r.text(R.id.title_message_article))
            r.tap()
            // Tapping the row opens WenzhangDetailActivity for the commented post's id.
            assertEquals(p.id, opened<WenzhangDetailActivity>(n).getIntExtra(WenzhangDetailActivity.KEY, 0))
        }
        tab.click(R.id.tongzhi_layout)
        val sys = next<SystemNotifyActivity>(main)
        assertEquals("您的《审核中的文章》已通过审核", row(sys.findViewById(R.id.recycler_view), 0).text(R.id.expand_text_view_notify))
        tab.click(R.id.message_setting)
        opened<MessageSettingActivity>(main)
        // the likes list nothing starts: placeholder texts over the users I follow
        u.follows.add(5)
        val likes = start<MessageDianzanActivity>()
        val r = row(likes.findViewById(R.id.recycler_view), 0)
        assertEquals("名称", r.text(R.id.name_text_person))
        assertEquals(name + "评论了您的文章：评论内容等等等", r.text(R.id.pinglun_content_text))
    }

    @Test
    fun j99_messageSettings() {
        val c = Robolectric.buildActivity(MessageSettingActivity::class.java, Intent()).setup()
        val img = c.get().findViewById<View>(R.id.guanzhu_wenti_img)
        // on is the opposite of the current state, so the test works whatever value an earlier run
        // left stored.
        val on = !img.isSelected
        img.tap()
        assertEquals(on, img.isSelected)
        // The value is expected in the database only after the screen is paused, stopped and
        // destroyed, so the wait comes after the teardown.
        c.pause().stop().destroy()
        waitFor("saved") { BaseDao(app, MessageSettingTableBean::class.java).queryFirst()?.isWenti == on }
        // A new instance must read the same value back.
        assertEquals(on, start<MessageSettingActivity>().findViewById<View>(R.id.guanzhu_wenti_img).isSelected)
    }

    @Test
    fun j100_aboutUs() {
        val s = start<SettingActivity>()
        s.click(R.id.guanyu_women_layout)
        val a = next<AboutUsActivity>(s)
        assertEquals("关于我们", a.text(R.id.biaoti_text))
        a.click(R.id.wangluo_xieyi_text)
        // Each link opens WebViewActivity with the matching Constant URL.
        assertEquals(Constant.URL_YONGHU_XIEYI, opened<WebViewActivity>(a).getStringExtra(WebViewActivity.KEY_URL))
        a.click(R.id.yinsi_tiaokuan_text)
        assertEquals(Constant.URL_YINSI_XIEYI, opened<WebViewActivity>(a).getStringExtra(WebViewActivity.KEY_URL))
    }

    @Test
    fun j101_rechargeRules() {
        val a = start<ChongzhiguizeActivity>()
        assertEquals("充值规则", a.text(R.id.biaoti_text))
        assertTrue(a.findViewById<View>(R.id.header_layout).isShown)
    }
}
