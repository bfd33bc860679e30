/*
 * Opens BangDingActivity from the mine fragment when the anchored view is clicked, then applies a
 * bottom slide-in animation on the getContext_2() host.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.BangDingActivity

/**
 * 绑定
 */
internal class BangdingClickListener(private val anchor: View, private val fragment: MineFragment2) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.startActivity(Intent(anchor.context, BangDingActivity::class.java))
        // This call must come right after startActivity, because a pending transition only applies
        // to the activity switch just requested.
        fragment.getContext_2().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
    }
}
