/*
 * Shows a paged, pull-to-refresh list of the current user's history records from HttpClient2, and
 * opens GiftDetailActivity when a row is tapped. onCreateView calls initRootLayout and then
 * initData, which shows the loading state and requests page 1. Refresh reloads from page 1, and
 * load-more asks for the page in pageNum. Each successful response fills mList, which the adapter
 * and the click listener both index directly. The shared fields pageNum and isLastPage drive the
 * next request, enable or disable load-more, and decide where the end-of-list tip appears.
 */
package cn.beldarix.diss.module.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.DuihuanRecordInfoBean
import cn.beldarix.diss.module.mine.activity.GiftDetailActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setImageURLRound

import kotlinx.android.synthetic.main.fragment_jifen_all.view.*
import kotlinx.android.synthetic.main.item_duihuan_history.view.*

import rx.android.schedulers.AndroidSchedulers

class JiangpinFragment : BaseFragment() {
    /**
     * Assigned in initView, so reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<DuihuanRecordInfoBean.ListBean>
    /**
     * Backing list for the adapter; it is changed only inside next(), which runs on the main
     * thread because of observeOn, and each change is followed by notifyDataSetChanged.
     */
    val mList = ArrayList<DuihuanRecordInfoBean.ListBean>()

    override fun getEmptyLayout(): View {
        // The view with id srl serves as the empty layout; the !! throws if the root view has not
        // been set yet.
        return mView!!.findViewById<View>(R.id.srl) as View
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_jifen_all
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        val manager = LinearLayoutManager(mView.context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<DuihuanRecordInfoBean.ListBean>(R.layout.item_duihuan_history, mList) {
            override fun getViewHolder(v: View): RecyclerView.ViewHolder {
                return MyViewHolder(v)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as MyViewHolder
                val bean = mList[position]
                // A null or empty picture falls back to the placeholder drawable, so a recycled
                // row never keeps the previous row's image.
                if (TextUtils.isEmpty(bean.picture)) {
                    myHolder.duihuan_history_img.setImageURLRound(R.drawable.default_placeholder)
                } else {
                    myHolder.duihuan_history_img.setImageURLRound(bean.picture)
                }
                myHolder.duihuan_history_name.text = bean.name
                myHolder.duihuan_history_score.text = "花费${bean.price}积分"
                myHolder.duihuan_history_time.text = bean.createTime
                if (TextUtils.isEmpty(bean.phone)) {
                    myHolder.duihuan_history_phone.text = ""
                } else {
                    myHolder.duihuan_history_phone.text = bean.phone
                }
                // The tip shows only on the final row, and only once the server has reported the
                // last page. For example, with 12 items and isLastPage true, position 11 shows it
                // and positions 0 to 10 hide it. The explicit GONE branches keep a recycled holder
                // from carrying the tip onto other rows.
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
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // The position indexes mList directly, so it relies on the list and the adapter being
            // in sync.
            override fun onItemClickListener(position: Int) {
                //跳转历史兑换礼品详情页
                val bean = mList[position]
                startActivity(Intent(mView.context, GiftDetailActivity::class.java)
                        .putExtra(GiftDetailActivity.KEY, bean.giftId)
                        .putExtra(GiftDetailActivity.NAME, bean.name)
                        .putExtra(GiftDetailActivity.SCORE, bean.price)
                        .putExtra(GiftDetailActivity.HISTORY, true))
            }
        })
        mView.recycler_view.layoutManager = manager
        // Item change animations run with zero duration.
        mView.recycler_view.itemAnimator.changeDuration = 0
        mView.recycler_view.adapter = mAdapter
        // Refresh restarts from page 1; load-more keeps the current pageNum, which already points
        // at the next page.
        mView.srl.setOnRefreshListener { requestDuihuanHistoryList(true) }
        mView.srl.setOnLoadmoreListener { requestDuihuanHistoryList(false) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    private fun initData() {
        showLoading()
        requestDuihuanHistoryList(true)
    }

    /**
     * After the base retry handling, loading restarts from the first page.
     */
    override fun retry() {
        super.retry()
        requestDuihuanHistoryList(true)
    }

    /**
     * Holds the next page to request, not the last one loaded. It goes up by one after each
     * response that has data, so after page 1 loads it holds 2.
     */
    var pageNum = 1
    var isLastPage = false
    /**
     * When isFirst is true, the request starts from page 1, and on success the new data replaces
     * the list instead of being appended.
     */
    private fun requestDuihuanHistoryList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // The subscription is added to the collection that context.addSub() returns.
        context.addSub()
                .add(HttpClient2.create()
                        .duihuanHistoryList(context.userID, pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<DuihuanRecordInfoBean>(context, this) {
                            override fun next(t: BaseResponse<DuihuanRecordInfoBean>) {
                                showContentView()
                                // When data is null, the list and pageNum are left unchanged and
                                // only the refresh and load-more indicators are finished.
                                t.data?.let { datas ->
                                    pageNum++
                                    isLastPage = datas.isIsLastPage//是否最后一页
                                    // Once the server reports the last page, load-more is
                                    // disabled, so the load-more listener cannot ask for a page
                                    // past the end.
                                    mView.srl.setEnableLoadmore(!isLastPage)
                                    mView.srl.finishLoadmore()
                                    mView.srl.finishRefresh()
                                    // The list is cleared only when a response arrives, so old
                                    // rows stay visible until a refresh succeeds.
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    mList.addAll(datas.getList())
                                    mAdapter.notifyDataSetChanged()
                                    // If the list is still empty after the merge, for example when
                                    // the first page returns zero items, the code treats it as the
                                    // last page and shows the no-data view.
                                    if (mList.size == 0) {
                                        isLastPage = true
                                        mView.srl.setEnableLoadmore(!isLastPage)

                                        setNoDataView()
                                    }
                                } ?: run {
                                    mView.srl.finishLoadmore()
                                    mView.srl.finishRefresh()
                                }

                            }

                            // Passing false finishes both indicators as failed. pageNum and mList
                            // stay unchanged, so the next load-more asks for the same page again.
                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                mView.srl.finishLoadmore(false)
                                mView.srl.finishRefresh(false)
                            }
                        }))
    }

    /**
     * Each row's views are looked up once through the synthetic view properties and kept in
     * fields, so binding does not search the view tree again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var duihuan_history_img: ImageView = view.duihuan_history_img
        var no_more_data_tip: TextView = view.no_more_data_tip
        var duihuan_history_name: TextView = view.duihuan_history_name
        var duihuan_history_score: TextView = view.duihuan_history_score
        var duihuan_history_time: TextView = view.duihuan_history_time
        var duihuan_history_phone: TextView = view.duihuan_history_phone
    }

    companion object {
        fun newInstance(): JiangpinFragment {
            val fragment = JiangpinFragment()
            return fragment
        }
    }
}
