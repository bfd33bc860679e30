package cn.beldarix.diss.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.net.HttpURLConnection
import java.net.URL

object QRCodeUtil {
    /** Downloads the image at url; null when it cannot be had. Does network I/O: call off the main thread. */
    fun returnBitmap(url: String?): Bitmap? {
        if (url.isNullOrEmpty()) return null
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            try {
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            LogUtil.show("logo download failed: $e", "QRCodeUtil")
            null
        }
    }

    /**
     * A black-on-white QR code of content, size px square, with high error correction so that logo
     * (when given) can cover the middle at logoRatio of the width on a white frame.
     */
    fun createQRCodeBitmap(content: String, size: Int, logo: Bitmap?, logoRatio: Float): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H, EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height) { if (matrix[it % width, it / width]) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        if (logo != null) {
            val side = width * logoRatio
            val rect = RectF((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
            val frame = side / 10
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            paint.color = Color.WHITE
            canvas.drawRoundRect(RectF(rect.left - frame, rect.top - frame, rect.right + frame, rect.bottom + frame), frame, frame, paint)
            canvas.drawBitmap(logo, null, rect, paint)
        }
        return bitmap
    }
}
