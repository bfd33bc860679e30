/*
 * Caches the child views of one list row, each looked up by id once in the constructor so an
 * adapter can refill them whenever RecyclerView reuses the holder. Every property is declared
 * non-null, so Kotlin checks each lookup and creation fails if the inflated layout lacks any of
 * these ids.
 */
package cn.beldarix.diss.util.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.widget.MyNineGridView

class DissViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	var dianzanshu_diss: TextView = view.findViewById(R.id.dianzanshu_diss)
	var dianzan_layout_person_diss: LinearLayout = view.findViewById(R.id.dianzan_layout_person_diss)
	var dianzan_img_diss: ImageView = view.findViewById(R.id.dianzan_img_diss)
	var shijian_tip_text: TextView = view.findViewById(R.id.shijian_tip_text)
	var bianji_img: ImageView = view.findViewById(R.id.bianji_img)

	var view_line: View = view.findViewById(R.id.view_line)
	/**
	 * The image and the layout around it are kept as separate references, so either can be changed
	 * on its own.
	 */
	var click_refresh_img: ImageView = view.findViewById(R.id.click_refresh_img)    //刷新按钮
	var click_refresh_layout: LinearLayout = view.findViewById(R.id.click_refresh_layout)   //刷新按钮所在的layout
	var wenzhang_layout: LinearLayout = view.findViewById(R.id.wenzhang_layout) //文章layout
	var title_text: TextView = view.findViewById(R.id.biaoti_text)  //文章标题
	var gridview9_3: MyNineGridView = view.findViewById(R.id.grid_view9_3)  //9宫格

	/**
	 * Container for the four label texts that follow, held apart from them so the group and each
	 * label can be handled separately.
	 */
	var diss_tip_layout: LinearLayout = view.findViewById(R.id.diss_tip_layout) //置顶、热稿、推荐、地区
	var zhiding_text: TextView = view.findViewById(R.id.zhiding_text)   //置顶
	var remen_text: TextView = view.findViewById(R.id.remen_text_diss)  //热门
	var tuijian_text: TextView = view.findViewById(R.id.tuijian_text)   //推荐
	var area_text: TextView = view.findViewById(R.id.area_text)  //地区

	var fabiaoren_text: TextView = view.findViewById(R.id.fabiaoren_text)  //发表人
	var pinglunshu: TextView = view.findViewById(R.id.pinglunshu_diss)
	var fabiao_time_text: TextView = view.findViewById(R.id.fabiao_time_text)
	var buganxingqu_img: ImageView = view.findViewById(R.id.buganxingqu_img)
	var image1: ImageView = view.findViewById(R.id.image1)

	var no_more_data_tip:TextView=view.findViewById(R.id.no_more_data_tip)
}
