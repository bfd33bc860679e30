/*
 * Opens the current user's PersonDetailActivity on click, but sends a user with no stored phone
 * number to login first.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity

/**
 * 个人详情
 */
internal class PersonDetailClickListener(private val anchor: View, private val fragment: MineFragment2) :
    View.OnClickListener {
    override fun onClick(it: View) {
        // A null or empty userPhone means not logged in, so LoginActivity opens with the bottom
        // slide-in animation instead of the profile.
        if (TextUtils.isEmpty(fragment.getContext_2().userPhone)) {
            fragment.startActivity(Intent(anchor.context, LoginActivity::class.java))
            fragment.getContext_2().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        } else {
            // Unlike OwnPersonDetailClickListener, no KEY_OWN extra is set here, only the userID
            // under KEY, started from the anchor's Context.
            anchor.context.startActivity(
                Intent(anchor.context, PersonDetailActivity::class.java)
                    .putExtra(PersonDetailActivity.KEY, fragment.getContext_2().userID)
            )
        }
    }
}
