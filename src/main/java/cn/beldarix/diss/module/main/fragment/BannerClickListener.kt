/*
 * Opens the article detail screen for a tapped banner card, finding the card in the fragment's
 * banner list by its pager position.
 */
package cn.beldarix.diss.module.main.fragment

import android.content.Intent
import android.widget.FrameLayout

import cn.beldarix.diss.bean.DissTopBean
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.widget.MyCardHandler

class BannerClickListener(private val view: FrameLayout,
                          private val dissFragment: DissFragment,
                          private val data: DissTopBean) : MyCardHandler.OnClickPageListener {
    override fun clickPage(position: Int) {
        // position indexes mListBanner, the list bound to the pager in initBanner, so it has to
        // stay within that list's range.
        val info = dissFragment.mListBanner[position]
        dissFragment.startActivity(Intent(view.context, WenzhangDetailActivity::class.java)
                .putExtra(WenzhangDetailActivity.KEY, info.articleId))
    }
}
