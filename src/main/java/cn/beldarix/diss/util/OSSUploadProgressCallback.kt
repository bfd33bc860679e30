package cn.beldarix.diss.util

/**
 * Outcome of one upload(...). Called on the upload thread, not the main thread.
 */
interface OSSUploadProgressCallback {
    /** fileName is the uploaded object's public URL, filePath the local file that was sent. */
    fun onSuccess(fileName: String, filePath: String)

    /** current is the percentage sent; the sizes are byte counts. */
    fun onUploading(current: Int, currentSize: String, totalSize: String)

    fun onFail()
}
