/*
 * Click handler that dismisses the PopupWindow it was built with, ignoring which view was clicked.
 */
package cn.beldarix.diss.base

import android.view.View
import android.widget.PopupWindow

internal class ContentClickListener(private val popupWindow: PopupWindow) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
