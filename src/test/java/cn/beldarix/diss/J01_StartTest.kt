/*
 * Drives the app's launch path: WelcomeActivity opens GuideActivity on a first launch and
 * SplashActivity afterwards, Splash shows an ad from Accounts.ADS and counts down to Main, and a
 * device account is registered into the "data" preferences. Further tests cover Main's tabs and
 * back-to-exit, the upgrade dialog set up through Accounts.setVersionForTest, the one-time
 * feature-guide popup and the day/night switch. Backend answers arrive on other threads, so every
 * check after a start goes through waitFor, and started screens are built by hand from their
 * captured Intents.
 */
package cn.beldarix.diss

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.support.v4.view.ViewPager
import android.telephony.TelephonyManager
import android.view.View
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import backend.Accounts
import backend.Backend
import cn.beldarix.diss.module.main.activity.DayActivity
import cn.beldarix.diss.module.main.activity.GuideActivity
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.NightActivity
import cn.beldarix.diss.module.main.activity.SplashActivity
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.module.main.activity.WelcomeActivity
import cn.beldarix.diss.module.main.fragment.DissFragment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** J01-J07: first launch, splash, device account, tabs, upgrade check, feature guide, day and night. */
class J01_StartTest : AppTest() {
    @Test
    fun j01_firstLaunchGuide() {
        // No "firstApp" flag is stored yet, which counts as a first launch, so Welcome must open
        // GuideActivity rather than Splash.
        val guide = next<GuideActivity>(start<WelcomeActivity>())
        // The device account is registered in the background, and userId reads 0 until the
        // backend's answer is saved.
        waitFor("device account") { sp.getInt("userId", 0) != 0 }
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        pager.currentItem = 2
        // Only after all three pages are children of the pager can each be searched; exactly one
        // of them, the last, may show its start button.
        waitFor { pager.childCount == 3 }
        (0 until 3).map { pager.getChildAt(it).findViewById<View>(R.id.lijitiyan_text) }
                .single { it.visibility == View.VISIBLE }.tap()
        // Leaving the guide must open Main and store firstApp=false.
        next<MainActivity>(guide)
        assertFalse(sp.getBoolean("firstApp", true))
        // A second Welcome now takes the Splash path.
        opened<SplashActivity>(start<WelcomeActivity>())
    }

    @Test
    fun j02_splashAdAndCountdown() {
        // Marks the first launch as done so that Welcome opens Splash.
        sp.edit().putBoolean("firstApp", false).apply()
        val s = next<SplashActivity>(start<WelcomeActivity>())
        val root = s.findViewById<View>(R.id.root_layout)
        // The splash root gets its click listener only once the ad has loaded.
        waitFor("ad") { root.hasOnClickListeners() }
        // Clicks are summed over all ads because the ad shown is identified afterwards by the URL
        // in the Intent, not assumed in advance.
        val clicks = Accounts.ADS.sumOf { it.clicks }
        root.tap()
        val i = opened<WebViewActivity>(s)
        val ad = Accounts.ADS.single { it.url == i.getStringExtra(WebViewActivity.KEY_URL) }
        assertEquals(ad.title, i.getStringExtra(WebViewActivity.KEY_TITLE))
        // The click is reported to the backend separately, so the total must rise by exactly one.
        waitFor("click counted") { Accounts.ADS.sumOf { it.clicks } == clicks + 1 }
        // Pausing the web screen, as leaving it does, must send the flow on to Main.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, i).setup().pause()
        next<MainActivity>(web.get())

        // Tapping the countdown text skips the rest of the wait.
        val skip = start<SplashActivity>()
        skip.click(R.id.daojishi_text)
        next<MainActivity>(skip)
        // Without a tap the countdown runs out, driven by waitFor's 50 ms clock steps, then Splash
        // finishes showing "0" and opens Main.
        val wait = start<SplashActivity>()
        waitFor("countdown") { wait.isFinishing }
        assertEquals("0", wait.text(R.id.daojishi_text))
        next<MainActivity>(wait)
    }

    @Test
    fun j03_deviceAccount() {
        // With READ_PHONE_STATE granted and a device id set, Splash registers an account bound to
        // that id; nanoTime keeps the id unique among tests sharing the backend.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val imei = "8600" + System.nanoTime()
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setDeviceId(imei)
        start<SplashActivity>()
        // isAutoregister reads true until registration completes and stores false.
        waitFor("device account") { !sp.getBoolean("isAutoregister", true) }
        val u = Backend.USERS[sp.getInt("userId", 0)]!!
        assertEquals(imei, u.deviceNum)
        assertEquals(u.token, sp.getString("phone_token", ""))
    }

