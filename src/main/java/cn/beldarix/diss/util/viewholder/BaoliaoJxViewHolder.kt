/*
 * Finds the two images, three labels and photo frame of one list item once in init. This lets an
 * adapter fill them on each bind without searching the view tree again.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.diss.R

/**
 * Each property is non-null and set only in init. The item view must therefore contain every id
 * below with a view of the declared class.
 */
class BaoliaoJxViewHolder constructor(view:View) : RecyclerView.ViewHolder(view){
    var image_baoliaofenlei: ImageView
    var image_temp_alpha_baoliaofenlei: ImageView
    var baoliao_fenlei_title_text:TextView
    var baoliao_fenlei_tip_text: TextView
    var baoliao_num_text: TextView
    var image_photo_layout_baoliaofenlei:FrameLayout
    init {
        image_baoliaofenlei = view.findViewById(R.id.image_baoliaofenlei)
        image_temp_alpha_baoliaofenlei = view.findViewById(R.id.image_temp_alpha_baoliaofenlei)
        baoliao_fenlei_title_text = view.findViewById(R.id.baoliao_fenlei_title_text)
        baoliao_fenlei_tip_text = view.findViewById(R.id.baoliao_fenlei_tip_text)
        baoliao_num_text = view.findViewById(R.id.baoliao_num_text)
        image_photo_layout_baoliaofenlei = view.findViewById(R.id.image_photo_layout_baoliaofenlei)
    }
}
