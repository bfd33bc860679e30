/*
 * Builds a card view for a card slider from the item_card_mine layout. Taps are forwarded, with
 * the slider position, to a listener set through setListener.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import cn.beldarix.diss.R
import cn.beldarix.diss.util.setImageURLRound

import com.crazysunj.cardslideview.CardHandler

class CardHandlerMine : CardHandler<String> {

    /** 点击事件接口  */
    interface OnClickPageListener {
        fun clickPage(position: Int)
    }

    @Transient
    private var listener: OnClickPageListener? = null

    override fun onBind(context: Context, data: String, position: Int, mode: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_card_mine, null)
        val image = view.findViewById<ImageView>(R.id.image)
        image.setImageURLRound(R.drawable.ic_xingyuncaidan)
        // A tap before setListener is called finds a null listener and is ignored.
        view.setOnClickListener { listener?.clickPage(position) }
        return view
    }

    fun setListener(listener: OnClickPageListener) {
        this.listener = listener
    }
}
