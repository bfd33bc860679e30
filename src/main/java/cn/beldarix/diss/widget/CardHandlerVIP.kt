/*
 * Builds a card view for a card slider from a CardItemVipBean. It loads an image from
 * data.resource, sets three texts from the name, money and content, and colours those texts from
 * the bean's color and colorBot. Taps are forwarded, with the slider position, to a listener set
 * through setListener.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.bean.CardItemVipBean
import cn.beldarix.diss.util.setImageURL

import com.crazysunj.cardslideview.CardHandler

class CardHandlerVIP : CardHandler<CardItemVipBean> {

    /** 点击事件接口  */
    interface OnClickPageListener {
        fun clickPage(position: Int)
    }

    @Transient
    private var listener: OnClickPageListener? = null

    override fun onBind(context: Context, data: CardItemVipBean, position: Int, mode: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_card_vip, null)
        val image = view.findViewById<ImageView>(R.id.image)
        image.setImageURL(data.resource)
        val huiyuanName = view.findViewById<TextView>(R.id.huiyuan_name)
        huiyuanName.text = data.name
        val huiyuanJinqian = view.findViewById<TextView>(R.id.huiyuan_jinqian)
        huiyuanJinqian.text = data.money
        val huiyuanJieshao = view.findViewById<TextView>(R.id.huiyuan_jieshao)
        huiyuanJieshao.text = data.content
        // color and colorBot are colour resource IDs resolved through the context's resources. The
        // name uses color, while both lower texts share colorBot. An ID that is not a colour
        // resource makes getColor throw Resources.NotFoundException.
        view.findViewById<TextView>(R.id.huiyuan_name).setTextColor(context.resources.getColor(data.color))
        view.findViewById<TextView>(R.id.huiyuan_jinqian).setTextColor(context.resources.getColor(data.colorBot))
        view.findViewById<TextView>(R.id.huiyuan_jieshao).setTextColor(context.resources.getColor(data.colorBot))
        view.setOnClickListener { listener?.clickPage(position) }
        return view
    }

    fun setListener(listener: OnClickPageListener) {
        this.listener = listener
    }
}
