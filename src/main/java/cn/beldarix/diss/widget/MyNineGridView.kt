package cn.beldarix.diss.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import com.lzy.ninegrid.NineGridView
import com.lzy.ninegrid.NineGridViewAdapter

/**
 * The app's nine-grid: a NineGridView whose cells load through MyNineGridView's own ImageLoader
 * (App sets it), that marks the hidden rest on its last cell, and that has a small-photo mode.
 */
class MyNineGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NineGridView(context, attrs) {
    interface ImageLoader {
        fun onDisplayImage(context: Context, imageView: ImageView, url: String)

        fun getCacheImage(url: String): Bitmap?
    }

    companion object {
        private var imageLoader: ImageLoader? = null

        fun setImageLoader(loader: ImageLoader) {
            imageLoader = loader
        }
    }

    private var isSmallPhoto = false

    /** In small-photo mode a lone image keeps the size of one cell instead of being drawn larger. */
    fun setIsSmallPhoto(isSmallPhoto: Boolean) {
        this.isSmallPhoto = isSmallPhoto
        requestLayout()
    }

    override fun singleImageLarge() = !isSmallPhoto

    override fun displayImage(context: Context, imageView: ImageView, url: String?) {
        if (url != null) imageLoader?.onDisplayImage(context, imageView, url)
    }

    override fun setAdapter(adapter: NineGridViewAdapter) {
        super.setAdapter(adapter)
        val more = (adapter.imageInfo?.size ?: 0) - getMaxSize()
        for (i in 0 until childCount) {
            (getChildAt(i) as? MyNineGridViewWrapper)?.moreNum = if (i == childCount - 1 && more > 0) more else 0
        }
    }
}
