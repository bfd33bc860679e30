/*
 * A shared, stateless dismiss listener for popup windows that does nothing when called.
 */
package cn.beldarix.diss.base

import android.widget.PopupWindow

internal object BuganDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {}
}
