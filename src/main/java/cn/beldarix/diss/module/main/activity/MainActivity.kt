/*
 * Hosts the app's four main screens in a ViewPager driven by a custom bottom tab bar, and adds a
 * slide-out menu for the two publishing screens. Before super.onCreate, onCreate applies day or
 * night mode from a stored flag. It then registers for EventBus events, requests an upgrade check
 * and calls initView, which sets the click handlers and calls initData to build the fragments.
 * Each tab handler clears every highlight with initSelected, marks its own tab and switches the
 * page. Many paths cast mList[0] to MainFragment to refresh it or to forward taps and results, so
 * the order of the list matters.
 */
package cn.beldarix.diss.module.main.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatDelegate
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.bean.ClassEvent
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.main.fragment.DissFragment2
import cn.beldarix.diss.module.main.fragment.MainFragment
import cn.beldarix.diss.module.message.fragment.MessageFragment
import cn.beldarix.diss.module.mine.fragment.MineFragment2
import cn.beldarix.diss.module.trajectory.GuijiFragment
import cn.beldarix.diss.util.getDayNight
import cn.beldarix.diss.util.saveDayNight
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.widget.UpdateAppUtils2

import com.github.florent37.viewanimator.ViewAnimator
import com.j256.ormlite.android.apptools.OpenHelperManager

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class MainActivity : BaseActivity() {
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Filled only in initData, in a fixed order: MainFragment, GuijiFragment, MessageFragment,
     * MineFragment2. Every cast of mList[0] depends on this order, and any access before initView
     * runs would throw IndexOutOfBoundsException.
     */
    private val mList = ArrayList<BaseFragment>()

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Runs on the main thread because it changes the delegate's night mode and recreates the
     * activity. The stored flag is written before recreate() so that the next onCreate reads the
     * new value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recreateAct(classEvent: ClassEvent) {
        if (classEvent.isDayNight()) {
            // The stored flag is true while day mode is active; toggle it
            if (getDayNight(this.sharedPreferences())) {
                delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                saveDayNight(this.sharedPreferences(), false)
            } else {
                delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                saveDayNight(this.sharedPreferences(), true)
            }
        }
        (mList[0] as MainFragment).cancel()
        // Goes through the recreate() override below, which first removes MainFragment and then
        // rebuilds the activity.
        this.recreate()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        immersionBar.statusBarDarkFont(true, 0.2f).statusBarColor(R.color.white).init()
        fabu_img_bot.setOnClickListener {
            // Expands only while the menu is hidden, so a second tap does not restart the width
            // animation from 0.
            if (!baoliao_wz_layout_bot.isShown) {
                openAnim(baoliao_wz_layout_bot)
            }
        }
        baoliao_fabu_img_bot.setOnClickListener {
            // An empty phone number counts as logged out. The user goes to LoginActivity instead,
            // and the return skips opening the publish screen.
            if (TextUtils.isEmpty(getUserPhone())) {
                startActivity(Intent(getContext(), LoginActivity::class.java))
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                return@setOnClickListener
            }
            // The request code lets onActivityResult decide which MainFragment list to refresh.
            startActivityForResult(Intent(getContext(), FabuBaoliaoActivity::class.java), FABU_BAOLIAO)
        }
        wenzhang_fabu_img_bot.setOnClickListener {
            if (TextUtils.isEmpty(getUserPhone())) {
                startActivity(Intent(getContext(), LoginActivity::class.java))
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                return@setOnClickListener
            }
            startActivityForResult(Intent(getContext(), FabuwenzhangActivity::class.java), FABU_WENZHANG)
        }
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK returns have any effect; a cancelled publish or detail screen changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FABU_WENZHANG)
                (mList[0] as MainFragment).refreshDiss()
            if (requestCode == FABU_BAOLIAO)
                (mList[0] as MainFragment).refreshBaoliao()
            if (requestCode == DissFragment2.REQUEST_ARTICLE_DETAIL) {
                if (data != null) {
                    // Falls back to -1 when the extra is missing, and that value is passed
                    // unchanged to removeIndex.
                    val position = data.getIntExtra(DissFragment2.POSITION, -1)
                    (mList[0] as MainFragment).removeIndex(position)
                }
            }
        }
    }

    /**
     * measure(0, 0) uses UNSPECIFIED specs, so measuredWidth is the menu's natural content width,
     * and the width grows from 0 to that value.
     */
    private fun openAnim(v: View) {
        v.visibility = View.VISIBLE
        v.measure(0, 0)
        val animator = createDropAnimator(v, 0, v.measuredWidth)
        animator.start()
    }

    /**
     * After measuring the natural width again, the width shrinks to 0. Setting the view INVISIBLE
     * at the end makes isShown false, so the next tap reopens the menu.
     */
    private fun closeAnimate(v: View) {
        v.measure(0, 0)
        val origWidth = v.measuredWidth
        val animator = createDropAnimator(v, origWidth, 0)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                v.visibility = View.INVISIBLE
            }
        })
        animator.start()
    }

    /**
     * On each frame the current int becomes the view's width. For example, 0 to 240 px over 500 ms
     * is about 120 px at 250 ms, because the default interpolator is symmetric.
     */
    private fun createDropAnimator(v: View, start: Int, end: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 500
        animator.addUpdateListener { arg0 ->
            val value = arg0.animatedValue as Int
            val layoutParams = v.layoutParams
            layoutParams.width = value
            // The params must be assigned back, because changing the width field alone does not
            // trigger a new layout.
            v.layoutParams = layoutParams
        }
        return animator
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // && binds tighter than ||, so this matches a non-null ACTION_UP or ACTION_CANCEL. The
        // collapse runs before super dispatches the event. On the opening tap the menu is not
        // shown yet, so it stays open; a later lift anywhere closes it, even one that also clicks
        // a menu button.
        if (ev != null && (ev.action == MotionEvent.ACTION_UP) || ev != null && ev.action == MotionEvent.ACTION_CANCEL) {
            if (baoliao_wz_layout_bot.isShown) {
                closeAnimate(baoliao_wz_layout_bot)
            }
        }
        // The event is always passed on, so children still receive the clicks.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode is set before super.onCreate so the delegate applies it when the views are
        // created. A stored true means day (MODE_NIGHT_NO).
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (getDayNight(this.sharedPreferences())) {
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        LogUtil.show("oncrete==========zhixing")
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy, and recreation goes through both.
        EventBus.getDefault().register(this)
        requestUpgrade()
        initView()
    }

    private fun initData() {
        mList.add(0, MainFragment.newInstance())
        mList.add(1, GuijiFragment.newInstance())
        mList.add(2, MessageFragment.newInstance())
        mList.add(3, MineFragment2.newInstance())
        // A limit of 4 is more than the 3 neighbours needed, so all four fragments stay alive
        // while switching tabs.
        viewpager.offscreenPageLimit = 4
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        tab1_img.isSelected = true
        tab1_text.isSelected = true
        tab1_text.paint.isFakeBoldText = true

        tab1_layout.setOnClickListener {
            // Tapping the first tab while already on page 0 spins the icon and calls
            // MainFragment.clickBottom instead of the scale pulse.
            if (tab1_img.isSelected && viewpager.currentItem == 0) {
                initRotate(tab1_img)
            } else {
                initAnimator(tab1_layout)
            }
            initSelected()
            tab1_img.isSelected = true
            tab1_text.isSelected = true
            tab1_text.paint.isFakeBoldText = true
            // Passing false jumps straight to the page without the swipe animation.
            viewpager.setCurrentItem(0, false)
        }

        tab2_layout.setOnClickListener {
            initAnimator(tab2_layout)
            initSelected()
            tab2_img.isSelected = true
            tab2_text.isSelected = true
            tab2_text.paint.isFakeBoldText = true
            viewpager.setCurrentItem(1, false)
        }

        tab3_layout.setOnClickListener {
            initAnimator(tab3_layout)
            initSelected()
            tab3_img.isSelected = true
            tab3_text.isSelected = true
            tab3_text.paint.isFakeBoldText = true
            viewpager.setCurrentItem(2, false)
        }

        // Sets the fourth tab's label from the login state before its listener is attached.
        initMineBot()
        tab4_layout.setOnClickListener {
            initAnimator(tab4_layout)
            initSelected()
            tab4_img.isSelected = true
            tab4_text.isSelected = true
            tab4_text.paint.isFakeBoldText = true
            viewpager.setCurrentItem(3, false)
        }

        // Only logs here; the tab switch for this extra happens in onNewIntent.
        if (intent.hasExtra(KEY_ACTION_TYPE)) {
            LogUtil.show("=====================KEY_ACTION_TYPE  跳转")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            LogUtil.show("=====================INtent")
            // If both extras are present, both branches run and the pager ends on page 0.
            if (intent.hasExtra(KEY_ACTION_TYPE)) {
                initSelected()
                tab3_img.isSelected = true
                tab3_text.isSelected = true
                tab3_text.paint.isFakeBoldText = true
                viewpager.setCurrentItem(2, false)
            }
            if (intent.hasExtra(ACTION_RENWU)) {
                initSelected()
                tab1_img.isSelected = true
                tab1_text.isSelected = true
                tab1_text.paint.isFakeBoldText = true
                viewpager.setCurrentItem(0, false)
                (mList[0] as MainFragment).toDiss()
            }
        }
    }

    /**
     * INVISIBLE keeps the dot's space in the layout, so the tab bar does not shift when it
     * toggles.
     */
    fun showMessageRedImg(isShowRed: Boolean) {
        if (isShowRed) {
            message_red_img.visibility = View.VISIBLE
        } else {
            message_red_img.visibility = View.INVISIBLE
        }
    }

    /**
     * Only the tab highlight is restored here, not the pager page. getInt returns 0 when the key
     * is missing. Values outside 0 to 3 keep the highlight initData set, which is the first tab.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            LogUtil.show("执行", "save")
            val position = savedInstanceState.getInt("positionItem")
            when (position) {
                0 -> {
                    initSelected()
                    tab1_img.isSelected = true
                    tab1_text.isSelected = true
                    tab1_text.paint.isFakeBoldText = true
                }
                1 -> {
                    initSelected()
                    tab2_img.isSelected = true
                    tab2_text.isSelected = true
                    tab2_text.paint.isFakeBoldText = true
                }
                2 -> {
                    initSelected()
                    tab3_img.isSelected = true
                    tab3_text.isSelected = true
                    tab3_text.paint.isFakeBoldText = true
                }
                3 -> {
                    initSelected()
                    tab4_img.isSelected = true
                    tab4_text.isSelected = true
                    tab4_text.paint.isFakeBoldText = true
                }
                else -> {

                }
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (outState != null) {
            // The key must match the one read in onRestoreInstanceState.
            outState.putInt("positionItem", viewpager.currentItem)
            LogUtil.show("zhixing", "save")
        }
    }

    /**
     * Clears all four tabs, so each caller that then marks one leaves exactly one tab highlighted.
     */
    private fun initSelected() {
        tab1_img.isSelected = false
        tab1_text.isSelected = false
        tab1_text.paint.isFakeBoldText = false

        tab2_img.isSelected = false
        tab2_text.isSelected = false
        tab2_text.paint.isFakeBoldText = false

        tab3_img.isSelected = false
        tab3_text.isSelected = false
        tab3_text.paint.isFakeBoldText = false

        tab4_img.isSelected = false
        tab4_text.isSelected = false
        tab4_text.paint.isFakeBoldText = false
    }

    /**
     * Pulses the tab 1.0 to 1.2 to 1.0 on both axes over 300 ms with a linear interpolator, so the
     * peak comes at 150 ms.
     */
    private fun initAnimator(tab: LinearLayout) {
        val animationX = ObjectAnimator.ofFloat(tab, "scaleX", 1.0f, 1.2f, 1.0f)
        animationX.interpolator = LinearInterpolator()
        val animationY = ObjectAnimator.ofFloat(tab, "scaleY", 1.0f, 1.2f, 1.0f)
        animationY.interpolator = LinearInterpolator()
        val animeSet = AnimatorSet()
        animeSet.playTogether(animationX, animationY)
        animeSet.duration = 300
        animeSet.start()
    }

    /**
     * Spins the icon one full turn over 500 ms and also tells MainFragment about the repeated tap.
     */
    private fun initRotate(tab: ImageView) {
        ViewAnimator.animate(tab)
                .rotation(0F, 360F)
                .duration(500)
                .start()
        (mList[0] as MainFragment).clickBottom()
    }

    /**
     * Starts at 0, so the first back press always shows the toast: the current time minus 0 is far
     * over 2000. A second press within 2000 ms performs the normal back action.
     */
    private var exitTime: Long = 0
    override fun onBackPressed() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出应用")
            exitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Set on restart and never reset in this class.
     */
    var isRestart = false
    override fun onRestart() {
        super.onRestart()
        isRestart = true
        LogUtil.show("activity----------------onrestart")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("onresume==================zhixing")
        // Updates the label on every resume, because the login state may have changed in
        // LoginActivity.
        initMineBot()
    }

    private fun requestUpgrade() {
        // The subscription goes into the addSub() container that onDestroy unsubscribes. The error
        // and completion callbacks are empty, so a failed check shows nothing.
        context.addSub().add(HttpClient2.create().upgrade()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The server's version code, name, download URL, description and force flag
                    // are passed to the update dialog builder.
                    val updateAppUtils = UpdateAppUtils2.from(this as Activity)
                            .checkBy(1002)
                            .serverVersionCode(it.softType)
                            .serverVersionName(it.version)
                            .apkPath(it.downloadUrl)
                            .showNotification(true)
                            .updateInfo(it.description)
                            .downloadBy(1003)
                            .isForce(it.isForceUpdating)
                    updateAppUtils.update()
                }, {

                }, {

                }))
    }

    /**
     * The label is "我的" when a phone number is stored or the login way is nonzero. It reads "未登录"
     * only when the phone is empty and the login way is 0.
     */
    private fun initMineBot() {
        if (!TextUtils.isEmpty(getUserPhone())) {
            tab4_text.text = "我的"
        } else {
            if (getLoginWay() != 0) {
                tab4_text.text = "我的"
            } else {
                tab4_text.text = "未登录"
            }
        }
    }

    /**
     * A stored true flag opens NightActivity and false opens DayActivity, both with the same
     * slide-up transition.
     */
    fun reload() {
        if (getDayNight(this.sharedPreferences())) {
            startActivity(Intent(getContext(), NightActivity::class.java))
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } else {
            startActivity(Intent(getContext(), DayActivity::class.java))
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ORMLite helper and cancels the pending upgrade request before unregistering
        // from EventBus.
        OpenHelperManager.releaseHelper()
        addSub().unsubscribe()
        LogUtil.show("ondestroy==================zhixing")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Removes MainFragment before rebuilding, so it is not restored from saved state.
     * commitAllowingStateLoss avoids the IllegalStateException a normal commit throws once state
     * is saved.
     */
    override fun recreate() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.remove(mList[0])
        ft.commitAllowingStateLoss()
        super.recreate()
    }

    /**
     * FABU_BAOLIAO and FABU_WENZHANG are request codes for the publish screens. KEY_ACTION_TYPE
     * and ACTION_RENWU are intent extras checked in onNewIntent.
     */
    companion object {
        val ACTION_JPUSH = 0
        val KEY_ACTION_ID = "actionid"
        val KEY_ACTION_TYPE = "action"

        val ACTION_RENWU = "renwuaction"

        val FABU_BAOLIAO = 100
        val FABU_WENZHANG = 200
    }
}
