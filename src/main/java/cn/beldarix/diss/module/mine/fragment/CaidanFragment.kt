/*
 * Shows the user's paged CaidanMineBean list in a RecyclerView inside a SmartRefreshLayout,
 * loading pages from HttpClient2.wodecaidan. onCreateView only shows the loading state, while
 * onResume and retry fetch page 1 and the load-more gesture appends the next page. pageNum and
 * isLastPage carry paging state between requests, and mList is the list the adapter reads, changed
 * only in the response handler before the adapter is notified. Each row shows a count and the
 * number split into three pieces, and tapping a row opens CaidanDetailActivity with that number.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.CaidanMineBean
import cn.beldarix.diss.module.mine.activity.CaidanDetailActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import rx.android.schedulers.AndroidSchedulers

class CaidanFragment : BaseFragment() {
    companion object {

        fun newInstance(): CaidanFragment {
            return CaidanFragment()
        }
    }

    /**
     * Backing list shared with mAdapter; every change to it is followed by a notify call so the
     * RecyclerView stays in step.
     */
    internal val mList = ArrayList<CaidanMineBean.ListBean>()
    internal lateinit var mAdapter: BaseRecyclerAdapter<CaidanMineBean.ListBean>
    internal var isLastPage: Boolean = false
    /**
     * Next page to request: set to 1 on a first load and increased after each response with data,
     * so after the first page arrives it is 2.
     */
    internal var pageNum = 1

    override fun getEmptyLayout(): View {
        return getMView()!!.findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_jifen_all
    }

    /**
     * The first fetch is not started here; initData only shows the loading view, and onResume
     * issues the request.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        val manager = LinearLayoutManager(mView.context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<CaidanMineBean.ListBean>(R.layout.item_caidan_mine_item, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as MyViewHolder
                val info = mList[position]
                // A count of 3 is shown as "X3".
                myHolder.caidan_num.text = "X" + info.count
                // Splits number into first character, second character and the rest, so "123"
                // becomes "1", "2", "3" and "1234" becomes "1", "2", "34"; number needs at least
                // two characters for these substring calls to succeed.
                myHolder.caidan1.text = info.number.substring(0, 1)
                myHolder.caidan2.text = info.number.substring(1, 2)
                myHolder.caidan3.text = info.number.substring(2)
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val info = mList[position]
                // The tapped entry's number is passed as the title extra of the detail screen.
                startActivity(Intent(mView.context, CaidanDetailActivity::class.java).putExtra(CaidanDetailActivity.KEY_TITLE, info.number))
            }
        })

        mView.findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(manager)
        // A change duration of 0 turns off the change animation, so rebinding rows does not
        // animate.
        mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0
        mView.findViewById<RecyclerView>(R.id.recycler_view).setAdapter(mAdapter)
        // canRefresh returning false keeps the pull-down gesture from starting a refresh;
        // load-more can start only once the list cannot scroll further down (direction 1).
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                return !mView.findViewById<RecyclerView>(R.id.recycler_view).canScrollVertically(1)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestDuihuanHistoryList(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestDuihuanHistoryList(false)
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun initData() {
        showLoading()
    }

    /**
     * Every resume reloads from page 1, so coming back from the detail screen replaces the list
     * with fresh data.
     */
    override fun onResume() {
        super.onResume()
        requestDuihuanHistoryList(true)
    }

    override fun retry() {
        super.retry()
        requestDuihuanHistoryList(true)
    }

    /**
     * With isFirst true, paging restarts and the response replaces the list; with false, the next
     * page is appended.
     */
    private fun requestDuihuanHistoryList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // Results are observed on the main thread because the handler changes views and the
        // adapter.
        context!!.addSub().add(
                HttpClient2.create()
                        .wodecaidan(context!!.getUserID(), pageNum).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<CaidanMineBean>(context!!, this) {
                            override fun next(t: BaseResponse<CaidanMineBean>) {
                                showContentView()
                                val data = t.data
                                if (data != null) {
                                    pageNum++
                                    isLastPage = data.isIsLastPage
                                    // Load-more is turned off once the server marks this page as
                                    // the last.
                                    getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                    getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    // The old size is taken before appending so the inserted range
                                    // starts at the old end: with 10 rows and 10 new ones the
                                    // adapter gets notifyItemRangeInserted(10, 10).
                                    val position = mList.size
                                    data.list?.let { mList.addAll(it) }
                                    if (isFirst) {
                                        mAdapter.notifyDataSetChanged()
                                    } else if (data.list != null) {
                                        mAdapter.notifyItemRangeInserted(position, data.list!!.size)
                                    }
                                    // An empty list after loading is treated as the last page, so
                                    // load-more is turned off and the no-data view is shown.
                                    if (mList.size == 0) {
                                        isLastPage = true
                                        getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                        setNoDataView()
                                    }
                                } else {
                                    // With no data, only the spinners are stopped; the list and
                                    // pageNum are left as they were.
                                    getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // Passing false ends both gestures as failed; pageNum was not
                                // increased, so the next load-more asks for the same page again.
                                getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }
                        })
        )
    }

    /**
     * Holds the row's TextViews, looked up once when the holder is created so binding does not
     * search the view tree again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var caidan_num: TextView
        var no_more_data_tip: TextView
        var caidan1: TextView
        var caidan2: TextView
        var caidan3: TextView

        init {
            caidan_num = view.findViewById(R.id.caidan_num)
            no_more_data_tip = view.findViewById(R.id.no_more_data_tip)
            caidan1 = view.findViewById(R.id.caidan1)
            caidan2 = view.findViewById(R.id.caidan2)
            caidan3 = view.findViewById(R.id.caidan3)
        }
    }
}
