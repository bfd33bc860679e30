package cn.beldarix.diss.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.beldarix.diss.util.AppUtil
import com.lzy.ninegrid.ImageInfo
import com.lzy.ninegrid.NineGridView
import com.lzy.ninegrid.preview.ImagePreviewActivity

/**
 * A MyNineGridViewAdapter whose tapped image opens MyImagePreviewActivity on all the images, at the
 * tapped one. list holds ImageInfo items.
 */
@Suppress("UNCHECKED_CAST")
open class MyNineGridViewClickAdapter(context: Context, list: List<*>?) : MyNineGridViewAdapter(context, list as List<ImageInfo>?) {
    override fun onImageItemClick(context: Context, nineGridView: NineGridView, index: Int, imageInfo: List<ImageInfo>) {
        val location = IntArray(2)
        for ((i, info) in imageInfo.withIndex()) {
            // Images past the shown cells zoom from the last cell.
            val cell = nineGridView.getChildAt(Math.min(i, nineGridView.childCount - 1)) ?: continue
            cell.getLocationInWindow(location)
            info.imageViewWidth = cell.width
            info.imageViewHeight = cell.height
            info.imageViewX = location[0]
            info.imageViewY = location[1] - AppUtil.getStatusBar(context)
        }
        context.startActivity(Intent(context, MyImagePreviewActivity::class.java)
                .putExtra(ImagePreviewActivity.IMAGE_INFO, ArrayList(imageInfo))
                .putExtra(ImagePreviewActivity.CURRENT_ITEM, index))
        (context as? Activity)?.overridePendingTransition(0, 0)
    }
}
