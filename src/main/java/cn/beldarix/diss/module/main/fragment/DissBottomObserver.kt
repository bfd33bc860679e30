/*
 * Applies one page of the bottom feed to DissFragment. The first page replaces mListDiss and adds
 * a marker item of type TYPE_DISS_JX; later pages are appended. Every response also closes the
 * refresh layout's spinners. A response with data advances pageNum and passes the last-page flag
 * to the adapter and to the load-more switch.
 */
package cn.beldarix.diss.module.main.fragment

import android.content.Context

import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.DissBottomBean

import kotlinx.android.synthetic.main.fragment_diss.view.*

class DissBottomObserver(val dissFragment: DissFragment,
                         private val isFirst: Boolean,
                         context: Context,
                         baseView: BaseView) : HttpObserver<DissBottomBean>(context, baseView) {
    override fun next(t: BaseResponse<DissBottomBean>) {
        dissFragment.showContentView()
        val data = t.data
        if (data != null) {
            // pageNum holds the next page to request; requestDissBottom(true) resets it to 1, so
            // it is 2 after the first page arrives.
            dissFragment.pageNum++
            dissFragment.isLastPage = data.isIsLastPage
            dissFragment.mAdapterDiss.setIsLastpage(dissFragment.isLastPage)
            // Load-more is switched off once the server reports the last page.
            dissFragment.mView.srl.setEnableLoadmore(!dissFragment.isLastPage)
            var oldsize = 0
            if (isFirst) {
                dissFragment.mListDiss.clear()
                data.list?.let { dissFragment.mListDiss.addAll(it) }
                dissFragment.mView.srl.finishRefresh()
                dissFragment.mView.srl.finishLoadmore()
            } else {
                // The old size is where the range insert below starts: 20 existing items plus 10
                // new ones notify positions 20 to 29.
                oldsize = dissFragment.mListDiss.size
                data.list?.let { dissFragment.mListDiss.addAll(it) }
                dissFragment.mView.srl.finishRefresh()
                dissFragment.mView.srl.finishLoadmore()
            }
            if (isFirst) {
                // With three or more items the marker goes in at index 3, so with 10 items it
                // becomes the fourth row; with 0 to 2 items it is appended at the end.
                if (dissFragment.mListDiss.size > 2) {
                    val bean = DissBottomBean.ListBean()
                    bean.type = Constant.TYPE_DISS_JX
                    dissFragment.mListDiss.add(3, bean)
                } else {
                    val bean = DissBottomBean.ListBean()
                    bean.type = Constant.TYPE_DISS_JX
                    dissFragment.mListDiss.add(dissFragment.mListDiss.size, bean)
                }
                // The first page uses a full redraw because the whole list was replaced.
                dissFragment.mAdapterDiss.notifyDataSetChanged()
            } else {
                if (data.list != null) {
                    dissFragment.mAdapterDiss.notifyItemRangeInserted(oldsize, data.list.size)
                }
            }
        } else {
            // A response without data still closes both spinners.
            dissFragment.mView.srl.finishRefresh()
            dissFragment.mView.srl.finishLoadmore()
        }
    }

    override fun error(errorInfo: String) {
        super.error(errorInfo)
        // Passing false ends both spinners in the failed state.
        dissFragment.mView.srl.finishLoadmore(false)
        dissFragment.mView.srl.finishRefresh(false)
    }
}
