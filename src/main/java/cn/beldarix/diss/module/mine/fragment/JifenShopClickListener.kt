/*
 * Sends the click to LoginActivity with the bottom push animation when userPhone is null or empty,
 * and to JifenShopActivity2 otherwise. Both intents use the anchor view's context and are started
 * through the fragment, with no extras.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.JifenShopActivity2

internal class JifenShopClickListener(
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
            // The custom transition attaches to the LoginActivity start above only because it is
            // called straight after startActivity.
            fragment.context.overridePendingTransition(
                R.anim.push_bottom_in,
                R.anim.push_bottom_no
            )
        } else {
            fragment.startActivity(
                Intent(
                    anchor.context,
                    JifenShopActivity2::class.java
                )
            )
        }
    }
}
