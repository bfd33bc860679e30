/*
 * Shares the article. It builds a burstDetails.html URL on BASE_URL with the articleId, a short
 * title from the decoded article text, and a plain-text description by rendering that text through
 * Html.fromHtml with a MyImageGetter on content_text. When info.picture is not empty, its first
 * comma-separated entry is also passed as the share image.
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

internal class ForwardClickListener(private val parent: RequestWenzhangDetailCallback, private val info: ArticleDetailMainBean) : View.OnClickListener {

    override fun onClick(v: View) {
        // parent.activity!! throws if the callback holds no activity when the click arrives.
        val url = WenzhangDetailActivity.BASE_URL + "m/burstDetails.html?articleId=" + parent.activity!!.articleId
        var title = StringUtil.decode(info.article)
        // If the decoded text is empty, the title falls back to a fixed label. Text of 10 or more
        // characters keeps only its first 10 characters plus "...", and shorter text also gets
        // "..." added. For example, "abc" becomes "abc...".
        title = if (TextUtils.isEmpty(title)) "爆料详情" else if (title.length >= 10) title.substring(0, 10) + "..." else "$title..."
        if (TextUtils.isEmpty(info.picture)) {
            parent.activity!!.share(parent.activity!!.articleId, url,
                    title, Html.fromHtml(StringUtil.decode(info.article), object : MyImageGetter(parent.activity!!.findViewById<TextView>(R.id.content_text), parent.context) {

                    }, null).toString())
        } else {
            // Only index 0 of the split list is shared, so "a.jpg,b.jpg" gives "a.jpg".
            val listPicture = info.picture.split(",")
            parent.activity!!.share(parent.activity!!.articleId, url, title,
                    Html.fromHtml(StringUtil.decode(info.article), object : MyImageGetter(parent.activity!!.findViewById<TextView>(R.id.content_text), parent.context) {

                    }, null).toString(), listPicture[0])
        }
    }
}
