/*
 * Caches the four child views of one item layout in fields set at construction, for an adapter to
 * fill when binding.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.diss.R

class TequanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A missing id or another widget type makes the cast throw while the holder is built.
     */
    var image_tequan: ImageView = view.findViewById(R.id.image_tequan) as ImageView
    var name_tequan: TextView = view.findViewById(R.id.name_tequan) as TextView
    var content_tequan: TextView = view.findViewById(R.id.content_tequan) as TextView
    var content_gongying_tip: TextView = view.findViewById(R.id.content_gongying_tip) as TextView
}
