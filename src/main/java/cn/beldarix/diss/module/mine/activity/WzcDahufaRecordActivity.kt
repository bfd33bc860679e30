/*
 * Shows a paged list of records from the server in a RecyclerView that sits inside a
 * NestedScrollView wrapped by a SmartRefreshLayout. initView sets up the header, adapter,
 * scroll-boundary rules and the refresh and load-more listeners, then starts the first request.
 * requestMyArticleList shares pageNum, isLastPage and mList across calls: a first request starts
 * again at page 1 and replaces the list, while later requests append to it. Each non-null response
 * advances pageNum and uses the response's last-page flag to switch load more and the no-more-data
 * tip.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import rx.android.schedulers.AndroidSchedulers

class WzcDahufaRecordActivity : BaseActivity() {

    private lateinit var headerLayout: RelativeLayout
    /**
     * Backing list for the adapter; it is changed in place so the notify calls in
     * requestMyArticleList match what the adapter shows.
     */
    val mList = ArrayList<WenzhangchiBean.ListBean>()
    lateinit var mAdapter: BaseRecyclerAdapter<WenzhangchiBean.ListBean>
    /**
     * Copied from each response, and forced to true when the list ends up empty.
     */
    var isLastPage = false
    /**
     * Page number for the next request; it starts at 1 and goes up by one after each response
     * whose data is not null.
     */
    var pageNum: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_wzc_bole
    }

    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }


    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        // The header is shown without its divider line and gets its title text, and the heat text
        // view is hidden.
        headerLayout.findViewById<View>(R.id.view_line_title).visibility = View.GONE
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "记录"
        findViewById<View>(R.id.yongyou_redu_text).visibility = View.GONE

        var manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        // The adapter is built over mList itself, so later changes to mList only need a notify
        // call.
        mAdapter = initWzcRecyclerAdapter(context, mList, false, true)
        findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                // Pull to refresh is allowed only while the scroll view is at its top.
                return findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY == 0
            }

            // Load more only when the scroll view cannot scroll or has reached its bottom
            override fun canLoadmore(content: View?): Boolean {
                // canScrollVertically(0) treats direction 0 as downward. In the second test, a
                // child measured at 2000 px inside an 800 px view with no padding counts as at the
                // bottom when scrollY is 1200.
                return !findViewById<NestedScrollView>(R.id.nest_scroll_view).canScrollVertically(0) || findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY ==
                        findViewById<NestedScrollView>(R.id.nest_scroll_view).getChildAt(0).measuredHeight - findViewById<NestedScrollView>(R.id.nest_scroll_view).measuredHeight + findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingBottom +
                        findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingTop

            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).run {
            // Nested scrolling is turned off so the outer NestedScrollView does the scrolling for
            // the list.
            isNestedScrollingEnabled = false
            layoutManager = manager
            // A change duration of zero stops item updates from animating.
            itemAnimator.changeDuration = 0
            adapter = mAdapter

        }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                requestMyArticleList(true)
            }

        })
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Passing false keeps the pageNum that the last response advanced, so the next
                // page is appended.
                requestMyArticleList(false)
            }

        })

        initData()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
        // The loading view stays up until the first successful response calls showContentView.
        showLoading()
        requestMyArticleList(true)
    }

    override fun retry() {
        super.retry()
        // Retry always starts again from page one and replaces the list.
        pageNum = 1
        requestMyArticleList(true)

    }

    private fun requestMyArticleList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // Results are observed on the main thread because the callbacks change views directly.
        context.addSub().add(
                HttpClient2.create().wzcDahufaRecord(context.getUserID(), pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<WenzhangchiBean>(context, this) {
                            override fun next(t: BaseResponse<WenzhangchiBean>) {
                                showContentView()
                                // Both gestures are turned back on after every success, and load
                                // more is narrowed again below by isLastPage.
                                findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(true)
                                findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(true)
                                t.data?.run {
                                    // The page advances before the items are added. For example,
                                    // the first request asks for page 1 and leaves pageNum at 2
                                    // for the next load more.
                                    pageNum++
                                    isLastPage = isIsLastPage
                                    findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                    findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                    findViewById<TextView>(R.id.yongyou_redu_text).text = "拥有热度：${this.orderBy}"
                                    if (isFirst)
                                        mList.clear()
                                    // The old size is the start index of the range insert. With 10
                                    // items and 10 new ones, the insert is reported at position 10
                                    // with a count of 10.
                                    val position = mList.size
                                    mList.addAll(list)
                                    if (isFirst) {
                                        mAdapter.notifyDataSetChanged()
                                    } else {
                                        list?.run {
                                            mAdapter.notifyItemRangeInserted(position, this.size)
                                        }
                                    }
                                    // The list can only be empty here after a first request that
                                    // returned no items.
                                    if (mList.size == 0) {
                                        // No records at all: disable load more and show the empty view
                                        isLastPage = true
                                        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage);
                                        setNoDataView()
                                    } else {
                                        // The no-more-data tip shows only on the last page of a
                                        // list that is not empty.
                                        if (isLastPage) {
                                            findViewById<TextView>(R.id.no_more_data_tip_empty).visibility = View.VISIBLE
                                        } else {
                                            findViewById<TextView>(R.id.no_more_data_tip_empty).visibility = View.GONE
                                        }
                                    }
                                } ?: run {
                                    // When data is null, only the refresh and load-more indicators
                                    // are stopped, and the list and pageNum stay the same.
                                    findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }

                            }


                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // The indicators finish with false to mark failure, and because
                                // pageNum is unchanged, the next load more asks for the same page
                                // again.
                                findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }
                        })
        )

    }

}
