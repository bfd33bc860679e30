package cn.beldarix.diss.util

import android.content.Context
import android.widget.ImageView
import cn.beldarix.diss.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

object GlideUtil {
    /**
     * Loads url centre-cropped with corners of radiusDp dp, showing default_placeholder while it
     * loads or when it fails.
     */
    fun loadPicSquare(context: Context, url: String?, imageView: ImageView, radiusDp: Int) {
        Glide.with(context).load(url)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(StringUtil.dp2px(radiusDp.toFloat())))
                        .placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder))
                .into(imageView)
    }
}
