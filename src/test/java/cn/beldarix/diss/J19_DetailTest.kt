/*
 * Drives the article detail screen and its comment, reply, like, favourite, follow and share
 * actions under Robolectric. Each test checks both the views and the Backend and Content state
 * that the screens write to. The helpers build fixtures by writing into that state directly:
 * article() makes a post with a lead and a long body, and comment() appends a comment with
 * optional replies to Content.COMMENTS. open() starts WenzhangDetailActivity for a post id, and
 * read() also waits until the title is bound. Most results are awaited with waitFor, so the
 * assertions after it rely on that wait.
 */
package cn.beldarix.diss

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import backend.Backend
import backend.Content
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.main.activity.DongtaiDetailActivity
import cn.beldarix.diss.module.main.activity.PingLunDetailActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import com.umeng.socialize.ShareAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.net.URLDecoder

/** J19-J27: reading an article, comments, replies, likes, favourites, following the author, sharing. */
class J19_DetailTest : AppTest() {
    /**
     * The nanoTime suffix makes each title unique, so waiting for the title text matches this post
     * and not one left by an earlier test.
     */
    private fun article() = post(4, 0, "详情文章" + System.nanoTime()).apply {
        lead = "导语一句"
        // One paragraph plus 60 repeats give the body its height; j19_readArticle scrolls it to
        // y=150 and later expects that position back.
        article = "<p>第一段正文</p>" + "<p>更多的内容</p>".repeat(60)
    }

    /**
     * Builds the comment and registers it before any screen opens, so the detail's comment list
     * can load it with the post.
     */
    private fun comment(p: Content.Post, by: Int, text: String, vararg replies: String) = Content.Comment().apply {
        id = Backend.newId()
        postId = p.id
        userId = by
        content = text
        // Each reply goes from user 6 to the comment's author (by), so in the thread screen it
        // appears as a row after the comment itself.
        for (r in replies) this.replies.add(Content.Reply().apply { id = Backend.newId(); postId = p.id; fromId = 6; toId = by; content = r })
        // The add is synchronized on Backend::class.java, so it is serialized with any other code
        // that holds that monitor while touching the list.
        synchronized(Backend::class.java) { Content.COMMENTS.add(this) }
    }

    /**
     * setup() runs the lifecycle through resume and returns the controller, so a caller can later
     * pause, stop and destroy the activity as j19_readArticle does.
     */
    private fun open(p: Content.Post) = Robolectric.buildActivity(WenzhangDetailActivity::class.java,
            Intent().putExtra(WenzhangDetailActivity.KEY, p.id)).setup()

    /** The article screen, once its detail and comments are shown. */
    private fun read(p: Content.Post): WenzhangDetailActivity {
        val d = open(p).get()
        // Waiting on the bound title, not just on the started activity, means the later view
        // lookups and clicks see the loaded article.
        waitFor("article") { d.text(R.id.title_article_text) == p.title }
        return d
    }

    private fun comments(d: Activity) = d.findViewById<RecyclerView>(R.id.recycler_view_pinglun)
    /**
     * lastOrNull returns the latest matching comment in list order, or null when u has not
     * commented on p.
     */
    private fun myComment(p: Content.Post, u: Backend.User) = Content.COMMENTS.lastOrNull { it.postId == p.id && it.userId == u.id }

    /** Types [text] in the open comment window and sends it. */
    private fun send(d: BaseActivity, text: String) {
        // The comment window must already be open; callers click a comment, reply or stance
        // trigger first.
        val cv = d.getCommentView()
        cv.type(R.id.pinglun_text_fabu, text)
        cv.click(R.id.fasong_pinglun)
    }

    @Test
    fun j19_readArticle() {
        val u = login()
        val p = article()
        val c = open(p)
        val d = c.get()
        waitFor("article") { d.text(R.id.title_article_text) == p.title }
        assertTrue(d.text(R.id.content_text).startsWith("第一段正文"))
        assertEquals("导语一句", d.text(R.id.daoyu_text))
        assertEquals(Backend.USERS[4]!!.name, d.text(R.id.name_text_title))
        // The single open must have counted exactly one view on the post.
        assertEquals(1, p.views)
        val scroll = d.findViewById<NestedScrollView>(R.id.nest_scroll_view)
        scroll.scrollTo(0, 150)
        // The scroll position is saved per post id under this key as soon as the view scrolls,
        // before the screen is left.
        assertEquals(150, sp.getInt("scorllviewpos_${p.id}", 0))
        val reads = Backend.count(u.id, "read", false)
        // The reading-history count is taken before teardown and awaited after it, because the
        // entry is booked only once the activity is destroyed.
        c.pause().stop().destroy()
        waitFor("reading history") { Backend.count(u.id, "read", false) == reads + 1 }
        val again = read(p).findViewById<NestedScrollView>(R.id.nest_scroll_view)
        waitFor("position restored") { again.computeScroll(); again.scrollY == 150 } // no drawing here to run the scroller
    }

