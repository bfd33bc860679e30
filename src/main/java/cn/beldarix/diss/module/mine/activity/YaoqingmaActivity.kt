/*
 * Shows the current user's invite code and lets it be shared or copied. initView pads the header
 * below a transparent status bar. It builds one share link from the user ID and binds five share
 * buttons to shareContent with different targets, then initData loads the code. When the code
 * arrives it is shown, and both the copy button and the code text copy it to the clipboard.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.showToast

import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_yaoqingma.*

import rx.android.schedulers.AndroidSchedulers

/**
 * @Description:    邀请码
 */
class YaoqingmaActivity : BaseActivity() {
    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.activity_yaoqingma

    override fun initView() {
        val headerLayout: RelativeLayout = findViewById(R.id.header_layout)
        // Stays 0 below KITKAT, so older devices get no top margin.
        var statusBarHeight = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AppUtil.getStatusBar(context)
        }
        // Posted so the header's layout params exist when read; the cast requires the header's
        // parent to be a LinearLayout.
        headerLayout.post({
            val params = headerLayout.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, statusBarHeight, 0, 0)
        })

        // With a transparent status bar and fitsSystemWindows(false), content draws under the
        // status bar, which is why the header gets the status-bar margin.
        immersionBar.transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(false)   //状态栏字体是深色，不写默认为亮色
                .fitsSystemWindows(false).navigationBarColor(R.color.black).init()
        headerLayout.visibility = View.VISIBLE
        findViewById<TextView>(R.id.biaoti_text).text = "我的邀请码"
        // The link carries the user ID as a query parameter; every share button sends the same
        // link, title and description.
        val url: String = "http://www.invite-site.example/Diss%20activity/code.html?userId=${getUserID()}"
        val desc: String = "200积分兑换2元话费"
        val title: String = "邀请好友赢积分"
        // The five handlers differ only in the share target; the last argument is always an empty
        // string.
        pyq_img.setOnClickListener({
            shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, url, title, desc, "")
        })
        kongjian.setOnClickListener({
            shareContent(SHARE_MEDIA.QZONE, url, title, desc, "")
        })
        xinlang.setOnClickListener({
            shareContent(SHARE_MEDIA.SINA, url, title, desc, "")
        })
        weixin.setOnClickListener({
            shareContent(SHARE_MEDIA.WEIXIN, url, title, desc, "")
        })
        qq.setOnClickListener({
            shareContent(SHARE_MEDIA.QQ, url, title, desc, "")
        })

        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
        showLoading()
        requestYaoqingma()
    }

    private fun requestYaoqingma() {
        context.addSub().add(HttpClient2.create().yaoqingmaWode(getUserID()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<String>(context, this@YaoqingmaActivity) {
            override fun next(t: BaseResponse<String>) {
                showContentView()
                if (t.data != null) {
                    yaoqingma_text.text = t.data
                    // These copy listeners are set only after a non-null code arrives, and each
                    // copies that loaded value.
                    fuzhi_yaoqingma.setOnClickListener({
                        val cmb = this@YaoqingmaActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // 将文本内容放到系统剪贴板里。
                        cmb.text = t.data
                        showToast(this@YaoqingmaActivity, "邀请码已复制")
                    })
                    yaoqingma_text.setOnClickListener ({
                        val cmb = this@YaoqingmaActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // 将文本内容放到系统剪贴板里。
                        cmb.text = t.data
                        showToast(this@YaoqingmaActivity, "邀请码已复制")
                    })
                }
            }

            // Only the base error handling runs; the code text and copy listeners are left as they
            // were.
            override fun error(errorInfo: String) {
                super.error(errorInfo)
            }
        }))

    }


}
