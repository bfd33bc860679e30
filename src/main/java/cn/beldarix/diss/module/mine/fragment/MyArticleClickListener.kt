/*
 * Routes the click by userPhone. When it is null or empty, LoginActivity opens with the bottom
 * push animation; otherwise MyArticleActivity opens without extras. Intents are built from the
 * anchor view's context and launched by the fragment.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.MyArticleActivity

internal class MyArticleClickListener(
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
            // Applies the custom animation to the login screen start; the call works only because
            // it sits right after startActivity.
            fragment.context.overridePendingTransition(
                R.anim.push_bottom_in,
                R.anim.push_bottom_no
            )
        } else {
            fragment.startActivity(
                Intent(
                    anchor.context,
                    MyArticleActivity::class.java
                )
            )
        }
    }
}
