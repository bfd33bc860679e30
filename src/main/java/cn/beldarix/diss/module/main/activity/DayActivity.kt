/*
 * A short-lived screen that posts a ClassEvent on the default EventBus when it starts, then closes
 * itself after DURATION milliseconds through a Handler, playing the same exit animation each way
 * it finishes.
 */
package cn.beldarix.diss.module.main.activity

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.ClassEvent

import org.greenrobot.eventbus.EventBus

class DayActivity:BaseActivity() {

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int = R.layout.activity_day_night

    override fun initView() {
        EventBus.getDefault().post(ClassEvent())
        // The delayed callback holds a reference to the activity, so onDestroy clears this
        // handler's queue.
        handler.postDelayed({
            finish()
        },DURATION)
    }

    companion object{
        const val DURATION = 3000L
        const val WINDOW_FLAG = 1024
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate, so it is in place before the base class runs.
        window.setFlags(WINDOW_FLAG, WINDOW_FLAG)
        super.onCreate(savedInstanceState)
        initView()
    }

    val handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, so the timed finish cannot run after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }

    // The back key is swallowed; the screen closes itself after DURATION
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        }else
            super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }

    override fun finish() {
        super.finish()
        // Calling this after super.finish swaps in the slide-out animation, which also covers the
        // timed close.
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }

}
