/*
 * Wraps the item_border_text layout so callers can read and set one TextView's text and
 * background. The constructor inflates the layout and applies the default background before any
 * accessor can run.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R

class BorderTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private lateinit var view: View

    init {
        init()
    }

    private fun init() {
        // Inflating with this as root attaches the layout and returns this view itself, so each
        // accessor searches this view's own children.
        view = LayoutInflater.from(context).inflate(R.layout.item_border_text, this)
        setTextBg()
    }

    fun getTextContent(): String {
        return view.findViewById<TextView>(R.id.text_item).text.toString()
    }

    fun setTextContent(msg: String) {
        view.findViewById<TextView>(R.id.text_item).text = msg
    }

    fun setTextBg(resource: Int = R.drawable.bianqian_selector) {
        view.findViewById<TextView>(R.id.text_item).setBackgroundResource(resource)
    }
}
