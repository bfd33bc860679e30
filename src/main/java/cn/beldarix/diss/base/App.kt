/*
 * Sets up process-wide state once per app launch: global accessors, default views for the
 * pull-to-refresh library, image loading and picking, an X5 web core, crash reporting, push,
 * analytics and sharing. onCreate first stores the instance and a Toast, then runs each setup step
 * in turn. The font scale saved in preferences is applied to the app's resources whenever an
 * activity is created. setAppFontSize applies a new scale at once and saves it.
 */
package cn.beldarix.diss.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.multidex.MultiDex
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import cn.beldarix.diss.util.IImageLoader
import cn.beldarix.diss.util.getFontSize
import cn.beldarix.diss.util.saveFontSize
import cn.beldarix.diss.util.setImageURLGif
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.widget.CustomRefreshFooter
import cn.beldarix.diss.widget.CustomRefreshHeader
import cn.beldarix.diss.widget.MyNineGridView
import cn.beldarix.diss.widget.MyNineGridViewWrapper
import cn.jpush.android.api.JPushInterface
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.CropImageView
import com.lzy.ninegrid.NineGridView
import com.pgyersdk.crash.PgyCrashManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI

class App : Application() {
    companion object {
        /**
         * Both fields are lateinit, so instance() and toast() throw
         * UninitializedPropertyAccessException if called before onCreate has assigned them.
         */
        private lateinit var instance: App
        private lateinit var toast: Toast

        fun instance(): App {
            return instance
        }

        fun toast(): Toast {
            return toast
        }

        /**
         * Read only once, in initImageLoader, when it is passed by value to setSelectLimit.
         * Changing it afterwards does not change the picker's limit.
         */
        var NUM_LIMIT = 9

        /**
         * Runs when the companion is initialised, which happens before any activity exists. From
         * then on, any SmartRefreshLayout that has no header or footer of its own uses the custom
         * classes built by these factories.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreater(object : DefaultRefreshHeaderCreater {

                override fun createRefreshHeader(context: Context, layout: RefreshLayout): CustomRefreshHeader {
                    return CustomRefreshHeader(context)
                }
            })
            SmartRefreshLayout.setDefaultRefreshFooterCreater(object : DefaultRefreshFooterCreater {
                override fun createRefreshFooter(context: Context, layout: RefreshLayout): CustomRefreshFooter {
                    return CustomRefreshFooter(context)
                }
            })
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the setup calls below, so code they trigger can already use
        // App.instance().
        instance = this
        toast = Toast(this)

        initImageLoader()
        initConfig()
        initX5Webview()
        PgyCrashManager.register(this)
        initJpush()
        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER"
                , "diss", UMConfigure.DEVICE_TYPE_PHONE, "")
        initShare()
    }

    private fun initJpush() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)            // 初始化 JPush
    }

    private fun initShare() {
        PlatformConfig.setWeixin("WEIXIN_APP_ID_PLACEHOLDER", "WEIXIN_APP_SECRET_PLACEHOLDER")
        PlatformConfig.setQQZone("QQ_APP_ID_PLACEHOLDER", "QQ_APP_KEY_PLACEHOLDER")
        PlatformConfig.setSinaWeibo("WEIBO_APP_KEY_PLACEHOLDER", "WEIBO_APP_SECRET_PLACEHOLDER", "http://sns.whalecloud.com")
        UMShareAPI.get(this)
    }


    private fun initX5Webview() {
        // The callback only logs whether the X5 view finished initialising; the core-finished hook
        // does nothing.
        var callback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                //x5內核初始化完成的回调
                Log.d("app", " onViewInitFinished is " + arg0)
            }

            override fun onCoreInitFinished() {
            }
        }
        //x5内核初始化接口
        QbSdk.initX5Environment(this, callback)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can be loaded by the time the SDKs are set up.
        MultiDex.install(this)

    }

    private fun initConfig() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity?) {}

            override fun onActivityResumed(activity: Activity?) {}

            override fun onActivityStarted(activity: Activity?) {}

            override fun onActivityDestroyed(activity: Activity?) {}

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

            override fun onActivityStopped(activity: Activity?) {}

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                // onActivityCreated runs while the activity is being created, so layouts inflated
                // after it use the stored scale. For example, with a system fontScale of 1.0 and a
                // stored value of 1.15, the configuration is set to 1.15 and pushed through
                // updateConfiguration. When the two values already match, nothing changes.
                if (resources.configuration.fontScale != sharedPreferences().getFontSize()) {
                    resources.configuration.fontScale = sharedPreferences().getFontSize()
                    resources.updateConfiguration(resources.configuration, resources.displayMetrics)
                }
            }
        })
    }

    private fun initImageLoader() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = IImageLoader()   //设置图片加载器
        imagePicker.setShowCamera(true)  //显示拍照按钮
        imagePicker.setCrop(true)        //允许裁剪
        imagePicker.setSaveRectangle(true) //是否按矩形区域保存
        imagePicker.setSelectLimit(NUM_LIMIT)    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE)  //裁剪框的形状
        imagePicker.setFocusWidth(800)   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800)  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000)//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000)//保存文件的高度。单位像素


        //自定义图片加载器
        MyNineGridView.setImageLoader(object : MyNineGridView.ImageLoader {
            // Returns null, so the grid is never handed a cached bitmap and every image goes
            // through onDisplayImage.
            override fun getCacheImage(url: String): Bitmap? = null
            override fun onDisplayImage(context: Context, imageView: ImageView, url: String) {
                // Only MyNineGridViewWrapper views get a rounded image here; any other ImageView
                // is left unchanged.
                if (imageView is MyNineGridViewWrapper) {
                    imageView.setImageURLRound(url)

                }
            }
        })

        NineGridView.setImageLoader(object : NineGridView.ImageLoader {
            override fun getCacheImage(url: String): Bitmap? = null
            override fun onDisplayImage(context: Context, imageView: ImageView, url: String) {
                // Every image in the stock NineGridView is loaded with the GIF-capable helper.
                imageView.setImageURLGif(url)
            }
        })

    }

    fun setAppFontSize(fontScale: Float) {
        // The scale applies at once to the app's resources, and activities created later reapply
        // it through the callback registered in initConfig.
        resources!!.configuration.fontScale = fontScale
        resources!!.updateConfiguration(resources!!.configuration, resources!!.displayMetrics)
        //与已保存的值不同时才保存
        if (fontScale != sharedPreferences().getFontSize()) {
            sharedPreferences().saveFontSize(fontScale)//持久化
            PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat("fontScale", fontScale).apply()
        }
    }
}
