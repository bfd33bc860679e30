package cn.beldarix.diss.module.main.activity

import android.content.Context

import cn.beldarix.diss.widget.MyNineGridViewClickAdapter

import java.util.ArrayList

/**
 * Nine-grid click adapter; list goes to the base class, while parent and imgList are kept here.
 */
class DongtaiDetailNextAdapter1 internal constructor(private val parent: DongtaiDetailRequestWenzhangDetail1, private val imgList: ArrayList<*>, context: Context, list: List<*>) : MyNineGridViewClickAdapter(context, list) {

}
