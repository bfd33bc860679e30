/*
 * Passes the comment input field to the activity's initFabiaoPinglun, then hides the keyboard and
 * dismisses popupWindowComment if one is set. Publishing runs first, so it gets the field before
 * the popup closes.
 */
package cn.beldarix.diss.base

import android.view.View
import android.widget.EditText

import cn.beldarix.diss.R

// Comment window: publish button
internal class SendCommentListener(
    private val view: View,
    private val activity: BaseActivity,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.initFabiaoPinglun(view.findViewById<EditText>(R.id.pinglun_text_fabu))
        activity.hideSoft(view.findViewById<EditText>(R.id.pinglun_text_fabu))
        if (activity.popupWindowComment != null) {
            activity.popupWindowComment?.dismiss()
        }
    }
}
