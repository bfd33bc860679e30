/*
 * Banner click handler for CardHandlerMine that opens XingyuncaidanActivity for every page, so
 * position is ignored. The frame layout only supplies the context.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.widget.FrameLayout

import cn.beldarix.diss.module.mine.activity.XingyuncaidanActivity
import cn.beldarix.diss.widget.CardHandlerMine

class BannerPageClickListener(private val frameLayout: FrameLayout) :
    CardHandlerMine.OnClickPageListener {
    override fun clickPage(position: Int) {
        frameLayout.context.startActivity(
            Intent(
                frameLayout.context,
                XingyuncaidanActivity::class.java
            )
        )

    }
}
