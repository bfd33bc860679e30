package cn.beldarix.diss.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.ImageView
import cn.beldarix.diss.util.StringUtil

/**
 * A cell of MyNineGridView. App's grid loader fills only views of this class. With moreNum > 0 (the
 * last shown cell of a grid holding more images than it shows) it is dimmed and shows "+moreNum".
 */
class MyNineGridViewWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var moreNum = 0
        set(value) {
            field = value
            invalidate()
        }
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x88000000.toInt() }
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = StringUtil.dp2px(24f).toFloat()
    }

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (moreNum > 0) {
            // Same corner radius as setImageURLRound, which App's loader uses.
            val radius = StringUtil.dp2px(4f).toFloat()
            canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, maskPaint)
            canvas.drawText("+$moreNum", width / 2f, height / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }
    }
}
