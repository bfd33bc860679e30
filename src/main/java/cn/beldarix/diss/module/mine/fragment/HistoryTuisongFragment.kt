/*
 * Shows the user's paged push history, fetched from HttpClient with historyYueduList for the
 * host's userID, in the fragment_guanzhu_person layout. onCreateView sets up the root layout and
 * then calls initData, which shows loading and requests page 1. initView wires the list and
 * refresh listeners. Refresh and retry reset pageNum to 1 and replace the rows, while load-more
 * appends the next page. Each response with data advances pageNum and applies the last-page flag
 * to both the adapter and the refresh layout.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.DissBottomBean
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initDissRecyclerAdapter

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import rx.android.schedulers.AndroidSchedulers

//获取历史推送列表
class HistoryTuisongFragment : BaseFragment() {
    /**
     * Assigned in initView and bound to mList and to this fragment. As a lateinit, it must be set
     * before any response arrives.
     */
    private lateinit var mAdapter: DissBaseRecyclerAdapter
    /**
     * Backing rows for mAdapter: next changes them, then notifies the adapter.
     */
    private val mList = ArrayList<DissBottomBean.ListBean>()
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }
    override fun getLayoutId(): Int = R.layout.fragment_guanzhu_person
    /**
     * The 1-based page to request next. It is reset to 1 before each first-page load and
     * incremented after each response with non-null data.
     */
    var pageNum = 1
    /**
     * Copied from the server's flag, and also forced to true when no rows exist.
     */
    var isLastPage = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        // initData runs after initRootLayout because the callbacks look up views through mView.
        initData()
        return mView
    }
    companion object {
        fun newInstance(): HistoryTuisongFragment = HistoryTuisongFragment()
    }
    override fun initView(mView: View) {
        val manager = LinearLayoutManager(context_2)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initDissRecyclerAdapter(context_2, mList, this@HistoryTuisongFragment)
        mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0
        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        //下拉刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Starts again from page 1; passing true makes next clear the old rows.
                pageNum = 1
                requestHistoryList(true)
            }
        })
        //上拉加载
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Requests pageNum, which is already one past the last page loaded.
                requestHistoryList(false)
            }
        })
    }
    /**
     * 设置当前界面是否对用户可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }
    /**
     *显示加载中并请求第一页数据
     */
    private fun initData() {
        showLoading()
        requestHistoryList(true)
    }
    override fun retry() {
        super.retry()
        pageNum = 1
        requestHistoryList(true)
    }
    private fun requestHistoryList(isFirst: Boolean) {
        // Added to the host's addSub collection and observed on the main thread, so list and view
        // updates happen there.
        context_2.addSub().add(HttpClient.create()
                .historyYueduList(context_2.userID, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<DissBottomBean>(context_2, this) {
                    override fun next(t: BaseResponse<DissBottomBean>) {
                        showContentView()
                        var data = t.data
                        if (data != null) {
                            // Skipped when data is null, so that page is requested again next
                            // time.
                            pageNum++
                            isLastPage = data.isIsLastPage
                            mAdapter.setIsLastpage(isLastPage)
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            if (isFirst) mList.clear()
                            // Captured after any clear. For example, 15 rows plus 5 new ones gives
                            // notifyItemRangeInserted(15, 5).
                            var position = mList.size
                            if (data.list != null) mList.addAll(data.list)
                            if (isFirst)
                                mAdapter.notifyDataSetChanged()
                            else
                                if (data.list != null) mAdapter.notifyItemRangeInserted(position, data.list.size)
                            // An empty result turns off load-more and shows the no-data view.
                            if (mList.size == 0) {
                                isLastPage = true
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                setNoDataView()
                            }

                        } else {
                            // With null data, only the spinners stop.
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false reports the refresh and load-more as failed. The page and
                        // the rows do not change.
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                })
        )
    }
}
