/*
 * Shows the user's notification list, page by page, in a RecyclerView inside a SmartRefreshLayout,
 * and opens a detail screen when a row is tapped. initView sets up the adapter, the click handler,
 * the scroll rule and the refresh and load-more listeners, then starts the first request. Each
 * request fetches page pageNum for getUserID(). On the main thread it either replaces mList, for a
 * first load, or appends to it. mList is shared by the adapter, the click handler and the response
 * handler, while pageNum and isLastPage carry paging state from one call to the next.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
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
import cn.beldarix.diss.bean.bean2.MessageNotifyBean
import cn.beldarix.diss.module.main.activity.GuijiDetailActivity2
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_guiji_notify.*

import rx.android.schedulers.AndroidSchedulers

class GuijiNotifyActivity : BaseActivity() {

    /**
     * Backing data for mAdapter; the binder, the click handler and the response handler all index
     * into this one list, and every change to it here is followed by an adapter notification.
     */
    val mList = ArrayList<MessageNotifyBean.ListBean>()
    lateinit var mAdapter: BaseRecyclerAdapter<MessageNotifyBean.ListBean>
    /**
     * Page to request next: reset to 1 for a first load and incremented after each response that
     * carries data, so loading page 1 leaves it at 2 for the next load-more.
     */
    var pageNum = 1
    /**
     * Taken from the server's last-page flag, or forced true when the list ends up empty; it
     * decides whether load-more stays enabled.
     */
    private var isLastPage = false

    /**
     * The refresh layout is the view handed to the base class as its empty layout.
     */
    override fun getEmptyLayout() = findViewById<SmartRefreshLayout>(R.id.srl)

    override fun getLayoutId() = R.layout.activity_guiji_notify


    /**
     * 初始化 view
     */
    override fun initView() {

        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.VERTICAL

        // Rows are bound straight from mList by position; the content text goes through
        // StringUtil.decode before display, while title and time are shown as received.
        mAdapter = object : BaseRecyclerAdapter<MessageNotifyBean.ListBean>(R.layout.item_notify_item, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MyViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder as MyViewHolder
                val info = mList[position]
                holder.title.text = info.title
                holder.content.text = StringUtil.decode(info.content)
                holder.time.text = info.createTime
            }

        }

        // Tapping a row opens GuijiDetailActivity2 with that row's title, label, id and picture
        // URL as extras, looked up in mList by the clicked position.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                var info = mList[position]
                getContext().startActivity(Intent(getContext(), GuijiDetailActivity2::class.java)
                    .putExtra(GuijiDetailActivity2.KEY_TITLE, info.guiTitle)
                    .putExtra(GuijiDetailActivity2.KEY_TITLE_LABEL, info.guiLable)
                    .putExtra(GuijiDetailActivity2.KEY_ID, info.guijiId)
                    .putExtra(GuijiDetailActivity2.KEY_PIC, info.guiPicUrl))
            }
        })

        // Load-more may start only once the list cannot scroll further down (direction 1), and
        // this decider never allows the pull-down refresh gesture.
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canLoadmore(content: View?): Boolean {
                return !recycler_view.canScrollVertically(1)
            }

            override fun canRefresh(content: View?): Boolean {
                return false
            }

        })

        recycler_view.layoutManager = manager
        // A zero change duration applies item changes without the default change animation.
        recycler_view.itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapter
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                requestSystemNotifyList(true)
            }
        })

        // Load-more requests the current pageNum without resetting it, so its results are
        // appended.
        srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestSystemNotifyList(false)
            }

        })
        initData()
    }

    /**
     * Looks up the three row TextViews once per inflated view, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById<TextView>(R.id.title)
        var content: TextView = view.findViewById<TextView>(R.id.content)
        var time: TextView = view.findViewById<TextView>(R.id.time)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
        showLoading()
        requestSystemNotifyList(true)
    }

    /**
     * After the base retry handling, paging restarts from the first page and the list is replaced.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestSystemNotifyList(true)
    }

    /**
     * 请求消息列表
     */
    private fun requestSystemNotifyList(isFirst: Boolean) {

        // A first load always starts at page 1, whatever pageNum held before.
        if (isFirst)
            pageNum = 1
        // The subscription is registered with the context's subscription holder, and results are
        // observed on the main thread because the handler touches views and mList.
        getContext().addSub().add(HttpClient2.create().guijiNotify(getContext().getUserID(), pageNum)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<MessageNotifyBean>(getContext(), this) {
                override fun next(t: BaseResponse<MessageNotifyBean>) {
                    showContentView()
                    t.data?.let {

                        // Paging advances only when data arrived; a null payload goes to the run
                        // block below and leaves pageNum unchanged.
                        pageNum++
                        isLastPage = it.isIsLastPage
                        srl.setEnableLoadmore(!isLastPage)
                        srl.finishLoadmore()
                        srl.finishRefresh()
                        if (isFirst)
                            mList.clear()
                        // The old size is captured before appending so the insert notification
                        // starts at the right index: with 20 rows and 10 new ones, rows 20 to 29
                        // are reported as inserted.
                        val position = mList.size
                        if (it.list != null) mList.addAll(it.list)
                        if (isFirst)
                            mAdapter.notifyDataSetChanged()
                        else
                            it.list?.let {
                                mAdapter.notifyItemRangeInserted(position, it.size)
                            }

                        // An empty list after the update means there is nothing to show, so
                        // load-more is switched off and the no-data view is displayed.
                        if (mList.size == 0) {
                            isLastPage = true
                            srl.setEnableLoadmore(!isLastPage)
                            setNoDataView(R.drawable.ic_no_article, "暂无通知", R.color.transparent)
                        }
                    } ?: run {
                        srl.finishLoadmore()
                        srl.finishRefresh()
                    }
                }

                override fun error(errorInfo: String) {
                    super.error(errorInfo)
                    // Both indicators are finished with false, marking the operation as failed;
                    // pageNum is left as it was, so the next load-more asks for the same page.
                    srl.finishLoadmore(false)
                    srl.finishRefresh(false)
                }
            }))
    }

    /**
     * The same exit transition is applied here and in finish, so leaving by either path slides the
     * screen out the same way.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }
}