    @Test
    fun j19_refusedAndRetry() {
        // A deleted post makes the load fail with a toast and a retry view; clearing the flag
        // before the tap lets the retry load the article.
        val p = article().apply { deleted = true }
        val d = open(p).get()
        waitFor("refused") { toast() == "内容不存在或已删除" }
        val fail = d.window.decorView.find("加载失败，点击重试")!!
        p.deleted = false
        fail.tap()
        waitFor("retried") { d.text(R.id.title_article_text) == p.title }
    }

    @Test
    fun j20_comment() {
        val p = article()
        val d = read(p)
        // Without a login, the comment trigger opens LoginActivity instead of the comment window.
        d.click(R.id.pinglun_text)
        opened<LoginActivity>(d)
        val u = login()
        d.click(R.id.pinglun_text)
        // An empty text is refused on the client, so the toast is present at once without a wait.
        send(d, "")
        assertEquals("评论不能为空", toast())
        // This stance trigger sets the window's label, and the comment is then saved with type 1;
        // the tip-off trigger below gives type 2.
        d.click(R.id.wolaishengy_text)
        assertEquals("声援", d.getCommentView().text(R.id.zhiyi_text_pop_comment))
        send(d, "顶一个")
        waitFor("comment") { toast() == "发布成功" }
        assertEquals(1, myComment(p, u)!!.type)
        // The stored content is URL-encoded, so it is decoded before the comparison.
        assertEquals("顶一个", URLDecoder.decode(myComment(p, u)!!.content, "UTF-8"))
        assertTrue(row(comments(d), 0).text(R.id.expand_text_view_pinglun).endsWith("顶一个"))
        // The bottom comment counter goes from 0 to 1 after the new comment.
        assertEquals("1", d.text(R.id.pinglun_num_text_bot))
        // A post made with 1 as its second argument opens in DongtaiDetailActivity, which has its
        // own comment bar and counter.
        val t = post(4, 1, "爆料评论" + System.nanoTime())
        val dt = start<DongtaiDetailActivity>(Intent().putExtra(DongtaiDetailActivity.KEY, t.id))
        waitFor("tip-off") { dt.text(R.id.quanbuhuifu_tip) == "0条评论" }
        dt.click(R.id.woxiangzhiy_text)
        send(dt, "存疑")
        waitFor("tip-off comment") { dt.text(R.id.pinglun_num_text_bot) == "1" }
        assertEquals(2, myComment(t, u)!!.type)
    }

    @Test
    fun j21_reply() {
        val u = login()
        val p = article()
        val c = comment(p, 5, "楼上说得好")
        val d = read(p)
        // Replying to a comment puts its author's name into the hint; the saved reply goes from
        // the logged-in user to user 5.
        row(comments(d), 0).click(R.id.huifu_text_pinglun)
        assertEquals("回复：" + Backend.USERS[5]!!.name, d.getCommentView().findViewById<EditText>(R.id.pinglun_text_fabu).hint)
        send(d, "同意")
        waitFor("reply") { c.replies.size == 1 }
        assertEquals(u.id, c.replies[0].fromId)
        assertEquals(5, c.replies[0].toId)
        waitFor("shown") { texts(row(comments(d), 0).findViewById(R.id.second_layout)).contains("同意") }
    }

    @Test
    fun j22_replyThread() {
        val u = login()
        val p = article()
        val c = comment(p, 5, "有争议", "我不同意")
        val d = read(p)
        row(comments(d), 0).tap()
        val t = next<PingLunDetailActivity>(d)
        val list = t.findViewById<RecyclerView>(R.id.recycler_view)
        // The thread lists the comment itself plus one row per reply: 2 rows for the one seeded
        // reply, then 3 after the new one.
        waitFor("thread") { rows(list) == 2 }
        assertTrue(row(list, 1).text(R.id.expand_text_view_pinglun).contains("我不同意"))
        t.click(R.id.pinglun_text)
        send(t, "再议")
        waitFor("reply") { c.replies.size == 2 && rows(list) == 3 }
        assertEquals(u.id, c.replies[1].fromId)
    }

