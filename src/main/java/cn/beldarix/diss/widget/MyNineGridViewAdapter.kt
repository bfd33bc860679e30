package cn.beldarix.diss.widget

import android.content.Context
import android.widget.ImageView
import com.lzy.ninegrid.ImageInfo
import com.lzy.ninegrid.NineGridViewAdapter

/**
 * Adapter of MyNineGridView: each image gets a MyNineGridViewWrapper, which App's loader fills; a
 * tap does nothing (MyNineGridViewClickAdapter opens the preview).
 */
open class MyNineGridViewAdapter(context: Context, imageInfo: List<ImageInfo>?) : NineGridViewAdapter(context, imageInfo) {
    override fun generateImageView(context: Context): ImageView = MyNineGridViewWrapper(context)
}
