/*
 * Click handler that only dismisses the popup window it was given.
 */
package cn.beldarix.diss.module.main.activity

import android.view.View
import android.widget.PopupWindow

class ZhboleSuccessClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(view: View?) {
        popupWindow.dismiss()
    }
}
