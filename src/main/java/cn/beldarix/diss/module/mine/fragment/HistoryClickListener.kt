/*
 * Starts HistoryActivity through the fragment when the anchored view is clicked, with no login
 * check; the anchor only supplies the Context for the Intent.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.view.View

import cn.beldarix.diss.module.mine.activity.HistoryActivity

/**
 * 历史
 */
internal class HistoryClickListener(private val anchor: View, private val fragment: MineFragment2) :
    View.OnClickListener {
    override fun onClick(it: View) {
        fragment.startActivity(Intent(anchor.context, HistoryActivity::class.java))
    }
}
