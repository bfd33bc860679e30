package cn.beldarix.diss

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import java.time.Duration
import backend.Backend
import cn.beldarix.diss.base.App
import cn.beldarix.diss.bean.LoginBean
import cn.beldarix.diss.util.StringUtil
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The one fixture of the tests: the backend stand-in (started once per JVM), a user logged in the
 * way the app stores a login, starting screens, and waiting for the stand-in's answers, which the
 * app observes on the main looper.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    init {
        Backend.start()
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App
    val sp get() = app.getSharedPreferences("data", 0)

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

    /** The text of the app's latest toast (its own toast layout). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_widget_message)?.text?.toString()
}
