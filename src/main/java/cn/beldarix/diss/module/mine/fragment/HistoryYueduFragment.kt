/*
 * Shows the user's reading history as a paged list with pull-to-refresh and load-more. Creating
 * the view shows a loading state and requests page 1. Refresh and retry reset `pageNum` to 1 and
 * replace the list, while load-more appends the next page. `pageNum`, `isLastPage` and `mList` are
 * shared by every request callback and by `clear`. Each non-null response advances the page, sets
 * whether load-more is enabled and stops both spinners.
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
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initArticleBaoliaoRecyclerAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_guanzhu_person.view.*
import rx.android.schedulers.AndroidSchedulers

class HistoryYueduFragment : BaseFragment() {
    /**
     * Built in initView over mList, so calling clear or receiving a response before initView runs
     * would throw.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<BaoliaoMainBean.ListBean>
    private val mList = ArrayList<BaoliaoMainBean.ListBean>()
    /**
     * Next page to request, starting at 1; after page 1 loads it holds 2.
     */
    private var pageNum = 1
    private var isLastPage = false

    companion object {
        fun newInstance(): HistoryYueduFragment = HistoryYueduFragment()
    }

    /**
     * Depends on mView already being set, because of the `!!`.
     */
    override fun getEmptyLayout(): View =mView!!.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun getLayoutId(): Int =R.layout.fragment_guanzhu_person

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Super runs first so the root view exists before initRootLayout and the initial request
        // touch it.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initArticleBaoliaoRecyclerAdapter(context, mList, true)
        mView.recycler_view.layoutManager = manager
        // A zero change duration stops item-change animations.
        mView.recycler_view.itemAnimator.changeDuration = 0
        mView.recycler_view.adapter = mAdapter

        mView.srl.setOnRefreshListener {
            // Resetting to 1 makes the refresh fetch page 1 and replace the list instead of
            // appending.
            pageNum = 1
            requestHistoryList(true)

        }
        mView.srl.setOnLoadmoreListener {
            // Uses the current pageNum, which the last successful response already advanced.
            requestHistoryList(false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun initData() {
        showLoading()
        requestHistoryList(true)
    }

    override fun retry() {
        super.retry()
        pageNum = 1
        requestHistoryList(true)
    }

    fun clear() {
        pageNum = 1
        mList.clear()
        mAdapter.notifyDataSetChanged()
        // Treats the empty list as the last page, so load-more stays disabled until a refresh.
        isLastPage = true
        mView!!.srl.isEnableLoadmore = !isLastPage
        setNoDataView()
    }

    /**
     * 历史阅读
     */
    private fun requestHistoryList(isFirst: Boolean) {
        // Results are observed on the main thread because the callbacks change the adapter and
        // views.
        context.addSub().add(HttpClient2.create().historyYueduList(context.userID, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BaoliaoMainBean>(context, this) {
                    override fun next(t: BaseResponse<BaoliaoMainBean>) {
                        showContentView()
                        val response = t.data
                        response?.let {
                            // Advances before the list is checked, so a page with an empty list
                            // still moves to the next page.
                            pageNum++
                            isLastPage = response.isIsLastPage
                            mAdapter.setIsLastpage(isLastPage)
                            mView!!.srl.isEnableLoadmore = !isLastPage
                            mView!!.srl.finishLoadmore()
                            mView!!.srl.finishRefresh()

                            if (isFirst) {
                                mList.clear()
                            }
                            // Taken after any clear. For example, with 20 items and a load-more
                            // returning 10, the new rows are inserted at 20 to 29.
                            val positionStart = mList.size
                            if (response.list != null) {
                                if (response.list != null) mList.addAll(response.list)
                            }
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                response.list?.let {
                                    mAdapter.notifyItemRangeInserted(positionStart, response.list.size)
                                }
                            }
                            // An empty list after merging counts as the last page and shows the
                            // no-data view.
                            if (mList.size == 0) {
                                isLastPage = true
                                mView!!.srl.isEnableLoadmore = !isLastPage
                                setNoDataView()
                            }

                        } ?: run {
                            // With null data only the spinners stop; pageNum is unchanged, so the
                            // next load asks for the same page.
                            mView!!.srl.finishLoadmore()
                            mView!!.srl.finishRefresh()
                        }
                    }

                    override fun error(errorInfo:String) {
                        super.error(errorInfo)

                        // Failure ends both spinners as unsuccessful; pageNum and mList stay as
                        // they were.
                        mView!!.srl.finishLoadmore(false)
                        mView!!.srl.finishRefresh(false)
                    }
                }))
    }
}
