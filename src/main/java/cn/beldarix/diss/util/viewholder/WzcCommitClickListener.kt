/*
 * Confirms ignoring an article. It dismisses the pop-up, removes the entry at pos from mList and
 * notifies the adapter in mAdapter, throwing if that was never set. Once the list is empty it
 * shows the activity's no-data view.
 */
package cn.beldarix.diss.util.viewholder

import android.view.View
import android.widget.PopupWindow

class WzcCommitClickListener(val owner: WzcHulueClickListener, private val popupWindowDelete: PopupWindow, private val pos: Int) : View.OnClickListener {

    override fun onClick(p0: View?) {
        popupWindowDelete.dismiss()
        //删除并忽略文章
        owner.owner.mList.removeAt(pos)
        (owner.owner.mAdapter.element
                ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized"))
                .notifyItemRemoved(pos)
        if (owner.owner.mList.size == 0) {
            owner.owner.context.setNoDataView()
        }
    }
}
