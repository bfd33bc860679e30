/*
 * Opens LoginActivity on every click from the anchor's Context, with no check of userPhone, then
 * sets the bottom slide-in transition on the getContext_2() host.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity

/**
 * 登录
 */
internal class SecondLoginClickListener(private val anchor: View, private val fragment: MineFragment2) :
    View.OnClickListener {
    override fun onClick(it: View) {
        anchor.context.startActivity(Intent(anchor.context, LoginActivity::class.java))
        fragment.getContext_2().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
    }
}
