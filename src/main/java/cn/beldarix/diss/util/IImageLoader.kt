package cn.beldarix.diss.util

import android.app.Activity
import android.widget.ImageView
import cn.beldarix.diss.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzy.imagepicker.loader.ImageLoader
import java.io.File

/**
 * The image picker's loader (set in App): shows a picked file centre-cropped at the cell size.
 */
class IImageLoader : ImageLoader {
    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity).load(File(path))
                .apply(RequestOptions().override(width, height).centerCrop().placeholder(R.drawable.default_placeholder))
                .into(imageView)
    }
}
