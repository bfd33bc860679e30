/*
 * Caches the child views of one RecyclerView item so an adapter can bind data without repeating
 * findViewById; each lookup and cast runs once, when the holder is built.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.widget.MyNineGridView

/**
 * The view passed in must contain all eight ids below with matching widget types, or construction
 * fails on the cast.
 */
class JiehuoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var title_text = view.findViewById(R.id.biaoti_text_jiehuo) as TextView
    var yuedushu = view.findViewById(R.id.yuedushu_jiehuo) as TextView
    var buganxingqu_img = view.findViewById(R.id.buganxingqu_img_jiehuo) as ImageView
    var image1 = view.findViewById(R.id.image1_jiehuo) as ImageView
    var gridview9_3 = view.findViewById(R.id.grid_view9_3_jiehuo) as MyNineGridView
    var jiehuo_tip_layout = view.findViewById(R.id.jiehuo_tip_layout_jiehuo) as LinearLayout
    var wenzhang_layout = view.findViewById(R.id.wenzhang_layout_jiehuo) as LinearLayout
    var no_more_data_tip = view.findViewById(R.id.no_more_data_tip) as TextView
}
