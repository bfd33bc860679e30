/*
 * Handles the result of a tip request. On success it clears the activity's loading state, closes
 * the tip popup and shows a centered success toast. On error it lets HttpObserver handle the
 * message, closes the tip popup and opens a failure popup whose recharge button starts
 * ChongzhiActivity.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.module.mine.activity.ChongzhiActivity
import cn.beldarix.diss.util.showToastCenter

class DashangSubscriber(val activity: WenzhangDetailActivity, val popupWindow: PopupWindow, context: Context, baseView: BaseView) : HttpObserver<String>(context, baseView) {
    override fun next(t: BaseResponse<String>) {
        activity.setLoading(false)
        popupWindow.dismiss()
        activity.showToastCenter("打赏成功")
    }

    override fun error(errorInfo: String) {
        super.error(errorInfo)
        // The tip popup is closed before the failure popup opens, so only the failure popup
        // remains on screen.
        popupWindow.dismiss()
        // Offer to recharge after a failed tip
        val inflate = LayoutInflater.from(context).inflate(R.layout.popup_dashang_fail, null)
        val showPopupWindow = activity.showPopupWindowFail(inflate)
        // Recharge closes the failure popup, then starts ChongzhiActivity using the inflated
        // view's context.
        inflate.findViewById<TextView>(R.id.lijichongzhi_dashang_fail).setOnClickListener {
            showPopupWindow.dismiss()
            activity.startActivity(Intent(inflate.context, ChongzhiActivity::class.java))
        }
    }
}
