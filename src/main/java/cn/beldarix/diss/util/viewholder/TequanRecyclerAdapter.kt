/*
 * Binds each VipTequanbean into a TequanViewHolder: its image resource, name, content and tip
 * text.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

import cn.beldarix.diss.bean.bean2.VipTequanbean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setImageURL

class TequanRecyclerAdapter(private val mList: ArrayList<*>, layoutId: Int, data: MutableList<VipTequanbean>) : BaseRecyclerAdapter<VipTequanbean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return TequanViewHolder(view)
    }


    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is TequanViewHolder) {
            // Items come from mList, not the base adapter's data. An element that is not a
            // VipTequanbean makes the cast throw.
            val info = mList[position] as VipTequanbean

            val image_tequan = holder.image_tequan
            setImageURL(image_tequan, info.resource)
            holder.name_tequan.text = info.name
            holder.content_tequan.text = info.content
            holder.content_gongying_tip.text = info.contentTip
        }
    }
}
