/*
 * Exercises tip-offs, the type 1 posts: tipoff() seeds one for user 3 with a category, link,
 * picture and poll options, and feed() reaches the tip-off list through the home ticker's "更多"
 * link, keeping Main in the field that feed0() reads later without a restart. Publishing goes from
 * Main to FabuBaoliaoActivity and its link and poll screens, answers the image picker through
 * pick(), and then reads back the stored Content.Post and the uploaded object from Accounts. The
 * vote tests check that a user's vote counts once, both in the list and across two detail screens
 * of one tip-off.
 */
package cn.beldarix.diss

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import backend.Accounts
import backend.Backend
import backend.Content
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.main.activity.BaoliaoFenleiDetailActivity
import cn.beldarix.diss.module.main.activity.DongtaiDetailActivity
import cn.beldarix.diss.module.main.activity.FabuBaoliaoActivity
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.module.main.fragment.BaoliaoFragment
import cn.beldarix.diss.module.main.fragment.DissFragment2
import cn.beldarix.diss.module.mine.activity.AddLianjieActivity
import cn.beldarix.diss.module.mine.activity.AddToupiaoActivity
import cn.beldarix.diss.module.mine.fragment.FenleiBottomDongtaiReFragment
import cn.beldarix.diss.module.mine.fragment.FenleiBottomDongtaiXinFragment
import cn.beldarix.diss.widget.MyImagePreviewActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J13-J18: the tip-off feed, categories, publishing, voting, reading a tip-off, its link. */
class J13_TipOffTest : AppTest() {
    /**
     * Set by feed() or by the publish tests; feed0() reads it, so it only works after feed().
     */
    private lateinit var main: MainActivity

    /** A tip-off of user 3 in category [burst] (1 = 美食避雷), with a link, pictures and poll options. */
    private fun tipoff(text: String, burst: Int = 0, link: String = "", pics: String = "", vararg options: String) =
            post(3, 1, text + System.nanoTime(), votes = options.toList()).apply {
                burstId = burst
                webLink = link
                picture = pics
            }

    /** Opens the tip-off feed through the ticker's "更多" on the home page; its list. */
    private fun feed(): RecyclerView {
        main = start<MainActivity>()
        val more = main.frag<DissFragment2>().view!!.findViewById<View>(R.id.more_baoliao_top)
        waitFor("home") { more.isShown }
        more.tap()
        val bl = main.frag<BaoliaoFragment>().view!!
        // The list may not exist until the fragment's view is built, so a missing list counts as
        // no rows.
        waitFor("tip-offs") { bl.findViewById<RecyclerView>(R.id.recycler_view2)?.adapter?.itemCount ?: 0 > 0 }
        return bl.findViewById(R.id.recycler_view2)
    }

    /**
     * Holds one child per poll option, in option order.
     */
    private fun options(v: View) = v.findViewById<ViewGroup>(R.id.toupiao_xx_layout_item)

    @Test
    fun j13_tipOffFeed() {
        // The newest tip-off, so row 0 of the list.
        val t = tipoff("爆料流", 1)
        val rv = feed()
        val r = row(rv, 0)
        assertTrue(texts(r).contains(t.article))
        assertEquals("美食避雷", r.text(R.id.fenlei_text_baoliao))
        val jx = main.frag<BaoliaoFragment>().view!!.findViewById<RecyclerView>(R.id.recycler_view_jx)
        // The category strip holds six entries.
        waitFor("categories") { rows(jx) == 6 }
        r.tap()
        assertEquals(t.id, opened<DongtaiDetailActivity>(main).getIntExtra(DongtaiDetailActivity.KEY, 0))
    }

    @Test
    fun j14_category() {
        val t = tipoff("分类爆料", 1)
        val rv = feed()
        // The category label of a row opens that category's screen.
        row(rv, 0).click(R.id.fenlei_layout_baoliao)
        val c = next<BaoliaoFenleiDetailActivity>(main)
        assertEquals("#美食避雷#", c.text(R.id.biaoqian_title))
        // Counts every live, undeleted tip-off of category 1 left by earlier tests too; each list
        // shows at most 10 on its first page, e.g. 14 live gives 10 rows, 3 live gives 3.
        val live = Content.POSTS.values.count { !it.deleted && it.state == 1 && it.type == 1 && it.burstId == 1 }
        for (f in listOf(c.frag<FenleiBottomDongtaiXinFragment>(), c.frag<FenleiBottomDongtaiReFragment>())) {
            val list = f.view!!.findViewById<RecyclerView>(R.id.recycler_view)
            waitFor("category list") { rows(list) == minOf(live, 10) }
        }
        val re = c.frag<FenleiBottomDongtaiReFragment>().view!!.findViewById<RecyclerView>(R.id.recycler_view)
        val hottest = texts(row(re, 0))
        // The sort switch reverses the hot order, so row 0 must change.
        c.frag<FenleiBottomDongtaiReFragment>().view!!.findViewById<View>(R.id.paixu_layout).tap()
        waitFor("least hot first") { texts(row(re, 0)) != hottest }
        val xin = c.frag<FenleiBottomDongtaiXinFragment>().view!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(texts(row(xin, 0)).contains(t.article))
        c.frag<FenleiBottomDongtaiXinFragment>().view!!.findViewById<View>(R.id.paixu_layout).tap()
        // The new list starts with t; the reversed order moves it off row 0.
        waitFor("oldest first") { !texts(row(xin, 0)).contains(t.article) }
        val jx = main.frag<BaoliaoFragment>().view!!.findViewById<RecyclerView>(R.id.recycler_view_jx)
        // The category strip on the tip-off page also opens category screens.
        row(jx, 0).tap()
        opened<BaoliaoFenleiDetailActivity>(main)
    }

