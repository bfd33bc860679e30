/*
 * Shows a paged, pull-to-refresh list of entries fetched with jifenmingxiAll for the current user
 * ID. onCreateView builds the view through the base class and starts the first request. initView
 * wires a vertical RecyclerView to an adapter built over mList, and sends refresh to a page-1
 * reload and load-more to the next page. Each reply arrives on the main thread in next, which
 * advances pageNum, updates the last-page flag, replaces or appends rows in the shared mList and
 * closes the refresh or load-more spinner; error closes the spinners as failed.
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
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.JifenListInfoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initJifenRecyclerAdapter

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import rx.android.schedulers.AndroidSchedulers

class JifenAllFragment : BaseFragment() {

    companion object {
        fun newInstance(): JifenAllFragment {
            return JifenAllFragment()
        }
    }

    /**
     * Page number sent with the next request; it is reset to 1 on refresh and increased by one
     * after each reply that carries data, so after page 1 loads, a load-more asks for page 2.
     */
    private var pageNum: Int = 1
    private var isLastPage: Boolean = false
    /**
     * Backing list shared with mAdapter; it is changed in place and the adapter is notified
     * afterwards, so the list object itself must not be replaced.
     */
    private val mList = ArrayList<JifenListInfoBean.ListBean>()

    private lateinit var mAdapter: BaseRecyclerAdapter<JifenListInfoBean.ListBean>

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun getLayoutId(): Int = R.layout.fragment_jifen_all

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()

        initData()

        return mView
    }

    override fun initView(mView: View) {

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initJifenRecyclerAdapter(context, mList)
        mView.findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(manager)
        // A zero change duration makes row change updates show without the default cross-fade
        // animation.
        mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0

        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestjifen(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestjifen(false)
        }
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
     * isFirst true means refresh: request page 1 and replace the list when the reply arrives;
     * false means load-more with the current pageNum.
     */
    private fun requestjifen(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // Results are observed on the main thread because next and error touch views and the
        // adapter; the subscription is added to the holder returned by context.addSub().
        context.addSub().add(
                HttpClient2.create().jifenmingxiAll(context.getUserID(), pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<JifenListInfoBean>(this.context, this) {

                            // This needs the lateinit mAdapter to have been assigned in initView
                            // before any reply is handled.
                            override fun next(t: BaseResponse<JifenListInfoBean>) {
                                showContentView()
                                t.data?.let { data ->
                                    pageNum++
                                    isLastPage = data.isIsLastPage
                                    mAdapter.setIsLastpage(isLastPage)
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()

                                    // Old rows are cleared only once new data arrives, so they
                                    // stay visible while the refresh is running.
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    // Start position for the insert notification, taken before
                                    // appending: with 20 rows shown and 10 new ones, rows 20 to 29
                                    // are announced as inserted.
                                    val itemCount = mList.size
                                    data.list?.let { mList.addAll(it) }
                                    if (isFirst) {
                                        mAdapter.notifyDataSetChanged()
                                    } else if (data.list != null) {
                                        mAdapter.notifyItemRangeInserted(itemCount, data.list.size)
                                    }
                                    // An empty list after the update overrides the server flag:
                                    // load-more is turned off and the no-data view is shown.
                                    if (mList.size == 0) {
                                        isLastPage = true
                                        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                        setNoDataView()
                                    }
                                } ?: run {
                                    // Null data leaves pageNum and the list unchanged and only
                                    // stops the spinners.
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // Passing false marks the refresh or load-more as failed; pageNum
                                // is not advanced, so a later load-more asks for the same page
                                // again.
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }
                        }
                        ))
    }


}
