/*
 * Runs when the user confirms logout in the popup built by LogoutPopupClickListener, which
 * supplies the SettingActivity through parent and the popup to dismiss. The request is tied to the
 * activity's subscription container, so it lives only as long as the activity manages it.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.util.StringUtil
import rx.android.schedulers.AndroidSchedulers

// Logs the user out on the server, clears local login data and returns to the main screen.
internal class LogoutConfirmClickListener(private val receiver: View,private val parent: LogoutPopupClickListener,private val popupWindowClear: PopupWindow) : View.OnClickListener {

    override fun onClick(it: View) {

        popupWindowClear.dismiss()
        parent.activity.setLoading(true)
        // Results are observed on the main thread because next starts an activity and changes the
        // loading state.
        parent.activity.addSub().add(HttpClient2.create().logout(parent.activity.userID).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<String>(receiver.context, parent.activity) {
            override fun next(t: BaseResponse<String>) {
                StringUtil.clearLoginInfo()
                parent.activity.startActivity(Intent(context, MainActivity::class.java))
                parent.activity.finish()
                parent.activity.setLoading(false)
            }

            // Failure is left to HttpObserver's default handling, and the user stays on the
            // settings screen.
            override fun error(errorInfo: String) {
                super.error(errorInfo)

            }
        }))
    }


}
