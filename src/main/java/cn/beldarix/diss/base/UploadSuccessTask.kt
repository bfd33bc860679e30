package cn.beldarix.diss.base

internal class UploadSuccessTask(
    private val uploadPic: UploadProgressCallback,
    private val fileName: String,
) : Runnable {
    override fun run() {
        // Loading is cleared, then the uploaded file is shared.
        uploadPic.activity.setLoading(false)
        uploadPic.activity.shareImage(uploadPic.shareMedia, fileName, uploadPic.popupWindow)
    }
}