    @Test
    fun j04_tabsRefreshAndBackToExit() {
        val m = start<MainActivity>()
        val pager = m.findViewById<ViewPager>(R.id.viewpager)
        // Logged out, the Mine tab reads "未登录"; after login() a new Main shows "我的", as checked at
        // the end.
        assertEquals("未登录", m.text(R.id.tab4_text))
        // Each tab layout selects one pager page; the last pair returns to the home feed.
        for ((tab, page) in listOf(R.id.tab2_layout to 1, R.id.tab3_layout to 2, R.id.tab4_layout to 3, R.id.tab1_layout to 0)) {
            m.click(tab)
            assertEquals(page, pager.currentItem)
        }
        val feed = m.frag<DissFragment2>().view!!
        waitFor("feed") { rows(feed.findViewById(R.id.recycler_view_diss)) > 0 }
        // This post is added after the feed has loaded, so it appears only if tapping the already
        // selected home tab reloads the feed.
        val p = post(7, 0, "再点首页刷新" + System.nanoTime())
        m.click(R.id.tab1_layout)
        waitFor("refreshed") { m.frag<DissFragment2>().view!!.find(p.title) != null }
        // The first back press only warns with a toast; the second finishes Main.
        m.onBackPressed()
        assertEquals("再按一次退出应用", toast())
        assertFalse(m.isFinishing)
        m.onBackPressed()
        assertTrue(m.isFinishing)
        login()
        assertEquals("我的", start<MainActivity>().text(R.id.tab4_text))
    }

    @Test
    fun j05_upgradeCheck() {
        // The backend now offers version 2 named "1.1"; finally restores version 1 so no later
        // launch sees an upgrade.
        Accounts.setVersionForTest(2, "1.1", false)
        try {
            start<MainActivity>()
            waitFor("upgrade dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
            val d = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("发现新版本 1.1", shadowOf(d).title)
            d.getButton(AlertDialog.BUTTON_POSITIVE).tap()
            val dm = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
            // Confirming the dialog must enqueue exactly one download.
            waitFor("download") { dm.requestCount == 1 }
        } finally {
            Accounts.setVersionForTest(1, "1.0", false)
        }
        // Clears the recorded dialog so the check below sees only what the second launch shows.
        ShadowAlertDialog.reset()
        start<MainActivity>()
        // waitFor { true } runs a single 50 ms looper turn so posted work can run before the
        // assertion.
        waitFor { true }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun j06_featureGuide() {
        start<MainActivity>()
        waitFor { true }
        // A fresh install shows the guide popup on Main's first start.
        val g = popup()
        // Each "next" button reveals the following step's layout.
        for ((next, shown) in listOf(R.id.next_baoliao to R.id.guiji_layout_yindao, R.id.next_guiji to R.id.fabu_layout_yindao,
                R.id.next_fabu to R.id.wode_layout_yindao)) {
            g.click(next)
            assertEquals(View.VISIBLE, g.findViewById<View>(shown).visibility)
        }
        // Closing the guide dismisses the popup and stores showyindaoye=false.
        g.click(R.id.zhidaole)
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        assertFalse(sp.getBoolean("showyindaoye", true))
        start<MainActivity>()
        waitFor { true }
        // The second Main shows no popup of its own, so the latest popup is still the first one.
        assertTrue(popup() === g)
    }

    /**
     * Resumed Main instances, used to tell apart the Main that a day/night switch creates.
     */
    private fun mains() = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<MainActivity>()

    /** Night turns the SP flag and recreates the one Main (re-found after each switch). */
    @Test
    fun j07_dayNight() {
        // The app starts in day mode: the first pass switches to night, the second back to day.
        var m = start<MainActivity>()
        for ((screen, night) in listOf(NightActivity::class.java to true, DayActivity::class.java to false)) {
            m.click(R.id.tab4_layout)
            // The Mine tab's views exist only after the tab has been built.
            waitFor("mine tab") { m.findViewById<View>(R.id.yejian_layout) != null }
            // The label names the mode the button switches to.
            assertEquals(if (night) "白天" else "夜间", m.text(R.id.day_night_text))
            val before = mains()
            m.click(R.id.yejian_layout)
            val i = started(m)
            assertEquals(screen.name, i?.component?.className)
            // The Night or Day screen is built from the captured Intent, since started activities
            // are not launched on their own here.
            Robolectric.buildActivity(screen, i).setup()
            waitFor { true }
            assertEquals(night, !sp.getBoolean("isDay", true))
            // The new Main is the resumed one absent before the switch; single() fails if there is
            // none or more than one.
            m = mains().single { it !in before }
        }
    }
}
