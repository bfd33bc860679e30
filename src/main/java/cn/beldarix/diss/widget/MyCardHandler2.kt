/*
 * Builds one sliding card page for each main-page banner in the same way as the other card
 * handler. It inflates the card layout, then rounds the picture and the alpha overlay with a 12dp
 * radius and sets the title. The click position is captured when the page is bound, and the
 * listener is looked up only when the page is tapped.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.bean.bean2.MainPageBean
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.StringUtil

import com.crazysunj.cardslideview.CardHandler

import kotlinx.android.synthetic.main.item_card.view.*

class MyCardHandler2 : CardHandler<MainPageBean.BannersBean> {

    // Kept out of Java serialization, so a deserialized handler has no listener until setListener
    // runs again.
    @Transient
    private var listener: OnClickPageListener? = null

    override fun onBind(context: Context, data: MainPageBean.BannersBean, position: Int, mode: Int): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_card, null)
        itemView.image.setImageURLRound(data.articlePicture, StringUtil.dp2px(12f))
        itemView.image_temp_alpha.setImageURLRound(R.drawable.bg_alpha, StringUtil.dp2px(12f))
        itemView.banner_title_text.setText(data.articleTitle)
        itemView.setOnClickListener {
            if (listener != null) {
                listener?.clickPage(position)
            }
        }
        return itemView
    }

    fun setListener(listener: OnClickPageListener) {
        this.listener = listener
    }

    interface OnClickPageListener {
        abstract fun clickPage(position: Int)
    }
}
