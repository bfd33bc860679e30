/*
 * Finds the container layout and image of one list item once per holder. The inflated view must
 * contain both ids with views of the declared classes.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.diss.R

class DissHuodongViewHolder constructor(view:View) : RecyclerView.ViewHolder(view){
    var diss_huodong_layout:LinearLayout
    var image_diss_huodong:ImageView
    init {
        diss_huodong_layout = view.findViewById(R.id.diss_huodong_layout)
        image_diss_huodong = view.findViewById(R.id.image_diss_huodong)
    }
}
