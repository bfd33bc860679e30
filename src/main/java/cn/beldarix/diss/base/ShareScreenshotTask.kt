/*
 * Shows a screenshot preview popup and, when the preview is tapped, a share popup with QQ, WEIXIN
 * and WEIXIN_CIRCLE buttons. firstBitmap is the image displayed in both popups, and bitmap is the
 * one saved to the gallery for sharing. Each share button saves the image on a background thread,
 * then returns to the UI thread. There it calls the activity's uploadPic with the saved path, the
 * platform and the share popup, or shows a failure toast when no path came back. run builds a
 * Handler and popups, so it must run on a thread with a Looper.
 */
package cn.beldarix.diss.base

import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import cn.beldarix.diss.R
import cn.beldarix.diss.util.ImageDownloadUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.showToast
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlin.concurrent.thread

class ShareScreenshotTask(
    private val activity: BaseActivity,
    private val firstBitmap: Bitmap,
    private val bitmap: Bitmap
) : Runnable {
    override fun run() {

        var popupJiTu = LayoutInflater.from(activity.context).inflate(R.layout.popup_jietu, null)

        var layoutParams = popupJiTu.findViewById<ImageView>(R.id.jietu_img).layoutParams
        // Sets the preview height to 100dp scaled by the screen's height-to-width ratio. On a
        // 1080x1920 screen this is 1920 * dp2px(100) / 1080, about 1.78 times dp2px(100).
        var j3 =
            (activity.resources.displayMetrics.heightPixels * StringUtil.dp2px(100f)) / activity.resources.displayMetrics.widthPixels
        layoutParams.height = j3.toInt()

        var popupWindow = activity.showPopupJietu(popupJiTu)

        // The preview is dismissed 5000 ms later whether or not it was tapped.
        Handler().postDelayed({ popupWindow.dismiss() }, 5000)

        popupJiTu.findViewById<ImageView>(R.id.jietu_img).setImageBitmap(firstBitmap)
        popupJiTu.findViewById<LinearLayout>(R.id.jietu_layout).setOnClickListener {
            popupWindow.dismiss()
            var popupJiTuFenXiang =
                LayoutInflater.from(activity.context).inflate(R.layout.popup_jietu_fenxiang, null)
            // This local shadows the preview popup above, so the close and share handlers below
            // all act on the share popup.
            var popupWindow = activity.showPopupJietuFenx(popupJiTuFenXiang)
            popupJiTuFenXiang.findViewById<ImageView>(R.id.jietu_fenxiang_img).setImageBitmap(firstBitmap)

            popupJiTuFenXiang.findViewById<ImageView>(R.id.close_jietu_fenxiang_img).setOnClickListener {
                popupWindow.dismiss()
            }
            //qq分享截图
            popupJiTuFenXiang.findViewById<ImageView>(R.id.qq_jietu_fenxiang).setOnClickListener {
                var thread = Thread {
                    var saveImageToGallery = ImageDownloadUtil.saveImageToGallery(activity.context, bitmap)
                    activity.runOnUiThread {
                        // A null or empty path means saving to the gallery produced no file.
                        if (!TextUtils.isEmpty(saveImageToGallery)) {
                            activity.uploadPic(saveImageToGallery, SHARE_MEDIA.QQ, popupWindow)
                        } else {
                            activity.showToast("分享失败")
                        }
                    }
                }
                thread.start()
            }
            //微信好友分享截图
            popupJiTuFenXiang.findViewById<ImageView>(R.id.weixin_jietu_fenxiang).setOnClickListener {

                thread {
                    var saveImageToGallery = ImageDownloadUtil.saveImageToGallery(activity.context, bitmap)

                    activity.runOnUiThread {
                        if (!TextUtils.isEmpty(saveImageToGallery)) {
                            activity.uploadPic(saveImageToGallery, SHARE_MEDIA.WEIXIN, popupWindow)
                        } else {
                            activity.showToast("分享失败")
                        }
                    }
                }
            }
            //微信朋友圈分享截图
            popupJiTuFenXiang.findViewById<ImageView>(R.id.pengyouq_jietu_fenxiang).setOnClickListener {

                thread {
                    var saveImageToGallery = ImageDownloadUtil.saveImageToGallery(activity.context, bitmap)

                    activity.runOnUiThread {
                        if (!TextUtils.isEmpty(saveImageToGallery)) {
                            activity.uploadPic(saveImageToGallery, SHARE_MEDIA.WEIXIN_CIRCLE, popupWindow)
                        } else {
                            activity.showToast("分享失败")
                        }
                    }
                }
            }

        }

    }

}
