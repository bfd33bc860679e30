/*
 * Exercises user profiles, following, private chat, reporting a user and editing one's own
 * profile. Tests create users with Backend.newUser and content with post. They open screens by
 * intent or through the Mine tab, then check the views and the Backend.User and Accounts records
 * the app changes. profile opens a user's page by id, him builds a user with known introduction
 * and posts, and chat goes from a profile to its chat screen. Each test waits for a page to load
 * before clicking on it.
 */
package cn.beldarix.diss

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import backend.Accounts
import backend.Backend
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.ChatActivity
import cn.beldarix.diss.module.mine.activity.FansActivity
import cn.beldarix.diss.module.mine.activity.GuanzhuActivity
import cn.beldarix.diss.module.mine.activity.JubaoActivity
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.module.mine.activity.UpdateInfoActivity
import cn.beldarix.diss.module.mine.fragment.GuanzhuPersonFragment
import cn.beldarix.diss.module.mine.fragment.PersonBottomDongtaiFragment
import cn.beldarix.diss.module.mine.fragment.PersonBottomWenzhangFragment
import cn.beldarix.diss.util.getUserName
import cn.beldarix.diss.util.getUserUrl
import cn.beldarix.diss.util.saveUserPhone
import cn.beldarix.diss.widget.MyWheelView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.net.URLDecoder

/** J71-J77: profiles, following, private messages, reporting a user, editing my profile, following and fans lists. */
class J71_PersonTest : AppTest() {
    /**
     * The user id travels in the PersonDetailActivity.KEY extra.
     */
    private fun profile(hisId: Int) = start<PersonDetailActivity>(Intent().putExtra(PersonDetailActivity.KEY, hisId))

    /** Someone else, with an introduction, a tip-off and two articles. */
    private fun him(): Backend.User = Backend.newUser(null).also {
        // Kind 1 posts are tip-offs and kind 0 articles, giving the tab counts 1 and 2 that j71
        // waits for.
        it.introduction = "爱爆料"
        post(it.id, 1, "爆料${it.id}"); post(it.id, 0, "文章一"); post(it.id, 0, "文章二")
    }

    @Test
    fun j71_profile() {
        val u = login()
        val his = him()
        // One fan and no follows makes the two counters read "0|1".
        his.fans.add(3)
        val a = profile(his.id)
        waitFor("profile") { a.text(R.id.name_text_content) == his.name }
        assertEquals("爱爆料", a.text(R.id.jieshao_text))
        assertEquals("0|1", a.text(R.id.guanzhu_num_text) + "|" + a.text(R.id.fensi_num_text))
        // A lambda, so each waitFor pass re-reads every tab_item_num TextView in tab_layout, in
        // tab order.
        val nums = { all<TextView>(a.findViewById(R.id.tab_layout)).filter { it.id == R.id.tab_item_num }.map { it.text.toString() } }
        waitFor("tabs") { nums() == listOf("1", "2") }
        val tips = a.frag<PersonBottomDongtaiFragment>().mView
                .findViewById<RecyclerView>(R.id.recycler_view)
        // Before sorting, only the first tip-off is listed.
        assertTrue(texts(row(tips, 0)).contains("爆料${his.id}"))
        // 排序 lists the oldest first, in both tabs
        post(his.id, 1, "新爆料")
        // The new tip-off was posted after the list loaded. Tapping sort reloads, so both appear,
        // with the older one still at the top.
        a.frag<PersonBottomDongtaiFragment>().mView.findViewById<View>(R.id.paixu_layout).tap()
        waitFor("both tip-offs") { rows(tips) == 2 }
        assertTrue(texts(row(tips, 0)).contains("爆料${his.id}"))
        // Page 1 of the pager is the articles tab.
        a.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val works = a.frag<PersonBottomWenzhangFragment>().mView.findViewById<RecyclerView>(R.id.recycler_view)
        // Before sorting, the newer article 文章二 is first.
        waitFor("articles") { rows(works) >= 2 && texts(row(works, 0)).contains("文章二") }
        a.frag<PersonBottomWenzhangFragment>().mView.findViewById<View>(R.id.paixu_layout).tap()
        waitFor("oldest article first") { texts(row(works, 0)).contains("文章一") }
        // Editing is hidden on someone else's page.
        assertEquals(View.GONE, a.findViewById<View>(R.id.xiugai_ziliao_layout).visibility)
        // my own, from the avatar on the Mine tab
        val f = mine()
        // Tapping the avatar opens the viewer's own page, where editing shows and the message
        // button is hidden.
        f.mView.click(R.id.url_image)
        val own = next<PersonDetailActivity>(f.activity!!)
        waitFor("own") { own.text(R.id.name_text_content) == u.name }
        assertEquals(View.VISIBLE, own.findViewById<View>(R.id.xiugai_ziliao_layout).visibility)
        assertEquals(View.INVISIBLE, own.findViewById<View>(R.id.fasixin_text).visibility)
        own.click(R.id.xiugai_ziliao_layout)
        opened<UpdateInfoActivity>(own)
    }

