/*
 * Opens a confirmation pop-up when a row's ignore button is tapped. It inflates
 * popup_clear_history, shows it through the activity's showPopupWindow, and wires the cancel and
 * commit buttons to WzcCancelClickListener and WzcCommitClickListener.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R

class WzcHulueClickListener(val owner: WzcAdapter, val holder: RecyclerView.ViewHolder) : View.OnClickListener {

    override fun onClick(p0: View?) {

        // The position is read when the pop-up opens and handed unchanged to both buttons, so
        // removal targets the row as it was placed at that moment.
        val pos = (holder as WzcViewHolder).adapterPosition

        val viewDelete = LayoutInflater.from(owner.context)
                .inflate(R.layout.popup_clear_history, null)
        val popupWindowDelete = owner.context.showPopupWindow(true, viewDelete, viewDelete.findViewById<LinearLayout>(R.id.popup_content_layout))
        val messageText = viewDelete.findViewById<TextView>(R.id.message_text_history)
        messageText.text = "确定忽略该文章？"
        viewDelete.findViewById<ImageView>(R.id.popup_cancel)
                .setOnClickListener(WzcCancelClickListener(this,popupWindowDelete, pos))
        viewDelete.findViewById<TextView>(R.id.popup_commit)
                .setOnClickListener(WzcCommitClickListener(this, popupWindowDelete, pos))
    }

}
