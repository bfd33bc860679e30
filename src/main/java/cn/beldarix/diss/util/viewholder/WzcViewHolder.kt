/*
 * Caches five TextViews of one row, resolved by id in init so an adapter can set their text
 * whenever the holder is rebound.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R

class WzcViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    var title_text_wzc: TextView
    var time_text_wzc: TextView
    var liyou_text_wzc: TextView
    var chili_wzc: TextView
    var hulue_text: TextView

    init {
        // Every id must resolve to a TextView in the inflated layout, or the cast fails when the
        // holder is created.
        title_text_wzc = view.findViewById(R.id.title_text_wzc) as TextView
        time_text_wzc = view.findViewById(R.id.time_text_wzc) as TextView
        liyou_text_wzc = view.findViewById(R.id.liyou_text_wzc) as TextView
        chili_wzc = view.findViewById(R.id.chili_wzc) as TextView
        hulue_text = view.findViewById(R.id.hulue_text) as TextView


    }

}
