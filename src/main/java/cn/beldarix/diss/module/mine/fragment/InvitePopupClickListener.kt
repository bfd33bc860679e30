/*
 * Opens the invite-code popup when userPhone is set, and sends the user to LoginActivity
 * otherwise. The layout is inflated with no parent and shown through the host's showPopupWindow,
 * with popup_content_layout_tianxie passed as the content area. The cancel icon dismisses the
 * window. The commit button gets an InviteCodeSubmitClickListener that receives the inflated view,
 * this listener and the PopupWindow.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity

/**
 * 客户端填写邀请码弹窗
 */
internal class InvitePopupClickListener(
    private val anchor: View,
    internal val fragment: MineFragment2
) : View.OnClickListener {
    override fun onClick(it: View) {
        if (TextUtils.isEmpty(fragment.context.userPhone)) {
            fragment.startActivity(
                Intent(
                    anchor.context,
                    LoginActivity::class.java
                )
            )
            fragment.context.overridePendingTransition(
                R.anim.push_bottom_in,
                R.anim.push_bottom_no
            )
        } else {
            // A null root means the layout's own root layout attributes are not applied, because
            // no parent exists until the PopupWindow holds the view.
            val view = LayoutInflater.from(anchor.context).inflate(
                R.layout.popup_yaoqingma_tianxie,
                null
            )
            val popupWindow: PopupWindow = fragment.context.showPopupWindow(
                true,
                view,
                view.findViewById<LinearLayout>(
                    R.id.popup_content_layout_tianxie
                )
            )
            view.findViewById<ImageView>(R.id.popup_cancel_tianxie)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        popupWindow.dismiss()
                    }
                })
            // Passing this listener lets the submit handler reach the fragment through its
            // internal fragment field.
            view.findViewById<TextView>(R.id.popup_commit_tianxie)
                .setOnClickListener(
                    InviteCodeSubmitClickListener(view, this, popupWindow)
                )
        }
    }
}
