/*
 * Routes the click by userPhone. A null or empty value, as judged by TextUtils.isEmpty, starts
 * LoginActivity with a bottom push animation; any other value starts WodewupinActivity. Both
 * intents are built from the anchor view's context and launched through the fragment.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.WodewupinActivity

internal class GoodsClickListener(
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
            // Sets the enter and exit animations for the login screen just started. It works only
            // because it runs right after that startActivity call.
            fragment.context.overridePendingTransition(
                R.anim.push_bottom_in,
                R.anim.push_bottom_no
            )
        } else {
            fragment.startActivity(
                Intent(
                    anchor.context,
                    WodewupinActivity::class.java
                )
            )
        }
    }
}
