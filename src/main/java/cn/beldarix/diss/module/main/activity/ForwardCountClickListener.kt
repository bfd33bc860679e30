/*
 * Shares the article from the forward count view. The share URL is burstDetails.html on BASE_URL
 * with the activity's articleId. The title is cut from the decoded article text, and the
 * description is that text rendered to plain text via Html.fromHtml with a MyImageGetter on
 * content_text. An image is added only when info.picture has content.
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

internal class ForwardCountClickListener(private val parent: RequestWenzhangDetailCallback, private val info: ArticleDetailMainBean) : View.OnClickListener {

    override fun onClick(v: View) {
        // parent.activity!! is read several times and throws if the callback has no activity.
        val url = WenzhangDetailActivity.BASE_URL + "m/burstDetails.html?articleId=" + parent.activity!!.articleId
        var title = StringUtil.decode(info.article)
        // An empty decoded text gets a fixed fallback title, while any other text gets "..." added
        // after its first 10 characters or after all of it if shorter. For example, a 25-character
        // text keeps characters 0 to 9.
        title = if (TextUtils.isEmpty(title)) "爆料详情" else if (title.length >= 10) title.substring(0, 10) + "..." else "$title..."
        if (TextUtils.isEmpty(info.picture)) {
            parent.activity!!.share(parent.activity!!.articleId, url,
                    title, Html.fromHtml(StringUtil.decode(info.article), object : MyImageGetter(parent.activity!!.findViewById<TextView>(R.id.content_text), parent.context) {

                    }, null).toString())
        } else {
            // info.picture is split on commas and only the first entry becomes the share image. A
            // value with no commas is used whole.
            val listPicture = info.picture.split(",")
            parent.activity!!.share(parent.activity!!.articleId, url, title,
                    Html.fromHtml(StringUtil.decode(info.article),  object : MyImageGetter(parent.activity!!.findViewById<TextView>(R.id.content_text), parent.context) {

                    }, null).toString(), listPicture[0])
        }
    }
}
