/*
 * Subclass of MyNineGridViewClickAdapter that adds no behaviour. It keeps the callback and image
 * list and passes context and list to the base class.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context

import cn.beldarix.diss.widget.MyNineGridViewClickAdapter

import java.util.ArrayList

class ImageGridAdapter internal constructor(private val parent: RequestWenzhangDetailCallback, private val imgList: ArrayList<*>, context: Context, list: List<*>) : MyNineGridViewClickAdapter(context, list) {

}
