/*
 * Exercises the article detail's actions other than reading, liking, commenting and sharing:
 * reporting, not interested, asking for follow-up, tipping points, the heat leaderboard, summoning
 * a bole, bole heat, claiming, asking for coverage and the linked trajectories. Each test opens a
 * fixed post id through detail(), which waits for a non-empty title and then follows the popup or
 * the next activity that the action opens. Results are checked both in toasts and in the Content
 * and Backend maps that the actions write, under keys built from the user and article ids. Login
 * state and the score cached in sp decide which path the guarded actions take.
 */
package cn.beldarix.diss

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import backend.Accounts
import backend.Backend
import backend.Content
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.main.activity.GuijiDetailActivity2
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.RenlingwenzhangActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.main.fragment.DissFragment2
import cn.beldarix.diss.module.mine.activity.DashangjifenActivity
import cn.beldarix.diss.module.mine.activity.DashangjifenArticleActivity
import cn.beldarix.diss.module.mine.activity.JubaoActivity
import cn.beldarix.diss.module.mine.activity.XunqiubaodaoActivity
import cn.beldarix.diss.util.getUserScore
import cn.beldarix.diss.util.saveUserScore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J28-J37: what the article detail offers besides reading, liking, commenting and sharing. */
class J28_ArticleTest : AppTest() {
    /** The article detail of aid, once loaded. */
    private fun detail(aid: Int, i: Intent = Intent()): WenzhangDetailActivity =
            start<WenzhangDetailActivity>(i.putExtra(WenzhangDetailActivity.KEY, aid)).also { a ->
                waitFor("detail $aid") { a.text(R.id.title_article_text).isNotEmpty() }
            }

    @Test
    fun j28_reportArticle() {
        val u = login()
        val a = detail(102)
        a.click(R.id.more_img_btn)
        popup().click(R.id.jubao_fenxiang)
        val j = next<JubaoActivity>(a)
        j.click(R.id.biaoti_kuazhang_layout)
        j.click(R.id.yaoyan_layout)
        j.type(R.id.jubao_reason, "标题与内容不符")
        // The counter shows the typed length over the 200-character limit; this reason is 7
        // characters long.
        assertEquals("7/200", j.text(R.id.jubao_num_text))
        j.click(R.id.tijiao)
        waitFor("report") { j.isFinishing }
        assertEquals("举报成功", toast())
        // The chosen reasons are joined with commas, then a space and the free text, and stored
        // under userId/a/articleId.
        assertEquals("标题夸张,造谣传谣 标题与内容不符", Content.REPORTS["${u.id}/a/102"])
    }

    @Test
    fun j28_reportRules() {
        val j = start<JubaoActivity>(Intent().putExtra(JubaoActivity.KEY_ARTICLEID, 102))
        // Submit stays disabled until a reason is chosen.
        assertFalse(j.findViewById<View>(R.id.tijiao).isEnabled)
        // The fourth choice goes past the limit of 3, so it is refused with a toast and its icon
        // stays unselected.
        for (id in listOf(R.id.seqing_layout, R.id.qinquan_layout, R.id.zhengzhi_layout, R.id.yaoyan_layout)) j.click(id)
        assertEquals("至多选择3个理由", toast())
        assertFalse(j.findViewById<View>(R.id.yaoyan_img).isSelected)
        // 230 characters are cut to 200, as the counter shows.
        j.type(R.id.jubao_reason, "长".repeat(230))
        assertEquals("200/200", j.text(R.id.jubao_num_text))
        // Submitting while logged out leads to LoginActivity.
        j.click(R.id.tijiao)
        opened<LoginActivity>(j)
    }

