/*
 * Shows a paged, pull-to-refresh list of exchange records, each with picture, name, price,
 * creation time and phone, and opens GiftDetailActivity when a row is tapped. The flow runs from
 * onCreate to initView, which builds the adapter and refresh listeners and then calls initData to
 * show loading and fetch page 1. Each response goes to requestDuihuanHistoryList's observer, which
 * moves pageNum forward, records isLastPage, fills mList and notifies the adapter. The adapter and
 * the observer share mList and isLastPage, so the row binding always reflects the latest response.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.DuihuanRecordInfoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setImageURLRound

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import rx.android.schedulers.AndroidSchedulers

class DuihuanHistoryActivity : BaseActivity() {
    private lateinit var mAdapter: BaseRecyclerAdapter<DuihuanRecordInfoBean.ListBean>
    /**
     * The adapter is built on this same list instance, and the callback changes it in place before
     * calling notifyDataSetChanged, so assigning a new list here would cut the adapter off from
     * later results.
     */
    private val mList: MutableList<DuihuanRecordInfoBean.ListBean> = ArrayList()
    /**
     * Holds the next page to request: 1 at start and after refresh or retry, and raised by one
     * after each response with non-null data. For example, once page 1 has loaded it is 2, so
     * load-more asks for page 2.
     */
    private var pageNum = 1
    override fun getEmptyLayout(): View {
        return findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.header_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.biaoti_text).setText("兑换历史")
        initRecycler()
        // Pull-to-refresh starts again from page 1 with isFirst true, so the callback clears mList
        // before adding the new rows.
        findViewById<SmartRefreshLayout>(R.id.srl)!!.setOnRefreshListener(OnRefreshListener {
            pageNum = 1
            requestDuihuanHistoryList(true)
        })
        // Passes false so results are appended, using whatever pageNum the last successful
        // response left.
        findViewById<SmartRefreshLayout>(R.id.srl)!!.setOnLoadmoreListener(OnLoadmoreListener { requestDuihuanHistoryList(false) })
        initData()
    }

    private fun initRecycler() {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<DuihuanRecordInfoBean.ListBean>(R.layout.item_duihuan_history, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Binding reads straight from mList, so the list must not change without the
                // adapter being notified.
                val item = mList[position]
                // TextUtils.isEmpty is true for both null and "", and either case shows the
                // placeholder drawable.
                if (TextUtils.isEmpty(item.picture)) {
                    (holder as MyViewHolder).duihuan_history_img.setImageURLRound(R.drawable.default_placeholder)
                } else {
                    (holder as MyViewHolder).duihuan_history_img.setImageURLRound(item.picture)
                }
                holder.duihuan_history_name.setText(item.name)
                holder.duihuan_history_score.setText("花费" + item.price + "积分")
                holder.duihuan_history_time.setText(item.createTime)
                // The blank branch is needed because holders are recycled; without it a row with
                // no phone would keep the phone of an earlier item.
                if (TextUtils.isEmpty(item.phone)) {
                    holder.duihuan_history_phone.setText("")
                } else {
                    holder.duihuan_history_phone.setText(item.phone)
                }
                //到底部显示 没有数据啦
                if (isLastPage) {
                    if (position == mList.size - 1) {
                        holder.no_more_data_tip.setVisibility(View.VISIBLE)
                    } else {
                        holder.no_more_data_tip.setVisibility(View.GONE)
                    }
                } else {
                    holder.no_more_data_tip.setVisibility(View.GONE)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view)!!.setLayoutManager(manager)
        // A zero change duration makes rows rebind after notifyDataSetChanged with no change
        // animation.
        findViewById<RecyclerView>(R.id.recycler_view)!!.getItemAnimator()!!.changeDuration = 0
        findViewById<RecyclerView>(R.id.recycler_view)!!.setAdapter(mAdapter)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val item = mList[position]
                // HISTORY is always true here, while the id, name and price come from the tapped
                // row.
                startActivity(Intent(context, GiftDetailActivity::class.java).putExtra(GiftDetailActivity.KEY, item.giftId).putExtra(GiftDetailActivity.NAME, item.name).putExtra(GiftDetailActivity.SCORE, item.price).putExtra(GiftDetailActivity.HISTORY, true))
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
        showLoading()
        requestDuihuanHistoryList(true)
    }

    /**
     * After the base retry, reloads from page 1 as a first load, so the old rows are replaced.
     */
    public override fun retry() {
        super.retry()
        pageNum = 1
        requestDuihuanHistoryList(true)
    }

    /**
     * Set from the server's flag on each response and forced to true when the merged list is
     * empty; the row binding reads it to decide where the end tip goes.
     */
    private var isLastPage = false
    private fun requestDuihuanHistoryList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        context
                .addSub().add(HttpClient2.create().duihuanHistoryList(context.userID, pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<DuihuanRecordInfoBean>(context, this@DuihuanHistoryActivity) {
                            override fun next(t: BaseResponse<DuihuanRecordInfoBean>) {
                                showContentView()
                                val response = t.data
                                if (response != null) {
                                    // pageNum only advances when data is non-null; after null data
                                    // or an error it stays put, so the next load-more asks for the
                                    // same page again.
                                    pageNum++
                                    isLastPage = response.isIsLastPage
                                    // Both the load-more and refresh indicators are finished
                                    // because either gesture may have started this request.
                                    findViewById<SmartRefreshLayout>(R.id.srl)!!.setEnableLoadmore(!isLastPage)
                                    findViewById<SmartRefreshLayout>(R.id.srl)!!.finishLoadmore()
                                    findViewById<SmartRefreshLayout>(R.id.srl)!!.finishRefresh()
                                    // Clearing waits until the response arrives, so old rows stay
                                    // on screen while a refresh is running.
                                    if (isFirst) {
                                        mList.clear()
                                    }
                                    val list: List<DuihuanRecordInfoBean.ListBean> = response.getList()
                                    mList.addAll(list)
                                    mAdapter.notifyDataSetChanged()
                                    // An empty list after merging marks the end, turns load-more
                                    // off and shows the no-data view.
                                    if (mList.size == 0) {
                                        isLastPage = true
                                        findViewById<SmartRefreshLayout>(R.id.srl)!!.setEnableLoadmore(if (isLastPage) false else true)
                                        setNoDataView()
                                    }
                                } else {
                                    findViewById<SmartRefreshLayout>(R.id.srl)!!.finishLoadmore()
                                    findViewById<SmartRefreshLayout>(R.id.srl)!!.finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // Passing false marks the gesture as failed; mList, pageNum and
                                // isLastPage are left unchanged.
                                findViewById<SmartRefreshLayout>(R.id.srl)!!.finishLoadmore(false)
                                findViewById<SmartRefreshLayout>(R.id.srl)!!.finishRefresh(false)
                            }
                        }))
    }

    /**
     * Looks up the six item views once per inflated row; a missing id or a view of another type
     * makes the cast in init throw.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var duihuan_history_img: ImageView
        var duihuan_history_name: TextView
        var duihuan_history_score: TextView
        var duihuan_history_time: TextView
        var duihuan_history_phone: TextView
        var no_more_data_tip: TextView

        init {
            duihuan_history_img = view.findViewById<View>(R.id.duihuan_history_img) as ImageView
            no_more_data_tip = view.findViewById<View>(R.id.no_more_data_tip) as TextView
            duihuan_history_name = view.findViewById<View>(R.id.duihuan_history_name) as TextView
            duihuan_history_score = view.findViewById<View>(R.id.duihuan_history_score) as TextView
            duihuan_history_time = view.findViewById<View>(R.id.duihuan_history_time) as TextView
            duihuan_history_phone = view.findViewById<View>(R.id.duihuan_history_phone) as TextView
        }
    }
}
