/*
 * Shows a full-screen, three-page onboarding pager whose last page carries a button that records
 * first launch and moves on to MainActivity. onCreate sets the fullscreen flag before
 * super.onCreate, styles the navigation bar, asks for a batch of runtime permissions whose results
 * are only logged, then builds the view. When a stored flag says auto registration is pending,
 * initView sends the autoRegister request. A response carrying data clears that flag and stores
 * the returned user id and token, so later runs skip the request.
 */
package cn.beldarix.diss.module.main.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.AutoRegisterBean
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.getIsAutoRegister
import cn.beldarix.diss.util.saveFirstApp
import cn.beldarix.diss.util.saveIsAutoRegister
import cn.beldarix.diss.util.saveToken
import cn.beldarix.diss.util.saveUserId
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.sharedPreferences

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_guide.*

import rx.android.schedulers.AndroidSchedulers

/**
 * 引导页
 */
class GuideActivity : BaseActivity() {

    /**
     * Passed as both the flags and the mask of setFlags, so only the fullscreen bit of the window
     * changes.
     */
    companion object {
        const val WINDOW_FLAG = WindowManager.LayoutParams.FLAG_FULLSCREEN
    }

    /**
     * root_layout comes from the synthetic import of activity_guide.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initView() {
        // The flag is cleared only after a response with non-null data, so a failed or empty
        // response leaves it set and the request is sent again the next time initView runs.
        if (sharedPreferences().getIsAutoRegister()) {
            // The request is added to context.addSub(), and its result is delivered on the main
            // thread because the callbacks write preferences that the UI relies on.
            context.addSub().add(HttpClient2.create().autoRegister()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<AutoRegisterBean>(context, this) {
                        override fun next(t: BaseResponse<AutoRegisterBean>) {
                            val data = t.data
                            if (data != null) {
                                sharedPreferences().saveIsAutoRegister(false)
                                sharedPreferences().saveUserId(data.id)
                                sharedPreferences().saveToken(data.token)
                            }
                        }

                        // Errors are ignored here, which leaves the auto-register flag set.
                        override fun error(errorInfo: String) {

                        }
                    }))
        }
        // The order of these drawables is the page order, and getCount reads the page count from
        // the list size.
        val mList = ArrayList<Int>()
        mList.add(R.drawable.ic_yindao1)
        mList.add(R.drawable.ic_yindao2)
        mList.add(R.drawable.ic_yindao3)
        val mAdatper = object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // instantiateItem returns the inflated view itself as the page key, so an identity
                // check is enough.
                return view == `object`
            }

            override fun getCount(): Int {
                return mList.size
            }

            // Each call inflates a fresh item_guide view, binds the image for that position and
            // attaches the view to the container itself before returning it.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val contentView = LayoutInflater.from(this@GuideActivity.context)
                        .inflate(R.layout.item_guide, null)
                val mImage = contentView.findViewById<ImageView>(R.id.image)
                mImage.setImageURL(mList[position])
                contentView.findViewById<TextView>(R.id.lijitiyan_text)
                        .setOnClickListener {
                            // First launch is recorded before leaving. finish removes the guide
                            // from the back stack, and the transition is set after finish so the
                            // left-slide animation replaces the default one.
                            sharedPreferences().saveFirstApp()
                            startActivity(Intent(context, MainActivity::class.java))
                            finish()
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                        }
                // only the last page shows the enter button
                if (position == 2) {
                    contentView.findViewById<TextView>(R.id.lijitiyan_text).visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the layout is the
                    // same on every page.
                    contentView.findViewById<TextView>(R.id.lijitiyan_text).visibility = View.INVISIBLE
                }
                container.addView(contentView)
                return contentView
            }

            // Pages are not removed from the container here, so every inflated page stays attached
            // after it scrolls out of view.
            override fun destroyItem(container: ViewGroup, position: Int,
                                     `object`: Any) {
            }
        }

        this.viewpager.adapter = mAdatper
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the fullscreen flag is in place before the base class
        // sets up the activity.
        window.setFlags(WINDOW_FLAG, WINDOW_FLAG)// 全屏
        super.onCreate(savedInstanceState)
        immersionBar.navigationBarColor(R.color.transparent).init()
        AppUtil.NavigationBarStatusBar(this)
        // Permission results arrive asynchronously and do not gate the pager or the auto-register
        // request started by initView.
        requestPermissions()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun requestPermissions() {
        val rxPermissions = RxPermissions(this)
        // Must be done during an initialization phase like onCreate
        rxPermissions
                .requestEach(
                        Manifest.permission.REQUEST_INSTALL_PACKAGES,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS
                )
                .subscribe(object : Consumer<Permission> {

                    // requestEach emits one Permission per requested name. Every branch only logs,
                    // so a denial never blocks the guide.
                    override fun accept(permission: Permission?) {
                        if (permission != null) {

                            if (permission.granted) {
                                // `permission.name` is granted !
                                LogUtil.show(permission.name + " is granted.")
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Denied permission without ask never again
                                LogUtil.show(permission.name + " is denied. More info should be provided.")
                            } else {
                                // Denied permission with ask never again
                                // Need to go to the settings
                                LogUtil.show(permission.name + " is denied.")
                            }

                        }
                    }
                })
    }

}
