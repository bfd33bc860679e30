/*
 * Shows the signed-in user's own articles in a paged list with pull-to-refresh and load-more, lets
 * each row be pinned or unpinned, and opens the detail or deletion-request screen. onCreateView
 * sets up the root layout and then calls initData, which asks for page 1. Refresh and retry reset
 * pageNum to 1 and replace the list, while load-more asks for the current pageNum and appends to
 * it. mList, pageNum and isLastPage are shared by the adapter, the click handlers and both network
 * callbacks. A pin toggle updates its row at once, and the error callback puts the old value back.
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
import android.widget.LinearLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.MyArticleBean
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.mine.activity.ShenqingDeleteActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.widget.MyNineGridView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import rx.android.schedulers.AndroidSchedulers

class WenzhangZuopinFragment : BaseFragment() {

    /**
     * Backing list for the adapter. Binding and item clicks index into it by adapter position. A
     * first-page response clears it before adding, and later pages append to it.
     */
    private val mList = arrayListOf<MyArticleBean.ListBean>()

    /**
     * Next page to request. It starts at 1, goes up only when a response carries data, and is set
     * back to 1 by refresh and retry. For example, after page 1 loads it is 2, so the next
     * load-more asks for page 2.
     */
    private var pageNum = 1

    /**
     * Copied from each response's last-page flag, and also forced true when the list ends up
     * empty. It turns load-more off and decides whether the last row shows the no-more-data tip.
     */
    private var isLastPage = false

    /**
     * Assigned in initView. A response callback that touches it before then would throw, because a
     * lateinit property can't be read before it is set.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<MyArticleBean.ListBean>

    override fun getLayoutId(): Int = R.layout.fragment_guanzhu_person

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)
    /**
     * initRootLayout runs before initData so that mView exists when the first request's callbacks
     * look up the refresh layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = object : BaseRecyclerAdapter<MyArticleBean.ListBean>(R.layout.item_wenzhang_zuopin, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as MyViewHolder
                val info = mList[position]
                // Each branch sets the selected state, the icon and the text, because recycled
                // holders keep whatever the previous row left. A pinned row has no leading icon,
                // and an unpinned row gets ic_zhiding on the left.
                if (info.user_top == 1) {
                    myHolder.zhiding_layout.isSelected = true
                    myHolder.zhiding_text_zuopin.isSelected = true
                    myHolder.zhiding_text_zuopin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    myHolder.zhiding_text_zuopin.text = "已置顶"
                } else {
                    myHolder.zhiding_layout.isSelected = false
                    myHolder.zhiding_text_zuopin.isSelected = false
                    myHolder.zhiding_text_zuopin.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_zhiding), null, null, null)
                    myHolder.zhiding_text_zuopin.text = "置顶"
                }

                // Reset on every bind so that no recycled holder keeps a changed delete label.
                myHolder.shanchu_text_zuopin.isSelected = false
                myHolder.shanchu_text_zuopin.text = "申请删除"

                // An empty picture hides the thumbnail and lets the card wrap its content.
                // Otherwise picture is split on commas and only the first URL is loaded.
                if (TextUtils.isEmpty(info.picture)) {
                    myHolder.wenzhang_layout.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    myHolder.image1.visibility = View.GONE
                } else {
                    val listUrls = info.picture.split(",")
                    myHolder.image1.visibility = View.VISIBLE
                    // The card height is a third of the screen width after 24dp is taken off. On a
                    // 1080px screen where dp2px(24f) gives 72, that is (1080 - 72) / 3 = 336px.
                    // The thumbnail is 80dp wide and 80/1.3 of that high, so if dp2px(80f) is 240
                    // the height truncates to 184.
                    val imgWidth = (resources.displayMetrics.widthPixels - StringUtil.dp2px(24f)) / 3
                    myHolder.image1.layoutParams.width = StringUtil.dp2px(80f)
                    myHolder.image1.layoutParams.height = (StringUtil.dp2px(80f) / 1.3).toInt()
                    myHolder.wenzhang_layout.layoutParams.height = imgWidth
                    setImageURL(myHolder.image1, listUrls[0])
                }

                myHolder.zhiding_layout.setOnClickListener {
                    // The holder's selected state decides the request: pinned sends top=0 and
                    // unpinned sends top=1. The row and its list entry are flipped at once without
                    // waiting for the response, and the entry is reverted if the request fails.
                    if (myHolder.zhiding_layout.isSelected) {
                        requestZhiding(info.id, 0)
                        info.user_top = 0
                        myHolder.zhiding_layout.isSelected = false
                        myHolder.zhiding_text_zuopin.isSelected = false
                        myHolder.zhiding_text_zuopin.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_zhiding), null, null, null)
                        myHolder.zhiding_text_zuopin.text = "置顶"
                    } else {
                        requestZhiding(info.id, 1)
                        info.user_top = 1
                        myHolder.zhiding_layout.isSelected = true
                        myHolder.zhiding_text_zuopin.isSelected = true
                        myHolder.zhiding_text_zuopin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        myHolder.zhiding_text_zuopin.text = "已置顶"
                    }
                }
                // Opens the deletion-request screen with the whole row object as an extra. Nothing
                // here removes or changes the row.
                myHolder.shanchu_text_zuopin.setOnClickListener {
                    startActivity(Intent(context, ShenqingDeleteActivity::class.java).putExtra(ShenqingDeleteActivity.KEY, info))
                }
                myHolder.title_text.text = info.title
                myHolder.fabiao_time_text.text = info.createtime
                myHolder.reduzhi_text.text = "热度值 ${info.page_view}"
                myHolder.pinglun_num_text.text = "评论 ${info.reply_count}"

                // The tip shows only on the final row, and only once the server has reported the
                // last page. Every other case hides it, which also clears a tip left on a recycled
                // holder.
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
        // An item click passes only the article id to the detail screen, so that screen has to
        // load the rest itself.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val info = mList[position]
                startActivity(Intent(context, WenzhangDetailActivity::class.java).putExtra(WenzhangDetailActivity.KEY, info.id))
            }
        })
        mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        // A zero change duration means that rows rebound after a pin or a rollback show no
        // cross-fade.
        mView.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0L
        mView.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        // Refresh sets pageNum back to 1 and sends isFirst=true, so the response replaces the list
        // instead of adding to it.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                requestMyArticleList(true)
            }
        })
        // Load-more uses the pageNum that the previous successful response left, and appends.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestMyArticleList(false)
            }
        })
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The loading state shown here is cleared by showContentView when the first response arrives.
     */
    private fun initData() {
        showLoading()
        requestMyArticleList(true)
    }

    /**
     * Retry resets paging the same way refresh does, so the list restarts from page 1.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestMyArticleList(true)
    }

    /**
     * isFirst decides whether the list is cleared before this page's items are added. Results are
     * observed on the main thread, so the callbacks can touch views and the adapter directly.
     */
    private fun requestMyArticleList(isFirst: Boolean) {
        context.addSub()
                .add(HttpClient.create()
                        .myArticle(context.getUserID(), pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<MyArticleBean>(context, this) {
                            override fun next(t: BaseResponse<MyArticleBean>) {
                                showContentView()
                                // Only a non-null payload advances pageNum and changes the list. A
                                // null payload just stops the spinners and leaves the paging state
                                // as it was.
                                t.data?.let {
                                    pageNum++
                                    isLastPage = it.isIsLastPage
                                    // Both finish calls run whichever gesture started the request,
                                    // so neither spinner is left running.
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()

                                    if (isFirst)
                                        mList.clear()
                                    mList.addAll(it.list)
                                    mAdapter.notifyDataSetChanged()
                                    // A list that is still empty after the merge is treated as the
                                    // last page. Load-more is switched off and the no-data view is
                                    // shown instead of an empty list.
                                    if (mList.size == 0) {
                                        isLastPage = true
                                        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
                                        setNoDataView()
                                    }
                                } ?: run {
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                                    mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                                }
                            }

                            // Both indicators are finished with false to mark the failure. pageNum
                            // is unchanged, so the next load-more asks for the same page again.
                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                                mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                            }

                        }))
    }

    /**
     * top is 1 to pin and 0 to unpin. A success needs no handling because the click handler has
     * already updated the row and its list entry.
     */
    fun requestZhiding(articleId: Int, top: Int) {
        context.addSub()
                .add(HttpClient.create()
                        .myArticleZhiding(context.getUserID(), articleId, top)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(context, this) {
                            override fun next(t: BaseResponse<String>) {
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                                // The entry is found by id, not by position, because the list may
                                // have been reloaded since the click. 1 - top restores the value
                                // from before the click: a failed pin (top=1) sets user_top back
                                // to 0. The full rebind then redraws the row. If the article is no
                                // longer in the list, nothing changes.
                                mList.firstOrNull { it.id == articleId }?.let {
                                    it.user_top = 1 - top
                                    mAdapter.notifyDataSetChanged()
                                }
                            }

                        }))
    }


    companion object {
        fun newInstance(): WenzhangZuopinFragment {
            return WenzhangZuopinFragment()
        }
    }

    /**
     * Looks up each view in the item layout once, when the holder is created. Each property has a
     * non-null type, so the layout must contain every id listed here or creating the holder fails.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var wenzhang_layout: LinearLayout = view.findViewById(R.id.wenzhang_layout)
        var title_text: TextView = view.findViewById(R.id.biaoti_text)
        var gridview9_3: MyNineGridView = view.findViewById(R.id.grid_view9_3)
        var diss_tip_layout: LinearLayout = view.findViewById(R.id.diss_tip_layout)
        var zhiding_text: TextView = view.findViewById(R.id.zhiding_text)
        var remen_text: TextView = view.findViewById(R.id.remen_text_diss)
        var tuijian_text: TextView = view.findViewById(R.id.tuijian_text)
        var area_text: TextView = view.findViewById(R.id.area_text)
        var fabiaoren_text: TextView = view.findViewById(R.id.fabiaoren_text)
        var pinglunshu: TextView = view.findViewById(R.id.pinglunshu_diss)
        var fabiao_time_text: TextView = view.findViewById(R.id.fabiao_time_text)
        var buganxingqu_img: ImageView = view.findViewById(R.id.buganxingqu_img)
        var image1: ImageView = view.findViewById(R.id.image1)
        var no_more_data_tip: TextView = view.findViewById(R.id.no_more_data_tip)
        var reduzhi_text: TextView = view.findViewById(R.id.reduzhi_text)
        var pinglun_num_text: TextView = view.findViewById(R.id.pinglun_num_text)
        var zhiding_layout: LinearLayout = view.findViewById(R.id.zhiding_layout)
        var zhiding_text_zuopin: TextView = view.findViewById(R.id.zhiding_text_zuopin)
        var shanchu_text_zuopin: TextView = view.findViewById(R.id.shanchu_text_zuopin)
    }
}
