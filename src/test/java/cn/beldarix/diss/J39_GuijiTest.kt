/*
 * Covers trajectories: the trajectory tab of MainActivity with its category tabs, newest and
 * hottest sorts and update badge, and the detail screen with its timeline and subscribe toggle. It
 * also covers trajectory search, the subscription list and update notices. Fixtures come from
 * Content.GUIJI, whose entries map subscriber user ids to a time string. Tests add to these maps
 * to decide what the screens show and read them to check the screens' writes.
 */
package cn.beldarix.diss

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import backend.Backend
import backend.Content
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.module.main.activity.GuijiDetailActivity2
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.mine.activity.GuijiDingyueActivity
import cn.beldarix.diss.module.mine.activity.GuijiNotifyActivity
import cn.beldarix.diss.module.mine.activity.SearchGuijiActivity
import cn.beldarix.diss.module.trajectory.GuijiFragment
import cn.beldarix.diss.module.trajectory.GuijiListFragment
import com.androidkun.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

/** J39-J43: trajectories (轨迹): browse, read and subscribe, search, subscriptions, update notices. */
class J39_GuijiTest : AppTest() {
    @Test
    fun j39_browseTrajectories() {
        val u = login()
        // The user is subscribed to trajectory 5 before the tab loads; the badge is awaited only
        // after a pause and resume of the activity.
        Content.GUIJI[5]!!.subscribers[u.id] = Backend.now()
        // The controller is kept so the activity can be paused and resumed later in the test.
        val c = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val main = c.get()
        main.click(R.id.tab2_layout)
        val g = main.frag<GuijiFragment>()
        // The first category shows a single trajectory.
        waitFor("社会") { g.mList.map { it.title } == listOf("网络乱象治理") }
        c.pause().resume()
        waitFor("badge") { main.shown(R.id.guiji_message_num_tip) }
        val g1 = Content.GUIJI[1]!!.subscribers
        // Adds new users to trajectory 1 until it has more subscribers than trajectory 2, so the
        // hottest sort puts it first while the newest sort keeps it second.
        while (g1.size <= Content.GUIJI[2]!!.subscribers.size) g1[Backend.newUser(null).id] = Backend.now()
        val tabs = main.findViewById<XTabLayout>(R.id.tab_layout)
        (tabs.getTabAt(1)!!.customView!!.parent as View).tap()
        waitFor("消费, newest") { g.mList.map { it.title } == listOf("外卖与团购价格观察", "预付卡跑路追踪") }
        main.click(R.id.zuire)
        waitFor("消费, hottest") { g.mList.map { it.title } == listOf("预付卡跑路追踪", "外卖与团购价格观察") }
        val rv = g.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("预付卡跑路追踪", "外卖与团购价格观察"), rowTexts(rv))
        row(rv, 0).tap()
        // Row 0 opens the detail of trajectory 1.
        assertEquals(1, opened<GuijiDetailActivity2>(main).getIntExtra(GuijiDetailActivity2.KEY_ID, 0))
        // Each entry button must start its own activity, read back from the last started intent.
        for ((id, to) in listOf(R.id.sousuo_guiji to SearchGuijiActivity::class, R.id.guiji_dingyue to GuijiDingyueActivity::class,
                R.id.guiji_tongzhi to GuijiNotifyActivity::class)) {
            main.click(id)
            assertEquals(to.java.name, started(main)!!.component!!.className)
        }
        // After these three screens are started, the badge is no longer shown.
        assertFalse(main.shown(R.id.guiji_message_num_tip))
    }

    @Test
    fun j40_readAndSubscribeTrajectory() {
        val u = login()
        val n = Content.GUIJI[3]!!.subscribers.size
        // Title, label and picture come in the intent; the subscriber count and the timeline are
        // loaded by the screen.
        val d = start<GuijiDetailActivity2>(Intent().putExtra(GuijiDetailActivity2.KEY_ID, 3).putExtra(GuijiDetailActivity2.KEY_TITLE, "智能设备安全")
                .putExtra(GuijiDetailActivity2.KEY_TITLE_LABEL, "数码安全").putExtra(GuijiDetailActivity2.KEY_PIC, ""))
        // n was read before the screen opened, so the shown count must match it exactly.
        waitFor("timeline") { d.text(R.id.guanzhunum_text) == "${n}人订阅了该轨迹" }
        val tl = d.findViewById<RecyclerView>(R.id.recycler_view_shijian)
        val first = row(tl, 0)
        // The timeline is grouped as a year header, then a date and title per event, newest first.
        assertEquals(listOf("2024年", "07月08日", "电动车新国标过渡期", "05月08日", "新能源车冬季续航实测", "03月08日", "智能门锁安全隐患"), rowTexts(tl))
        d.click(R.id.guanzhu_text)
        assertEquals("已订阅", d.text(R.id.guanzhu_text))
        waitFor("subscribed") { Content.GUIJI[3]!!.subscribers.containsKey(u.id) }
        d.click(R.id.guanzhu_text)
        assertEquals("订阅", d.text(R.id.guanzhu_text))
        waitFor("unsubscribed") { !Content.GUIJI[3]!!.subscribers.containsKey(u.id) }
        // first was bound before the toggles and still opens article 124.
        first.tap()
        assertEquals(124, opened<WenzhangDetailActivity>(d).getIntExtra(WenzhangDetailActivity.KEY, 0))
    }

    @Test
    fun j41_searchTrajectories() {
        val s = start<SearchGuijiActivity>()
        val ed = s.findViewById<EditText>(R.id.search_edit)
        // An empty query is refused with a toast before any search runs.
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("搜索内容不可为空", toast())
        ed.setText("消费")
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val f = s.frag<GuijiListFragment>()
        waitFor("found") { f.mList.map { it.title } == listOf("预付卡跑路追踪") }
    }

    @Test
    fun j42_subscribedTrajectories() {
        val u = login()
        Content.GUIJI[4]!!.subscribers[u.id] = "2024-10-01 08:00:00"
        Content.GUIJI[6]!!.subscribers[u.id] = "2024-10-02 08:00:00"
        // offline makes the careList call fail during the first load; the retry after the block
        // succeeds.
        val d = offline("article/careList") {
            start<GuijiDingyueActivity>().also { d -> waitFor("failure") { d.window.decorView.find("加载失败，点击重试") != null } }
        }
        assertEquals("请检查网络连接～", toast())
        d.window.decorView.find("加载失败，点击重试")!!.tap()
        // The newest subscription comes first, so row 1 is trajectory 4.
        waitFor("subscriptions") { d.mList.map { it.title } == listOf("出行那些事", "城市居住问题") }
        val rv = d.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("出行那些事", "城市居住问题"), rowTexts(rv))
        row(rv, 1).tap()
        assertEquals(4, opened<GuijiDetailActivity2>(d).getIntExtra(GuijiDetailActivity2.KEY_ID, 0))
    }

    @Test
    fun j43_trajectoryNotices() {
        val u = login()
        Content.GUIJI[2]!!.subscribers[u.id] = Backend.now()
        // With the subscription to trajectory 2 the notice count is 3; after the list and one
        // notice are opened it drops to 0.
        assertEquals(3, HttpClient2.create().guijiNotifyNum(u.id).toBlocking().first().data)
        val n = start<GuijiNotifyActivity>()
        waitFor("notices") { n.mList.size == 3 }
        val rv = n.findViewById<RecyclerView>(R.id.recycler_view)
        val first = row(rv, 0)
        assertEquals("共享充电宝为何越来越贵", rowTexts(rv)[1])
        first.tap()
        assertEquals(2, opened<GuijiDetailActivity2>(n).getIntExtra(GuijiDetailActivity2.KEY_ID, 0))
        assertEquals(0, HttpClient2.create().guijiNotifyNum(u.id).toBlocking().first().data)
    }
}
