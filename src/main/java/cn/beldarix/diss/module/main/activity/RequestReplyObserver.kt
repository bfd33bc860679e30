/*
 * Applies one page of comments to the detail screen. It advances the activity's page number and
 * last-page flag, ends the refresh and load-more indicators, and replaces or extends mList. It
 * then shows the empty layout when nothing is left. A null payload only stops the indicators, and
 * an error stops them as unsuccessful.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.CommentBean

import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RequestReplyObserver(private val activity: DongtaiDetailActivity,
                           private val isFirst: Boolean,
                           context: Context,
                           view: BaseView) : HttpObserver<CommentBean>(context,view) {

    override fun next(t: BaseResponse<CommentBean>) {
        t.data?.let {
            // pageNum advances only when data arrives, so the next request asks for the following
            // page.
            activity.pageNum++
            activity.isLastPage = it.isIsLastPage
            activity.mAdapter.setIsLastpage(activity.isLastPage)
            activity.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!activity.isLastPage)
            activity.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            activity.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            // On a first load the old entries are dropped, so a refresh replaces the list instead
            // of appending to it.
            if (isFirst){
                activity.mList.clear()
            }
            activity.mList.addAll(it.list)
            activity.mAdapter.notifyDataSetChanged()
            // An empty list after merging forces the last-page state, turns off load-more and
            // shows the no-data layout.
            if (activity.mList.size==0){
                activity.isLastPage = true
                activity.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!activity.isLastPage)
                activity.findViewById<LinearLayout>(R.id.no_data_layout_comment).visibility = View.VISIBLE
            }else{
                activity.findViewById<LinearLayout>(R.id.no_data_layout_comment).visibility = View.GONE
            }

        } ?: run {
            activity.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            activity.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        }
    }

    override fun error(errorInfo: String) {
        super.error(errorInfo)
        // Passing false marks both indicators as failed, not completed.
        activity.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
        activity.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
    }
}
