/*
 * Caches the child views of one person row, each found by id once in the constructor so an adapter
 * can fill them on every bind. The properties are non-null, so a missing id makes creation fail.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.widget.CircleImageView

class GuanzhuPersonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var guanzhu_text: TextView = view.findViewById(R.id.guanzhu_text_person)
    var name_text: TextView = view.findViewById(R.id.name_text)
    /**
     * Found with the CircleImageView type argument but stored as a plain ImageView, so callers
     * reach only ImageView members without a cast.
     */
    var url_image: ImageView = view.findViewById<CircleImageView>(R.id.url_image_person)
    /**
     * One of six image views sharing the person_dengji_img_ prefix, each kept separately so they
     * can be set one by one.
     */
    var person_dengji_img_dahufa: ImageView = view.findViewById(R.id.person_dengji_img_dahufa)
    var person_dengji_img_qianxingzhe: ImageView = view.findViewById(R.id.person_dengji_img_qianxingzhe)
    var person_dengji_img_yuyanjia: ImageView = view.findViewById(R.id.person_dengji_img_yuyanjia)
    var person_dengji_img_shenpingshou: ImageView = view.findViewById(R.id.person_dengji_img_shenpingshou)
    var person_dengji_img_bole: ImageView = view.findViewById(R.id.person_dengji_img_bole)
    var renzheng_img: ImageView = view.findViewById(R.id.renzheng_img)

    var person_dengji_img_youxia: ImageView = view.findViewById(R.id.person_dengji_img_youxia)
    var no_more_data_tip : TextView=view.findViewById(R.id.no_more_data_tip)
    var url_image_layout:RelativeLayout=view.findViewById(R.id.url_image_layout)
}
