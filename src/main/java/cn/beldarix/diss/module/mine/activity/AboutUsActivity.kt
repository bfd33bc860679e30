/*
 * Shows the about screen: the shared header is made visible and given a fixed title, and two text
 * rows each open WebViewActivity with a URL constant and a page title passed as intent extras.
 * onCreate calls initView once super.onCreate returns, and initData does nothing.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.module.main.activity.WebViewActivity

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView() {
        val headerLayout = findViewById<RelativeLayout>(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        val titleText = headerLayout.findViewById<TextView>(R.id.biaoti_text)
        titleText.text = "关于我们"

        val wangluoxieyiText = findViewById<TextView>(R.id.wangluo_xieyi_text)
        wangluoxieyiText.setOnClickListener(View.OnClickListener {

            // The URL and title travel as extras under WebViewActivity's own keys, so that screen
            // decides which page to load and what header to show.
            startActivity(Intent(context, WebViewActivity::class.java)
                    .putExtra(WebViewActivity.KEY_URL, Constant.URL_YONGHU_XIEYI)
                    .putExtra(WebViewActivity.KEY_TITLE, "谛狮用户协议"))
        })

        val yingsitiaokuanText = findViewById<TextView>(R.id.yinsi_tiaokuan_text)
        yingsitiaokuanText.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, WebViewActivity::class.java)
                    .putExtra(WebViewActivity.KEY_URL, Constant.URL_YINSI_XIEYI)
                    .putExtra(WebViewActivity.KEY_TITLE, "谛狮隐私政策"))
        })

        initData()
    }

    override fun getEmptyLayout(): View {
        // The cast throws ClassCastException if root_layout is not a LinearLayout in this layout.
        return findViewById<View>(R.id.root_layout) as LinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs only after super.onCreate has returned.
        initView()
    }

    private fun initData() {

    }
}
