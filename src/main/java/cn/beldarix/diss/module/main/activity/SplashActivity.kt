/*
 * Shows a launch screen that counts down from TIME_DURATION seconds and then opens MainActivity.
 * While it waits, it fetches a home-page ad, seeds default message settings and, if flagged,
 * auto-registers the user. onCreate asks for a batch of permissions first, and the countdown and
 * progress loops start only when that permission stream completes or fails. Both loops run through
 * the shared handler: message 0 counts down once per second and message 1 advances the progress
 * bar, each re-posting its next step until the activity finishes. Tapping the countdown skips
 * ahead, and tapping a loaded ad opens it in WebViewActivity instead.
 */
package cn.beldarix.diss.module.main.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.progressbar.BGAProgressBar
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.MessageSettingTableBean
import cn.beldarix.diss.bean.bean2.AutoRegisterBean
import cn.beldarix.diss.bean.bean2.HomePageAdBean
import cn.beldarix.diss.db.BaseDao
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.getIsAutoRegister
import cn.beldarix.diss.util.saveIsAutoRegister
import cn.beldarix.diss.util.saveToken
import cn.beldarix.diss.util.saveUserId
import cn.beldarix.diss.util.setImageURLAd
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.base.BaseActivity

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import rx.android.schedulers.AndroidSchedulers

class SplashActivity : BaseActivity() {

    companion object {
        /**
         * Delay in milliseconds between countdown ticks; with TIME_DURATION of 3 the screen closes
         * about three seconds after initHandler runs.
         */
        const val DURATION: Long = 1000
        /**
         * Countdown length in seconds; the private setter keeps it writable only inside the
         * companion, and it also sizes the progress bar max in initView.
         */
        var TIME_DURATION = 3
            private set
        /**
         * Applied in onCreate before super.onCreate runs.
         */
        const val WINDOW_FLAG = WindowManager.LayoutParams.FLAG_FULLSCREEN
    }

    /**
     * Value shown on the progress bar; each progress step raises it by one, and it is never reset
     * or capped here.
     */
    var currentProgress = 0
    /**
     * Assigned in initView before the background thread that uses it is started.
     */
    private lateinit var baseDao: BaseDao<MessageSettingTableBean>

    /**
     * Hands BaseActivity the root layout, the same view that becomes clickable once an ad loads.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_night
    }

    /**
     * Seconds left, copied from TIME_DURATION when the activity is built; initView shows this
     * value before any tick.
     */
    var time = TIME_DURATION