    @Test
    fun j15_publishTipOff() {
        val u = login()
        main = start<MainActivity>()
        main.click(R.id.fabu_img_bot)
        // The publish button opens a menu, whose tip-off entry opens the publish screen.
        main.click(R.id.baoliao_fabu_img_bot)
        val f = next<FabuBaoliaoActivity>(main)
        f.type(R.id.edit_fabu, "食堂的菜有虫子")
        // The photo button starts the picker, which pick() answers with the file.
        f.click(R.id.add_photo)
        val img = png("pic.png")
        pick(f, img)
        // The anonymous toggle relabels itself "已匿名" and is stored as anonymous=1.
        f.click(R.id.niming_text)
        assertEquals("已匿名", f.text(R.id.niming_text))
        f.click(R.id.lianjie_bottom)
        val l = next<AddLianjieActivity>(f)
        // The link and poll screens return their input to the publish screen when confirmed.
        l.type(R.id.lianjie_edit, "http://www.app.example/m/details.html")
        l.click(R.id.fabiao_text)
        f.click(R.id.toupiao_bottom)
        val v = next<AddToupiaoActivity>(f)
        v.type(R.id.xuanxiang1, "有")
        v.type(R.id.xuanxiang2, "没有")
        v.click(R.id.fabiao_text)
        // Publishing uploads the picture and then the post; the screen finishes on success.
        f.click(R.id.fabu_text)
        waitFor("published") { f.isFinishing }
        assertEquals("发布成功", toast())
        // The newest post of this user is the one just published.
        val p = Content.POSTS.values.last { it.userId == u.id }
        // The article is stored URL-encoded, so it is decoded before comparing.
        assertEquals("食堂的菜有虫子", java.net.URLDecoder.decode(p.article, "UTF-8"))
        assertEquals(1, p.anonymous)
        assertEquals("http://www.app.example/m/details.html", p.webLink)
        assertEquals(listOf("有", "没有"), p.votes.map { it.msg })
        // The picture URL is the storage prefix followed by the object key, and the stored object
        // must hold the PNG's exact bytes.
        assertArrayEquals(File(img.path).readBytes(), Accounts.`object`(p.picture.removePrefix("http://oss.example/")))
    }

    @Test
    fun j15_publishRules() {
        main = start<MainActivity>()
        main.click(R.id.fabu_img_bot)
        main.click(R.id.baoliao_fabu_img_bot)
        // Logged out, publishing leads to LoginActivity instead.
        opened<LoginActivity>(main)
        val u = login()
        // Category extras make the screen show the category title and file the post under burstId
        // 1.
        val f = start<FabuBaoliaoActivity>(Intent().putExtra(FabuBaoliaoActivity.KEY_FENLEI_ID, 1).putExtra(FabuBaoliaoActivity.KEY_FENLEI, "美食避雷"))
        assertEquals("#美食避雷#", f.text(R.id.fenlei_text_title))
        f.click(R.id.fabu_text)
        // Empty text is refused before any upload.
        assertEquals("请输入相关内容", toast())
        f.type(R.id.edit_fabu, "分类里发的爆料")
        f.click(R.id.add_photo)
        val gone = png("gone.png")
        pick(f, gone)
        // Deleting the picked file makes the upload fail: a toast, and no popup left showing.
        File(gone.path).delete()
        f.click(R.id.fabu_text)
        waitFor("upload failed") { toast() == "图片上传失败" }
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        // Writing the same path again lets a retry with the same picked item succeed.
        png("gone.png")
        f.click(R.id.fabu_text)
        waitFor("published") { f.isFinishing }
        assertEquals(1, Content.POSTS.values.last { it.userId == u.id }.burstId)
    }

