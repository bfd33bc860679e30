/*
 * Starts FansActivity through the fragment when the anchored view is clicked; the anchor only
 * supplies the Context for the Intent.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.view.View

import cn.beldarix.diss.module.mine.activity.FansActivity

/**
 * 粉丝
 */
internal class FansClickListener(private val anchor: View, private val fragment: MineFragment2) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.startActivity(Intent(anchor.context, FansActivity::class.java))
    }
}
