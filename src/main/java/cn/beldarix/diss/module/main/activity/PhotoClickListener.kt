/*
 * Click handler for the single-image view. It builds one ImageInfo from the first picture URL and
 * from the on-screen size and position of image_photo_person. It then starts
 * MyImagePreviewActivity with that one-item list and start index 0, both passed in a Bundle.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.beldarix.diss.R
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.widget.MyImagePreviewActivity
import com.lzy.ninegrid.ImageInfo
import java.io.Serializable

internal class PhotoClickListener(private val callback: RequestWenzhangDetailCallback, private val listPicture: List<String>) : View.OnClickListener {
    override fun onClick(it: View) {
        val imageInfo: MutableList<ImageInfo> = ArrayList()
        val inf = ImageInfo()
        // Only the first URL is used, and the same address serves as both the large image and the
        // thumbnail.
        inf.bigImageUrl = listPicture[0]
        inf.thumbnailUrl = listPicture[0]
        // 获取原始ImageView
        val ei = callback.activity.findViewById<ImageView>(R.id.image_photo_person)
        // width and height are the laid-out pixel sizes, so they are 0 if the view has not been
        // measured yet.
        inf.imageViewWidth = ei.width
        inf.imageViewHeight = ei.height
        val locations = IntArray(2)
        // 原始ImageView在窗口中的坐标[x,y]
        callback.activity.findViewById<ImageView>(R.id.image_photo_person).getLocationInWindow(locations)
        inf.imageViewX = locations[0]
        // 原始图片在应用内容视图中的Y坐标 = 窗口中的Y坐标 - 状态栏的高度
        inf.imageViewY = locations[1] - AppUtil.getStatusBar(callback.context)
        imageInfo.add(inf)
        // 启动图片预览Activity
        val intent = Intent(callback.context, MyImagePreviewActivity::class.java)
        val bundle = Bundle()
        // The list is cast to Serializable for the Bundle; the cast succeeds because it is created
        // as a kotlin ArrayList.
        bundle.putSerializable("IMAGE_INFO", imageInfo as Serializable)
        bundle.putInt("CURRENT_ITEM", 0) // 图片下标（从第几张图片开始浏览）
        intent.putExtras(bundle)
        callback.activity.startActivity(intent)
        // 设置窗口转场动画
        callback.activity.overridePendingTransition(0, 0)

    }

}
