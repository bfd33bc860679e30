/*
 * Shows a paged feed from baoliaoAll in a RecyclerView wrapped by a SmartRefreshLayout that
 * provides pull-to-refresh and load-more. Nothing loads until the fragment first becomes visible.
 * At that point setUserVisibleHint builds the root layout, starts the first request and registers
 * for EventBus events. Every request sends pageNum, which a refresh resets to 1 and which grows
 * after each response that carries data. The adapter renders mListGuanzhu2 in place, so every
 * change to that list here is followed by a notify call.
 */
package cn.beldarix.diss.module.main.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.DongtaiEvent
import cn.beldarix.diss.bean.GuanzhuDongtaiBean
import cn.beldarix.diss.module.main.adapter.GuanzhuBaseRecyclerAdapter
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.viewholder.initBaoliaoRecyclerAdapter

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

@Deprecated(message = "使用BaoliaoFragment代替")
class GuanzhuFragment2 : BaseFragment() {
    /**
     * Set to true by initData, which makes the visible-hint block run at most once per fragment
     * instance.
     */
    private var isFirstVisible = false

    // 当前分页
    private var pageNum = 1
    /**
     * Copied from each response that carries data, and used to switch off load-more once the
     * server reports the final page.
     */
    var isLastPage = false

    private lateinit var mAdapterGuanzhu2: GuanzhuBaseRecyclerAdapter
    /**
     * The adapter receives this same list instance in initView, so entries must be changed here
     * and then announced to the adapter.
     */
    val mListGuanzhu2 = arrayListOf<GuanzhuDongtaiBean.ListBean>()

    companion object {
        fun newInstance(): GuanzhuFragment2 {
            return GuanzhuFragment2()
        }
    }

    override fun getEmptyLayout(): View {
        return getMView().findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guanzhu2
    }


    /**
     * Scrolls to the top and starts a refresh. The header drag rate is lowered to 1 around
     * autoRefresh(0) and then set back to 2.5.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Returns early when the root layout is not built yet, because the views looked up below
        // would not exist.
        if (!isInitRoot()) return
        getMView().findViewById<RecyclerView>(R.id.recycler_view2).smoothScrollToPosition(0)
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        getMView().findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    // 事件处理，刷新对应位置的动态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent) {
        // event.position must be a valid index into mListGuanzhu2. Events of any other type are
        // ignored.
        if (event.type == Constant.TYPE_GUANZHU_DONGTAI) {
            mListGuanzhu2[event.position] = event.info
            mAdapterGuanzhu2.notifyItemChanged(event.position)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("$isVisibleToUser=========guanzhu2")
        // The hint can arrive before the view exists. In that case nothing happens, and loading
        // waits for a later visible call.
        if (!isInitView()) return
        if (isVisibleToUser && !isFirstVisible) {
            initRootLayout()
            initData()
            // This is the only place the fragment registers for events. onDestroy unregisters it.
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
        // The adapter is built from mListGuanzhu2 itself, so the list and the adapter stay in step
        // through the notify calls in requestAllBaoliao.
        mAdapterGuanzhu2 = initBaoliaoRecyclerAdapter(getContext_2(), mListGuanzhu2)
        val managerDiss = LinearLayoutManager(mView.context)
        managerDiss.orientation = OrientationHelper.VERTICAL
        mView.findViewById<RecyclerView>(R.id.recycler_view2).layoutManager = managerDiss
        mView.findViewById<RecyclerView>(R.id.recycler_view2).itemAnimator
                .changeDuration = 0                                   //防止刷新闪烁
        mView.findViewById<RecyclerView>(R.id.recycler_view2).adapter = mAdapterGuanzhu2
        // A pull refresh reloads from page 1, while load-more asks for the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestAllBaoliao(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestAllBaoliao(false)
            }
        })
    }

    private fun initData() {
        isFirstVisible = true
        showLoading()
        requestAllBaoliao(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    override fun retry() {
        super.retry()
        requestAllBaoliao(true)
    }

    /**
     * Fetches one page and merges it into the list. For example, a refresh while pageNum is 3
     * requests page 1 and leaves pageNum at 2, so the next load-more asks for page 2.
     */
    private fun requestAllBaoliao(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        getContext_2().addSub().add(
                HttpClient.create().baoliaoAll(getContext_2().userID, pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<GuanzhuDongtaiBean>(getContext_2(), this) {
                            override fun next(t: BaseResponse<GuanzhuDongtaiBean>) {
                                showContentView()
                                // When data is null, the list is left untouched and only the
                                // refresh and load-more indicators are finished.
                                t.data?.let {
                                    // pageNum only advances when data arrives, so a response with
                                    // null data or an error leaves the same page to be requested
                                    // again.
                                    pageNum++
                                    isLastPage = it.isIsLastPage
                                    mAdapterGuanzhu2.setIsLastpage(isLastPage)
                                    // Load-more stays enabled until the server reports the last
                                    // page.
                                    getMView().findViewById<SmartRefreshLayout>(R.id.srl)
                                            .setEnableLoadmore(!isLastPage)
                                    getMView().findViewById<SmartRefreshLayout>(R.id.srl)
                                            .finishLoadmore()
                                    getMView().findViewById<SmartRefreshLayout>(R.id.srl)
                                            .finishRefresh()
                                    // 清空操作
                                    if (isFirst) {
                                        mListGuanzhu2.clear()
                                    }
                                    // 标记操作
                                    val position = mListGuanzhu2.size
                                    if (it.list != null) mListGuanzhu2.addAll(it.list)

                                    // A refresh replaces the whole list, so a full redraw is used.
                                    // A load-more only announces the appended range.
                                    if (isFirst) {
                                        mAdapterGuanzhu2.notifyDataSetChanged()
                                    } else {
                                        it.list?.apply {
                                            mAdapterGuanzhu2.notifyItemRangeInserted(position,
                                                    it.list.size)
                                        }
                                    }
                                } ?: run {
                                    getMView().findViewById<SmartRefreshLayout>(R.id.srl)
                                            .finishLoadmore()
                                    getMView().findViewById<SmartRefreshLayout>(R.id.srl)
                                            .finishRefresh()
                                }
                            }

                            // Both indicators are finished with false to mark the attempt as
                            // failed. pageNum is left unchanged.
                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                getMView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)

                            }
                        })
        )
    }
}
