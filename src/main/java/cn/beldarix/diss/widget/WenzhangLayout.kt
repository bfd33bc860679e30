/*
 * Builds a LinearLayout that inflates item_baoliao into itself during construction, from code or
 * XML.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R

class WenzhangLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private lateinit var view: View

    init {
        init()
    }

    private fun init() {
        view = LayoutInflater.from(context).inflate(R.layout.item_baoliao, this)
    }

    /**
     * The returned view is this layout, because inflate with a root attaches to it and returns
     * that root.
     */
    fun getWenzhangLayout(): View {
        return view
    }
}
