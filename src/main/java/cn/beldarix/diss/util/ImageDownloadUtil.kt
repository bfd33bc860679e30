package cn.beldarix.diss.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

object ImageDownloadUtil {
    /**
     * Writes bitmap as a JPEG to Pictures/Diss and adds it to the MediaStore gallery. Returns the
     * file's path, or "" when it could not be written. Does file I/O: call off the main thread.
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap): String {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Diss")
        val file = File(dir, "diss_${System.currentTimeMillis()}.jpg")
        try {
            if (!dir.isDirectory && !dir.mkdirs()) return ""
            FileOutputStream(file).use { if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)) return "" }
        } catch (e: Exception) {
            LogUtil.show("save failed: $e", "ImageDownloadUtil")
            return ""
        }
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        try {
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            // The file is saved; it only stays out of the gallery index.
            LogUtil.show("gallery insert failed: $e", "ImageDownloadUtil")
        }
        return file.absolutePath
    }
}
