package cn.beldarix.diss.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 滑块 check: a block on a track, moved by the caller (a seek bar), and the gap ("shade") it must
 * fill at the track's end. testPuzzle reports whether the block was dragged onto the gap.
 */
class HuakuaiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface onPuzzleListener {
        fun onSuccess()
        fun onFail()
    }

    private var puzzleListener: onPuzzleListener? = null
    private var moveDistance = 0f
    private var isDrawShade = true
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    private val blockSize get() = Math.min(height * 0.6f, 56 * density)

    /** How far the block can travel: its left edge at the gap. */
    private val travel get() = width - paddingLeft - paddingRight - blockSize

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                resolveSize((120 * density).toInt(), heightMeasureSpec))
    }

    fun setPuzzleListener(listener: onPuzzleListener) {
        puzzleListener = listener
    }

    /** The distance one step of a seek bar with [max] steps moves the block. */
    fun getAverageDistance(max: Int): Float = if (max > 0 && travel > 0) travel / max else 0f

    fun setUnitMoveDistance(distance: Float) {
        moveDistance = Math.max(0f, Math.min(distance, Math.max(travel, 0f)))
        invalidate()
    }

    fun setIsDrawShade(drawShade: Boolean) {
        isDrawShade = drawShade
        invalidate()
    }

    fun reSet() {
        moveDistance = 0f
        invalidate()
    }

    /** Success when the block lies within 4% of the track (at least 4 dp) of the gap. */
    fun testPuzzle() {
        val t = travel
        if (t > 0 && t - moveDistance <= Math.max(t * 0.04f, 4 * density)) puzzleListener?.onSuccess()
        else puzzleListener?.onFail()
    }

    override fun onDraw(canvas: Canvas) {
        val r = 6 * density
        val top = (height - blockSize) / 2
        paint.style = Paint.Style.FILL
        paint.color = 0xFFE8ECF3.toInt()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
        if (isDrawShade) {
            paint.color = 0x66000000
            val left = paddingLeft + Math.max(travel, 0f)
            rect.set(left, top, left + blockSize, top + blockSize)
            canvas.drawRoundRect(rect, r, r, paint)
        }
        val left = paddingLeft + moveDistance
        rect.set(left, top, left + blockSize, top + blockSize)
        paint.color = 0xFFDDE8F8.toInt()
        canvas.drawRoundRect(rect, r, r, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2 * density
        paint.color = 0xFF4A90E2.toInt()
        canvas.drawRoundRect(rect, r, r, paint)
    }
}
