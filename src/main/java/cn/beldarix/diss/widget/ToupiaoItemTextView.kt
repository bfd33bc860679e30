/*
 * Compound view that inflates the vote item layout into itself at construction. The inflated
 * result is kept in view, but no method exposes it.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R

class ToupiaoItemTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private lateinit var view: View

    init {
        init()
    }

    private fun init() {
        view = LayoutInflater.from(context).inflate(R.layout.item_toupiao_item, this)
    }
}
