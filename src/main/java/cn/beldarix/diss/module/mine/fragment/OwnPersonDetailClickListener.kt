/*
 * Opens PersonDetailActivity for the user's own profile on click, passing the stored userID under
 * KEY and true under KEY_OWN.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.view.View

import cn.beldarix.diss.module.mine.activity.PersonDetailActivity

/**
 * 个人详情
 */
internal class OwnPersonDetailClickListener(private val anchor: View, private val fragment: MineFragment2) :
    View.OnClickListener {
    override fun onClick(it: View) {
        // No login check is made here, so userID goes into the Intent exactly as the host holds
        // it.
        anchor.context.startActivity(
            Intent(anchor.context, PersonDetailActivity::class.java)
                .putExtra(PersonDetailActivity.KEY, fragment.getContext_2().userID)
                .putExtra(PersonDetailActivity.KEY_OWN, true)
        )
    }
}
