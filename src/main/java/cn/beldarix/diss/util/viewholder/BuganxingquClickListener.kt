/*
 * Shows the buganxingqu popup anchored at myHolder's buganxingqu_img, while holder supplies the
 * item position. Tapping the popup's buganxiangqu_layout dismisses it, removes that item from
 * mList, and notifies mAdapter's adapter so the row disappears.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter2

import kotlinx.android.synthetic.main.popup_buganxingqu.view.*

class BuganxingquClickListener:View.OnClickListener {
    private val outer: DissRecyclerAdapter2
    private val holder: RecyclerView.ViewHolder
    private val myHolder: RecyclerView.ViewHolder

    constructor(outer: DissRecyclerAdapter2,holder: RecyclerView.ViewHolder, myHolder: RecyclerView.ViewHolder) {
        this.outer = outer
        this.holder = holder
        this.myHolder = myHolder
    }

    override fun onClick(it: View) {
        // The position is captured when the popup opens, so the later removal uses the index the
        // item had at that moment.
        val pos = (holder as DissViewHolder).adapterPosition

        val viewDelete = LayoutInflater.from(outer.context).inflate(R.layout.popup_buganxingqu, null)
        val popupWindowDelete = outer.context.showPopupBuganxingqu(
                (myHolder as DissViewHolder).buganxingqu_img,
            viewDelete,
                viewDelete.findViewById(R.id.popup_content_layout_bgxq),
                viewDelete.findViewById(R.id.jiantou_top_img),
            viewDelete.findViewById(R.id.jiantou_bot_img)
        )
        viewDelete.buganxiangqu_layout.setOnClickListener {
            popupWindowDelete.dismiss()
            outer.mList.removeAt(pos)
            val element = outer.mAdapter.element
                    ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
            element.notifyItemRemoved(pos)
        }
    }
}
