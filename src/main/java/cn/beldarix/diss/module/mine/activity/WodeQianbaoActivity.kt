/*
 * Shows the user's wallet balance and a paged list of balance changes, with buttons for withdrawal
 * and top-up. initView builds the header, buttons, list adapter and refresh layout, then starts
 * the first load. onResume and retry also reset to page 1 and reload. Every load goes through
 * requestZhangdan, which fills in the balance, advances pageNum and either replaces or appends the
 * rows. The four fields below are the state shared between the listeners and that response
 * handler.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.ZhangdanMingxiBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.showToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import rx.android.schedulers.AndroidSchedulers

class WodeQianbaoActivity : BaseActivity() {

    /**
     * lateinit: it is assigned only in initView, so touching it before initView runs throws.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<ZhangdanMingxiBean.DetailBean.ListBean>
    /**
     * The adapter is given this same list instance and its initView reads mList[position], so any
     * change here must be followed by notifyDataSetChanged.
     */
    private val mList = ArrayList<ZhangdanMingxiBean.DetailBean.ListBean>()

    /**
     * Copied from the server's last-page flag and also forced to true when the merged list is
     * empty; its negation enables or disables load-more.
     */
    private var isLastPage = false
    /**
     * Next page to request: reset to 1 before a full reload and advanced only after a successful
     * response that contains detail.
     */
    private var pageNum = 1
    /**
     * Last balance received; it stays 0 until the first response, so withdrawal is refused until
     * data has arrived.
     */
    private var num = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_wode_qianbao
    }

    override fun getEmptyLayout(): View = findViewById<RelativeLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        val headView = findViewById<RelativeLayout>(R.id.header_layout)
        headView.visibility = View.VISIBLE
        headView.findViewById<ImageButton>(R.id.back_img).setImageResource(R.drawable.ic_back_white)
        headView.findViewById<TextView>(R.id.biaoti_text).text = "我的钱包"
        headView.findViewById<TextView>(R.id.biaoti_text).setTextColor(resources.getColor(R.color.white))
        headView.findViewById<TextView>(R.id.jifenguize).visibility = View.VISIBLE
        headView.findViewById<TextView>(R.id.jifenguize).text = "常见问题"
        headView.findViewById<TextView>(R.id.jifenguize).setTextColor(resources.getColor(R.color.white))
        headView.findViewById<TextView>(R.id.jifenguize).setOnClickListener {
            showToast("常见问题")
        }

        headView.findViewById<View>(R.id.view_line_title).setBackgroundColor(resources.getColor(R.color.transparent))
        // findViewById on a view also matches the view itself, so this colours headView's own
        // background.
        headView.findViewById<RelativeLayout>(R.id.header_layout).setBackgroundColor(resources.getColor(R.color.qianbao_color))


        // The status bar takes the header colour with light icons, so the two read as one band.
        immersionBar
                .statusBarDarkFont(false)
                .statusBarColor(R.color.qianbao_color)
        immersionBar.init()

        findViewById<TextView>(R.id.tixian_text).setOnClickListener {
            // Only a positive balance opens withdrawal, and that balance goes along as a string
            // extra under TixianActivity.KEY.
            if (num > 0) {
                startActivity(Intent(context, TixianActivity::class.java)
                        .putExtra(TixianActivity.KEY, num.toString()))
            } else {
                showToast("暂无余额")
            }
        }

        findViewById<TextView>(R.id.chongzhi_text).setOnClickListener {
            startActivity(Intent(context, ChongzhiActivity::class.java))
        }

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL

        mAdapter = object : BaseRecyclerAdapter<ZhangdanMingxiBean.DetailBean.ListBean>(R.layout.item_zhangdan_mingxi, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val info = mList[position]
                    holder.reason_text.text = info.reson
                    holder.time_text.text = info.createtime
                    // A positive change gets a plus sign and the main colour, while zero and
                    // negative values are printed as-is in gray: 5 shows "+5", -3 shows "-3", 0
                    // shows "0".
                    if (info.change > 0) {
                        holder.num_text.text = "+${info.change}"
                        holder.num_text.setTextColor(resources.getColor(R.color.main_color))
                    } else {
                        holder.num_text.text = "${info.change}"
                        holder.num_text.setTextColor(resources.getColor(R.color.gray_9))
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
            }
        })

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        // With a zero change duration, updated rows are redrawn without the change cross-fade.
        findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        // canRefresh always returns false, so this decider blocks pull-to-refresh, while load-more
        // depends on the scroll position of the outer NestedScrollView.
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                // A direction of 0 is checked the same way as scrolling down. If the view can
                // still move, load-more waits for the exact bottom offset: with a child 2000 tall,
                // a view 800 tall and no padding, that is scrollY == 1200. If it cannot scroll at
                // all, load-more is allowed at once.
                return if (findViewById<NestedScrollView>(R.id.nest_scroll_view).canScrollVertically(0)) {
                    //getScrollY()代表自身滑动距离，getChildAt(0).getMeasuredHeight()代表内部布局总高度，
                    // getMeasuredHeight()代表可视高度,(内容高度-可视高度)代表滑动的最大位置，最后再加上上下内边距即可
                    findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY == (findViewById<NestedScrollView>(R.id.nest_scroll_view).getChildAt(0).measuredHeight
                            - findViewById<NestedScrollView>(R.id.nest_scroll_view).measuredHeight + findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingBottom + findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingTop)
                } else {
                    true
                }
            }

        })
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            // Starting again from page 1 with isFirst true replaces the rows instead of appending
            // them.
            pageNum = 1
            requestZhangdan(true)
        }
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            // Requests the current pageNum and appends the rows it gets back.
            requestZhangdan(false)
        }

        initData()
    }

    private fun initData() {
        showLoading()
        requestZhangdan(true)
    }

    override fun onResume() {
        super.onResume()

        // Every resume reloads page 1, so the balance and list are re-fetched after returning from
        // the withdrawal or top-up screen.
        pageNum = 1
        requestZhangdan(true)
    }

    override fun retry() {
        super.retry()

        // Same full reload from page 1 as onResume.
        pageNum = 1
        requestZhangdan(true)
    }

    /**
     * isFirst true clears mList before adding the response rows, and false appends them after the
     * existing ones.
     */
    private fun requestZhangdan(isFirst: Boolean) {
        // The page is captured at send time, so the next page is computed from the page this
        // request asked for and not from pageNum, which another request may change in the
        // meantime. Requesting 2 sets pageNum to 3.
        val requestedPage = pageNum
        context.addSub().add(
                HttpClient.create()
                        .zhangdanmingxi(context.userID, pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<ZhangdanMingxiBean>(context, this) {
                            override fun next(t: BaseResponse<ZhangdanMingxiBean>) {
                                showContentView()

                                t.data?.let { it ->
                                    findViewById<TextView>(R.id.yue_num).text = "￥ ${it.balance}"
                                    // Kept for the withdrawal check in initView.
                                    num = it.balance

                                    it.detail?.let {
                                        pageNum = requestedPage + 1
                                        isLastPage = it.isIsLastPage
                                        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                        // Both the load-more and the refresh indicator are
                                        // finished, because the handler does not know which
                                        // gesture started the request.
                                        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishRefresh()
                                        if (isFirst) {
                                            mList.clear()
                                        }
                                        mList.addAll(it.list)
                                        mAdapter.notifyDataSetChanged()

                                        // The check runs after the merge, so an empty first page
                                        // hides the list, shows the no-data layout and turns off
                                        // load-more.
                                        if (mList.size == 0) {
                                            isLastPage = true
                                            findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                                            findViewById<LinearLayout>(R.id.no_data_layout).visibility = View.VISIBLE
                                        } else {
                                            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                                            findViewById<LinearLayout>(R.id.no_data_layout).visibility = View.GONE
                                        }
                                    }
                                } ?: run {
                                    // Without data only the indicators stop, and the list, pageNum
                                    // and balance stay as they were.
                                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)

                                // Finishing with false marks the load as failed. pageNum was not
                                // advanced, so the next load-more asks for the same page again.
                                findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }
                        })
        )
    }


    /**
     * Looks up the three row TextViews once per inflated row, so binding does not search the view
     * tree each time.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var reason_text: TextView = view.findViewById<TextView>(R.id.reason_text)
        var time_text: TextView = view.findViewById<TextView>(R.id.time_text)
        var num_text: TextView = view.findViewById<TextView>(R.id.num_text)
    }

}
