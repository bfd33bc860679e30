/*
 * Caches a row's image container, image and title text, looked up once by id when the holder is
 * built so an adapter can rebind them on reuse.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R

class TuijianYueduViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var image_photo_layout: LinearLayout
    var image_photo: ImageView
    var title_text: TextView

    init {
        image_photo_layout = view.findViewById(R.id.image_photo_layout) as LinearLayout
        image_photo = view.findViewById(R.id.image_photo) as ImageView
        title_text = view.findViewById(R.id.biaoti_text_photo) as TextView
    }
}
