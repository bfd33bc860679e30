/*
 * Shows one web page in an embedded com.tencent.smtt WebView and closes itself when the page
 * signals an outcome. onCreate lets intent extras override the default URL, title and ad flag,
 * shows the loading state and calls initView, which sets up the header, the web settings and both
 * clients before loading the URL. onPageFinished switches to the content view, while JavaScript
 * alerts and error-like page titles decide when the activity finishes. In ad mode, leaving the
 * screen always forwards to MainActivity.
 */
package cn.beldarix.diss.module.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter

import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {


    // Used only when the caller passes no KEY_URL extra; the space in the path is already
    // percent-encoded as %20.
    private var url: String = WenzhangDetailActivity.BASE_URL + "Diss%20activity/activites.html"
    // Left empty when no KEY_TITLE extra arrives, which makes initView show the button that opens
    // the URL outside the app.
    private var title = ""
    // When true, onPause replaces this screen with MainActivity.
    private var isAd = false

    override fun getEmptyLayout(): View {
        return web_view
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(KEY_URL)) {
            url = intent.getStringExtra(KEY_URL)
        }
        if (intent.hasExtra(KEY_TITLE)) {
            title = intent.getStringExtra(KEY_TITLE)
        }
        if (intent.hasExtra(KEY_AD)) {
            isAd = intent.getBooleanExtra(KEY_AD, false)
        }
        // The loading state stays until onPageFinished calls showContentView, so an empty URL,
        // which is never loaded, keeps the loading view up.
        showLoading()
        initView()
    }

    override fun onResume() {
        super.onResume()
        web_view.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        web_view.destroy()
    }

    override fun onPause() {
        super.onPause()
        // onPause also fires when the user switches to another app, so an ad page is always
        // finished and followed by MainActivity whichever way it is left.
        if (isAd) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initView() {
        header_layout.findViewById<TextView>(R.id.biaoti_text).text = title
        // With no title, the more button hands the URL to any app that handles ACTION_VIEW; if
        // parsing or launching throws, a toast is shown and this screen stays open.
        if (TextUtils.isEmpty(title)) {
            more_img.visibility = View.VISIBLE
            more_img.setOnClickListener {
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                    finish()
                    overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                } catch (e: Exception) {
                    showToast("链接地址错误")
                }
            }
        }
        // History, cache and form data are wiped before setup, and together with LOAD_NO_CACHE
        // below each visit fetches the page again instead of using stored copies.
        web_view.clearHistory()
        web_view.clearCache(true)
        web_view.clearFormData()
        web_view.settings.let {
            it.useWideViewPort = true //将图片调整到适合webview的大小
            it.loadWithOverviewMode = true // 缩放至屏幕的大小
            it.javaScriptEnabled = true
            it.setAllowFileAccess(true)
            it.domStorageEnabled = true
            it.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        web_view.webChromeClient = object : WebChromeClient() {
            // Only the exact substrings "Error" and "error" count: a title of "404 Error" closes
            // the screen, but "ERROR" does not.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!TextUtils.isEmpty(title)) {
                    if (title!!.contains("Error") || title.contains("error")) {
                        showToast("链接地址错误")
                        finish()
                    }
                }

            }

            // Every branch calls confirm and returns true, so no native dialog appears and the
            // page's alert() call returns. The first matching substring wins, and only the first
            // branch keeps the activity open.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                message?.let {
                    LogUtil.show("-========" + message, "message")
                    if (it.contains("申诉内容")) {
                        showToast("请填写申诉内容")
                        result?.confirm()
                        return true
                    }
                    if (it.contains("成功")) {
                        showToastCenter("提交成功")
                        finish()
                        result?.confirm()
                        return true
                    }
                    if (it.contains("取消")) {
                        finish()
                        result?.confirm()
                        return true
                    }

                }
                // Reached when the message is null or matches none of the three substrings; the
                // screen then closes and reports RESULT_OK to its caller.
                LogUtil.show("-========messagenull", "message")
                setLoading(false)
                setResult(RESULT_OK)
                finish()
                result?.confirm()
                return true
            }
        }
        web_view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                showContentView()
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // Clearing after every history update drops earlier entries, so the page keeps no
                // list of past pages.
                web_view.clearHistory()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // Every link opens in this same view instead of the system browser, and returning
                // true tells the engine the app handled it.
                view?.loadUrl(url)
                return true
            }
        }
        if (!TextUtils.isEmpty(url)) {
            web_view.loadUrl(url)
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key steps back through the page's history while there is any; otherwise the
        // default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Intent extra keys that callers use to pass the URL, the title and the ad flag.
         */
        val KEY_URL = "keyurl"
        val KEY_TITLE = "keytitle"
        val KEY_AD = "keyad"
    }

}
