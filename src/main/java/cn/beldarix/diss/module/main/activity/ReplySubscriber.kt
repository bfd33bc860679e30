/*
 * Response observer for one page of comments. On success it advances the activity's pageNum,
 * records isLastPage, and updates the adapter and the SmartRefreshLayout. It then either replaces
 * mList (when isFirst) or appends to it. Finally it shows or hides the empty-comment layout
 * depending on whether mList ended up empty.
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

class ReplySubscriber(
    private val detailActivity: WenzhangDetailActivity,
    private val isFirst: Boolean,
    context: Context, view: BaseView
) : HttpObserver<CommentBean>(context, view) {
    override fun next(t: BaseResponse<CommentBean>) {
        val data = t.getData()
        if (data != null) {
            // pageNum goes up on every response with data, even when data.list is null.
            detailActivity.pageNum++
            detailActivity.isLastPage = data.isIsLastPage
            detailActivity.mAdapter.setIsLastpage(detailActivity.isLastPage)
            // Load-more is switched off once the server reports the last page.
            detailActivity.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!detailActivity.isLastPage)
            detailActivity.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            detailActivity.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            if (isFirst) {
                detailActivity.mList.clear()
            }
            // The size before appending is the first inserted position: with 20 items and 10 new
            // ones, rows 20 to 29 are reported as inserted.
            val position = detailActivity.mList.size
            data.list?.let { detailActivity.mList.addAll(it) }
            if (isFirst) {
                detailActivity.mAdapter.notifyDataSetChanged()
            } else {
                if (data.list != null) {
                    detailActivity.mAdapter.notifyItemRangeInserted(position, data.list.size)
                }
            }
            // An empty list after merging forces isLastPage to true and turns load-more off,
            // whatever the server reported.
            if (detailActivity.mList.size == 0){
                detailActivity.isLastPage = true
                detailActivity.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!detailActivity.isLastPage)
                detailActivity.findViewById<LinearLayout>(R.id.no_data_layout_comment).visibility = View.VISIBLE
            }else{
                detailActivity.findViewById<LinearLayout>(R.id.no_data_layout_comment).visibility = View.GONE
            }
        } else {
            // Null data still ends both refresh indicators so they stop showing progress, but
            // pageNum and the list stay unchanged.
            detailActivity.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            detailActivity.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        }
    }

    override fun error(errorInfo: String) {
        super.error(errorInfo)
        // Passing false marks both the load-more and the refresh as failed.
        detailActivity.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
        detailActivity.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)


    }
}
