/*
 * Shows a paged list of article-pool entries fetched from the server, with pull-to-refresh and
 * load-more handled by a SmartRefreshLayout wrapped around a NestedScrollView. onCreate registers
 * with EventBus, reads an optional score extra, then calls initView, which wires the adapter and
 * listeners and starts the first request. requestMyArticleList and updateInfo share pageNum, hot,
 * isLastPage and mList. Each item's hot field holds the list-wide heat total, so both paths write
 * that total onto the items.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.bean.bean2.WenzhangchiBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initWzcRecyclerAdapter

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find

import rx.android.schedulers.AndroidSchedulers

class WzcBoleActivity : BaseActivity() {

    private lateinit var headerLayout: RelativeLayout
    var isLastPage = false
    lateinit var mAdapter: BaseRecyclerAdapter<WenzhangchiBean.ListBean>
    /**
     * Read from the intent in onCreate before initView hands it to the adapter builder, so the
     * builder sees the extra or 0.
     */
    private var score = 0
    val mList = arrayListOf<WenzhangchiBean.ListBean>()
    /**
     * Next page to request: reset to 1 for first load, refresh and retry, and incremented after
     * every response that carries data.
     */
    var pageNum = 1
    /**
     * Heat total shown in the header: replaced from orderBy on each response and lowered by
     * deletion events.
     */
    var hot = 0

    override fun getEmptyLayout(): View {
        return find(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wzc_bole
    }

    /**
     * Acts only on TYPE_DELETE_WZC_BOLE events, and event.position must be a valid index into
     * mList. Example: hot 50 and event.hot 10 give hot 40, the header reads 40, and every
     * remaining item is set to "40" and rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2){
        if (event.type == Constant.TYPE_DELETE_WZC_BOLE) {
            mList.removeAt(event.position)
            mAdapter.notifyItemRemoved(event.position)
            if (mList.size == 0) setNoDataView()
            if (event.hot > 0) {
                hot -= event.hot
                mList.forEach { it.hot = hot.toString() }
                find<TextView>(R.id.yongyou_redu_text).text = "拥有热度：$hot"
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        headerLayout = find(R.id.header_layout)
        headerLayout.find<View>(R.id.view_line_title).visibility = View.GONE
        headerLayout.visibility = View.VISIBLE
        headerLayout.find<TextView>(R.id.biaoti_text).text = "文章池"
        headerLayout.find<TextView>(R.id.fabiao_text).visibility = View.VISIBLE
        headerLayout.find<TextView>(R.id.fabiao_text).text = "记录"
        headerLayout.find<TextView>(R.id.fabiao_text).setOnClickListener {
            startActivity(Intent(context,WzcBoleRecordActivity::class.java))
        }
        
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL

        // mList is later changed in place, and each change here is followed by a matching notify
        // call on this adapter.
        mAdapter = initWzcRecyclerAdapter(context, mList,Constant.TYPE_DELETE_WZC_BOLE,true,false,score)
        find<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            // Refresh is allowed only while the scroll view is at its top.
            override fun canRefresh(content: View?): Boolean {
                return find<NestedScrollView>(R.id.nest_scroll_view).scrollY == 0
            }

            // Load more only when the scroll view can't scroll further or sits at its bottom
            override fun canLoadmore(content: View?): Boolean {
                // Bottom offset example: child height 2000, view height 800, paddings 10 and 20
                // give 2000 - 800 + 10 + 20 = 1230.
                return !find<NestedScrollView>(R.id.nest_scroll_view).canScrollVertically(0) ||
                        find<NestedScrollView>(R.id.nest_scroll_view).scrollY == find<NestedScrollView>(R.id.nest_scroll_view).getChildAt(0).measuredHeight -
                        find<NestedScrollView>(R.id.nest_scroll_view).measuredHeight +
                        find<NestedScrollView>(R.id.nest_scroll_view).paddingBottom +
                        find<NestedScrollView>(R.id.nest_scroll_view).paddingTop
            }
        })
        // With nested scrolling off, the outer NestedScrollView does the scrolling, which is why
        // both boundary checks read its position.
        find<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
        find<RecyclerView>(R.id.recycler_view).layoutManager = manager
        (find<RecyclerView>(R.id.recycler_view).itemAnimator).changeDuration = 0
        find<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        find<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            pageNum = 1
            requestMyArticleList(true)
        }
        // Uses the current pageNum, which the previous successful response already advanced.
        find<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestMyArticleList(false)
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Without the extra, score stays 0.
        if (intent.hasExtra(KEY_SCORE)) score = intent.getIntExtra(KEY_SCORE,0)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initData(){
        showLoading()
        requestMyArticleList(true)
    }

    /**
     * Restarts from page 1 after the error state.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestMyArticleList(true)
    }

    private fun requestMyArticleList(isFirst: Boolean) {
        if (isFirst) pageNum = 1
        // Results are observed on the main thread because next and error update views directly.
        context.addSub().add(HttpClient2
            .create()
            .wzcBole(context.getUserID(), pageNum)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<WenzhangchiBean>(context, this) {
                override fun next(t: BaseResponse<WenzhangchiBean>) {
                    showContentView()
                    find<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(true)
                    find<SmartRefreshLayout>(R.id.srl).setEnableRefresh(true)
                    // When data is null, only the spinners are stopped; the list and pageNum stay
                    // as they were.
                    t.data?.run {
                        pageNum++
                        isLastPage = isIsLastPage
                        find<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                        find<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                        find<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        find<TextView>(R.id.yongyou_redu_text).text = "拥有热度：$orderBy"
                        // orderBy must be numeric text for this conversion to succeed.
                        hot = orderBy.toInt()
                        // Clearing before reading the size makes a first page insert at 0.
                        // Example: 20 items loaded and 10 more arrive, so the range inserted is
                        // (20, 10).
                        if (isFirst) mList.clear()
                        val position = mList.size
                        // New items receive the current total, the same value updateInfo later
                        // rewrites on all items.
                        list.forEach { it.hot = orderBy }
                        mList.addAll(list)
                        if (isFirst) mAdapter.notifyDataSetChanged()
                        else {
                            if (list != null)
                                mAdapter.notifyItemRangeInserted(position, list.size)
                        }
                        // An empty list after loading disables load-more and shows the no-data
                        // view instead of the end-of-list tip.
                        if (mList.size==0){
                            isLastPage = true
                            find<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                            setNoDataView()
                        } else {
                            if (isLastPage) {
                                find<TextView>(R.id.no_more_data_tip_empty).visibility = View.VISIBLE
                            } else find<TextView>(R.id.no_more_data_tip_empty).visibility = View.GONE
                        }
                    } ?: run {
                        find<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                        find<SmartRefreshLayout>(R.id.srl).finishRefresh()
                    }
                }

                // Passing false marks the refresh or load as failed; pageNum is unchanged, so the
                // next load-more asks for the same page.
                override fun error(errorInfo: String) {
                    super.error(errorInfo)
                    find<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                    find<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                }
            }))
    }
    /**
     * Intent extra keys; this class itself reads only KEY_SCORE.
     */
    companion object {
        val KEY_SCORE = "keyscore"
        val KEY_NAME = "keyname"
        val KEY_USER_ID = "keyuserid"
        val KEY_URL = "keyurl"
        val KEY_ARTICLE_ID = "articleid"
        val KEY_ARTICLE_NAME = "articlename"
        val KEY_POSITION = "position"
        val KEY_TYPE = "typekey"
        val KEY_HOT = "keyhot"
    }
}
