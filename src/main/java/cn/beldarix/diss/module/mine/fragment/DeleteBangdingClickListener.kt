/*
 * Hides the bangding_layout under anchor by setting it to GONE, so it no longer takes space.
 */
package cn.beldarix.diss.module.mine.fragment

import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R

internal class DeleteBangdingClickListener(
    private val anchor: View
) : View.OnClickListener {
    override fun onClick(it: View) {
        anchor.findViewById<LinearLayout>(R.id.bangding_layout).visibility =
            View.GONE
    }
}
