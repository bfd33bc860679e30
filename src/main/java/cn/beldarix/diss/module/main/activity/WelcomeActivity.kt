/*
 * A start-up screen that draws nothing of its own and forwards at once to either the guide or the
 * splash screen. It turns on full screen and a transparent navigation bar, then initView picks the
 * next screen from a first-launch flag stored in shared preferences. It finishes itself in both
 * cases, so the back key never returns to it.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.getFirstApp
import cn.beldarix.diss.util.sharedPreferences

import kotlinx.android.synthetic.main.activity_day_night.*

class WelcomeActivity : BaseActivity() {
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_night
    }

    override fun initView() {
        // A true result from getFirstApp sends the user to GuideActivity, and any other result
        // goes to SplashActivity.
        if (getFirstApp(sharedPreferences(this))) {//判断app第一次打开
            startActivity(Intent(getContext(), GuideActivity::class.java))
            finish()
        } else {
            startActivity(Intent(getContext(), SplashActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The full-screen flag is set before super.onCreate, so it is already on the window when
        // the base class starts its own setup.
        window.setFlags(WINDOW_FLAG, WINDOW_FLAG)
        super.onCreate(savedInstanceState)
        immersionBar.navigationBarColor(R.color.transparent).init()
        AppUtil.NavigationBarStatusBar(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /*全屏的参数 */
        const val WINDOW_FLAG = WindowManager.LayoutParams.FLAG_FULLSCREEN
    }
}
