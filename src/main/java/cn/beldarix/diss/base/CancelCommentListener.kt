/*
 * Cancel handler for the comment popup: it hides the soft keyboard for the pinglun_text_fabu input
 * field, then dismisses the activity's popupWindowComment if one is set.
 */
package cn.beldarix.diss.base

import android.view.View
import android.widget.EditText
import cn.beldarix.diss.R

class CancelCommentListener(private val rootView: View, private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.hideSoft(rootView.findViewById<EditText>(R.id.pinglun_text_fabu))
        if (activity.popupWindowComment != null) {
            activity.popupWindowComment?.dismiss()
        }
    }
}
