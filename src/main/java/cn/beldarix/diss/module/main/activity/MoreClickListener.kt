/*
 * Click handler that builds a share link from BASE_URL and the activity's articleId and derives a
 * short title from the decoded article text. It then calls the activity's share with the article
 * rendered from HTML to plain text. When pictures exist, it also passes the first one.
 */
package cn.beldarix.diss.module.main.activity

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.util.MyImageGetter
import cn.beldarix.diss.util.StringUtil

internal class MoreClickListener(private val callback: RequestWenzhangDetailCallback,private val info: ArticleDetailMainBean) : View.OnClickListener {
    override fun onClick(it: View) {
        val linkUrl = WenzhangDetailActivity.BASE_URL + "m/burstDetails.html?articleId=" + callback.activity.articleId
        val articleTemp = StringUtil.decode(info.article)
        // An empty text gives a fixed title. Otherwise the title is at most the first 10
        // characters plus "...": "abcdefghijkl" becomes "abcdefghij..." and "abc" becomes
        // "abc...".
        val linkTitle = if (TextUtils.isEmpty(articleTemp)) {
            "爆料详情"
        } else if (articleTemp.length < 10) {
            articleTemp+"..."
        } else "${articleTemp.substring(0, 10)}..."
        if (TextUtils.isEmpty(info.picture)) {
            callback.activity.share(callback.activity.articleId, linkUrl, linkTitle, Html.fromHtml(StringUtil.decode(info.article), object : MyImageGetter(callback.activity.findViewById<TextView>(R.id.content_text), callback.context) {}, null).toString())
        } else {
            // picture is comma-separated, so "a.jpg,b.jpg" shares a.jpg.
            val listPicture = info.picture.split(",")
            callback.activity.share(callback.activity.articleId, linkUrl, linkTitle, Html.fromHtml(StringUtil.decode(info.article), object : MyImageGetter(callback.activity.findViewById<TextView>(R.id.content_text), callback.context) {}, null).toString(), listPicture[0])
        }
    }

}
