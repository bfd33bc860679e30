/*
 * Sends a user with no stored phone number to LoginActivity on click, with a bottom slide-in
 * animation; for anyone else the click does nothing.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity

/**
 * 登录
 */
internal class GuardLoginClickListener(private val anchor: View, private val fragment: MineFragment2) :
    View.OnClickListener {
    override fun onClick(it: View) {
        // TextUtils.isEmpty counts both a null and an empty userPhone as not logged in, so either
        // one opens the login screen.
        if (TextUtils.isEmpty(fragment.getContext_2().userPhone)) {
            fragment.startActivity(Intent(anchor.context, LoginActivity::class.java))
            fragment.getContext_2().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        }
    }
}
