/*
 * Builds a LinearLayout that fills itself with the item_tuijian_person layout during construction,
 * whether created in code or from XML.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R

class TuijianPersonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private lateinit var view: View

    init {
        init()
    }

    private fun init() {
        // Passing this as root attaches the inflated views, so inflate returns this layout itself,
        // not the inflated child.
        view = LayoutInflater.from(context).inflate(R.layout.item_tuijian_person, this)
    }

    fun getTuijianLayout(): View {
        return view
    }
}
