/*
 * Shows search results for articles (the endpoint is searchZixun, with items of type
 * BaoliaoMainBean.ListBean) as a vertical list that loads further pages at the bottom of the
 * scroll. onCreateView builds the layout, then initData requests page 1 behind a loading state.
 * Scrolling to the bottom calls requestBottom(false), which appends the next page. pageNum, mList
 * and isLastPage carry the paging state between requests. Each reply, handled on the main thread,
 * advances the page, updates the adapter and settles the refresh layout.
 */
package cn.beldarix.diss.module.main.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initArticleBaoliaoRecyclerAdapter

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_search_zixun.view.*

import rx.android.schedulers.AndroidSchedulers

class SearchZixunFragment : BaseFragment() {
    /**
     * Returns the refresh layout as the view the base fragment uses for its empty layout.
     */
    override fun getEmptyLayout(): View = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_zixun
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The isInitRoot check keeps this reset from touching the lateinit mAdapter before
        // initView has assigned it.
        if (isInitRoot) {
            mList.clear()
            mAdapter.notifyDataSetChanged()
            showLoading()
            pageNum = 1
            requestBottom(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built first because the response handler in requestBottom uses
        // mView.srl and mAdapter.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL

        mAdapter = initArticleBaoliaoRecyclerAdapter(context, mList)
        mView.recycler_view.layoutManager = manager
        var animator = mView.recycler_view.itemAnimator
        animator.changeDuration = 0//取消刷新动画
        mView.recycler_view.adapter = mAdapter
        // Pull-to-refresh is off; load more only once the list cannot scroll further down
        mView.srl.setScrollBoundaryDecider(object :ScrollBoundaryDecider{
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                return !mView.findViewById<RecyclerView>(R.id.recycler_view).canScrollVertically(1)
            }

        })
        mView.srl.isEnableRefresh = false
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                requestBottom(true)
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Appends the page that pageNum currently points to; each successful response
                // moves pageNum forward by one.
                requestBottom(false)
            }
        })
    }

    private fun initData() {
        showLoading()
        pageNum = 1
        requestBottom(true)
    }

    override fun retry() {
        super.retry()
        // A retry fetches page 1 again and replaces everything shown.
        pageNum = 1
        requestBottom(true)
    }

    private var isLastPage: Boolean = false
    private lateinit var mAdapter: BaseRecyclerAdapter<BaoliaoMainBean.ListBean>
    private val mList = ArrayList<BaoliaoMainBean.ListBean>()
    private var pageNum = 1
    /**
     * Passing true restarts at page 1 and replaces mList; passing false appends the page at the
     * current pageNum.
     */
    private fun requestBottom(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        context.addSub().add(
            HttpClient2.create().searchZixun(context.userID, keyWord, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BaoliaoMainBean>(context, this) {
                    override fun next(t: BaseResponse<BaoliaoMainBean>) {
                        showContentView()
                        val data = t.data
                        data?.let {
                            // The increment happens only when a body arrives. Page 1 moves pageNum
                            // to 2, then page 2 moves it to 3. If the body is null or the request
                            // fails, the same page number is requested next time.
                            pageNum++
                            isLastPage = it.isIsLastPage
                            mAdapter.setIsLastpage(isLastPage)
                            mView.srl.setEnableLoadmore(!isLastPage)
                            mView.srl.finishLoadmore()
                            mView.srl.finishRefresh()
                            // The clear waits for the response, so a reload keeps showing the
                            // previous results until it succeeds.
                            if (isFirst) {
                                mList.clear()
                            }
                            // oldSize marks where the new rows start. With 10 rows and a page of
                            // 10 items, this calls notifyItemRangeInserted(10, 10), which avoids a
                            // full rebind.
                            val oldSize = mList.size
                            if (it.list != null) mList.addAll(it.list)
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                it.list?.let {
                                    mAdapter.notifyItemRangeInserted(oldSize, it.size)
                                }
                            }
                            // If no rows exist after the merge, load-more is turned off and the
                            // no-data view is shown.
                            if (mList.size == 0) {
                                isLastPage = true
                                mView.srl.setEnableLoadmore(!isLastPage)
                                setNoDataView()
                            }
                        } ?: run {
                            mView.srl.finishLoadmore()
                            mView.srl.finishRefresh()
                        }

                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        mView.srl.finishLoadmore(false)
                        mView.srl.finishRefresh(false)
                    }
                }))
    }

    companion object {
        fun newInstance(): SearchZixunFragment {
            val fragment = SearchZixunFragment()
            return fragment
        }
    }
}
