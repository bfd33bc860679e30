package cn.beldarix.diss.base

import android.view.View
import android.widget.PopupWindow

/**
 * Click handler that dismisses the PopupWindow it was built with, whichever view was clicked.
 */
internal class SkipClickListener(private val popupWindow: PopupWindow) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
