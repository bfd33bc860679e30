/*
 * Click handler that opens WebViewActivity for the bean's webLink with a fixed title extra. The
 * intent is started from the callback's context, not from the activity.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.view.View
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean

internal class LinkClickListener(private val callback: RequestWenzhangDetailCallback,private val info: ArticleDetailMainBean) : View.OnClickListener {
    override fun onClick(it: View) {
        callback.context.startActivity(Intent(callback.context, WebViewActivity::class.java)
                .putExtra(WebViewActivity.KEY_URL, info.webLink) // 详情的网址
                .putExtra(WebViewActivity.KEY_TITLE, "详情"))
    }

}