    @Test
    fun j23_commentLikesAndCopy() {
        val u = login()
        val p = article()
        val c = comment(p, 5, "点赞这条", "回复也点赞")
        val d = read(p)
        val r = row(comments(d), 0)
        r.click(R.id.dianzan_layout_pinglun)
        // Liking the comment adds u.id to its likes and sets the row's count to 1.
        waitFor("comment liked") { u.id in c.likes }
        assertEquals("1", r.text(R.id.dianzanshu_pinglun))
        // A long click copies exactly the comment text shown in the row to the clipboard and
        // confirms it with a toast.
        assertTrue(r.performLongClick())
        assertEquals("评论已复制", toast())
        assertEquals(r.text(R.id.expand_text_view_pinglun), (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        r.click(R.id.more_pinglun)
        assertEquals("更多", toast())
        // Tapping the row opens the thread; row 1 there is the first reply, whose like lands in
        // c.replies[0].likes.
        r.tap()
        val t = next<PingLunDetailActivity>(d)
        val list = t.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("thread") { rows(list) == 2 }
        row(list, 1).click(R.id.dianzan_layout_pinglun)
        waitFor("reply liked") { u.id in c.replies[0].likes }
    }

    @Test
    fun j24_likeInDetail() {
        val u = login()
        val p = article()
        val d = read(p)
        // The count and selected state change at once, before the like is recorded, so they are
        // asserted without waiting.
        d.click(R.id.dianzan_layout)
        assertEquals("1", d.text(R.id.dianzan_num_text))
        assertTrue(d.findViewById<View>(R.id.dianzan_img_bot).isSelected)
        waitFor("liked") { u.id in p.likes }
        // The unlike goes through dianzan_img_bot while the check reads dianzan_layout, so both
        // controls show one shared like state.
        d.click(R.id.dianzan_img_bot)
        assertFalse(d.findViewById<View>(R.id.dianzan_layout).isSelected)
        waitFor("unliked") { u.id !in p.likes }
        val t = post(4, 1, "爆料详情点赞" + System.nanoTime())
        val dt = start<DongtaiDetailActivity>(Intent().putExtra(DongtaiDetailActivity.KEY, t.id))
        // The tip-off screen's like icon gets its listener only after loading, so the test waits
        // for it before clicking.
        waitFor("tip-off") { dt.findViewById<View>(R.id.dianzan_img_bot).hasOnClickListeners() }
        dt.click(R.id.dianzan_img_bot)
        waitFor("tip-off liked") { u.id in t.likes }
    }

    /** Whether the stand-in lists the post among the user's favourites. */
    private fun fav(u: Backend.User, p: Content.Post) = api("personal/my_care", "userId", u.id, "type", 0)["data"].asJsonObject["list"]
            .asJsonArray.any { it.asJsonObject["articleId"].asInt == p.id }

    @Test
    fun j25_favourite() {
        val u = login()
        val p = article()
        // This first screen is left open; the second read() starts a new one that must load the
        // saved favourite as selected.
        read(p).click(R.id.shoucang_img_bot)
        assertEquals("收藏成功", toast())
        waitFor("favourite") { fav(u, p) }
        val d = read(p)
        assertTrue(d.findViewById<View>(R.id.shoucang_img_bot).isSelected)
        d.click(R.id.shoucang_img_bot)
        assertFalse(d.findViewById<View>(R.id.shoucang_img_bot).isSelected)
        waitFor("unfavourite") { !fav(u, p) }
    }

    @Test
    fun j26_followAuthor() {
        val u = login()
        val d = read(article())
        d.click(R.id.guanzhu_text_content)
        assertEquals("已关注", d.text(R.id.guanzhu_text_title))
        // Following updates both sides: the author's id goes into u.follows and u's id into the
        // author's fans.
        waitFor("followed") { 4 in u.follows && u.id in Backend.USERS[4]!!.fans }
        d.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false) // scrolled up: the title bar shows the author
        // The title-bar control undoes the follow made from the content control, and the content
        // control's text follows it.
        d.click(R.id.guanzhu_text_title)
        assertEquals("关注", d.text(R.id.guanzhu_text_content))
        waitFor("unfollowed") { 4 !in u.follows }
    }

    @Test
    fun j27_share() {
        val u = login()
        val p = article()
        val d = read(p)
        d.click(R.id.more_img_btn)
        popup().click(R.id.qq_fenxiang) // no platform answers: cancelled, nothing booked
        waitFor("cancelled") { toast() == "取消分享" }
        // A cancelled share leaves both the post's forward count and the user's score at 0.
        assertEquals(0 to 0, p.forward to u.score)
        // The test calls this before each share that is expected to succeed; without it the share
        // ends cancelled as above.
        ShareAction.setNextResultForTest(null)
        d.click(R.id.more_img_btn)
        popup().click(R.id.qq_fenxiang)
        waitFor("shared") { p.forward == 1 }
        waitFor { toast() == "分享成功" }
        ShareAction.setNextResultForTest(null)
        d.click(R.id.weixin_img)
        waitFor("shared to WeChat") { p.forward == 2 }
        d.click(R.id.zhuanfa_img_bot)
        popup().click(R.id.fuzhilianjie_fenxiang)
        assertEquals("链接已复制", toast())
        // The copied link carries the post id as its articleId parameter.
        assertEquals("http://www.app.example/m/details.html?articleId=${p.id}",
                (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
    }
}