    @Test
    fun j29_notInterestedLeavesHomeList() {
        val main = start<MainActivity>()
        val diss = main.frag<DissFragment2>()
        waitFor("home list") { diss.mListDiss.size > 2 }
        val rv = diss.view!!.findViewById<RecyclerView>(R.id.recycler_view_diss)
        // Takes the first bound row of view type 1 and reads its articleId from mListDiss at the
        // same position, so list and adapter positions must line up.
        val pos = (0 until rows(rv)).first { rv.adapter!!.getItemViewType(it) == 1 }
        val aid = diss.mListDiss[pos].articleId
        val size = diss.mListDiss.size
        row(rv, pos).tap()
        // The detail was started for result; the test rebuilds it from the recorded intent and
        // later hands its result back by hand with receiveResult.
        val open = shadowOf(main).nextStartedActivityForResult
        val a = detail(aid, open.intent)
        a.click(R.id.buganxiangqu_text)
        popup().click(R.id.queding_buganxq)
        assertTrue(a.isFinishing)
        shadowOf(main).receiveResult(open.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        // Handling the result removes exactly that one article from the home list.
        assertEquals(size - 1, diss.mListDiss.size)
        assertTrue(diss.mListDiss.none { it.articleId == aid })
    }

    @Test
    fun j30_askForFollowUp() {
        val u = login()
        val a = detail(103)
        a.click(R.id.woxzhidao_text)
        val p = popup()
        p.click(R.id.dangshir_woxzhidao)
        p.click(R.id.shijianjieguo_woxzhidao)
        p.click(R.id.queding_woxzhidao)
        // The popup's choices after these two clicks are stored comma-joined under userId/103.
        waitFor("wanna know") { Content.WANNA["${u.id}/103"] == "1,2,3" }
    }

    @Test
    fun j31_tipPoints() {
        val u = login()
        // The balance is set in Backend and in sp to the same 6000, so both the screen and the
        // transfer start from it.
        Backend.book(u, 6000, false, "test")
        sp.saveUserScore(6000)
        val author = Backend.user(3).score
        val a = detail(123)
        a.click(R.id.dashang_text)
        val d = next<DashangjifenArticleActivity>(a)
        assertEquals("6000", d.text(R.id.score_text))
        d.click(R.id.text50)
        d.click(R.id.queding_text)
        waitFor("tip") { d.isFinishing }
        assertEquals("打赏积分50成功", toast())
        // 6000 - 50 = 5950 is left on the user, both in Backend and in sp, and user 3 gains 50.
        assertEquals(5950, u.score)
        assertEquals(author + 50, Backend.user(3).score)
        assertEquals(5950, sp.getUserScore())
    }

    @Test
    fun j31_tipRules() {
        // When logged out, the tip action opens LoginActivity.
        var a = detail(123)
        a.click(R.id.dashang_text)
        opened<LoginActivity>(a)
        login()
        a = detail(123)
        // The cached score gates tipping: 4999 is refused and 5000 is the lowest value that opens
        // the tip screen.
        sp.saveUserScore(4999)
        a.click(R.id.dashang_text)
        assertEquals("积分少于5000不可打赏", toast())
        sp.saveUserScore(5000)
        a.click(R.id.dashang_text)
        val d = next<DashangjifenArticleActivity>(a)
        // 15 is not a multiple of 10, and 5010 is more than the 5000 held.
        d.type(R.id.edit_redu, "15")
        d.click(R.id.queding_text)
        assertEquals("打赏积分须为10的倍数", toast())
        d.type(R.id.edit_redu, "5010")
        d.click(R.id.queding_text)
        assertEquals("您的热度值不够", toast())
        // 99999999999 is beyond the Int range (2147483647); the screen answers with the same
        // message as for no amount at all.
        d.type(R.id.edit_redu, "99999999999")
        d.click(R.id.queding_text)
        assertEquals("请选择或输入要贡献的热度", toast())
    }

    @Test
    fun j32_heatLeaderboard() {
        val bole = login().apply { shenfen = 1 }
        // The contribution goes straight through the client before the screen opens, so the
        // leaderboard has a known first entry of 1000.
        HttpClient2.create().gongxianredu(bole.id, 128, 1000).toBlocking().first()
        val a = detail(128)
        a.click(R.id.redu_img_btn)
        val p = popup()
        waitFor("leaderboard") { p.text(R.id.first_name_redu) == bole.name }
        assertEquals("1000", p.text(R.id.first_score_redu))
    }

    @Test
    fun j33_summonBole() {
        var a = detail(104)
        a.click(R.id.zhbole_text)
        opened<LoginActivity>(a)
        val u = login()
        a = detail(104)
        a.click(R.id.zhbole_text)
        // The user starts with 3 tokens; one summon leaves 2, both in the label and in
        // Content.TOKENS.
        waitFor("tokens") { a.text(R.id.boleling_num_text) == "3枚" }
        a.click(R.id.boleling_item_layout)
        popup().click(R.id.popup_commit_zhbole)
        waitFor("summoned") { a.text(R.id.boleling_num_text) == "2枚" }
        assertEquals(2, Content.TOKENS[u.id])
    }

    @Test
    fun j34_boleContributesHeat() {
        // With shenfen set to 1 the detail shows the bole badge that the test waits for.
        val bole = login().apply { shenfen = 1 }
        val heat = Content.POSTS[107]!!.heat
        val a = detail(107)
        waitFor("bole badge") { a.shown(R.id.bole_gongxian_img) }
        a.click(R.id.bole_gongxian_img)
        val d = next<DashangjifenActivity>(a)
        // The bole's heat starts at 1000: no amount is refused, 1010 is too much, and 50 leaves
        // 950 while the post's heat grows by 50.
        assertEquals("1000", d.text(R.id.score_text))
        d.click(R.id.queding_text)
        assertEquals("请选择或输入要贡献的热度", toast())
        d.type(R.id.edit_redu, "1010")
        d.click(R.id.queding_text)
        assertEquals("您的热度值不够", toast())
        d.click(R.id.text50)
        d.click(R.id.queding_text)
        waitFor("heat") { d.isFinishing }
        assertEquals("贡献热度50成功", toast())
        assertEquals(950, Content.boleHot(bole.id))
        assertEquals(heat + 50, Content.POSTS[107]!!.heat)
    }

    @Test
    fun j35_claimArticle() {
        val u = login()
        val a = detail(109)
        a.click(R.id.renling_layout_click)
        val r = next<RenlingwenzhangActivity>(a)
        // Fields are checked in order: source, then phone number, then screenshot, each blocking
        // submission with its own toast.
        r.click(R.id.fabu_text)
        assertEquals("请输入文章出处", toast())
        r.type(R.id.edit_chuchu, "http://src.example/a")
        r.type(R.id.edit_xingming, "张三")
        // A 7-digit number fails the phone check.
        r.type(R.id.edit_lianxi, "1390000")
        r.click(R.id.fabu_text)
        assertEquals("请输入正确的手机号", toast())
        r.type(R.id.edit_lianxi, "13900000000")
        r.click(R.id.fabu_text)
        assertEquals("请上传相关截图", toast())
        r.click(R.id.add_photo)
        val shot = png("shot.png")
        pick(r, shot)
        r.click(R.id.fabu_text)
        waitFor("claim") { r.isFinishing }
        assertEquals("提交成功", toast())
        val claim = Content.CLAIMS["${u.id}/109"]!!
        assertEquals("张三", claim["name"])
        // The part of the stored URL after oss.example/ is the object key; the uploaded bytes must
        // equal those of the picked file.
        assertArrayEquals(File(shot.path).readBytes(), Accounts.`object`((claim["screenshot"] as String).substringAfter("oss.example/")))
    }

    @Test
    fun j36_askForCoverage() {
        val a = detail(110)
        a.click(R.id.xuqiubaodao_layout_click)
        val x = next<XunqiubaodaoActivity>(a)
        // Only the opened screen and its title are checked here.
        assertEquals("寻求报道", x.text(R.id.biaoti_text))
    }

    @Test
    fun j37_articleTrajectories() {
        val u = login()
        val a = detail(105)
        // Post 105 is part of a trajectory, so the trajectory section is shown and its row 0 is
        // trajectory 1.
        assertTrue(a.shown(R.id.shoulu_layout))
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view_guiji)
        val r = row(rv, 0)
        assertEquals("预付卡跑路追踪", r.text(R.id.title_text_article_guiji))
        r.click(R.id.guanzhu_text_dingyue)
        // Subscribing from the row adds u.id as a key in trajectory 1's subscribers map.
        waitFor("subscribed") { Content.GUIJI[1]!!.subscribers.containsKey(u.id) }
        r.tap()
        val g = next<GuijiDetailActivity2>(a)
        // The trajectory detail opened from the row shows the subscription already made.
        waitFor("trajectory") { g.text(R.id.guanzhu_text) == "已订阅" }
    }
}
