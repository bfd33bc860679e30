/*
 * Middle step of the overlay chain: it hides guiji_layout_yindao and shows fabu_layout_yindao,
 * which NextFabuListener then advances.
 */
package cn.beldarix.diss.base

import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R

internal class NextGuijiListener(private val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.findViewById<LinearLayout>(R.id.guiji_layout_yindao).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.fabu_layout_yindao).visibility = View.VISIBLE
    }
}
