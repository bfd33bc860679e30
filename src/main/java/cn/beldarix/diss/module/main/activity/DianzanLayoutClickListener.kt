/*
 * Handles a click on the like layout. It flips info.isPrise between 0 and 1, has the activity send
 * the like request with the image, count, bottom image and layout views, then stores the count
 * text in info.prise. If the activity has a dissInfo, it receives the new isPrise and prise and is
 * posted on EventBus in a DongtaiEvent2 with positionDiss and type TYPE_WENZHANG_DISS.
 */
package cn.beldarix.diss.module.main.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2

import org.greenrobot.eventbus.EventBus

class DianzanLayoutClickListener(
        private val outer: RequestWenzhangDetailObserver,
        private val info: ArticleDetailMainBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The toggle treats 0 as not liked and every other value as liked. For example, 2 becomes
        // 0.
        if (info.isPrise != 0) {
            info.isPrise = 0
        } else {
            info.isPrise = 1
        }
        outer.activity.requestDianzanWenzhang(outer.activity.articleId,
                outer.activity.findViewById(R.id.dianzan_img) as ImageView,
                outer.activity.findViewById(R.id.dianzan_num_text) as TextView,
                outer.activity.findViewById(R.id.dianzan_img_bot) as ImageView,
                outer.activity.findViewById(R.id.dianzan_layout) as LinearLayout)

        // info.prise copies the text as it stands after requestDianzanWenzhang has returned, not a
        // value computed here.
        info.prise = (outer.activity.findViewById(R.id.dianzan_num_text) as TextView).text.toString()

        // The event is sent only when dissInfo exists, after both of its fields have been set.
        if (null != outer.activity.dissInfo) {
            outer.activity.dissInfo?.isPrise = info.isPrise
            outer.activity.dissInfo?.prise = info.prise
            EventBus.getDefault().post(DongtaiEvent2().apply {
                position = outer.activity.positionDiss
                infoDiss = outer.activity.dissInfo
                type = Constant.TYPE_WENZHANG_DISS
            })
        }
    }
}