    @Test
    fun j16_vote() {
        val u = login()
        val t = tipoff("投票爆料", 0, "", "", "支持", "反对")
        val r = row(feed(), 0)
        // Votes for the second option.
        options(r).getChildAt(1).click(R.id.toupiao_layout_click)
        waitFor("voted") { t.votes[1].support == 1 }
        // voted maps each user id to the id of the option that user chose.
        assertEquals(t.votes[1].id, t.voted[u.id])
        // feed0() re-reads the list of the same Main; with one vote, option 2 shows 100%.
        waitFor("shown") { options(row(feed0(), 0)).getChildAt(1).text(R.id.baifenbi_text_xx) == "100%" }
        // A second vote is refused on the device with a toast, and after a looper turn option 1
        // still has no support.
        options(row(feed0(), 0)).getChildAt(0).click(R.id.toupiao_layout_click)
        assertEquals("您已投过票！", toast())
        waitFor { true }
        assertEquals(0, t.votes[0].support)
    }

    private fun feed0(): RecyclerView = main.frag<BaoliaoFragment>().view!!.findViewById(R.id.recycler_view2)

    @Test
    fun j16_voteInDetailOnce() {
        login()
        val t = tipoff("详情投票", 0, "", "", "是", "否")
        // Two detail screens of one tip-off: d2 never sees d1's vote, yet its vote must not be
        // counted.
        val key = Intent().putExtra(DongtaiDetailActivity.KEY, t.id)
        val d1 = start<DongtaiDetailActivity>(key)
        val d2 = start<DongtaiDetailActivity>(Intent(key))
        waitFor("poll") { options(d1.window.decorView).childCount == 2 && options(d2.window.decorView).childCount == 2 }
        options(d1.window.decorView).getChildAt(0).click(R.id.toupiao_layout_click)
        waitFor("voted") { options(d1.window.decorView).getChildAt(0).text(R.id.baifenbi_text_xx) == "100%" }
        options(d1.window.decorView).getChildAt(1).click(R.id.toupiao_layout_click)
        assertEquals("您已投过票！", toast())
        options(d2.window.decorView).getChildAt(1).click(R.id.toupiao_layout_click)
        waitFor { true }
        assertEquals(listOf(1, 0), t.votes.map { it.support })
    }

    @Test
    fun j17_readTipOff() {
        // Category 1, a link, a picture URL and two poll options.
        val t = tipoff("详情爆料", 1, "http://www.app.example/m/burstDetails.html?articleId=1", "http://api.img.example:8080/p.png", "甲", "乙")
        // Synchronised on the Backend class like post(), since backend threads use these lists
        // too.
        synchronized(Backend::class.java) {
            Content.COMMENTS.add(Content.Comment().apply { id = Backend.newId(); postId = t.id; userId = 5; content = "说得对" })
        }
        val d = start<DongtaiDetailActivity>(Intent().putExtra(DongtaiDetailActivity.KEY, t.id))
        // The comment count text appears only once the detail has fully loaded.
        waitFor("detail") { d.text(R.id.quanbuhuifu_tip) == "1条评论" }
        assertTrue(texts(d.findViewById(R.id.content_text)).contains(t.article))
        assertEquals(Backend.USERS[3]!!.name, d.text(R.id.name_text_person))
        assertEquals("美食避雷", d.text(R.id.fenlei_text_baoliao))
        assertEquals(2, options(d.window.decorView).childCount)
        assertTrue(texts(row(d.findViewById(R.id.recycler_view_pinglun), 0)).contains("说得对"))
        // Tapping the photo opens the preview with the picture info in its extras.
        d.click(R.id.image_photo_person)
        val p = next<MyImagePreviewActivity>(d)
        assertTrue(p.intent.extras!!.getSerializable("IMAGE_INFO").toString().isNotEmpty())
    }

    @Test
    fun j18_openLink() {
        val link = "http://www.app.example/m/burstDetails.html?articleId=9"
        val t = tipoff("带链接", 0, link)
        // The link in a list row opens the web screen at that link, titled "详情".
        row(feed(), 0).click(R.id.lianjie_content_item_layout)
        val w = next<WebViewActivity>(main)
        assertEquals(link, w.intent.getStringExtra(WebViewActivity.KEY_URL))
        assertEquals("详情", w.text(R.id.biaoti_text))
        // The detail screen shows the same link and opens it as well.
        val d = start<DongtaiDetailActivity>(Intent().putExtra(DongtaiDetailActivity.KEY, t.id))
        waitFor("link") { d.text(R.id.lianjie_content_item) == link }
        d.click(R.id.lianjie_content_item_layout)
        assertEquals(link, opened<WebViewActivity>(d).getStringExtra(WebViewActivity.KEY_URL))
    }
}