    /**
     * Runs on each message 0: starting from 3, the ticks show 2, 1 and 0, and at 0 it opens
     * MainActivity and finishes instead of scheduling another tick, which ends the countdown loop.
     */
    private fun initTime() {

        time--
        findViewById<TextView>(R.id.daojishi_text).text = "" + time

        if (time == 0) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        } else {
            // The next tick goes back through the handler so it passes the isFinishing check.
            handler.postDelayed({
                handler.sendEmptyMessage(0)
            }, DURATION)
        }

    }

    /**
     * One progress step: shows the current value, then after 1 ms increments it and posts message
     * 1 again, so the loop runs until the activity is finishing or onDestroy clears the handler.
     */
    private fun initProgress() {
        val progressbar: BGAProgressBar = findViewById(R.id.progress_bar)
        progressbar.progress = currentProgress
        handler.postDelayed({
            currentProgress += 1
            handler.sendEmptyMessage(1)
        }, 1)
    }

    /**
     * Shared dispatcher for both loops; skipping work once isFinishing is true stops them after
     * any path that calls finish().
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg != null && msg.what == 0) {
                if (!isFinishing) {
                    initTime()
                }
            } else if (msg != null && msg.what == 1) {
                if (!isFinishing) {
                    initProgress();
                }
            }
        }
    }

    override fun initView() {


        val progressbar: BGAProgressBar = findViewById(R.id.progress_bar)
        // With TIME_DURATION of 3 the max is 60 * 3 - 10 = 170 steps.
        progressbar.max = 60 * TIME_DURATION - 10
        progressbar.progress = 0

        // Sent before the timers start; its result decides whether the countdown and progress bar
        // stay visible.
        requestSplash()

        baseDao = BaseDao<MessageSettingTableBean>(this, MessageSettingTableBean::class.java)
        // The query and insert run on their own thread, off the main thread.
        val thread = Thread(Runnable {
            // Create the default message settings on first launch
            val queryFirst = baseDao.queryFirst()
            if (queryFirst == null) {
                val info = MessageSettingTableBean()
                info.isPerson = true
                info.isJigouhao = true
                info.isWenti = true
                info.isRedian = true
                baseDao.insert(info)
            }
        })
        thread.start()

        // Auto-registration runs while the flag is set; a response with data clears the flag and
        // stores the returned id and token, while errors are ignored and leave the flag set for
        // the next launch.
        if (sharedPreferences(this).getIsAutoRegister()) {
            getContext().addSub().add(
                 HttpClient2.create().autoRegister()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        object : HttpObserver<AutoRegisterBean>(getContext(),this@SplashActivity) {
                            override fun next(t: BaseResponse<AutoRegisterBean>) {
                                val bean = t.getData()
                                if (bean != null) {
                                    sharedPreferences(this@SplashActivity).saveIsAutoRegister(
                                        false
                                    )
                                    sharedPreferences(this@SplashActivity).saveUserId(
                                        bean.getId()
                                    )
                                    sharedPreferences(this@SplashActivity).saveToken(
                                        bean.getToken()
                                    )
                                }

                            }

                            override fun error(errorInfo: String) {

                            }
                        })
            )



        }


        // Shows the starting value, 3, until the first tick arrives one DURATION after
        // initHandler.
        findViewById<TextView>(R.id.daojishi_text).text = time.toString()
        // Tapping the countdown skips the wait; pending handler messages then see isFinishing and
        // do nothing.
        findViewById<TextView>(R.id.daojishi_text).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        }


    }



    /**
     * Fetches the home-page ad and, on the main thread, fills the splash image and makes the whole
     * screen a link to the ad.
     */
    private fun requestSplash() {
        getContext().addSub().add(


            HttpClient2.create().homepageAd().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<HomePageAdBean>(getContext(),this@SplashActivity) {

                    override fun next(t: BaseResponse<HomePageAdBean>) {

                        val bean = t.getData()
                        // With no ad data, the countdown and progress bar keep their layout
                        // visibility, and no image or click handler is set.
                        if (null != bean) {

                            findViewById<TextView>(R.id.daojishi_text).visibility = View.VISIBLE
                            findViewById<BGAProgressBar>(R.id.progress_bar).visibility =
                                View.VISIBLE

                            val mIvSplash: ImageView = findViewById(R.id.splash_img)

                            mIvSplash.setImageURLAd(bean.getPicture())

                            // A tap opens the ad page and finishes this activity, which stops the
                            // countdown, then reports the click with the ad id; the report's
                            // result and errors are ignored.
                            findViewById<LinearLayout>(R.id.root_layout).setOnClickListener {

                                startActivity(
                                    Intent(
                                        getContext(),
                                        WebViewActivity::class.java
                                    ).putExtra(WebViewActivity.KEY_URL, bean.getUrl())
                                        .putExtra(WebViewActivity.KEY_TITLE, bean.getTitle())
                                        .putExtra(WebViewActivity.KEY_AD, true)
                                )
                                finish()
                                overridePendingTransition(R.anim.start_anim, R.anim.out_anim)

                                this@SplashActivity.getContext().addSub().add(


                                     HttpClient2.create().homepageAdClick(bean.getAdId())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object :
                                            HttpObserver<String>(this@SplashActivity.getContext(),this@SplashActivity) {
                                            override fun next(t: BaseResponse<String>) {

                                            }

                                            override fun error(errorInfo: String) {

                                            }
                                        })
                                )


                            }
                        }


                    }

                    // On failure the countdown and progress bar are hidden, but the timers still
                    // run, so the screen still moves to MainActivity when the countdown ends.
                    override fun error(errorInfo: String) {
                        findViewById<TextView>(R.id.daojishi_text).visibility = View.INVISIBLE
                        findViewById<BGAProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
                    }
                })
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WINDOW_FLAG, WINDOW_FLAG)
        super.onCreate(savedInstanceState)
        immersionBar
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .navigationBarColor(R.color.transparent)
            .init()

        AppUtil.NavigationBarStatusBar(this)

        // Permissions are requested before initView, but the timers start only when the permission
        // stream ends.
        requestPermissions()


        initView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token matches everything, so every pending message and posted runnable is dropped
        // and no tick or progress step runs after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Starts both loops, with the first tick after DURATION and the first progress step after 1
     * ms; it is called from the permission stream's completion or error callback.
     */
    private fun initHandler(){
        handler.postDelayed({
            handler.sendEmptyMessage(0)
        }, DURATION)
        handler.postDelayed({
            currentProgress += 1
            handler.sendEmptyMessage(1)
        }, 1)
    }

    private fun requestPermissions() {
        val rxPermissions = RxPermissions(this)
        // requestEach emits one Permission result per requested permission; the results are only
        // logged, and nothing here depends on them.
        rxPermissions.requestEach(
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.READ_CONTACTS
            , Manifest.permission.GET_ACCOUNTS
            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.CALL_PHONE
            , Manifest.permission.READ_LOGS
            , Manifest.permission.SET_DEBUG_APP
            , Manifest.permission.SYSTEM_ALERT_WINDOW
            , Manifest.permission.GET_ACCOUNTS
            , Manifest.permission.WRITE_APN_SETTINGS
        )
            .subscribe(Consumer<Permission> {
                if (it != null) {

                    if (it.granted) {
                        LogUtil.show(it.name + " is granted.")
                    } else if (it.shouldShowRequestPermissionRationale) {
                        LogUtil.show(it.name + " is denied. More info should be provided.")
                    } else {
                        LogUtil.show(it.name + " is denied.")
                    }
                }
            }, Consumer<Throwable> {
                // On error, as on completion below, the timers start, so denied permissions do not
                // block the countdown.
                initHandler()
            }, Action {
                initHandler()
            })
    }

}
