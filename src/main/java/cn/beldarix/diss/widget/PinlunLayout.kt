/*
 * Compound view that inflates the comment item into itself and sets its default look: the divider
 * and reply text are hidden, while the more button and image are shown. showJubao switches the
 * view to the report state.
 */
package cn.beldarix.diss.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R

import kotlinx.android.synthetic.main.item_pinglun.view.*

class PinlunLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private lateinit var view: View

    init {
        init()
    }

    private fun init() {
        // Because inflate attaches to this root and returns it, view is this layout itself, and
        // getPinglunLayout returns the same object.
        view = LayoutInflater.from(context).inflate(R.layout.item_pinglun, this)
        view.view_line.visibility = View.GONE
        view.more_pinglun.visibility = View.VISIBLE
        view.huifu_text_pinglun.visibility = View.GONE
        view.shenpinglun_img.visibility = View.VISIBLE
    }

    fun showJubao() {
        view.more_pinglun.visibility = View.GONE
        view.jubao_pinglun.visibility = View.VISIBLE
        view.shenpinglun_img.visibility = View.GONE
    }

    fun getPinglunLayout(): View {
        return view
    }
}
