/*
 * Handles a tap on a row's not-interested icon. It shows the popup_buganxingqu popup anchored at
 * that icon and hands the popup's action to BaoliaoPopupDismissListener along with the row
 * position.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import cn.beldarix.diss.R

import kotlinx.android.synthetic.main.popup_buganxingqu.view.*

class NotInterestedClick: View.OnClickListener {
    val outer:BaoliaoRecyclerAdapter2
    private val holder: RecyclerView.ViewHolder
    private val myHolder: RecyclerView.ViewHolder
    constructor(
        outer: BaoliaoRecyclerAdapter2,
        holder: RecyclerView.ViewHolder,
        myHolder: RecyclerView.ViewHolder
    ) {
        this.outer = outer
        this.holder = holder
        this.myHolder = myHolder
    }
    override fun onClick(it: View) {
        // The position is read at tap time, so it is current even after rows move. Both holders
        // must be AreaPersonPhotoViewHolder, or the cast throws.
        val pos = (holder as AreaPersonPhotoViewHolder).adapterPosition

        val viewDelete = LayoutInflater.from(outer.context).inflate(R.layout.popup_buganxingqu, null)
        val popupWindowDelete = outer.context.showPopupBuganxingqu(
            (myHolder as AreaPersonPhotoViewHolder).buganxingqu_img_photo_person,
            viewDelete,
            viewDelete.findViewById(R.id.popup_content_layout_bgxq),
            viewDelete.findViewById(R.id.jiantou_top_img),
            viewDelete.findViewById(R.id.jiantou_bot_img)
        )
        // The listener gets this click, the popup window and the saved position, so it can close
        // the popup for that row.
        viewDelete.buganxiangqu_layout.setOnClickListener(BaoliaoPopupDismissListener(this,popupWindowDelete,pos))
    }
}
