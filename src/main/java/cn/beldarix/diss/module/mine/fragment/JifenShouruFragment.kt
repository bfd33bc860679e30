/*
 * Lists the user's entries from the jifenmingxiShouru request page by page, with pull-to-refresh
 * and load-more driven by a SmartRefreshLayout. Control runs from onCreateView, which shows the
 * loading state and asks for page 1, to requestjifen, whose observer handles each reply on the
 * main thread. pageNum, isLastPage and mList are shared between requests: a refresh resets the
 * page and replaces mList, and a load-more appends to it. The adapter reads mList directly, so
 * every change to it is followed by a notify call.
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

/**
 * A simple [Fragment] subclass.
 * Use the [JifenShouruFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class JifenShouruFragment : BaseFragment() {

    companion object {
        fun newInstance(): JifenShouruFragment {
            return JifenShouruFragment()
        }
    }

    /**
     * Next page to request; a refresh sets it back to 1 and each reply with non-null data adds
     * one, so two successful loads leave it at 3.
     */
    private var pageNum: Int = 1
    /**
     * Holds the server's last-page flag, forced to true when the list ends up empty; it decides
     * whether load-more stays enabled.
     */
    private var isLastPage: Boolean = false
    private val mList = ArrayList<JifenListInfoBean.ListBean>()

    private lateinit var mAdapter: BaseRecyclerAdapter<JifenListInfoBean.ListBean>

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun getLayoutId(): Int = R.layout.fragment_jifen_shouru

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
        // Zero change animation duration: changed rows redraw at once instead of cross-fading.
        mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0

        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        // Pull-down reloads from page 1; pull-up fetches the page held in pageNum.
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
    /**
     * After the base retry handling, the list is reloaded from page 1.
     */
    override fun retry() {
        super.retry()
        requestjifen(true)
    }


    private fun requestjifen(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // The call is built for each request with the current user ID and pageNum; main-thread
        // observation is required because the callbacks update views.
        context.addSub().add(
                HttpClient2.create().jifenmingxiShouru(context.getUserID(), pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<JifenListInfoBean>(this.context, this) {

                            override fun next(t: BaseResponse<JifenListInfoBean>) {
                                showContentView()
                                t.data?.let { data ->
                                    pageNum++
                                    isLastPage = data.isIsLastPage
                                    mAdapter.setIsLastpage(isLastPage)
                                    // Load-more stays enabled only while the server reports that
                                    // more pages exist.
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()

                                    // On refresh the list is replaced here, after the reply, not
                                    // when the request is sent.
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    // The old size is the insert position: 10 rows plus 5 new
                                    // gives an insert of 5 starting at 10. A refresh uses a full
                                    // data-set change instead, since rows were removed as well.
                                    val itemCount = mList.size
                                    data.list?.let { mList.addAll(it) }
                                    if (isFirst) {
                                        mAdapter.notifyDataSetChanged()
                                    } else if (data.list != null) {
                                        mAdapter.notifyItemRangeInserted(itemCount, data.list.size)
                                    }
                                    // When nothing is left to show, load-more is switched off
                                    // whatever the server flag says, and the no-data view replaces
                                    // the list.
                                    if (mList.size == 0) {
                                        isLastPage = true
                                        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                        setNoDataView()
                                    }
                                } ?: run {
                                    // A reply without data only closes the spinners; the page
                                    // counter stays the same.
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // After the base error handling, the false argument ends the
                                // refresh and load-more as unsuccessful.
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }
                        }
                        ))
    }
}
