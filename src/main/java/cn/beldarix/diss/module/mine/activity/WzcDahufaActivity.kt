/*
 * Shows the current user's paged list of article-pool entries from the wzcDahufa endpoint. The
 * list sits in a SmartRefreshLayout around a NestedScrollView that holds a RecyclerView with
 * nested scrolling turned off. onCreate registers with EventBus and then builds the views, and the
 * first request starts once that is done. The first load, pull-to-refresh and retry call
 * requestMyArticleList(true), which goes back to page 1 and replaces mList; load-more calls it
 * with false, which appends. pageNum and isLastPage are advanced in the response handler, and
 * EventBus delete events remove rows from the same mList.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class WzcDahufaActivity : BaseActivity() {
    /**
     * Next page to request; it starts at 1, is reset to 1 for first loads, and is incremented
     * after each response that carries data.
     */
    var pageNum = 1
    /**
     * Backing list shared with mAdapter, so every change to it needs the matching notify call
     * afterwards.
     */
    val mList = ArrayList<WenzhangchiBean.ListBean>()
    lateinit var mAdapter: BaseRecyclerAdapter<WenzhangchiBean.ListBean>
    /**
     * Taken from the server's last-page flag, or forced true when the list is empty; it decides
     * whether load-more stays enabled and whether the no-more-data tip shows.
     */
    var isLastPage = false
    private lateinit var headerLayout: RelativeLayout

    private fun initData(){
        showLoading()
        requestMyArticleList(true)
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wzc_bole
    }

    /**
     * Runs on the main thread; only the delete type is handled, and event.position indexes mList
     * directly, so a position outside 0 to size-1 throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2) {
        when(event.type){
            Constant.TYPE_DELETE_WZC_DAHUFA ->{
                mList.removeAt(event.position)
                mAdapter.notifyItemRemoved(event.position)
                // Removing the last row switches to the no-data view.
                if (mList.size == 0) {
                    setNoDataView()
                }
            }
        }
    }

    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.findViewById<View>(R.id.view_line_title).visibility = View.GONE
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "文章池"
        headerLayout.findViewById<TextView>(R.id.fabiao_text).visibility =
                View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.fabiao_text).text = "记录"
        headerLayout.findViewById<TextView>(R.id.fabiao_text).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(getContext(),WzcDahufaRecordActivity::class.java))
            }
        })
        findViewById<TextView>(R.id.yongyou_redu_text).visibility = View.GONE
        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        // The delete type passed here is the same one updateInfo matches on.
        mAdapter = initWzcRecyclerAdapter(getContext(), mList, Constant.TYPE_DELETE_WZC_DAHUFA, false)
        // The RecyclerView does not scroll by itself, so refresh and load-more are gated on the
        // NestedScrollView's position: refresh only at scrollY 0, and load-more only at the bottom
        // or when the content cannot scroll.
        findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object :
            ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                //顶部向下滑 判断
                return findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY == 0
            }
            override fun canLoadmore(content: View?): Boolean {
                //底部向上滑 判断，判断是不是 滑动到最底部
                return if (findViewById<NestedScrollView>(R.id.nest_scroll_view).canScrollVertically(
                        0
                    )
                ) {
                    // For example, a child 2000 px tall in an 800 px view with no padding allows
                    // load-more only at scrollY 1200.
                    findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY ==
                            (findViewById<NestedScrollView>(R.id.nest_scroll_view).getChildAt(0)
                                .measuredHeight - findViewById<NestedScrollView>(R.id.nest_scroll_view).measuredHeight) + findViewById<NestedScrollView>(
                        R.id.nest_scroll_view
                    ).paddingBottom + findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingTop
                } else true
                //有滚动条 判断判断  和上面对应的边界信息
            }
        })
        // With nested scrolling off, drags move the NestedScrollView, whose scrollY the boundary
        // decider reads.
        findViewById<RecyclerView>(R.id.recycler_view).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(manager)
        // A zero change duration removes the change animation on rebound rows.
        findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0
        findViewById<RecyclerView>(R.id.recycler_view).setAdapter(mAdapter)
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                pageNum = 1
                requestMyArticleList(true)
            }
        })
        //加载更多监听
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                // Requests the current pageNum, which the last successful response already moved
                // past the page it loaded.
                requestMyArticleList(false)
            }
        })

        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so updateInfo stops receiving events once the
        // activity is destroyed.
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Retry always reloads from the first page.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestMyArticleList(true)
    }

    private fun requestMyArticleList(isFirst: Boolean) {
        // A first load restarts at page 1, and the response handler then clears mList before
        // adding results.
        if(isFirst){
            pageNum = 1
        }
        getContext().addSub().add(
                HttpClient2.create()
                        .wzcDahufa(getContext().userID, pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<WenzhangchiBean>(getContext(),this@WzcDahufaActivity){
                            override fun next(t: BaseResponse<WenzhangchiBean>) {
                                showContentView()
                                // Both gestures are re-enabled on every response; load-more is
                                // then narrowed by isLastPage below.
                                findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(true)
                                findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(true)
                                val data = t.data
                                if (data != null) {
                                    // For example, the first load requests page 1 and leaves
                                    // pageNum at 2, so the next load-more asks for page 2.
                                    pageNum++
                                    isLastPage = data.isIsLastPage
                                    findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                    findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                    findViewById<TextView>(R.id.yongyou_redu_text).text = "拥有热度：${data.orderBy}"
                                    if(isFirst){
                                        mList.clear()
                                    }
                                    // When appending to 10 existing rows a page of 10, oldSize is
                                    // 10 and notifyItemRangeInserted(10, 10) animates just the new
                                    // rows.
                                    val oldSize = mList.size
                                    data.list?.let { mList.addAll(it) }
                                    if(isFirst){
                                        // A first load replaces everything, so the whole adapter
                                        // is refreshed.
                                        mAdapter.notifyDataSetChanged()
                                    }else {
                                        if (null != data.list) {
                                            mAdapter.notifyItemRangeInserted(oldSize, data.list.size)
                                        }
                                    }
                                    // An empty list forces isLastPage so load-more stays off and
                                    // the no-data view shows.
                                    if (mList.size == 0) {
                                        isLastPage = true
                                        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                        setNoDataView()
                                    } else if (isLastPage) {
                                        findViewById<TextView>(R.id.no_more_data_tip_empty).visibility = View.VISIBLE
                                    } else {
                                        findViewById<TextView>(R.id.no_more_data_tip_empty).visibility = View.GONE
                                    }
                                } else {
                                    // With no data, the spinners stop while mList and pageNum stay
                                    // unchanged.
                                    findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // Finishing with false marks the gesture as failed; pageNum was
                                // not incremented, so the next load-more asks for the same page
                                // again.
                                findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }

                        })
        )
    }
}
