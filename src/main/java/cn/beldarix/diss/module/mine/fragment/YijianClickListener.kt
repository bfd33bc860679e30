/*
 * Starts YijianActivity on every click, without a userPhone check or any extras. The intent is
 * built from the anchor view's context and launched through the fragment.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.view.View

import cn.beldarix.diss.module.mine.activity.YijianActivity

internal class YijianClickListener(
    private val anchor: View,
    private val fragment: MineFragment2
) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.startActivity(
            Intent(
                anchor.context,
                YijianActivity::class.java
            )
        )
    }
}
