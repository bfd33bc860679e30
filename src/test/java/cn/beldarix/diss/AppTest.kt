package cn.beldarix.diss

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import backend.Content
import cn.beldarix.diss.base.App
import cn.beldarix.diss.bean.LoginBean
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.mine.fragment.MineFragment2
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.widget.MyImageGridActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import javax.imageio.ImageIO

/**
 * The one fixture of the tests: the backend stand-in (started once per JVM), a user logged in the
 * way the app stores a login, starting screens, and waiting for the stand-in's answers, which the
 * app observes on the main looper; then the view helpers all tests share.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    init {
        Backend.start()
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App
    val sp get() = app.getSharedPreferences("data", 0)

    /** A fresh default EventBus: screens of earlier tests stay subscribed to the old one (none is destroyed). */
    @Before
    fun freshEventBus() = EventBus::class.java.getDeclaredField("defaultInstance").run {
        isAccessible = true
        set(null, null)
    }

    /** A new user of the stand-in with a phone and password "123456", logged in as the app does. */
    fun login(): Backend.User {
        val u = Backend.newUser(null)
        u.phone = "139" + (10000000 + u.id)
        u.password = "123456"
        StringUtil.saveLoginInfo(LoginBean().apply {
            id = u.id
            username = u.phone
            token = u.token
            name = u.name
        })
        return u
    }

    /** A post of user uid in the stand-in: type 0 article, 1 tip-off; state 1 is live, 0 awaits review. */
    fun post(uid: Int, type: Int, text: String, state: Int = 1, views: Int = 0, votes: List<String> = listOf()): Content.Post =
            synchronized(Backend::class.java) {
                Content.Post().also { p ->
                    p.id = Backend.newId()
                    p.type = type
                    p.userId = uid
                    if (type == 0) p.title = text
                    p.article = text
                    p.state = state
                    p.views = views
                    p.pass = p.time
                    for (m in votes) p.votes.add(Content.Vote().apply { id = Backend.newId(); msg = m })
                    Content.POSTS[p.id] = p
                }
            }

    /** Posts a form to the stand-in as another client would; answers its JSON envelope. */
    fun api(path: String, vararg kv: Any): JsonObject {
        val c = URL("http://backend.example/api_v2/$path").openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.use { o -> o.write(kv.toList().chunked(2).joinToString("&") { "${it[0]}=${URLEncoder.encode("${it[1]}", "UTF-8")}" }.toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    /** Runs block with the stand-in's route [path] gone: the app gets no answer (its network-error branch). */
    fun <T> offline(path: String, block: () -> T): T {
        val route = Backend.ROUTES.remove(path)!!
        try {
            return block()
        } finally {
            Backend.ROUTES[path] = route
        }
    }

    inline fun <reified T : Activity> start(intent: Intent = Intent()): T =
            Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup().get()

    /**
     * Runs the main looper, its clock moving on 50 ms a turn, until cond holds (the stand-in answers
     * on other threads).
     */
    fun waitFor(what: String = "", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The screen an activity started last, or null. */
    fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /** The Intent of the screen a started last, once it is a T. */
    inline fun <reified T : Activity> opened(a: Activity): Intent {
        waitFor(T::class.java.name) { shadowOf(a).peekNextStartedActivity()?.component?.className == T::class.java.name }
        return started(a)!!
    }

    /** Checks that the manifest reuses the running screen of intent i (singleTask), so it gets i by onNewIntent. */
    fun reused(i: Intent) = assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(i.component!!, 0).launchMode)

    /** Builds the screen a starts next, checking it is a T. */
    inline fun <reified T : Activity> next(a: Activity): T = start(opened<T>(a))

    /** The Mine tab of a started MainActivity, once its views are built. */
    fun mine(): MineFragment2 {
        val main = start<MainActivity>()
        main.click(R.id.tab4_layout)
        val f = main.frag<MineFragment2>()
        waitFor("mine") { f.isInitRoot }
        return f
    }

    /** The text of the app's latest toast (either of its toast layouts). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.let {
        (it.findViewById<TextView>(R.id.toast_widget_message) ?: it.findViewById(R.id.toast_widget_message_tip))?.text?.toString()
    }

    /** The content of the latest popup window. */
    fun popup(): View = shadowOf(app).latestPopupWindow.contentView

    /** v, once a user can see it: shown, with a size after layout. */
    fun seen(v: View): View {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("$v is not shown or has no size", v.isShown && v.width > 0 && v.height > 0)
        return v
    }

    fun View.click(id: Int) = assertTrue(seen(findViewById(id)).performClick())
    fun Activity.click(id: Int) = window.decorView.click(id)
    fun View.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    fun Activity.type(id: Int, s: String) = window.decorView.type(id, s)
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.text(id: Int) = window.decorView.text(id)
    fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** This view and every view under it. */
    fun tree(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { tree(v.getChildAt(it)) } else listOf()

    inline fun <reified T : View> all(v: View): List<T> = tree(v).filterIsInstance<T>()

    /** The non-empty texts of the visible TextViews under v, joined by "|". */
    fun texts(v: View): String = when {
        v.visibility != View.VISIBLE -> ""
        v is TextView -> v.text.toString()
        v is ViewGroup -> (0 until v.childCount).map { texts(v.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString("|")
        else -> ""
    }

    /** The shown view whose text is [text], under this one. */
    fun View.find(text: String): View? = all<TextView>(this).firstOrNull { it.isShown && it.text.toString() == text }

    /** Clicks this view, once seen, or its nearest parent that listens for clicks. */
    fun View.tap() {
        var v: View = seen(this)
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The activity's fragment T (nested ones included). */
    inline fun <reified T : Fragment> FragmentActivity.frag(): T = fragments(supportFragmentManager).filterIsInstance<T>().first()

    fun rows(rv: RecyclerView) = rv.adapter!!.itemCount

    /** Row i of a list, once the list holds it (scrolled into view). */
    fun row(rv: RecyclerView, i: Int): View {
        waitFor("${i + 1} rows") { rows(rv) > i }
        rv.scrollToPosition(i)
        waitFor("row $i") { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** A PNG file of the given name and width, as the image picker would return it. */
    fun png(name: String, w: Int = 8): ImageItem = ImageItem().apply {
        path = File(app.cacheDir, name).also { ImageIO.write(BufferedImage(w, w, BufferedImage.TYPE_INT_RGB), "png", it) }.path
    }

    /** Answers the image picker that a started for result with the items. */
    fun pick(a: Activity, vararg items: ImageItem) {
        opened<MyImageGridActivity>(a)
        shadowOf(a).callOnActivityResult(shadowOf(a).nextStartedActivityForResult.requestCode, ImagePicker.RESULT_CODE_ITEMS,
                Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(*items)))
    }
}
