/*
 * Builds the logout confirmation popup for SettingActivity on each tap. It inflates the layout,
 * shows it through the activity's showPopupWindow, and sets the prompt text. Cancel only dismisses
 * the popup, while confirm hands work to LogoutConfirmClickListener.
 */
package cn.beldarix.diss.module.mine.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.beldarix.diss.R

internal class LogoutPopupClickListener(val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        val view = LayoutInflater.from(activity.getContext()).inflate(R.layout.popup_clear_history, null)
        val tvContent = view.findViewById<LinearLayout>(R.id.popup_content_layout)
        val popupWindowClear = activity.showPopupWindow(true, view, tvContent)
        view.findViewById<TextView>(R.id.message_text_history).text = "是否退出登录？"
        view.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener {
            popupWindowClear.dismiss()
        }
        // The inflated view is passed so the request observer can take its context.
        view.findViewById<TextView>(R.id.popup_commit).setOnClickListener(LogoutConfirmClickListener(view, this, popupWindowClear))
    }


}
