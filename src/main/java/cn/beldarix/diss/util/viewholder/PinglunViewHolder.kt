/*
 * Looks up the child views of one list-item layout once, when the holder is built, and keeps them
 * in fields so a RecyclerView adapter can fill them again on each bind without searching the view
 * tree. All lookups happen in the init block and there is no other logic, so every field is ready
 * as soon as the constructor returns.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.widget.CircleImageView
import cn.beldarix.diss.widget.MyExpandableTextView

class PinglunViewHolder//单个评论item的控件viewHolder类
(view: View) : RecyclerView.ViewHolder(view) {
    // These fields have no initializers, so Kotlin requires the init block to assign each one
    // before construction ends; a new field needs its lookup added there too.
    var pinglun_to_layout: LinearLayout
    var name_text_pinglun_to: TextView
    var zuozhe_text_pinglun_to: TextView
    var shenpinglun_img: ImageView
    var zuozhe_text_pinglun: TextView
    var view_line_big: View
    var view_line: View
    var piyao_text: TextView
    var shengyuan_text: TextView
    var zhiyi_text: TextView

    var huifu_text_pinglun: TextView

    var expand_text_view: MyExpandableTextView
    var url_image: ImageView
    var second_layout: LinearLayout
    var name_text: TextView
    var dianzanshu_pinglun: TextView
    var dianzan_img_pinglun: ImageView
    var dianzan_layout: LinearLayout
    var time_text_pinglun: TextView
    var more_pinglun: ImageView
    var no_more_data_tip: TextView

    init {
        // Each cast is checked only at run time: if an id is absent from the layout, findViewById
        // returns null and the cast throws, and a widget of another type throws
        // ClassCastException.
        pinglun_to_layout = view.findViewById(R.id.pinglun_to_layout) as LinearLayout
        name_text_pinglun_to = view.findViewById(R.id.name_text_pinglun_to) as TextView
        zuozhe_text_pinglun_to = view.findViewById(R.id.zuozhe_text_pinglun_to) as TextView
        shenpinglun_img = view.findViewById(R.id.shenpinglun_img) as ImageView
        zuozhe_text_pinglun = view.findViewById(R.id.zuozhe_text_pinglun) as TextView

        // The two line views stay plain View, so no cast is needed and any widget type works under
        // these ids.
        view_line_big = view.findViewById(R.id.view_line_big)
        view_line = view.findViewById(R.id.view_line)
        piyao_text = view.findViewById(R.id.piyao_text) as TextView
        shengyuan_text = view.findViewById(R.id.shengyuan_text) as TextView
        zhiyi_text = view.findViewById(R.id.zhiyi_text) as TextView

        huifu_text_pinglun = view.findViewById(R.id.huifu_text_pinglun) as TextView
        // The layout id here differs from the field name, so search for expand_text_view_pinglun
        // when changing the layout.
        expand_text_view = view.findViewById(R.id.expand_text_view_pinglun) as MyExpandableTextView
        // The cast requires a CircleImageView under this id, yet the field is typed ImageView, so
        // callers see only ImageView members.
        url_image = view.findViewById(R.id.url_image_pinglun) as CircleImageView
        second_layout = view.findViewById(R.id.second_layout) as LinearLayout
        name_text = view.findViewById(R.id.name_text_pinglun) as TextView
        dianzanshu_pinglun = view.findViewById(R.id.dianzanshu_pinglun) as TextView
        dianzan_img_pinglun = view.findViewById(R.id.dianzan_img_pinglun) as ImageView
        dianzan_layout = view.findViewById(R.id.dianzan_layout_pinglun) as LinearLayout
        time_text_pinglun = view.findViewById(R.id.time_text_pinglun) as TextView
        more_pinglun = view.findViewById(R.id.more_pinglun) as ImageView
        no_more_data_tip = view.findViewById(R.id.no_more_data_tip) as TextView
    }
}
