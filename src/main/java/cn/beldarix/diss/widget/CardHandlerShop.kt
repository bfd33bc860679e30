/*
 * Builds a card view for a card slider from the item_card_shop layout and sets its image through
 * setImageURLRound. Taps are forwarded, with the slider position, to a listener set through
 * setListener.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import cn.beldarix.diss.R
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURLRound

import com.crazysunj.cardslideview.CardHandler

class CardHandlerShop : CardHandler<String> {

    /** 点击事件接口  */
    interface OnClickPageListener {
        fun clickPage(position: Int)
    }

    @Transient
    private var listener: OnClickPageListener? = null

    override fun onBind(context: Context, data: String, position: Int, mode: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_card_shop, null)
        val image = view.findViewById<ImageView>(R.id.image)
        // Unlike CardHandlerMine, this passes a second argument, StringUtil.dp2px(12f), to
        // setImageURLRound.
        image.setImageURLRound(R.drawable.ic_xingyuncaidan, StringUtil.dp2px(12f))
        view.setOnClickListener { listener?.clickPage(position) }
        return view
    }

    fun setListener(listener: OnClickPageListener) {
        this.listener = listener
    }
}
