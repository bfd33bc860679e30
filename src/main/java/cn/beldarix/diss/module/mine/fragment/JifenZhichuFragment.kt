/*
 * Shows a paged list of entries from the server in a RecyclerView inside a refresh layout, where
 * pull-to-refresh reloads page 1 and load-more appends the next page. onCreateView runs the base
 * setup, then shows the loading state and starts the first request. initView wires the adapter and
 * both listeners. mList backs the adapter and is changed only in the request callback, while
 * pageNum and isLastPage carry paging state between requests.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.JifenListInfoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initJifenRecyclerAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_jifen_zhichu.view.*

import rx.android.schedulers.AndroidSchedulers

class JifenZhichuFragment : BaseFragment() {

    /**
     * The adapter is built on this same list in initView, so each change here must be followed by
     * a notify call before the rows on screen update.
     */
    private val mList = ArrayList<JifenListInfoBean.ListBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<JifenListInfoBean.ListBean>
    /**
     * 当前页数
     */
    private var pageNum = 1
    /**
     * 是否是最后一页
     */
    private var isLastPage = false

    override fun getLayoutId(): Int = R.layout.fragment_jifen_zhichu
    override fun getEmptyLayout(): View = mView!!.srl

    companion object {
        fun newInstance(): JifenZhichuFragment = JifenZhichuFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        val manager = LinearLayoutManager(context_)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initJifenRecyclerAdapter(context_, mList)
        mView.recycler_view.layoutManager = manager
        // A zero change duration removes the cross-fade the default item animator plays when a row
        // is rebound.
        mView.recycler_view.itemAnimator.changeDuration = 0

        mView.recycler_view.adapter = mAdapter


        // Refresh passes true, which resets to page 1 and replaces the list. Load-more passes
        // false, which appends the next page.
        mView.srl.setOnRefreshListener({ requestjifen(true) })
        mView.srl.setOnLoadmoreListener({ requestjifen(false) })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun initData() {
        showLoading()
        requestjifen(true)
    }

    override fun retry() {
        super.retry()
        requestjifen(true)
    }

    /**
     * pageNum only advances after a response with non-null data, so a failed load-more asks for
     * the same page again.
     */
    private fun requestjifen(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        context_.addSub().add(HttpClient2.create().jifenmingxiZhic(context_.userID, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<JifenListInfoBean>(context_, this) {
                    override fun next(t: BaseResponse<JifenListInfoBean>) {
                        showContentView()
                        val data = t.data
                        if (data != null) {
                            // For example, after the first page loads, pageNum becomes 2, so the
                            // next load-more requests page 2.
                            pageNum++
                            isLastPage = data.isIsLastPage
                            mAdapter.setIsLastpage(isLastPage)
                            mView!!.srl.setEnableLoadmore(!isLastPage)
                            mView!!.srl.finishLoadmore()
                            mView!!.srl.finishRefresh()
                            if (isFirst) {
                                mList.clear()
                            }
                            // The old size is read before appending so the insert range starts at
                            // the old end; 20 existing rows plus 10 new ones give
                            // notifyItemRangeInserted(20, 10).
                            val position = mList.size
                            if (data.list != null) mList.addAll(data.list)
                            if (isFirst) {
                                // After clear the old rows are gone, so a full redraw is needed
                                // rather than a ranged insert.
                                mAdapter.notifyDataSetChanged()
                            } else {
                                if (data.list != null)
                                    mAdapter.notifyItemRangeInserted(position, data.list.size)
                            }

                            // An empty list, even when the server did not flag the last page,
                            // disables load-more and shows the no-data view.
                            if (mList.size == 0) {
                                isLastPage = true
                                mView!!.srl.setEnableLoadmore(!isLastPage)
                                setNoDataView()
                            }
                        } else {
                            // Null data only stops the refresh and load-more indicators, leaving
                            // the list and pageNum unchanged.
                            mView!!.srl.finishLoadmore()
                            mView!!.srl.finishRefresh()
                        }

                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false ends both indicators as failed, and the paging state stays
                        // as it was.
                        mView!!.srl.finishLoadmore(false)
                        mView!!.srl.finishRefresh(false)
                    }

                }))
    }

}
