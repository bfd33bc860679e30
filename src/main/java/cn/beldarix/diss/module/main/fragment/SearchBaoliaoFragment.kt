/*
 * Shows search results as a paged list in a RecyclerView, loading the next page when the list is
 * scrolled to the bottom, with pull-to-refresh turned off. requestBaoliao drives all loading. A
 * first request resets the page to 1 and replaces the list. Later requests append to the list and
 * notify only the inserted range. The adapter holds mListBaoliao itself, so every change to that
 * list is followed by a notify call. EventBus is registered in onCreateView so updateInfo can
 * replace single rows, and it is unregistered in onDestroy.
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
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initBaoliaoRecyclerAdapter2

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class SearchBaoliaoFragment : BaseFragment() {

    companion object {
        fun newInstance(): SearchBaoliaoFragment {
            return SearchBaoliaoFragment()
        }
    }

    /**
     * Set from each response's last-page flag and forced to true when the list ends up empty; it
     * decides whether load-more stays enabled.
     */
    private var isLastPage = false
    internal lateinit var mAdapterBaoliao: BaseRecyclerAdapter<BaoliaoMainBean.ListBean>
    /**
     * The same list instance is handed to the adapter in initView, so it is changed in place and
     * never reassigned.
     */
    internal val mListBaoliao = ArrayList<BaoliaoMainBean.ListBean>()
    /**
     * Next page to request: reset to 1 on a first load and increased after every response whose
     * data is non-null, so after pages 1 and 2 have loaded it holds 3.
     */
    private var pageNum = 1


    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_guanzhu2
    }

    /**
     * Guarded by isInitRoot. It empties the list and notifies the adapter before loading again, so
     * old rows are not shown while the reload runs.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot) {
            mListBaoliao.clear()
            mAdapterBaoliao.notifyDataSetChanged()
            showLoading()
            this.pageNum = 1
            requestBaoliao(true)
        }
    }

    /**
     * Replaces the row at event.position and redraws only that row; events of other types are
     * ignored. The position must be inside the list, or the set call throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2) {
        if (event.type == Constant.TYPE_SEARCH_DONGTAI) {
            mListBaoliao[event.position] = event.info
            mAdapterBaoliao.notifyItemChanged(event.position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        // The check prevents registering twice if the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return mView
    }


    override fun initView(mView: View) {
        mAdapterBaoliao = initBaoliaoRecyclerAdapter2(context, mListBaoliao, Constant.TYPE_SEARCH_DONGTAI)

        val managerDiss = LinearLayoutManager(mView.context)
        managerDiss.orientation = LinearLayoutManager.VERTICAL

        mView.findViewById<RecyclerView>(R.id.recycler_view2).layoutManager = managerDiss
        // A zero change duration stops the default change animation when updateInfo calls
        // notifyItemChanged.
        mView.findViewById<RecyclerView>(R.id.recycler_view2).itemAnimator.changeDuration = 0

        mView.findViewById<RecyclerView>(R.id.recycler_view2).adapter = mAdapterBaoliao

        //不允许下拉刷新，列表滚动到底部时才允许加载更多
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                // canScrollVertically(1) is false only once the list is at its bottom, so
                // load-more is offered only then.
                return !mView.findViewById<RecyclerView>(R.id.recycler_view2).canScrollVertically(1)
            }

        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestBaoliao(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestBaoliao(false) }
    }

    private fun initData() {
        showLoading()
        requestBaoliao(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    override fun retry() {
        super.retry()
        requestBaoliao(true)
    }

    /**
     * When isFirst is true, page 1 is fetched and its rows replace the list; otherwise the current
     * pageNum is fetched and its rows are appended.
     */
    private fun requestBaoliao(isFirst: Boolean) {
        if (isFirst) {
            this.pageNum = 1
        }
        context.addSub().add(HttpClient2.create().searchBaoliao(context.userID, keyWord, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BaoliaoMainBean>(context, this@SearchBaoliaoFragment) {
                    override fun next(t: BaseResponse<BaoliaoMainBean>) {
                        showContentView()
                        val data = t.data
                        if (data != null) {
                            // Increased before the list is handled, so the next load-more asks for
                            // the following page.
                            pageNum++
                            isLastPage = data.isIsLastPage
                            mAdapterBaoliao.setIsLastpage(isLastPage)
                            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage) //加完之后不允许加载更多了
                            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()

                            if (isFirst) {
                                mListBaoliao.clear()
                            }
                            // Size is taken before addAll so the inserted range starts at the
                            // first new row; with 10 old rows and 10 new ones, rows 10 to 19 are
                            // reported.
                            val position = mListBaoliao.size
                            if (data.list != null) {
                                mListBaoliao.addAll(data.list)
                            }
                            if (isFirst) {
                                mAdapterBaoliao.notifyDataSetChanged()
                            } else {
                                if (data.list != null) {
                                    mAdapterBaoliao.notifyItemRangeInserted(position, data.list.size)
                                }
                            }
                            //判断是否没有数据
                            if (mListBaoliao.size == 0) {
                                isLastPage = true
                                mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage) //如果为最后一页，不允许下拉加载更多
                                setNoDataView()
                            }

                        } else {
                            // With null data pageNum is unchanged, so the next load-more asks for
                            // the same page again.
                            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false ends the loading indicators as failed; pageNum is not
                        // advanced.
                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                }))
    }


}
