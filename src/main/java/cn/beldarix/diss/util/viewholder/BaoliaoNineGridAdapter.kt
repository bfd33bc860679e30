/*
 * Passes its context and image list unchanged to MyNineGridViewClickAdapter and adds no behavior
 * of its own.
 */
package cn.beldarix.diss.util.viewholder

import android.content.Context
import cn.beldarix.diss.widget.MyNineGridViewClickAdapter
import com.lzy.ninegrid.ImageInfo

class BaoliaoNineGridAdapter(context: Context, var imgList: ArrayList<ImageInfo>) : MyNineGridViewClickAdapter(context, imgList) {

}
