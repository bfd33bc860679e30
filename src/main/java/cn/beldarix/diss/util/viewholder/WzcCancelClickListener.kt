/*
 * Closes the ignore-confirmation pop-up without touching the list when its cancel button is
 * tapped.
 */
package cn.beldarix.diss.util.viewholder

import android.view.View
import android.widget.PopupWindow

class WzcCancelClickListener(val owner: WzcHulueClickListener, private val popupWindowDelete: PopupWindow, private val pos: Int) : View.OnClickListener{

    override fun onClick(p0: View?) {
        popupWindowDelete.dismiss()
    }
}
