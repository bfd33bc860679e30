/*
 * Shows a paged list of system notifications in a RecyclerView inside the pull-to-refresh layout
 * srl. initView builds the adapter and the refresh and load-more listeners, then initData shows
 * loading and fetches the first page. Every fetch goes through requestSystemNotifyList, which asks
 * for page pageNum for the current user and, on the main thread, either replaces or extends mList
 * before redrawing the adapter. pageNum, isLastPage and mList are shared between that callback and
 * the adapter, which reads isLastPage to place the end-of-list tip under the last row.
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
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.SystemNotifyBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.widget.MyExpandableTextView
import kotlinx.android.synthetic.main.activity_fans.*
import kotlinx.android.synthetic.main.item_system_notify.view.*
import rx.android.schedulers.AndroidSchedulers

class SystemNotifyActivity : BaseActivity() {
    /**
     * Next page to request, starting at 1. It rises by one after each response that carries data
     * and is reset to 1 on refresh and retry, e.g. the first load asks for page 1 and leaves 2,
     * then a load-more asks for 2 and leaves 3.
     */
    private var pageNum = 1
    /**
     * Backing list handed to the adapter; the fetch callback changes it in place, so the adapter
     * always reads this same instance.
     */
    private val mList = mutableListOf<SystemNotifyBean.ListBean>()
    /**
     * Taken from the server's last-page flag, or forced true when the list ends up empty; the
     * adapter reads it on every bind.
     */
    private var isLastPage = false
    private lateinit var mAdapter: BaseRecyclerAdapter<SystemNotifyBean.ListBean>
    override fun getEmptyLayout(): View {
        return srl
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initView() {
        header_layout.visibility = View.VISIBLE
        (header_layout.findViewById(R.id.biaoti_text) as TextView).text = "系统通知"

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL

        mAdapter = object : BaseRecyclerAdapter<SystemNotifyBean.ListBean>(R.layout.item_system_notify, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                with(mList[position]) {
                    (holder as MyViewHolder).expand_text_view_notify.text = this.msg
                    holder.time_text_notify.text = this.createtime

                    // The tip shows only under the final row and only once the last page has
                    // loaded. Every other case sets GONE, because a recycled holder may still show
                    // the tip from an earlier row.
                    if (isLastPage) {
                        if (position == mList.size - 1) {
                            holder.no_more_data_tip.visibility = View.VISIBLE
                        } else {
                            holder.no_more_data_tip.visibility = View.GONE
                        }
                    } else {
                        holder.no_more_data_tip.visibility = View.GONE
                    }

                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
            }
        })
        recycler_view.layoutManager = manager
        recycler_view.itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapter
        // Pull-to-refresh starts again from page 1 and passes true, so the old rows are cleared
        // before the new ones are added.
        srl.setOnRefreshListener {
            pageNum = 1
            requestSystemNotifyList(true)
        }
        // Load-more keeps pageNum as the previous response left it and appends the new rows.
        srl.setOnLoadmoreListener {
            requestSystemNotifyList(false)
        }
        initData()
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
     * Reloads from page 1 as a first load, the same path as pull-to-refresh.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestSystemNotifyList(true)
    }

    /**
     * isFirst only decides whether mList is cleared before the new rows are added; the page asked
     * for is whatever pageNum holds at call time. Results are handled on the main thread because
     * the callback touches views.
     */
    private fun requestSystemNotifyList(isFirst: Boolean) {
        context.addSub().add(
                HttpClient.create().systemNotifyList(context.userID, pageNum)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<SystemNotifyBean>(context, this) {
                    override fun next(t: BaseResponse<SystemNotifyBean>) {
                        showContentView()
                        val data = t.data
                        if (data != null) {
                            pageNum++
                            isLastPage = data.isIsLastPage
                            // Load-more stays enabled only while more pages remain. Both finish
                            // calls run whichever gesture started the request, so the active
                            // animation stops either way.
                            srl.setEnableLoadmore(if (isLastPage) {
                                false
                            } else {
                                true
                            })
                            srl.finishLoadmore()
                            srl.finishRefresh()
                            if (isFirst) {
                                mList.clear()
                            }
                            mList.addAll(data.list)
                            mAdapter.notifyDataSetChanged()

                            // When the merged list is still empty, e.g. page 1 comes back with no
                            // rows, load-more is shut off and the no-data view replaces the list.
                            if (mList.size == 0) {
                                isLastPage = true
                                srl.setEnableLoadmore(if (isLastPage) {
                                    false
                                } else {
                                    true
                                })
                                setNoDataView()
                            }
                        } else {
                            // A response without data stops both animations but leaves pageNum,
                            // isLastPage and the list unchanged, so the next load-more asks for
                            // the same page again.
                            srl.finishLoadmore()
                            srl.finishRefresh()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false reports the refresh or load-more as failed; pageNum is not
                        // advanced, so a later load-more asks for the same page.
                        srl.finishLoadmore(false)
                        srl.finishRefresh(false)
                    }
                })
        )
    }

    /**
     * Looks up the row's views once per holder, so binding a position does not search the view
     * tree again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var no_more_data_tip: TextView = view.no_more_data_tip
        var expand_text_view_notify: MyExpandableTextView = view.expand_text_view_notify
        var time_text_notify: TextView = view.time_text_notify

    }
}
