/*
 * Routes the click by userPhone. An empty or null phone leads to LoginActivity with the bottom
 * push animation; otherwise YaoqingmaActivity starts with no extras. The intents take the anchor
 * view's context, and the fragment launches them.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.YaoqingmaActivity

internal class InviteClickListener(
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
            // Must follow the LoginActivity start directly, since overridePendingTransition
            // affects only the transition that was just requested.
            fragment.context.overridePendingTransition(
                R.anim.push_bottom_in,
                R.anim.push_bottom_no
            )
        } else {
            fragment.startActivity(
                Intent(
                    anchor.context,
                    YaoqingmaActivity::class.java
                )
            )
        }
    }
}
