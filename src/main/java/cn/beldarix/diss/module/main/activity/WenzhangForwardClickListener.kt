/*
 * Shares an article when clicked: it builds a mobile details link from the activity's article id,
 * turns the decoded article HTML into plain text, and passes it with the title to the activity's
 * share method. When the article has pictures, the first one is passed as well.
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

class WenzhangForwardClickListener(
        private val outer: RequestWenzhangDetailObserver,
        private val info: ArticleDetailMainBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val url = WenzhangDetailActivity.BASE_URL + "m/details.html?articleId=" + outer.activity.articleId
        // A null or empty picture field uses the share call without an image.
        if (TextUtils.isEmpty(info.picture)) {
            outer.activity.share(outer.activity.articleId, url, info.title, Html.fromHtml(StringUtil.decode(info.article),
                    object : MyImageGetter(outer.activity.findViewById(R.id.content_text) as TextView, outer.context) {}, null).toString())
        } else {
            val picture = info.picture
            // Picture holds a comma-separated list and only the first entry is shared, so
            // "a.jpg,b.jpg" gives "a.jpg".
            val listPicture = picture.split(",")
            outer.activity.share(outer.activity.articleId, url, info.title, Html.fromHtml(StringUtil.decode(info.article),
                    object : MyImageGetter(outer.activity.findViewById(R.id.content_text) as TextView, outer.context) {}, null).toString(), listPicture[0])
        }
    }
}
