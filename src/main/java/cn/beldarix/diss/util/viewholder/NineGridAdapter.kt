/*
 * A MyNineGridViewClickAdapter, so a tapped image opens the preview, that also keeps its owning
 * BaoliaoRecyclerAdapter2 and an image list in private fields.
 */
package cn.beldarix.diss.util.viewholder

import android.content.Context

import cn.beldarix.diss.widget.MyNineGridViewClickAdapter

import com.lzy.ninegrid.ImageInfo

class NineGridAdapter: MyNineGridViewClickAdapter {
    private val imgList: ArrayList<ImageInfo>
    private val outer:BaoliaoRecyclerAdapter2
    constructor(outer: BaoliaoRecyclerAdapter2,imgList: ArrayList<ImageInfo>,context: Context, list: MutableList<ImageInfo>?) : super(context, list) {
        this.imgList = imgList
        this.outer = outer
    }
}
