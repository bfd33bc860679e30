/*
 * Shows two lists inside a NestedScrollView wrapped by a SmartRefreshLayout: a vertical, paged
 * list loaded from the baoliao endpoint and a horizontal list loaded whole from baoliaoJx. Setup
 * is deferred until the fragment first becomes visible. At that point setUserVisibleHint builds
 * the root layout, requests both lists and registers for EventBus. Pull-to-refresh resets paging
 * and reloads both lists, while load-more only requests the next page of the vertical list. The
 * request callbacks share pageNum, isLastPage and the two backing lists, and they drive the
 * refresh layout's indicators and its load-more switch.
 */
package cn.beldarix.diss.module.main.fragment

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean.ListBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.viewholder.initBaoliaoRecyclerAdapter2
import cn.beldarix.diss.util.viewholder.initRecyclerBaoliaoJx

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import kotlinx.android.synthetic.main.fragment_guanzhu2.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class BaoliaoFragment  : BaseFragment() {
    /**
     * Set to true in initData so that first-time setup runs once; EventBus throws if the same
     * subscriber is registered twice, so repeating the setup on later visibility changes would
     * fail.
     */
    private var isFirstVisible = false

    var isLastPage: Boolean = false
    private lateinit var mAdapterBaoliao: BaseRecyclerAdapter<ListBean>

    private lateinit var mAdapterBaoliaoJx: BaseRecyclerAdapter<ListBean.BurstFenBean>
    override fun getEmptyLayout(): View {

        return getMView().findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guanzhu2
    }

    /**
     * Only acts once the root layout exists. It stops any fling and scrolls to the top, then
     * starts an immediate refresh with the header drag rate briefly set to 1.0 before restoring it
     * to 2.5.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {
            getMView().nest_scroll_view.fling(0)
            getMView().nest_scroll_view.smoothScrollTo(0, 0)
            getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
            getMView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Runs on the main thread and swaps a single edited item into the vertical list in place.
     * ArrayList.set throws if event.position is outside the current list size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2) {

        if (event.type == Constant.TYPE_GUANZHU_DONGTAI) {
            mListBaoliao.set(event.position, event.info)
            mAdapterBaoliao.notifyItemChanged(event.position)
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("$isVisibleToUser=========guanzhu2")
        // Requires the view to be initialised as well as visible, because initData and the
        // adapters touch views created in initView.
        if (isInitView() && isVisibleToUser && !isFirstVisible) {
            initRootLayout()
            initData()
            EventBus.getDefault().register(this)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView(mView: View) {
        // The adapter holds mListBaoliao itself, so the request callbacks change that list and
        // then only notify the adapter.
        mAdapterBaoliao = initBaoliaoRecyclerAdapter2(context, mListBaoliao)

        val managerDiss = LinearLayoutManager(mView.context)
        managerDiss.orientation = LinearLayoutManager.VERTICAL
        // With its own nested scrolling turned off, the list scrolls as part of the outer
        // NestedScrollView, which the boundary decider below checks.
        mView.recycler_view2.isNestedScrollingEnabled = false
        mView.recycler_view2.layoutManager = managerDiss
        //解决recycler_view刷新闪屏
        mView.recycler_view2.itemAnimator.changeDuration = 0
        mView.recycler_view2.adapter = mAdapterBaoliao

        mAdapterBaoliaoJx = initRecyclerBaoliaoJx(context, mListBaoliaoJx)
        val managerDiss1 = LinearLayoutManager(mView.context)
        managerDiss1.orientation = LinearLayoutManager.HORIZONTAL
        mView.recycler_view_jx.layoutManager = managerDiss1
        //解决recycler_view刷新闪屏
        mView.recycler_view_jx.itemAnimator.changeDuration = 0
        mView.recycler_view_jx.adapter = mAdapterBaoliaoJx


        // Refresh is allowed only when the scroll view is at the top. Load-more is always allowed
        // when the scroll view cannot scroll further. Otherwise it is allowed only when scrollY
        // equals child height minus view height plus both paddings; for example, with a 2000 px
        // child, an 800 px view and no padding, that means scrollY 1200.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {

                return mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY == 0
            }

            override fun canLoadmore(content: View?): Boolean {
                return if (mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).canScrollVertically(0))
                    mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY ==
                            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).getChildAt(0).measuredHeight -
                            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).measuredHeight +
                            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingBottom +
                            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingTop
                else
                    true
            }
        })
        // A refresh restarts paging at page 1 and also replaces the horizontal list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestBaoliao(true)
            requestBaoliaoJx()

        }
        // Load-more appends the next page of the vertical list only; the horizontal list is not
        // paged.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestBaoliao(false)
        }
    }

    /**
     * Marks setup as done before the requests start, so a visibility change while they are in
     * flight does not repeat setup.
     */
    private fun initData() {
        isFirstVisible = true
        showLoading()
        requestBaoliao(true)
        requestBaoliaoJx()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    /**
     * 重试
     */
    override fun retry() {
        super.retry()
        requestBaoliao(true)
        requestBaoliaoJx()
    }

    /**
     * The next page to request. It is reset to 1 on a first load and incremented after each
     * response that has data.
     */
    private var pageNum = 1

    internal val mListBaoliao: ArrayList<ListBean> = ArrayList()
    /**
     * When isFirst is true, the request is page 1 and the result replaces the list; otherwise the
     * result is appended. Both the refresh and load-more indicators are finished in every outcome,
     * so neither spinner is left running.
     */
    private fun requestBaoliao(isFirst: Boolean) {
        if (isFirst)
            pageNum = 1
        context.addSub().add(HttpClient2.create()
                .baoliao(context.getUserID(), pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BaoliaoMainBean>(context, this) {
                    override fun next(t: BaseResponse<BaoliaoMainBean>) {
                        showContentView()
                        val data = t.data
                        if (data != null) {
                            // For example, after page 1 succeeds pageNum becomes 2, so the next
                            // load-more asks for page 2.
                            pageNum++
                            isLastPage = data.isIsLastPage
                            mAdapterBaoliao.setIsLastpage(isLastPage)
                            // Turns load-more off once the server reports the last page; the next
                            // successful refresh turns it back on.
                            getMView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                            getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            if (isFirst)
                                mListBaoliao.clear()
                            // Records the old size before appending so that only the new rows are
                            // animated; with 10 existing rows and 10 new ones this becomes
                            // notifyItemRangeInserted(10, 10).
                            val position = mListBaoliao.size
                            if (data.list != null) mListBaoliao.addAll(data.list)
                            if (isFirst) {
                                mAdapterBaoliao.notifyDataSetChanged()
                            } else {
                                if (data.list != null)
                                    mAdapterBaoliao.notifyItemRangeInserted(position, data.list.size)
                            }
                        } else {
                            // A response without data still stops both indicators but leaves the
                            // list and pageNum unchanged.
                            getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false finishes the indicators as failed; pageNum is not
                        // advanced, so a retry requests the same page again.
                        getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                }))
    }

    /**
     * Replaced wholesale by each successful response; this list is never appended to.
     */
    private val mListBaoliaoJx = ArrayList<ListBean.BurstFenBean>()
    private fun requestBaoliaoJx() {
        context.addSub().add(HttpClient2.create()
                .baoliaoJx()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<MutableList<ListBean.BurstFenBean>>(context, this) {
                    override fun next(t: BaseResponse<MutableList<ListBean.BurstFenBean>>) {
                        val data = t.data
                        // A response without data keeps the previously shown items.
                        if (data != null) {
                            mListBaoliaoJx.clear()
                            mListBaoliaoJx.addAll(data)
                            mAdapterBaoliaoJx.notifyDataSetChanged()
                        }
                    }

                    // Only the base error handling runs here; the refresh indicator is stopped by
                    // the parallel requestBaoliao call.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)

                    }
                }))
    }

    companion object {
        fun newInstance(): BaoliaoFragment {
            return BaoliaoFragment()
        }
    }
}
