/*
 * Caches the child views of one RecyclerView row so an adapter can bind data to them without
 * repeated lookups. The constructor receives the inflated row view, and the init block resolves
 * every field from it by resource id.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.widget.CircleImageView

class TuijianPersonViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each field is non-null and assigned once in init; the as cast throws at construction if an
     * id is missing from the layout or names another view type.
     */
    var url_image: CircleImageView
    var name_text_person: TextView
    var renzheng_tip: TextView
    var guanzhu_text: TextView
    var renzheng_img: ImageView
    var delete_img_layout: LinearLayout


    /**
     * Each of these six ImageView fields is bound to its own id ending in _tuijian.
     */
    var person_dengji_img_dahufa: ImageView
    var person_dengji_img_qianxingzhe: ImageView
    var person_dengji_img_yuyanjia: ImageView
    var person_dengji_img_shenpingshou: ImageView
    var person_dengji_img_bole: ImageView
    var person_dengji_img_youxia: ImageView


    init {
        url_image = view.findViewById(R.id.url_image_tuijian_person) as CircleImageView
        person_dengji_img_dahufa = view.findViewById(R.id.person_dengji_img_dahufa_tuijian) as ImageView
        person_dengji_img_qianxingzhe = view.findViewById(R.id.person_dengji_img_qianxingzhe_tuijian) as ImageView
        person_dengji_img_yuyanjia = view.findViewById(R.id.person_dengji_img_yuyanjia_tuijian) as ImageView
        person_dengji_img_shenpingshou = view.findViewById(R.id.person_dengji_img_shenpingshou_tuijian) as ImageView
        person_dengji_img_bole = view.findViewById(R.id.person_dengji_img_bole_tuijian) as ImageView
        person_dengji_img_youxia = view.findViewById(R.id.person_dengji_img_youxia_tuijian) as ImageView
        name_text_person = view.findViewById(R.id.name_text_tuijian_person) as TextView
        // renzheng_tip and renzheng_img read the ids dengji_text_tuijian and dengji_img_tuijian,
        // so when editing the layout, search by id rather than by field name.
        renzheng_tip = view.findViewById(R.id.dengji_text_tuijian) as TextView
        guanzhu_text = view.findViewById(R.id.guanzhu_text_tuijian) as TextView
        renzheng_img = view.findViewById(R.id.dengji_img_tuijian) as ImageView
        delete_img_layout = view.findViewById(R.id.delete_img_layout_tuij) as LinearLayout
    }
}
