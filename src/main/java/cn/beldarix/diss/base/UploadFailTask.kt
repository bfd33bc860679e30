/*
 * Runs on the UI thread after a failed upload: it clears the loading state and shows a failure
 * toast.
 */
package cn.beldarix.diss.base

import cn.beldarix.diss.util.showToast

internal class UploadFailTask(private val uploadPic: UploadProgressCallback) :
    Runnable {
    override fun run() {
        uploadPic.activity.setLoading(false)
        uploadPic.activity.showToast("分享失败")
    }
}
