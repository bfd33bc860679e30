/*
 * Starts SettingActivity on every click, with no userPhone check and no extras. The intent is
 * built from the anchor view's context and started by the fragment.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.view.View

import cn.beldarix.diss.module.mine.activity.SettingActivity

internal class SettingClickListener(
    private val anchor: View,
    private val fragment: MineFragment2
) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.startActivity(
            Intent(
                anchor.context,
                SettingActivity::class.java
            )
        )
    }
}
