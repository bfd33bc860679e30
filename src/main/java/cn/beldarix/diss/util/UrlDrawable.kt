package cn.beldarix.diss.util

import android.graphics.drawable.BitmapDrawable

/**
 * Html image placeholder for [showPinglun2]: empty until the loaded bitmap is handed over with
 * BitmapDrawable.setBitmap, then drawn into the bounds set with it.
 */
class UrlDrawable : BitmapDrawable()
