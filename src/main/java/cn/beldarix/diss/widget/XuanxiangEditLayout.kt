/*
 * Builds a LinearLayout that inflates item_xuanxiang_text into itself as soon as it is
 * constructed.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R

class XuanxiangEditLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {
    private lateinit var view: View

    init {
        init()
    }

    private fun init() {
        // Inflating with this as root adds the views as children, so view holds this layout rather
        // than the inflated child.
        view = LayoutInflater.from(context).inflate(R.layout.item_xuanxiang_text, this)
    }
}
