/*
 * Dismisses the popup, removes the item at pos from the outer list, and notifies mAdapterLocal's
 * adapter of the removal. It throws when that adapter is unset.
 */
package cn.beldarix.diss.util.viewholder

import android.view.View
import android.widget.PopupWindow

internal class BaoliaoPopupDismissListener(private val scope: NotInterestedClick, private val popupWindowDelete: PopupWindow, private val pos: Int) : View.OnClickListener {

    override fun onClick(it: View) {
        popupWindowDelete.dismiss()
        scope.outer.list.removeAt(pos)
        val element = scope.outer.mAdapterLocal.element ?: throw UninitializedPropertyAccessException("mAdapterLocal")
        element.notifyItemRemoved(pos)
    }

}
