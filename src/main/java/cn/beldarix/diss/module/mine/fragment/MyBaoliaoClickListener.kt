/*
 * Routes the click by userPhone. A null or empty phone sends the user to LoginActivity with the
 * bottom push animation; any other value starts MyBaoliaoActivity with no extras. The fragment
 * launches both intents, which use the anchor view's context.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.MyBaoliaoActivity

internal class MyBaoliaoClickListener(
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
            // The animation pair affects only the transition just requested, so this call must
            // stay immediately after the login startActivity.
            fragment.context.overridePendingTransition(
                R.anim.push_bottom_in,
                R.anim.push_bottom_no
            )
        } else {
            fragment.startActivity(
                Intent(
                    anchor.context,
                    MyBaoliaoActivity::class.java
                )
            )
        }
    }
}
