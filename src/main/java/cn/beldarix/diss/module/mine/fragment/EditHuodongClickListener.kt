/*
 * Gates this click on userPhone. A null or empty phone opens LoginActivity with the bottom push
 * animation; otherwise the click only shows a toast with fixed text and starts no screen.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.util.showToast

internal class EditHuodongClickListener(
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
            // overridePendingTransition applies only to the activity start just made, so it has to
            // stay directly after startActivity to animate the login screen.
            fragment.context.overridePendingTransition(
                R.anim.push_bottom_in,
                R.anim.push_bottom_no
            )
        } else {
            showToast(anchor.context, "bianjihuodong")
        }
    }
}
