/*
 * Upload callback for a shared picture. Progress is ignored, while success or failure is handed to
 * the UI thread as UploadSuccessTask or UploadFailTask. Those tasks read the activity, platform
 * and popup from this object.
 */
package cn.beldarix.diss.base

import android.widget.PopupWindow

import cn.beldarix.diss.util.OSSUploadProgressCallback

import com.umeng.socialize.bean.SHARE_MEDIA

class UploadProgressCallback(val activity: BaseActivity, val shareMedia: SHARE_MEDIA, val popupWindow: PopupWindow) : OSSUploadProgressCallback {
    override fun onUploading(current: Int, currentSize: String, totalSize: String) {

    }

    override fun onSuccess(fileName: String, filePath: String) {
        activity.runOnUiThread(UploadSuccessTask(this, fileName))
    }

    override fun onFail() {
        activity.runOnUiThread(UploadFailTask(this))
    }

}
