/*
 * Compound view that inflates the second-level comment layout into itself when it is constructed.
 * getPinglunLayout returns the inflated result, which is this layout, because inflate attaches to
 * the root and returns it.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R

class SecondPinlunLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private lateinit var view: View

    init {
        init()
    }

    private fun init() {
        view = LayoutInflater.from(context).inflate(R.layout.item_pinglun_second, this)
    }

    fun getPinglunLayout(): View {
        return view
    }
}
