/*
 * Shows a paged list of items for one burstId, fetched from HttpClient2, with a header that
 * switches the sort order. onCreate reads burstId from the arguments. onCreateView registers the
 * fragment with EventBus, builds the layout and starts the first request. requestBottom loads page
 * pageNum in the current sort order into mList, the list the adapter reads, and moves pageNum
 * forward after each response with data. An EventBus event can replace a single row in place.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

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

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

class FenleiBottomDongtaiReFragment : BaseFragment() {

    /**
     * Created in initView. updateInfo and requestBottom use it, so any use before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<BaoliaoMainBean.ListBean>
    /**
     * Sort order sent as the last argument of baoliaoFenleiList. Each tap on the sort header
     * switches it between TYPE_DAOXU and TYPE_ZHENGXU.
     */
    private var type = TYPE_DAOXU
    /**
     * Shared with the adapter and changed in place, so every change must be followed by a matching
     * notify call.
     */
    private val mList = ArrayList<BaoliaoMainBean.ListBean>()
    //当前页码
    private var pageNum =1
    private var isLastPage = false
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private var burstId = 0

    companion object {

        //倒序
        val TYPE_DAOXU = 0
        //正序
        val TYPE_ZHENGXU = 1

        /**
         * Stores burstId under the key "burstId", which onCreate reads back.
         */
        fun newInstance( burstId:Int): FenleiBottomDongtaiReFragment {
            val fragment = FenleiBottomDongtaiReFragment()
            val bundle = Bundle()
            bundle.putInt("burstId", burstId)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Uses mView, so it can only be called after the layout has been inflated.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this.arguments != null) {
            burstId = this.arguments!!.getInt("burstId")
        }
    }
    /**
     * Only handles events whose type is TYPE_DONGTAI_FENLEI_RE, the same type given to the adapter
     * in initView. event.position must be a valid index in mList, or the assignment throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2) {

        if (event.type == Constant.TYPE_DONGTAI_FENLEI_RE) {
            mList[event.position] = event.info
            mAdapter.notifyItemChanged(event.position)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_person_bottom
    }

    /**
     * Registration is checked first because onCreateView can run more than once while the fragment
     * is alive, and unregistering happens only in onDestroy.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // 注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initRootLayout()
        initData()

        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun initView(mView: View) {
        with(mView){

            // Focus is requested on the header container so it holds the initial focus instead of
            // a view further down.
            mView!!.findViewById<LinearLayout>(R.id.paixu_layout_parent).isFocusable = true
            mView!!.findViewById<LinearLayout>(R.id.paixu_layout_parent).isFocusableInTouchMode = true
            mView!!.findViewById<LinearLayout>(R.id.paixu_layout_parent).requestFocus()
            mView!!.findViewById<LinearLayout>(R.id.paixu_layout).setOnClickListener {

                // Each tap switches the order, turns the arrow 180 degrees and reloads from page
                // 1. For example, a descending list becomes ascending, the arrow turns from 0 to
                // 180, and page 1 is requested again.
                if (type == TYPE_DAOXU) {
                    //正序
                    type = TYPE_ZHENGXU
                    ViewAnimator.animate(mView!!.findViewById<ImageView>(R.id.paixu_img)).rotation(0f, 180f).duration(200).start()
                    pageNum = 1
                    requestBottom(true)
                } else {
                    //倒序
                    type = TYPE_DAOXU
                    ViewAnimator.animate(mView!!.findViewById<ImageView>(R.id.paixu_img)).rotation(180f, 0f).duration(200).start()
                    pageNum = 1
                    requestBottom(true)
                }
            }

            val manager = LinearLayoutManager(mView.context)
            manager.orientation = LinearLayoutManager.VERTICAL
            // The type passed here is the one updateInfo filters on.
            mAdapter = initBaoliaoRecyclerAdapter2(context_2, mList, Constant.TYPE_DONGTAI_FENLEI_RE, true)
            // Turned off because the list sits inside nest_scroll_view, which does the scrolling.
            mView!!.findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
            mView!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
            // A change duration of 0 makes rows updated by updateInfo redraw at once, without a
            // fade.
            mView!!.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0
            mView!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

            // canRefresh always returns false, so the pull-down gesture is disabled for this
            // layout.
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
                override fun canRefresh(content: View?): Boolean {
                    // 不可下拉刷新
                    return false
                }

                override fun canLoadmore(content: View?): Boolean {
                    // If the scroll view can scroll, load-more is allowed only when scrollY equals
                    // the child height minus the view height plus the vertical padding, that is,
                    // at the bottom. For example, with a 2000 px child, an 800 px view and no
                    // padding, scrollY must be 1200. If the content cannot scroll, load-more stays
                    // allowed.
                    var result = true
                    val nestScrollView = mView!!.findViewById<NestedScrollView>(R.id.nest_scroll_view)
                    //判断NestedScrollView是否可滚动
                    if (nestScrollView.canScrollVertically(0)) {
                        // 已经滚动到底部
                        result = nestScrollView.scrollY == nestScrollView.getChildAt(0).measuredHeight - nestScrollView!!.getMeasuredHeight() + nestScrollView.paddingBottom + nestScrollView.paddingTop
                    }
                    return result
                }
            })
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
                //刷新
                pageNum = 1
                requestBottom(true)
            }
            mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
                // Does not reset pageNum, so it asks for the page after the last one that loaded.
                override fun onLoadmore(it: RefreshLayout) {
                    //加载更多
                    requestBottom(false)

                }

            })
        }
    }

    /**
     * Shows the loading state and requests page 1 when the view is first built.
     */
    private fun initData() {
        showLoading()
        requestBottom(true)
    }

    override fun retry() {
        super.retry()
        pageNum = 1
        requestBottom(true)
    }

    /**
     * isFirst resets the page to 1, and the response then replaces the list instead of adding to
     * it.
     */
    internal fun requestBottom(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }

        // The response is observed on the main thread, because the callbacks change views and the
        // adapter.
        context_2.addSub()

                .add(HttpClient2.create().baoliaoFenleiList(context_2.userID, pageNum,burstId,1, type)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<BaoliaoMainBean>(context_2, this) {
                            override fun next(t: BaseResponse<BaoliaoMainBean>) {
                                showContentView()
                                val baoliaoMainBean = t.data
                                if (baoliaoMainBean != null) {
                                    // pageNum goes up only after a response with data. For
                                    // example, the first load asks for page 1 and leaves pageNum
                                    // at 2 for the next load-more.
                                    pageNum++
                                    isLastPage = baoliaoMainBean.isIsLastPage

                                    mAdapter.setIsLastpage(isLastPage);
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()


                                    // Clearing here, after the response arrives, keeps the old
                                    // rows on screen while the request is running.
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    // Read before addAll so the inserted range starts at the first
                                    // new row. For example, 10 rows plus a page of 10 gives
                                    // notifyItemRangeInserted(10, 10).
                                    val positionStart = mList.size
                                    if (baoliaoMainBean.list != null) mList.addAll(baoliaoMainBean.list)

                                    if (isFirst) {
                                        mAdapter.notifyDataSetChanged()
                                    } else if (baoliaoMainBean.list != null) {
                                        mAdapter.notifyItemRangeInserted(positionStart, baoliaoMainBean.list.size)
                                    }
                                    // An empty result turns off load-more and shows the no-data
                                    // view.
                                    if (mList.size == 0) {
                                        isLastPage = true
                                        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                        setNoDataView()
                                    }
                                } else {
                                    // Only stops the indicators. pageNum is unchanged, so the next
                                    // load asks for the same page again.
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // Passing false ends the indicators as failed. pageNum keeps its
                                // value, so a retry or load-more asks for the same page.
                                mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                mView!!.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }
                        }))
    }



}
