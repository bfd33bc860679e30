/*
 * Routes the click by userPhone. TextUtils.isEmpty treats null and "" alike, and either one opens
 * LoginActivity with the bottom push animation; otherwise QRCodeActivity starts with no extras,
 * built from the anchor view's context.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.QRCodeActivity

internal class QrCodeClickListener(
    private val anchor: View,
    private val fragment: MineFragment2
) : View.OnClickListener {
    override fun onClick(it: View) {
        if (TextUtils.isEmpty(fragment.context.userPhone)) {
            fragment.startActivity(
                Intent(
                    anchor.context,
                    LoginActivity::class.java
                )
            )
            // Placed directly after startActivity so that the bottom push animation applies to the
            // login screen rather than the default one.
            fragment.context.overridePendingTransition(
                R.anim.push_bottom_in,
                R.anim.push_bottom_no
            )
        } else {
            fragment.startActivity(
                Intent(
                    anchor.context,
                    QRCodeActivity::class.java
                )
            )
        }
    }
}
