/*
 * Clips the ImageView's own drawing to a circle path rebuilt from the current size on each draw,
 * with the canvas saved before the clip and restored after it.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView (centre-cropped) that draws its image inside the largest circle centred in it.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private val circle = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        circle.reset()
        // The radius is half the shorter side: a 200×120 view gets radius 60, centred at (100,
        // 60).
        circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(circle)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
