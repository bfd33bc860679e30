/*
 * Click handler that calls the activity's requestDianzanWenzhang with articleId and the three
 * views it updates. Unlike LikeClickListener, it changes no bean state and posts no event.
 */
package cn.beldarix.diss.module.main.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.beldarix.diss.R

internal class LikeBotClickListener(private val callback: RequestWenzhangDetailCallback) : View.OnClickListener {
    override fun onClick(it: View) {
        callback.activity.requestDianzanWenzhang(callback.activity.articleId, callback.activity.findViewById<ImageView>(R.id.dianzan_img),
                callback.activity.findViewById<TextView>(R.id.dianzanshu), callback.activity.findViewById<ImageView>(R.id.dianzan_img_bot))
    }

}
