/*
 * Builds a LinearLayout that inflates item_xuanxiang_layout into itself as soon as it is
 * constructed.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R

class XuanXiangLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private lateinit var view : View

    init {
        init()
    }

    private fun init() {
        // Attaches the inflated views to this layout, so view ends up referring to the layout
        // itself.
        view = LayoutInflater.from(context).inflate(R.layout.item_xuanxiang_layout, this)
    }
}
