/*
 * Covers the Mine area's own content: tip-off and article lists, the rich-text publisher, article
 * management, favourites and reading history. It also covers entries that only toast or open
 * nothing. Posts are seeded with post and server state with api. Screens are started directly or
 * from mine(), and outcomes are checked on the views and in Content records or api totals. Backend
 * changes land asynchronously, so checks on them wait with waitFor.
 */
package cn.beldarix.diss

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import backend.Content
import cn.beldarix.diss.bean.MyArticleBean
import cn.beldarix.diss.module.main.activity.DongtaiDetailActivity
import cn.beldarix.diss.module.main.activity.FabuBaoliaoActivity
import cn.beldarix.diss.module.main.activity.FabuwenzhangActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.mine.activity.GonggaoDetailActivity
import cn.beldarix.diss.module.mine.activity.HistoryActivity
import cn.beldarix.diss.module.mine.activity.MyArticleActivity
import cn.beldarix.diss.module.mine.activity.MyBaoliaoActivity
import cn.beldarix.diss.module.mine.activity.ShenqingDeleteActivity
import cn.beldarix.diss.module.mine.activity.ShoucangActivity
import cn.beldarix.diss.module.mine.activity.UpdateInfoActivity
import cn.beldarix.diss.module.mine.activity.WenzhangguanliActivity
import cn.beldarix.diss.module.mine.fragment.WenzhangGonggaoFragment
import cn.beldarix.diss.module.mine.fragment.WenzhangShujuFragment
import cn.beldarix.diss.module.mine.fragment.WenzhangZuopinFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