    @Test
    fun j72_follow() {
        val u = login()
        val his = Backend.newUser(null)
        val a = profile(his.id)
        // The 关注 label appearing means the follow state has loaded.
        waitFor("profile") { a.text(R.id.guanzhu_text_content) == "关注" }
        a.click(R.id.guanzhu_text_content)
        // The label flips at once, while the backend change arrives later, hence the wait that
        // follows.
        assertEquals("已关注", a.text(R.id.guanzhu_text_content))
        // Following updates both sides: the viewer's follows and the other user's fans.
        waitFor("followed") { u.follows.contains(his.id) && his.fans.contains(u.id) }
        // After a follow, the recommended-users strip is expected to fill.
        val rec = a.findViewById<View>(R.id.tuijian_person_layout).findViewById<RecyclerView>(R.id.recycler_view_hor_tuijian)
        waitFor("recommended users") { rows(rec) > 0 }
        a.click(R.id.guanzhu_text_content)
        assertEquals("关注", a.text(R.id.guanzhu_text_content))
        // A second tap undoes both sides.
        waitFor("unfollowed") { !u.follows.contains(his.id) && !his.fans.contains(u.id) }
    }

    /** The chat with his, opened from his profile. */
    private fun chat(his: Backend.User): ChatActivity {
        val a = profile(his.id)
        // Waits for the name so the click lands on a loaded page.
        waitFor("profile") { a.text(R.id.name_text_content) == his.name }
        a.click(R.id.fasixin_text)
        return next<ChatActivity>(a)
    }

