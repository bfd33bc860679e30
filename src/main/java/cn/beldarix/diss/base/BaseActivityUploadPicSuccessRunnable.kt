package cn.beldarix.diss.base

internal class BaseActivityUploadPicSuccessRunnable(
    private val uploadPic: BaseActivityUploadPicCallback,
    private val fileName: String?,
) : Runnable {
    override fun run() {
        // Loading is cleared, then the uploaded file is shared. fileName may be null.
        uploadPic.activity.setLoading(false)
        uploadPic.activity.shareImage(uploadPic.shareMedia, fileName, uploadPic.popupWindow)
    }
}
