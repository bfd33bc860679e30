/*
 * Builds one card view for a card slider from a CardNotifyBean, filling the title, content, time
 * and a counter. Taps are forwarded to a listener registered through setListener.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.bean.bean2.CardNotifyBean

import com.crazysunj.cardslideview.CardHandler

class CardHandlerMessageNotify : CardHandler<CardNotifyBean> {

    /** 点击事件接口  */
    interface OnClickPageListener {
        fun clickPage(position: Int)
    }

    @Transient
    private var listener: OnClickPageListener? = null

    override fun onBind(context: Context, data: CardNotifyBean, position: Int, mode: Int): View {
        // With a null parent, the inflated root's layout_ attributes are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.item_card_notify, null)
        val title = view.findViewById<TextView>(R.id.title)
        title.text = data.title
        val content = view.findViewById<TextView>(R.id.content)
        content.text = data.content
        val time = view.findViewById<TextView>(R.id.time)
        time.text = data.time
        val positionText = view.findViewById<TextView>(R.id.position_text)
        // Shows the bean's own position over its total. For example, position 2 and total 5 give
        // "2/5".
        positionText.text = "${data.position}/${data.total}"
        // Reports the slider position passed to onBind, not data.position. Taps are ignored until
        // setListener is called.
        view.setOnClickListener { listener?.clickPage(position) }
        return view
    }

    fun setListener(listener: OnClickPageListener) {
        this.listener = listener
    }
}
