/*
 * Shows a paged, pull-to-refresh list of WenzhangchiBean.ListBean records fetched for the current
 * user. initView wires the refresh layout, the nested scroll view and the recycler, then initData
 * starts the first request. Refresh, retry and the first load restart from page 1, while load-more
 * continues from pageNum, which each response carrying data advances. The response callback either
 * replaces or appends to mList, notifies the adapter to match, and uses isLastPage to toggle
 * load-more, the empty view and the end-of-list tip.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.WenzhangchiBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initWzcRecyclerAdapter

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_wzc_bole.*

import rx.android.schedulers.AndroidSchedulers

class WzcBoleRecordActivity : BaseActivity() {

    private lateinit var headerLayout: RelativeLayout
    /**
     * Next page to request; reset to 1 for first loads and incremented after every response that
     * carries data.
     */
    private var pageNum = 1
    /**
     * Backing list shared with mAdapter; it is changed only in the response callback, and the
     * adapter is notified right after.
     */
    private val mList:ArrayList<WenzhangchiBean.ListBean> = ArrayList()
    private lateinit var mAdapter: BaseRecyclerAdapter<WenzhangchiBean.ListBean>
    /**
     * Copies the last response's last-page flag, and is forced to true when the list ends up
     * empty.
     */
    var isLastPage = false
    override fun getEmptyLayout(): View {
        return srl
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wzc_bole
    }

    override fun initView() {
        headerLayout = header_layout
        headerLayout.findViewById<View>(R.id.view_line_title).visibility = View.GONE
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text ="记录"
        findViewById<TextView>(R.id.yongyou_redu_text).visibility = View.GONE
        //就是默认的LinearLayoutManager,支持横向与纵向。
        val manager = LinearLayoutManager(context as Context)
        //设置方向,纵向
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initWzcRecyclerAdapter(context,mList,true,false)
        // The list sits inside nest_scroll_view, so refresh and load-more are gated by that view's
        // scroll position rather than the recycler's.
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadmore(content: View?): Boolean {
                return if(nest_scroll_view.canScrollVertically(0)){
                    // Load-more is allowed only at the bottom, where scrollY equals child height
                    // minus viewport height plus vertical padding; e.g. child 2000, viewport 800
                    // and no padding require scrollY 1200.
                    nest_scroll_view.scrollY == nest_scroll_view.getChildAt(0).measuredHeight - nest_scroll_view.measuredHeight + nest_scroll_view.paddingBottom + nest_scroll_view.paddingTop
                }else{
                    true
                }
            }

            override fun canRefresh(content: View?): Boolean {
                return nest_scroll_view.scrollY == 0
            }
        })
        // With nested scrolling off, the outer scroll view does the scrolling, so the decider
        // above reads the real position.
        recycler_view.isNestedScrollingEnabled = false
        recycler_view.layoutManager = manager
        // A zero change duration means item changes are not animated.
        recycler_view.itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapter
        srl.setOnRefreshListener {
            pageNum = 1
            requestMyArticleList(true)
        }
        srl.setOnLoadmoreListener {
            requestMyArticleList(false)
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData(){
        showLoading()
        requestMyArticleList(isFirst = true)
    }

    override fun retry() {
        super.retry()
        pageNum = 1
        requestMyArticleList(true)
    }

    private fun requestMyArticleList(isFirst: Boolean) {
        // Callers may already reset pageNum; resetting here keeps every first load on page 1
        // either way.
        if(isFirst) pageNum = 1
        context.addSub().add(HttpClient2.create().wzcBoleRecord(context.getUserID(),pageNum).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<WenzhangchiBean>(context,this) {
                    override fun next(t: BaseResponse<WenzhangchiBean>) {
                        showContentView()
                        // Both gestures are re-enabled on every success; load-more is narrowed
                        // again below once the last-page flag is known.
                        srl.setEnableLoadmore(true)
                        srl.setEnableRefresh(true)
                        t.data?.let {
                            // Advanced before the list is updated, so the next load-more asks for
                            // the following page; e.g. after page 1 succeeds, pageNum becomes 2.
                            pageNum++
                            isLastPage = it.isIsLastPage
                            srl.setEnableLoadmore(!isLastPage)
                            srl.finishLoadmore()
                            srl.finishRefresh()
                            findViewById<TextView>(R.id.yongyou_redu_text).text = "拥有热度："+it.getOrderBy()
                            if(isFirst) mList.clear()
                            // The old size is read after a possible clear, so the inserted range
                            // starts at the right index; on a first load it is 0.
                            val size: Int = mList.size
                            if(it.list != null) mList.addAll(it.list)
                            // A first load replaces the whole list and needs a full refresh;
                            // appends only notify the new range.
                            if(isFirst){
                                mAdapter.notifyDataSetChanged()
                            }else{
                                if(it.list != null) {
                                    mAdapter.notifyItemRangeInserted(
                                            size,
                                            it.list.size
                                    )
                                }
                            }
                            when {
                                // An empty result disables load-more and shows the no-data view
                                // instead of the end tip.
                                mList.size == 0 -> {
                                    isLastPage = true
                                    srl.setEnableLoadmore(!isLastPage)
                                    setNoDataView()
                                }
                                isLastPage -> {
                                    findViewById<TextView>(R.id.no_more_data_tip_empty).visibility = View.VISIBLE
                                }
                                else -> {
                                    findViewById<TextView>(R.id.no_more_data_tip_empty).visibility = View.GONE
                                }
                            }
                        } ?: run {
                            srl.finishLoadmore()
                            srl.finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false marks the refresh and load-more as failed; pageNum stays
                        // where it was.
                        srl.finishLoadmore(false)
                        srl.finishRefresh(false)
                    }

                }))
    }

}