/** J78-J84, J102: my tip-offs and articles, publishing and managing articles, favourites, reading history, placeholders. */
class J78_MineTest : AppTest() {
    @Test
    fun j78_myTipOffs() {
        val u = login()
        // The first tip-off has two vote options. Being older, it shows at index 1, below b.
        val a = post(u.id, 1, "楼下施工太吵", votes = listOf("支持", "反对"))
        val b = post(u.id, 1, "小区停车难")
        val act = start<MyBaoliaoActivity>()
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)
        val rowA = row(rv, 1)
        // The count label covers both tip-offs.
        assertEquals("(2篇)", act.text(R.id.article_num_text))
        rowA.click(R.id.dianzan_layout_my_article)
        // A like is stored in likes under the user's id, and the row's counter reads 1.
        waitFor("like") { a.likes.containsKey(u.id) }
        assertEquals("1", rowA.text(R.id.dianzan_my_article))
        rowA.click(R.id.toupiao_layout_click)
        // Tapping the vote area casts the vote for the first option.
        waitFor("vote") { a.voted[u.id] == a.votes[0].id }
        // a second vote is refused on screen
        waitFor { row(rv, 1).text(R.id.baifenbi_text_xx) == "100%" }
        row(rv, 1).click(R.id.toupiao_layout_click)
        assertEquals("您已投过票！", toast())
        row(rv, 1).click(R.id.my_article_layout_parent)
        // Tapping the body opens the tip-off detail by id.
        assertEquals(a.id, opened<DongtaiDetailActivity>(act).getIntExtra(DongtaiDetailActivity.KEY, 0))
        row(rv, 0).click(R.id.delete_my_article)
        popup().click(R.id.popup_commit)
        // Row 0 is b. Deleting it flags b.deleted and leaves one row.
        waitFor("delete") { b.deleted && toast() == "删除成功" }
        assertEquals(1, rows(rv))
        act.click(R.id.more_img)
        // more_img leads to publishing a new tip-off.
        opened<FabuBaoliaoActivity>(act)
    }

    @Test
    fun j79_myArticles() {
        val u = login()
        val p = post(u.id, 0, "我写的文章")
        val act = start<MyArticleActivity>()
        val r = row(act.findViewById(R.id.recycler_view), 0)
        assertEquals("我写的文章", r.text(R.id.title_text_my_article))
        assertEquals("(1篇)", act.text(R.id.article_num_text))
        r.click(R.id.dianzan_layout_my_article)
        waitFor("like") { p.likes.containsKey(u.id) }
        r.click(R.id.bianji_my_article)
        // Edit only toasts its name.
        assertEquals("bianji", toast())
        r.click(R.id.my_article_layout_parent)
        assertEquals(p.id, opened<WenzhangDetailActivity>(act).getIntExtra(WenzhangDetailActivity.KEY, 0))
        r.click(R.id.delete_my_article)
        popup().click(R.id.popup_commit)
        waitFor("delete") { p.deleted && toast() == "删除成功" }
        // Deleting the only article shows the empty-state layout.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.no_article_layout).visibility)
        act.click(R.id.more_img)
        // Here more_img opens the article publisher.
        opened<FabuwenzhangActivity>(act)
    }

    @Test
    fun j80_publishArticle() {
        val u = login()
        val act = start<FabuwenzhangActivity>()
        // The rich editor's first child holds one view per block, text and images in order.
        val blocks = (act.findViewById<ViewGroup>(R.id.rich_editor).getChildAt(0) as ViewGroup)
        act.click(R.id.fabu_text)
        // With nothing typed, publishing is refused for missing content before the title is
        // checked.
        assertEquals("请输入相关内容", toast())
        (blocks.getChildAt(0) as EditText).apply { setText("第一段"); setSelection(3) }
        // With 第一段 typed and the cursor at its end (index 3), publishing now fails on the title.
        // The image picked next is placed after that text, and a new text block follows it at
        // index 2.
        act.click(R.id.fabu_text)
        assertEquals("请输入标题", toast())
        act.type(R.id.edit_biaoti, "新文章标题")
        act.click(R.id.add_photo)
        pick(act, png("a.png"))
        (blocks.getChildAt(2) as EditText).setText("第二段")
        act.click(R.id.fabu_text)
        // Success sets RESULT_OK on the publisher, finishes it and toasts.
        waitFor("publish") { shadowOf(act).resultCode == Activity.RESULT_OK }
        assertTrue(act.isFinishing)
        assertEquals("发布成功", toast())
        // last picks the user's newest post.
        val p = Content.POSTS.values.last { it.userId == u.id }
        assertEquals("新文章标题", URLDecoder.decode(p.title, "UTF-8"))
        // The body is stored URL-encoded. Decoded, it is the first text, an img tag for the
        // uploaded quest/ png, then the second text.
        assertTrue(URLDecoder.decode(p.article, "UTF-8").matches(Regex("第一段<img src=\"http://oss.example/quest/.+\\.png\"/>第二段")))
        assertEquals(0, p.state)
    }

    @Test
    fun j81_manageArticles() {
        val u = login()
        u.fans.add(2)
        // views 7 shows as 热度值 7 on the works row and as the read total on the data tab. The
        // single fan added above gives fans_num 1.
        val p = post(u.id, 0, "我的第一篇", views = 7)
        val act = start<WenzhangguanliActivity>()
        val r = row(act.frag<WenzhangZuopinFragment>().view!!.findViewById(R.id.recycler_view), 0)
        assertTrue("我的第一篇" in texts(r) && "热度值 7" in texts(r))
        r.click(R.id.zhiding_layout)
        // Pinning sets top to 1 and relabels the row 已置顶.
        waitFor("pin") { p.top == 1 }
        assertEquals("已置顶", r.text(R.id.zhiding_text_zuopin))
        r.click(R.id.shanchu_text_zuopin)
        // The deletion request screen gets the article as a serializable MyArticleBean.ListBean.
        assertEquals(p.id, (opened<ShenqingDeleteActivity>(act).getSerializableExtra(ShenqingDeleteActivity.KEY) as MyArticleBean.ListBean).id)
        val notice = row(act.frag<WenzhangGonggaoFragment>().view!!.findViewById(R.id.recycler_view), 0)
        val title = notice.text(R.id.biaoti_text)
        notice.tap()
        val detail = next<GonggaoDetailActivity>(act)
        // The notice body loads asynchronously; its title must match the row it came from.
        waitFor("notice") { detail.text(R.id.content_text).isNotEmpty() }
        assertEquals(title, detail.text(R.id.title_article_text))
        val data = act.frag<WenzhangShujuFragment>().view!!
        waitFor("data") { data.text(R.id.yuedushu_leiji_num) == "7" }
        assertEquals("1", data.text(R.id.fans_num_text))
    }

    @Test
    fun j83_favourites() {
        val u = login()
        val p = post(2, 0, "收藏的文章")
        // The favourite is created through the API, not the UI.
        api("personal/care", "userId", u.id, "articleId", p.id)
        val act = start<ShoucangActivity>()
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue("收藏的文章" in texts(row(rv, 0)))
        // The taps on fabiao_text, select-all and delete, confirmed in the popup, remove every
        // favourite.
        act.click(R.id.fabiao_text)
        act.click(R.id.quanxuan_text)
        act.click(R.id.delete_layout)
        popup().click(R.id.popup_commit)
        waitFor("deleted") { rows(rv) == 0 }
        // The API then reports a total of 0 favourites of type 0.
        assertEquals(0, api("personal/my_care", "userId", u.id, "type", 0)["data"].asJsonObject["total"].asInt)
    }

    @Test
    fun j84_readingHistory() {
        val u = login()
        val p = post(2, 0, "读过的文章")
        // A reading record is added through the API.
        api("personal/addRecord", "userId", u.id, "articleId", p.id)
        val act = start<HistoryActivity>()
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue("读过的文章" in texts(row(rv, 0)))
        // Clearing history is one tap confirmed in a popup.
        act.click(R.id.fabiao_text)
        popup().click(R.id.popup_commit)
        waitFor("cleared") { rows(rv) == 0 }
        assertEquals(0, api("personal/record_list", "userId", u.id)["data"].asJsonObject["total"].asInt)
    }

    @Test
    fun j102_placeholders() {
        login()
        val v = mine().mView
        val m = v.context as Activity
        // bianjihuodong only toasts its name.
        v.click(R.id.bianjihuodong)
        assertEquals("bianjihuodong", toast())
        v.click(R.id.xieshoufuli)
        // xieshoufuli starts no activity.
        assertNull(started(m))
        v.click(R.id.dongtai_layout)
        // dongtai_layout opens profile editing.
        opened<UpdateInfoActivity>(m)
        val d = start<WenzhangDetailActivity>(Intent().putExtra(WenzhangDetailActivity.KEY, post(2, 0, "详情").id))
        d.click(R.id.huatilieb_text)
        assertEquals("huatilieb_text", toast())
        d.click(R.id.chaoxi_renling_text)
        assertEquals("chaoxi_renling_text", toast())
        // Each pair must select its image on the first tap and clear it on the second.
        for ((layout, img) in listOf(R.id.zhuizongshijian_layout to R.id.zhuizongshijian_img, R.id.qingqiulieb_layout to R.id.qingqiulieb_img)) {
            d.click(layout)
            assertTrue(d.findViewById<View>(img).isSelected)
            d.click(layout)
            assertFalse(d.findViewById<View>(img).isSelected)
        }
    }
}
