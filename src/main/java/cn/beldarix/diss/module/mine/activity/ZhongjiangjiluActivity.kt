/*
 * Shows a paged list of the user's prize records with a running points total, inside a nested
 * scroll view wrapped by a pull-to-refresh layout. initView sets the header, builds the adapter
 * over mList, installs a boundary decider and gesture listeners, then starts the first request.
 * requestDuihuanHistoryList fetches page pageNum; on success it advances pageNum and either
 * replaces or appends to mList, and isFirst decides which. Errors close any pending refresh or
 * load-more as failed.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.ZhongjiangRecordBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import kotlinx.android.synthetic.main.activity_zhongjiangjilu.*
import kotlinx.android.synthetic.main.activity_zhongjiangjilu.view.*

import rx.android.schedulers.AndroidSchedulers

class ZhongjiangjiluActivity : BaseActivity() {
    /**
     * The adapter reads this list directly by position, so every change here must be followed by a
     * notify call on mAdapter.
     */
    private val mList = arrayListOf<ZhongjiangRecordBean.PageInfosBean.ListBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<ZhongjiangRecordBean.PageInfosBean.ListBean>
    private var isLastPage = false //是否是最后一页
    /**
     * Next page to request; reset to 1 for a first load and advanced only after a response that
     * carries pageInfos.
     */
    private var pageNum = 1

    override fun getEmptyLayout() = recycler_view
    override fun getLayoutId() = R.layout.activity_zhongjiangjilu

    override fun initView() {
        header_layout.visibility = View.VISIBLE
        header_layout.biaoti_text.text = "中奖记录"

        initRecycler()
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider{
            // Always false, so this decider never allows the pull-down refresh gesture.
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            // load more only once the scroll view has reached its bottom
            override fun canLoadmore(content: View?): Boolean {
                return if (nest_scroll_view.canScrollVertically(0)){
                    // Load-more is allowed only when scrollY equals the computed bottom offset.
                    // For example, with a 2000px child, an 800px view and no padding, it fires
                    // only at scrollY 1200.
                    nest_scroll_view.scrollY == nest_scroll_view.getChildAt(0).measuredHeight - nest_scroll_view.measuredHeight + nest_scroll_view.paddingBottom + nest_scroll_view.paddingTop

                }else{
                    // If the scroll view cannot scroll, the content fits on screen, so load-more
                    // is allowed at once.
                    true
                }
            }
        })

        srl.setOnRefreshListener {
            pageNum = 1
            requestDuihuanHistoryList(isFirst = true)
        }

        srl.setOnLoadmoreListener {
            requestDuihuanHistoryList(isFirst = false)
        }
        initData()
    }

    private fun initRecycler() {
        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<ZhongjiangRecordBean.PageInfosBean.ListBean>(R.layout.item_zhongjiang_history, mList){
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MyViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as MyViewHolder
                val info = mList[position]
                // Each row shows the round from lotteryId, the number of winners with the shared
                // pool, and the points gained.
                myHolder.qishu_text.text = "第${info.lotteryId}期"

                myHolder.zhongjiang_tip_text.text = "中奖注数${info.winners}人，平分${info.poolScore}积分"
                myHolder.jifen_num_text.text = "+${info.score}积分"
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {}

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemClickListener(position, holder)
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        })
        recycler_view.layoutManager = manager
        // A zero change duration makes item updates redraw instantly instead of cross-fading.
        recycler_view.itemAnimator.changeDuration = 0L
        recycler_view.adapter = mAdapter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
        showLoading()
        requestDuihuanHistoryList(isFirst = true)
    }

    override fun retry() {
        super.retry()
        pageNum = 1
        requestDuihuanHistoryList(isFirst = true)
    }

    private fun requestDuihuanHistoryList(isFirst : Boolean) {
        // A first load restarts paging from page 1, whatever pageNum was before.
        if (isFirst){
            pageNum = 1
        }

        getContext().addSub().add(HttpClient2.create().zhongjiangRecord(getContext().getUserID(), pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ZhongjiangRecordBean>(getContext(), this){
                    override fun next(t: BaseResponse<ZhongjiangRecordBean>) {
                        showContentView()
                        val bean = t.data
                        if (bean != null){
                            zongjifen_text.text ="累计中奖积分：${bean.scoreCount}"

                            if (bean.pageInfos != null){
                                val pageInfo = bean.pageInfos
                                // pageNum is advanced before the list is merged, so the next
                                // load-more asks for the following page.
                                pageNum += 1
                                isLastPage = pageInfo.isIsLastPage
                                srl.setEnableLoadmore(!isLastPage)
                                srl.finishLoadmore()
                                srl.finishRefresh()

                                // Clearing only on a first load makes a refresh replace the list
                                // while load-more appends to it.
                                if (isFirst)mList.clear()

                                // The size before addAll is where the new rows start. With 10 rows
                                // and 10 new ones, notifyItemRangeInserted(10, 10) is called.
                                val pos = mList.size

                                if (pageInfo.list != null) mList.addAll(pageInfo.list)

                                if (isFirst) mAdapter.notifyDataSetChanged() else{
                                    if (pageInfo.list != null) mAdapter.notifyItemRangeInserted(pos, pageInfo.list.size)
                                }

                                // An empty list after merging counts as the last page: load-more
                                // is disabled and the no-data view is shown.
                                if (mList.size == 0){
                                    isLastPage = true
                                    srl.setEnableLoadmore(!isLastPage)
                                    setNoDataView()
                                }
                            }
                        }else{
                            // With no data in the response, the list and pageNum are left as they
                            // were and only the pending gestures are closed.
                            srl.finishLoadmore()
                            srl.finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Both gestures are finished as failed; pageNum is not advanced, so the
                        // next attempt requests the same page.
                        srl.finishLoadmore(false)
                        srl.finishRefresh(false)
                    }
                }))
    }

    /**
     * Looks up the three row text views once per holder so initView can bind them without
     * searching again.
     */
    class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var qishu_text: TextView = itemView.findViewById(R.id.qishu_text)
        var zhongjiang_tip_text: TextView = itemView.findViewById(R.id.zhongjiang_tip_text)
        var jifen_num_text: TextView = itemView.findViewById(R.id.jifen_num_text)
    }
}
