/*
 * Shows a full-screen screen for three seconds that closes itself. On creation it posts a
 * ClassEvent on the default EventBus and schedules finish. The Back key is swallowed, so the timer
 * is the way out. finish plays the bottom slide-out animation, and onDestroy clears pending
 * callbacks so a delayed finish does not fire after the activity is gone.
 */
package cn.beldarix.diss.module.main.activity

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.ClassEvent

import kotlinx.android.synthetic.main.activity_day_night.*

import org.greenrobot.eventbus.EventBus

class NightActivity : BaseActivity() {

    companion object {
        const val WINDOW_FLAG = WindowManager.LayoutParams.FLAG_FULLSCREEN
        /**
         * Delay in milliseconds before the screen closes.
         */
        const val DURATION = 3000L
    }

    /**
     * Created during construction, so the delayed finish runs on the main thread.
     */
    val handler=Handler()

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_night
    }

    override fun initView() {
        // The event is posted before the timer starts.
        EventBus.getDefault().post(ClassEvent())
        handler.postDelayed({
            finish()
        }, DURATION)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WINDOW_FLAG, WINDOW_FLAG)// 全屏
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including the delayed finish.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes BACK, so the key never reaches the default handling that would
        // call onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }

    /**
     * Every finish, including the timed one, applies the bottom slide-out transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }
}
