/*
 * Shares an article when clicked: it builds a share URL from the activity's article id, turns the
 * decoded article HTML into plain text, and passes it with the title to the activity's share
 * method. When a picture exists, the first one is added. The activity and context come from the
 * observer, and the context must be non-null at click time.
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

class WenzhangDetailShareClickListener(
    private val observer: RequestWenzhangDetailObserver,
    private val info: ArticleDetailMainBean
) : View.OnClickListener {
    override fun onClick(it: View) {
        val url = WenzhangDetailActivity.BASE_URL + "m/details.html?articleId=" + observer.activity.articleId
        // An empty or null picture takes the share call without an image.
        if (TextUtils.isEmpty(info.picture)) {
            observer.activity.share(observer.activity.articleId, url,
                info.title, Html.fromHtml(
                    StringUtil.decode(info.article),
                    object : MyImageGetter(observer.activity.findViewById<TextView>(R.id.content_text), observer.context!!) {},
                    null).toString()
            )

        } else {
            val picture = info.picture
            // Pictures are comma-separated, so "a.jpg,b.jpg" gives listPicture[0] = "a.jpg". A
            // value with no comma is used whole.
            val listPicture = picture.split(",")
            observer.activity.share(
                observer.activity.articleId, url,
                info.title, Html.fromHtml(
                    StringUtil.decode(info.article),
                    object : MyImageGetter(observer.activity.findViewById<TextView>(R.id.content_text), observer.context!!) {},
                    null).toString()
                , listPicture[0]
            )
        }
    }
}
