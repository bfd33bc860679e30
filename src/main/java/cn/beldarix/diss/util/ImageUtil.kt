package cn.beldarix.diss.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.beldarix.diss.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import java.security.MessageDigest

/*
 * ImageView loaders (Glide). A model is a URL or file path String, or a drawable id.
 */

private val placeholder = RequestOptions().placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder)

private fun ImageView.load(model: Any?, options: RequestOptions) {
    Glide.with(this).load(model).apply(options).into(this)
}

/** Centre-cropped, default_placeholder while loading or on failure. */
fun ImageView.setImageURL(model: Any?) = load(model, RequestOptions().centerCrop().apply(placeholder))

@JvmName("setImageURLTo")
fun setImageURL(view: ImageView, model: Any?) = view.setImageURL(model)

/** The splash ad: centre-cropped, no placeholder over the splash background. */
fun ImageView.setImageURLAd(url: String?) = load(url, RequestOptions().centerCrop())

/** Animates a GIF; the view's scale type sizes it (used for previews). */
fun ImageView.setImageURLGif(url: String) = load(url, placeholder)

/** Centre-cropped with all corners rounded by radius px (4dp by default). */
fun ImageView.setImageURLRound(model: Any?, radius: Int = StringUtil.dp2px(4f)) =
        load(model, RequestOptions().transforms(CenterCrop(), RoundedCorners(radius)).apply(placeholder))

@JvmName("setImageURLRoundTo")
fun setImageURLRound(view: ImageView, model: Any?) = view.setImageURLRound(model)

/** Centre-cropped with only the top corners rounded (4dp), as on cards whose text sits below. */
fun ImageView.setImageURLRoundTop(model: Any?) =
        load(model, RequestOptions().transform(RoundTop(StringUtil.dp2px(4f))).apply(placeholder))

/** Cut to a circle; default_placeholder_oval while loading, ic_default_head on failure. */
fun ImageView.setCircleImageUrl(model: Any?) = load(model,
        RequestOptions().circleCrop().placeholder(R.drawable.default_placeholder_oval).error(R.drawable.ic_default_head))

@JvmName("setCircleImageUrlTo")
fun setCircleImageUrl(view: ImageView, model: Any?) = view.setCircleImageUrl(model)

/**
 * A single feed picture with its "GIF/长图" tip: a .gif shows its first frame and the tip "GIF"; an
 * image more than twice as tall as wide shows its top part (height 2x width) and the tip "长图";
 * otherwise the tip is hidden.
 */
fun ImageView.setImageURLScale2(url: String?, tip: TextView) {
    val gif = url?.endsWith(".gif", true) == true
    tip.text = "GIF"
    tip.visibility = if (gif) View.VISIBLE else View.GONE
    Glide.with(this).asBitmap().load(url).apply(placeholder).into(object : BitmapImageViewTarget(this) {
        override fun setResource(resource: Bitmap?) {
            if (resource != null && !gif && resource.height > resource.width * 2) {
                tip.text = "长图"
                tip.visibility = View.VISIBLE
                super.setResource(Bitmap.createBitmap(resource, 0, 0, resource.width, resource.width * 2))
            } else {
                super.setResource(resource)
            }
        }
    })
}

@JvmName("setImageURLScale2To")
fun setImageURLScale2(view: ImageView, url: String?, tip: TextView) = view.setImageURLScale2(url, tip)

/** Centre crop with the top two corners rounded by radius px. */
private class RoundTop(private val radius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        val r = radius.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), r, r, paint)
        canvas.drawRect(0f, h / 2, w, h, paint)
        canvas.setBitmap(null)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundTop$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundTop && other.radius == radius

    override fun hashCode() = "RoundTop".hashCode() * 31 + radius
}