    @Test
    fun j73_privateMessage() {
        val u = login()
        val his = Backend.newUser(null)
        val c = chat(his)
        // single asserts that opening the chat made exactly one conversation, with the viewer as a
        // and the other user as b.
        val conv = Accounts.CONVS.single { it.a == u.id && it.b == his.id }
        assertEquals(his.name, c.text(R.id.biaoti_text))
        val rv = c.findViewById<RecyclerView>(R.id.recycler_view)
        // An empty chat still has one row, the tip.
        waitFor("empty chat") { rows(rv) == 1 }
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.chat_tip_text).visibility)
        c.click(R.id.fasong_sixin)
        // The empty send is refused, and the single below shows it stored no mail.
        assertEquals("内容不能为空", toast())
        c.type(R.id.sixin_edit, "你好 Diss!")
        c.click(R.id.fasong_sixin)
        // The sent text shows at once as a right-hand row after the tip.
        assertEquals("你好 Diss!", row(rv, 1).text(R.id.content_text_right))
        waitFor("sent") { Accounts.MAILS.any { it.conv == conv.id } }
        val m = Accounts.MAILS.single { it.conv == conv.id }
        assertEquals(u.id to his.id, m.from to m.to)
        // Content is stored URL-encoded as UTF-8, so it is decoded before comparing.
        assertEquals("你好 Diss!", URLDecoder.decode(m.content, "UTF-8"))
        // Reopening loads the saved message as the only row and reuses the conversation instead of
        // adding a second.
        val again = chat(his)
        val list = again.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("history") { rows(list) == 1 }
        assertEquals("你好 Diss!", row(list, 0).text(R.id.content_text_right))
        assertEquals(1, Accounts.CONVS.count { it.a == u.id && it.b == his.id })
        // not logged in: the login screen instead
        sp.saveUserPhone("")
        // After the saved phone is overwritten, the message button leads to LoginActivity instead
        // of a chat.
        val p = profile(his.id)
        p.click(R.id.fasixin_text)
        opened<LoginActivity>(p)
    }

    @Test
    fun j74_reportUserFromChat() {
        login()
        val his = Backend.newUser(null)
        val c = chat(his)
        c.jubao(his.id) // what its entry more_img does: the app keeps more_img hidden (GONE)
        popup().click(R.id.jubao_jubao)
        // The report screen receives the reported user's id under KEY_PERSONID.
        val i = opened<JubaoActivity>(c)
        assertEquals(his.id, i.getIntExtra(JubaoActivity.KEY_PERSONID, 0))
        // The captured intent is started on its own to carry the flow on.
        val j = start<JubaoActivity>(i)
        j.click(R.id.seqing_layout)
        // Choosing a reason enables submit.
        assertTrue(j.findViewById<View>(R.id.tijiao).isEnabled)
        j.click(R.id.tijiao)
        assertEquals("举报个人,暂无接口", toast())
        // Submitting shows the app's toast and closes the screen.
        assertTrue(j.isFinishing)
    }

    @Test
    fun j75_editProfile() {
        val u = login()
        val a = start<UpdateInfoActivity>()
        assertEquals(u.name, a.text(R.id.yonghuming))
        // An empty user name blocks saving with a toast.
        a.type(R.id.yonghuming, "")
        a.click(R.id.fabiao_text)
        assertEquals("用户名不能为空", toast())
        a.click(R.id.img_icon_person)
        val head = png("head.png")
        // The avatar is chosen by feeding png's file to the picker.
        pick(a, head)
        a.type(R.id.yonghuming, "新名字${u.id}")
        a.click(R.id.xingbie)
        // Index 1 of the sex wheel reads 女, which is stored as "2".
        dialog { all<MyWheelView>(it)[0].setCurrentIndex(1) }
        assertEquals("女", a.text(R.id.xingbie))
        a.click(R.id.birthday)
        // DatePicker months count from zero, so month 4 is May and the field reads 1990-05-06.
        dialog { all<DatePicker>(it)[0].updateDate(1990, 4, 6) }
        assertEquals("1990-05-06", a.text(R.id.birthday))
        a.click(R.id.diqu)
        // Index 1 of the region wheel sets both province and city, so both ids end up non-zero.
        dialog { all<MyWheelView>(it)[0].setCurrentIndex(1) }
        assertTrue(a.text(R.id.diqu).isNotBlank())
        a.type(R.id.jianjie, "我的简介")
        a.click(R.id.fabiao_text)
        // A successful save finishes the screen. The asserts then read the updated Backend.User.
        waitFor("saved") { a.isFinishing }
        assertEquals("新名字${u.id}", u.name)
        assertEquals("2", u.sex)
        assertEquals("1990-05-06", u.birthday)
        assertEquals("我的简介", u.introduction)
        assertTrue(u.provinceId != 0 && u.cityId != 0)
        // The avatar is uploaded under head/. The stored object, looked up by the url without its
        // host part, holds exactly the picked file's bytes.
        assertTrue(u.url, u.url.startsWith("http://oss.example/head/"))
        assertArrayEquals(File(head.path).readBytes(), Accounts.`object`(u.url.removePrefix("http://oss.example/")))
        // The new url and name also read back through getUserUrl and getUserName.
        assertEquals(u.url, sp.getUserUrl())
        assertEquals(u.name, sp.getUserName())
    }

    @Test
    fun j76_following() {
        val u = login()
        val his = Backend.newUser(null)
        // Follows user 3 first and then the new user, updating both sides directly instead of
        // through the app.
        for (id in listOf(3, his.id)) { u.follows.add(id); Backend.user(id).fans.add(u.id) }
        val f = mine()
        f.mView.click(R.id.guanzhu_layout)
        val a = next<GuanzhuActivity>(f.activity!!)
        val rv = a.frag<GuanzhuPersonFragment>().mView
                .findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("list") { rows(rv) == 2 }
        // The title carries the follow count.
        assertEquals("关注 (2)", a.text(R.id.biaoti_text))
        val r = row(rv, 0)
        // The most recent follow is listed first.
        assertEquals(his.name, r.text(R.id.name_text))
        r.click(R.id.guanzhu_text_person)
        assertEquals("关注", r.text(R.id.guanzhu_text_person))
        // Unfollowing from the list leaves exactly [3] in follows and removes the viewer from the
        // other user's fans.
        waitFor("unfollowed") { u.follows == listOf(3) && !his.fans.contains(u.id) }
        row(rv, 1).tap()
        // Tapping the remaining row opens user 3's page by KEY.
        assertEquals(3, opened<PersonDetailActivity>(a).getIntExtra(PersonDetailActivity.KEY, 0))
    }

    @Test
    fun j77_fans() {
        val u = login()
        val fans = listOf(Backend.newUser(null), Backend.newUser(null))
        // Both new users follow the viewer, who follows neither.
        for (x in fans) { x.follows.add(u.id); u.fans.add(x.id) }
        val f = mine()
        f.mView.click(R.id.fensi_layout)
        val a = next<FansActivity>(f.activity!!)
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("fans") { rows(rv) == 2 }
        assertEquals("粉丝 (2)", a.text(R.id.biaoti_text))
        val r = row(rv, 0)
        // The later fan is listed first.
        assertEquals(fans[1].name, r.text(R.id.name_text))
        // A fan not yet followed back shows 关注.
        assertEquals("关注", r.text(R.id.guanzhu_text_person))
        r.click(R.id.guanzhu_text_person)
        assertEquals("已关注", r.text(R.id.guanzhu_text_person))
        waitFor("followed back") { u.follows.contains(fans[1].id) && fans[1].fans.contains(u.id) }
        // Following back one fan leaves the other unfollowed.
        assertFalse(u.follows.contains(fans[0].id))
        row(rv, 1).tap()
        assertEquals(fans[0].id, opened<PersonDetailActivity>(a).getIntExtra(PersonDetailActivity.KEY, 0))
    }
}
