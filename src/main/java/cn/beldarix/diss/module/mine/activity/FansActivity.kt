/*
 * Shows a paged, pull-to-refresh list of users fetched by fansPersonList for the current userID.
 * The refresh, load-more and retry paths all lead into requestGuanzhuPersonList, which reads and
 * advances the shared pageNum and fills mList, the same list instance handed to the adapter. A
 * first-page request resets pageNum to 1 and replaces mList, while later pages append to it. Each
 * response decides whether load-more stays enabled, and an empty result switches to the no-data
 * view.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.UserListInfoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.viewholder.initPersonRecyclerAdapter

import kotlinx.android.synthetic.main.activity_fans.*

import rx.android.schedulers.AndroidSchedulers

class FansActivity : BaseActivity() {

    /**
     * Backing list shared by reference with mAdapter, so every change to it is paired with a
     * matching notify call on the adapter.
     */
    private val mList = ArrayList<UserListInfoBean.ListBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<UserListInfoBean.ListBean>
    private lateinit var headerLayout: RelativeLayout
    /**
     * Next page to request; it starts at 1 and is incremented after each response carrying data,
     * so after page 1 loads it holds 2.
     */
    private var pageNum = 1
    private var isLastPage = false

    override fun getEmptyLayout(): View = srl

    override fun getLayoutId(): Int = R.layout.activity_fans

    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "粉丝"

        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initPersonRecyclerAdapter(getContext(),mList)
        recycler_view.layoutManager = manager
        // A zero change duration removes the change animation when items are updated.
        recycler_view.itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapter

        // Pull-to-refresh restarts from page 1 and replaces the list contents.
        srl.setOnRefreshListener {
            pageNum = 1
            requestGuanzhuPersonList(true)
        }
        // Load-more requests whatever page pageNum currently holds and appends the result.
        srl.setOnLoadmoreListener {
            requestGuanzhuPersonList(false)
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
        showLoading()
        requestGuanzhuPersonList(true)
    }

    override fun retry() {
        super.retry()
        pageNum = 1
        requestGuanzhuPersonList(true)
    }

    /**
     * With isFirst true, pageNum is reset to 1 and mList is replaced on success; with false, the
     * next page is appended.
     */
    private fun requestGuanzhuPersonList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // The subscription goes into the collection returned by addSub, and results are observed
        // on the main thread, where the views and mList are touched.
        context.addSub().add(HttpClient2.create()
                .fansPersonList(getContext().userID,pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<UserListInfoBean>(getContext(), this@FansActivity) {
                    override fun next(t: BaseResponse<UserListInfoBean>) {
                        showContentView()
                        t.data?.let {
                            if (it.total > 0) {
                                // A total of 0 leaves the plain title set in initView.
                                headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "粉丝 (${it.total})"
                            }
                            // Advanced as soon as a data payload arrives, so the next load-more
                            // asks for the following page.
                            pageNum++
                            isLastPage = it.isIsLastPage
                            mAdapter.setIsLastpage(isLastPage)
                            srl.setEnableLoadmore(!isLastPage)
                            srl.finishLoadmore()
                            srl.finishRefresh()
                            if (isFirst) {
                                mList.clear()
                            }
                            // This is the start index of the appended rows, taken after any clear.
                            // For example, 20 items already loaded plus 10 arriving gives
                            // notifyItemRangeInserted(20, 10).
                            val position = mList.size
                            it.list?.let { list -> mList.addAll(list) }
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                if (it.list != null) {
                                    mAdapter.notifyItemRangeInserted(position, it.list.size)
                                }
                            }
                            // nothing to show: stop paging and show the empty view
                            if (mList.size == 0) {
                                isLastPage = true
                                srl.setEnableLoadmore(!isLastPage)
                                setNoDataView()
                            }
                        } ?: run {
                            // With no data payload the list stays as it was, but both the refresh
                            // and load-more indicators still have to be stopped.
                            srl.finishLoadmore()
                            srl.finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false marks the refresh or load as failed. Because pageNum is
                        // not advanced, the next load-more asks for the same page again.
                        srl.finishLoadmore(false)
                        srl.finishRefresh(false)
                    }
                }))
    }
}
