/*
 * Routes the click by userPhone. A null or empty phone opens LoginActivity with the bottom push
 * animation. Otherwise HuiyuanzhongxinActivity starts with KEY_VIP set from getUseVip, which reads
 * the sharedPreferences of the anchor's context.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.HuiyuanzhongxinActivity
import cn.beldarix.diss.util.getUseVip
import cn.beldarix.diss.util.sharedPreferences

internal class VipCenterClickListener(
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
            // This call has to follow the login startActivity directly, because it sets the
            // animation only for the activity transition just requested.
            fragment.context.overridePendingTransition(
                R.anim.push_bottom_in,
                R.anim.push_bottom_no
            )
        } else {
            // The KEY_VIP value is read when the user clicks, so each launch carries the stored
            // value at that moment rather than a cached one.
            fragment.startActivity(
                Intent(
                    anchor.context,
                    HuiyuanzhongxinActivity::class.java
                )
                    .putExtra(HuiyuanzhongxinActivity.KEY_VIP, getUseVip(sharedPreferences(anchor.context)))
            )
        }
    }
}
