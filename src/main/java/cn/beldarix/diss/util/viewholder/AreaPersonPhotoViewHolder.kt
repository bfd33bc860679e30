/*
 * Finds the child views of one inflated list item once and exposes them as properties, so an
 * adapter can set text, images and visibility on every bind without searching the view tree again.
 * It covers a set of layouts and labels at the top, a row with a circular avatar and several image
 * views, a nine-image grid, an expandable text body, a single photo with its tip label, and a row
 * of counters. RecyclerView creates the holder with the item view, and all lookups finish in init
 * before any binding code reads a property.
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
import cn.beldarix.diss.widget.MyNineGridView

/**
 * The properties can be non-null without initializers because init assigns each one before
 * construction ends. This means the item view passed in must hold a view of the declared class for
 * every id below. A view of another class under one of these ids fails the cast when the holder is
 * created.
 */
class AreaPersonPhotoViewHolder constructor(view:View) : RecyclerView.ViewHolder(view){

    var fenlei_layout_baoliao:LinearLayout
    var fenlei_text_baoliao:TextView
    var toupiao_xx_layout:LinearLayout
    var toupiao_xx_layout_item:LinearLayout
    var lianjie_content_item_layout:LinearLayout
    var lianjie_content_item:TextView
    var no_more_data_tip:TextView

    var person_part_layout:LinearLayout
    var renzheng_img_part:ImageView
    var url_image:CircleImageView
    var img_bole_person:ImageView
    var img_youxia_person:ImageView
    var img_dahufa_person:ImageView

    var grid_view9:MyNineGridView

    var name_text_person:TextView //发布者昵称
    var guanzhu_text:TextView //关注 /取消关注
    var time_text_person:TextView //时间
    var title_text:MyExpandableTextView//内容
    var buganxingqu_img_photo_person:ImageView//不感兴趣
    var image_photo_person:ImageView
    var gif_changtu_tip_text:TextView//GIF/长图提示

    var dianzan_layout_person:LinearLayout//点赞评论分享

    var pinglunshu:TextView//评论数
    var zhuanfashu:TextView//转发数
    var dianzanshu:TextView//点赞数
    var dianzan_img:ImageView//点赞


    init {
        fenlei_layout_baoliao = view.findViewById(R.id.fenlei_layout_baoliao)
        fenlei_text_baoliao = view.findViewById(R.id.fenlei_text_baoliao)
        toupiao_xx_layout = view.findViewById(R.id.toupiao_xx_layout)
        toupiao_xx_layout_item = view.findViewById(R.id.toupiao_xx_layout_item)
        lianjie_content_item_layout = view.findViewById(R.id.lianjie_content_item_layout)
        lianjie_content_item = view.findViewById(R.id.lianjie_content_item)
        no_more_data_tip = view.findViewById(R.id.no_more_data_tip)

        person_part_layout = view.findViewById(R.id.person_part_layout)
        renzheng_img_part = view.findViewById(R.id.renzheng_img_part)
        url_image = view.findViewById(R.id.url_image)
        img_bole_person = view.findViewById(R.id.img_bole_person)
        img_youxia_person = view.findViewById(R.id.img_youxia_person)
        img_dahufa_person = view.findViewById(R.id.img_dahufa_person)

        // The explicit type argument here gives the same result that the other lookups get from
        // the declared type of the property.
        grid_view9 = view.findViewById<MyNineGridView>(R.id.grid_view9)

        name_text_person = view.findViewById(R.id.name_text_person)
        guanzhu_text = view.findViewById(R.id.guanzhu_text)
        time_text_person = view.findViewById(R.id.time_text_person)
        // This id does not match the property name. A layout rename has to change this lookup,
        // while code that reads title_text stays as it is.
        title_text = view.findViewById(R.id.expand_text_view_person_area)
        buganxingqu_img_photo_person = view.findViewById(R.id.buganxingqu_img_photo_person)
        image_photo_person = view.findViewById(R.id.image_photo_person)
        gif_changtu_tip_text = view.findViewById(R.id.gif_changtu_tip_text)

        dianzan_layout_person = view.findViewById(R.id.dianzan_layout_person)
        pinglunshu = view.findViewById(R.id.pinglunshu)
        zhuanfashu = view.findViewById(R.id.zhuanfashu)
        dianzanshu = view.findViewById(R.id.dianzanshu)

        dianzan_img = view.findViewById(R.id.dianzan_img)

    }
}
