/*
 * Builds a card view for a card slider whose Int data is handed to setImageURL. Taps are
 * forwarded, with the slider position, to a listener set through setListener.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import cn.beldarix.diss.R
import cn.beldarix.diss.util.setImageURL

import com.crazysunj.cardslideview.CardHandler

class CardHandlerPingtai : CardHandler<Int> {

    /** 点击事件接口  */
    interface OnClickPageListener {
        fun clickPage(position: Int)
    }

    @Transient
    private var listener: OnClickPageListener? = null

    override fun onBind(context: Context, data: Int, position: Int, mode: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_card_pingtai, null)
        val image = view.findViewById<ImageView>(R.id.image)
        // The Int data is passed unchanged to setImageURL.
        image.setImageURL(data)
        // Clicks are dropped while no listener is set.
        view.setOnClickListener { listener?.clickPage(position) }
        return view
    }

    fun setListener(listener: OnClickPageListener) {
        this.listener = listener
    }
}
