/*
 * Confirms "not interested". It closes the popup and, when the activity allows deletion, returns
 * the activity's pos under DissFragment2.POSITION with result code -1 (RESULT_OK).
 */
package cn.beldarix.diss.module.main.activity

import android.content.Intent
import android.view.View
import android.widget.PopupWindow

import cn.beldarix.diss.module.main.fragment.DissFragment2

class BuganxqConfirmListener(private val activity: WenzhangDetailActivity, private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(it: View) {
        popupWindow.dismiss()
        if (activity.isAllowDelete) {
            val intent = Intent()
            intent.putExtra(DissFragment2.POSITION, activity.pos)
            activity.setResult(-1, intent)
        }
        // finish runs either way. Without isAllowDelete, no result is set before closing.
        activity.finish()
    }
}
