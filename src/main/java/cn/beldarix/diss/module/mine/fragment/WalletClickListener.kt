/*
 * Routes a click to the wallet screen, WodeQianbaoActivity, or to the login screen first when the
 * getContext_2() host holds no phone number.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.WodeQianbaoActivity

/**
 * 钱包
 */
internal class WalletClickListener(private val anchor: View, private val fragment: MineFragment2) :
    View.OnClickListener {
    override fun onClick(it: View) {
        // A null or empty userPhone takes the login branch with the bottom slide-in animation;
        // otherwise the wallet opens without a custom transition.
        if (TextUtils.isEmpty(fragment.getContext_2().userPhone)) {
            fragment.startActivity(Intent(anchor.context, LoginActivity::class.java))
            fragment.getContext_2().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } else {
            fragment.startActivity(Intent(anchor.context, WodeQianbaoActivity::class.java))
        }
    }
}
