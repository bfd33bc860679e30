/*
 * Shows the not-interested popup. Its confirm button gets a BuganxqConfirmListener bound to that
 * popup, and a tap on the popup's outer layout dismisses it.
 */
package cn.beldarix.diss.module.main.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R

class BuganxiangquClickListener(val activity: WenzhangDetailActivity): View.OnClickListener {
    override fun onClick(v: View) {
        // A new view and popup are made on every click, so each listener set up below belongs to
        // that one popup.
        val inflate = LayoutInflater.from(activity.context).inflate(R.layout.popup_buganxq, null)
        val popupWindow = activity.showPopupWindow(inflate)
        inflate.findViewById<TextView>(R.id.queding_buganxq).setOnClickListener(BuganxqConfirmListener(activity, popupWindow))
        inflate.findViewById<LinearLayout>(R.id.popup_layout_bgxq).setOnClickListener {
            popupWindow.dismiss()
        }
    }
}
