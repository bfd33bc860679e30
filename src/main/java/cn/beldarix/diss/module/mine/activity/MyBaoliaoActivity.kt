/*
 * Shows the signed-in user's own posts as a paged list, where a SmartRefresh layout (srl) wraps a
 * NestedScrollView that holds a RecyclerView. onCreate registers with EventBus and runs initView,
 * which sets up the header, the row adapter, the scroll boundaries and the listeners, then loads
 * page 1. Each response fills mList, which the activity and the adapter share, and moves pageNum
 * forward. From a row the user can vote, like, delete or open the detail screen; detail edits come
 * back as a DongtaiEvent2 that replaces that row. A successful return from the publish screen
 * scrolls to the top and starts a refresh.
 */
package cn.beldarix.diss.module.mine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.module.main.activity.DongtaiDetailActivity
import cn.beldarix.diss.module.main.activity.FabuBaoliaoActivity
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.getShowTip
import cn.beldarix.diss.util.setShowTip
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.widget.MyExpandableTextView
import cn.beldarix.diss.widget.MyNineGridView
import cn.beldarix.diss.widget.MyNineGridViewAdapter
import cn.beldarix.diss.widget.XuanXiangLayout
import com.lzy.ninegrid.ImageInfo
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import kotlinx.android.synthetic.main.activity_my_article.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import java.io.Serializable

class MyBaoliaoActivity : BaseActivity() {

    /**
     * Header bar holding the title, the total-count text (filled in by requestMyArticleList) and
     * the publish button.
     */
    private lateinit var headerLayout: RelativeLayout
    //当前页码
    private var pageNum: Int = 1
    /**
     * The adapter reads mList directly, so every change to mList below is followed by the matching
     * notify call.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<BaoliaoMainBean.ListBean>
    /**
     * Shared row data: votes change rows in place, updateInfo replaces rows and delete removes
     * them.
     */
    private val mList = ArrayList<BaoliaoMainBean.ListBean>()
    /**
     * Comes from the server's last-page flag, and is also forced to true once the list becomes
     * empty; it decides whether load-more stays enabled.
     */
    private var isLastPage = false

    override fun getEmptyLayout(): View {
        return findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_article
    }

    /**
     * Runs on the main thread and only handles posts of type TYPE_BAOLIAO_DONGTAI; event.position
     * is taken as an index into mList, as sent in the detail intent's KEY_POSITION.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2) {
        if (event.type == Constant.TYPE_BAOLIAO_DONGTAI) {
            mList[event.position] = event.info
            mAdapter.notifyItemChanged(event.position)
        }
    }

    /**
     * Builds the header, binds rows, limits refresh and load-more to the scroll edges, wires
     * refresh, load-more and the one-time tip, and finally starts the first load.
     */
    override fun initView() {

        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "我的爆料"
        headerLayout.findViewById<TextView>(R.id.article_num_text).visibility = View.VISIBLE
        headerLayout.findViewById<ImageButton>(R.id.more_img).visibility = View.VISIBLE
        headerLayout.findViewById<ImageButton>(R.id.more_img).setImageResource(R.drawable.ic_fabu_wenzhang_my)

        // Opens the publish screen with REQUEST_CODE_ARTICLE; an OK result is handled in
        // onActivityResult.
        headerLayout.findViewById<ImageButton>(R.id.more_img).setOnClickListener {
            startActivityForResult(Intent(context, FabuBaoliaoActivity::class.java), REQUEST_CODE_ARTICLE)
        }

        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        // Binds each row from mList[position]; sections are hidden or shown per row, so recycled
        // holders never keep stale visibility.
        this.mAdapter = object : BaseRecyclerAdapter<BaoliaoMainBean.ListBean>(R.layout.item_my_baoliao, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return BaoliaoViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as BaoliaoViewHolder
                val info = mList[position]

                //投票选项
                if (info.voteList != null && info.voteList!!.isNotEmpty()) {
                    // Holders are recycled, so the old option views are cleared first; without
                    // this, options from an earlier row would pile up.
                    holder.toupiao_xx_layout.visibility = View.VISIBLE
                    holder.toupiao_xx_layout_item.removeAllViews()
                    for (item in info.voteList!!) {
                        val view = XuanXiangLayout(context)
                        view.findViewById<SeekBar>(R.id.seek_bar_xx).isSelected = item.isVote != 0
                        view.findViewById<SeekBar>(R.id.seek_bar_xx).isEnabled = false
                        // votePercent is a fraction in text form: "0.5" gives progress 50.
                        view.findViewById<SeekBar>(R.id.seek_bar_xx).progress = (item.votePercent.toFloat() * 100).toInt()
                        view.findViewById<TextView>(R.id.xuanxiang_content_xx).text = item.voteMsg
                        val num = item.votePercent.toFloat() * 100
                        // Two decimals are shown only when the percent is not a whole number:
                        // 0.125 becomes 12.5 and shows "12.50%", while 0.5 becomes 50.0 and shows
                        // "50%".
                        view.findViewById<TextView>(R.id.baifenbi_text_xx).text = "" + (if (num > num.toInt() || num < num.toInt()) String.format("%.2f", num) else num.toInt()) + "%"

                        // Voted state is checked at the post level (info.isVote), so once the user
                        // has voted, every option only shows the toast.
                        if (info.isVote != 0) {
                            view.findViewById<RelativeLayout>(R.id.toupiao_layout_click).setOnClickListener {
                                showToast(context, "您已投过票！")
                            }
                        } else {
                            view.findViewById<RelativeLayout>(R.id.toupiao_layout_click).setOnClickListener {
                                // Sends the vote with the user id, the chosen option's voteId and
                                // the post's articleId.
                                context.addSub().add(HttpClient2
                                        .create().toupiao(context.getUserID(), item.voteId, info.articleId)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : HttpObserver<MutableList<BaoliaoMainBean.ListBean.VoteListBean>>(context, this@MyBaoliaoActivity) {
                                            // A failed vote leaves the row unchanged.
                                            override fun error(errorInfo: String) {

                                            }

                                            // Marks the post as voted and copies the returned
                                            // percentages into voteList by index, so the returned
                                            // list is matched to voteList in order.
                                            override fun next(t: BaseResponse<MutableList<BaoliaoMainBean.ListBean.VoteListBean>>) {
                                                info.isVote = 1
                                                val list: List<BaoliaoMainBean.ListBean.VoteListBean>? = t.data
                                                if (list != null) {
                                                    var index = 0
                                                    for (bean in list) {
                                                        info.voteList!![index++].votePercent = bean.votePercent
                                                    }
                                                    // Rebinding the row rebuilds the options with the
                                                    // new percentages and with the already-voted click
                                                    // handlers.
                                                    notifyItemChanged(holder.adapterPosition)
                                                }

                                            }
                                        }))

                            }
                        }

                        holder.toupiao_xx_layout_item.addView(view)
                    }
                } else {
                    // Covers a null or empty vote list.
                    holder.toupiao_xx_layout.visibility = View.GONE
                }

                //链接显示的内容  有跳转到web页面的功能
                if (TextUtils.isEmpty(info.webLink)) {
                    holder.lianjie_content_item_layout.visibility = View.GONE
                } else {
                    // A non-empty webLink is shown as text and opens in WebViewActivity titled
                    // "详情".
                    holder.lianjie_content_item_layout.visibility = View.VISIBLE
                    holder.lianjie_content_item.text = info.webLink
                    holder.lianjie_content_item_layout.setOnClickListener {
                        context.startActivity(Intent(context, WebViewActivity::class.java)
                                .putExtra(WebViewActivity.KEY_URL, info.webLink).putExtra(WebViewActivity.KEY_TITLE, "详情"))
                    }

                }


                // picture holds comma-separated URLs: "a.jpg,b.jpg" yields two ImageInfo entries,
                // each using the same URL for the thumbnail and the large image.
                if (TextUtils.isEmpty(info.picture)) {
                    myHolder.grid_view9.visibility = View.GONE
                } else {
                    myHolder.grid_view9.visibility = View.VISIBLE
                    val listPicture = info.picture.split(",")
                    val imgList = ArrayList<ImageInfo>()
                    for (url in listPicture) {
                        // This local info shadows the row's info only inside the loop.
                        val info = ImageInfo()
                        info.setThumbnailUrl(url)
                        info.setBigImageUrl(url)
                        imgList.add(info)
                    }
                    val adapter = object : MyNineGridViewAdapter(context, imgList) {

                    }
                    // A new grid adapter is made on every bind.
                    myHolder.grid_view9.adapter = adapter
                }

                //1 text
                myHolder.title_text.text = StringUtil.decode(info.article)
                // Text is set from StringUtil.decode(info.article), but visibility follows whether
                // the raw article is empty.
                if (TextUtils.isEmpty(info.article)) {
                    myHolder.title_text.visibility = View.GONE
                } else {
                    myHolder.title_text.visibility = View.VISIBLE
                }

                //2 点赞
                myHolder.dianzan_my_article_img.isSelected = info.isPrise != 0
                myHolder.dianzan_my_article.text = info.prise
                myHolder.pinglun_my_article.text = info.reply
                myHolder.dianzan_layout_my_article.setOnClickListener {
                    // Passes the article id together with the icon and count views of this holder.
                    requestDianzanWenzhang(info.articleId, myHolder.dianzan_my_article_img, myHolder.dianzan_my_article)
                }

                //3 发布时间
                myHolder.time_text_my_article.text = info.createTime
                // The time label is hidden when createTime is empty.
                if (TextUtils.isEmpty(info.createTime)) {
                    myHolder.time_text_my_article.visibility = View.GONE
                } else {
                    holder.time_text_my_article.visibility = View.VISIBLE
                }

                //4 编辑
                holder.bianji_my_article.setOnClickListener {
                    showToast(this@MyBaoliaoActivity, "bianji")
                }

                //5 删除
                holder.delete_my_article.setOnClickListener {
                    // The position is read when the delete icon is clicked, not when the row was
                    // bound, so it reflects any moves since binding.
                    val pos = holder.adapterPosition
                    var viewDelete: View = LayoutInflater.from(context).inflate(R.layout.popup_clear_history, null)
                    var popupWindowDelete = showPopupWindow(true, viewDelete, viewDelete.findViewById<LinearLayout>(R.id.popup_content_layout))
                    viewDelete.findViewById<TextView>(R.id.message_text_history).text = "确定删除该爆料？"
                    viewDelete.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener {
                        popupWindowDelete.dismiss()
                    }
                    viewDelete.findViewById<TextView>(R.id.popup_commit).setOnClickListener {
                        popupWindowDelete.dismiss()
                        //请求删除接口
                        requestDeleteBaoliao(info.articleId)
                        mList.removeAt(pos)
                        mAdapter.notifyItemRemoved(pos)
                        // Deleting the last row turns off load-more and shows the no-data view.
                        if (mList.size == 0) {
                            this@MyBaoliaoActivity.isLastPage = true
                            srl.setEnableLoadmore(!this@MyBaoliaoActivity.isLastPage)
                            setNoDataView()
                        }
                    }
                }

                //6 跳转到详情页
                holder.my_article_layout_parent.setOnClickListener {
                    // The detail screen gets the id, the whole bean, the row position and the
                    // type; the position and type come back in DongtaiEvent2 to updateInfo.
                    startActivity(Intent(context, DongtaiDetailActivity::class.java)
                            .putExtra(DongtaiDetailActivity.KEY, info.articleId)
                            .putExtra(DongtaiDetailActivity.KEY_EVENT_BAOLIAO, info as Serializable)
                            .putExtra(DongtaiDetailActivity.KEY_POSITION, myHolder.adapterPosition)
                            .putExtra(DongtaiDetailActivity.KEY_TYPE, Constant.TYPE_BAOLIAO_DONGTAI)
                    )
                }
            }


        }


        // The list scrolls inside nest_scroll_view, so srl is told where the edges of that scroll
        // view are, not the edges of the RecyclerView.
        this.srl.setScrollBoundaryDecider((object : ScrollBoundaryDecider {
            /**
             * 决定RefreshLayout是否可以直接滚动到Header
             */
            override fun canRefresh(p0: View?): Boolean {

                // Pull-to-refresh is allowed only when the scroll view is at the very top.
                return nest_scroll_view.getScrollY() == 0
            }

            /**
             * 决定RefreshLayout是否可以直接滚动到Footer
             */
            override fun canLoadmore(p0: View?): Boolean {
                // A direction of 0 is treated as downward; while the view can still scroll,
                // load-more needs scrollY at the bottom offset (child 3000, view 1000, no padding:
                // scrollY must equal 2000), and otherwise it is always allowed.
                return if (nest_scroll_view.canScrollVertically(0)) {
                    nest_scroll_view.getScrollY() == nest_scroll_view.getChildAt(0).getMeasuredHeight() - nest_scroll_view.getMeasuredHeight() + nest_scroll_view.getPaddingBottom() + nest_scroll_view.getPaddingTop()
                } else {
                    true
                }
            }

        }))
        // Nested scrolling is off so the outer NestedScrollView does all the scrolling.
        this.recycler_view.isNestedScrollingEnabled = false
        this.recycler_view.layoutManager = manager
        // A change duration of 0 makes notifyItemChanged (votes, detail events) redraw the row
        // with no cross-fade.
        this.recycler_view.itemAnimator.changeDuration = 0
        this.recycler_view.adapter = this.mAdapter


        // Refresh starts again at page 1.
        this.srl.setOnRefreshListener {
            pageNum = 1
            requestMyArticleList(true)
        }
        this.srl.setOnLoadmoreListener {
            requestMyArticleList(false)
        }

        // The tip shows once: a stored true flag keeps it visible and is set to false for later
        // launches, while a false flag hides it at once.
        if (!getShowTip(sharedPreferences(this))) {
            this.tip_layout.visibility = View.GONE
        } else {
            setShowTip(sharedPreferences(this), false)
        }
        findViewById<ImageView>(R.id.delete_tip_img).setOnClickListener {
            tip_layout.visibility = View.GONE
        }

        initData()
    }


    /**
     * Registers with EventBus before initView so detail updates can arrive; onDestroy unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows the loading state, then loads page 1 and replaces the list.
     */
    private fun initData() {
        showLoading()
        requestMyArticleList(true)
    }

    /**
     * Retry loads the first page again.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestMyArticleList(true)
    }

    /**
     * With isFirst true it loads page 1 and replaces mList; with false it requests pageNum and
     * appends. The user id is passed for both id arguments.
     */
    private fun requestMyArticleList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        context.addSub().add(HttpClient2.create().myBaoliao(context.getUserID(), context.getUserID(), pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BaoliaoMainBean>(context, this) {
                    override fun next(t: BaseResponse<BaoliaoMainBean>) {
                        showContentView()
                        // Refresh and load-more are enabled again, then load-more is set from
                        // isLastPage.
                        srl.setEnableLoadmore(true)
                        srl.setEnableRefresh(true)
                        t.data?.let {
                            // The count shows only for a positive total: 12 shows "(12篇)".
                            if (it.total > 0) {
                                headerLayout.findViewById<TextView>(R.id.article_num_text).text = "(" + it.total + "篇)"
                            }
                            // pageNum moves forward only after a successful page, so a failed
                            // load-more asks for the same page again.
                            pageNum++
                            isLastPage = it.isIsLastPage
                            srl.setEnableLoadmore(!isLastPage)
                            srl.finishLoadmore()
                            srl.finishRefresh()
                            if (isFirst) {
                                mList.clear()
                            }
                            // Read after any clear, so an append is reported from the old size: 10
                            // rows plus 10 new gives notifyItemRangeInserted(10, 10).
                            val position = mList.size

                            if (it.list != null) mList.addAll(it.list)
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                it.list?.let {
                                    mAdapter.notifyItemRangeInserted(position, it.size)
                                }
                            }
                            // An empty result shows the no-data view with ic_no_baoliao and turns
                            // load-more off.
                            if (mList.size == 0) {
                                isLastPage = true
                                srl.setEnableLoadmore(!isLastPage)
                                setNoDataView(R.drawable.ic_no_baoliao)
                            } else if (isLastPage) {
                                // The no-more-data footer is visible only when there are rows and
                                // this was the last page.
                                no_more_data_tip_empty.visibility = View.VISIBLE
                            } else {
                                no_more_data_tip_empty.visibility = View.GONE
                            }
                        } ?: run {
                            // If the response has no data, the refresh and load-more animations
                            // still end, and pageNum and the list stay as they were.
                            srl.finishLoadmore()
                            srl.finishRefresh()
                        }
                    }

                    // Ends both animations with the failure flag; pageNum is not moved.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        srl.finishLoadmore(false)
                        srl.finishRefresh(false)
                    }
                }))
    }


    /**
     * Called after the row is already gone from mList; on success it only shows the "删除成功" toast.
     */
    fun requestDeleteBaoliao(articleId: Int) {
        context.addSub().add(HttpClient2
                .create().deleteArticle(articleId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                        showToastCenter(this@MyBaoliaoActivity, "删除成功")
                        t.data?.let {

                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)

                    }
                }))
    }

    /**
     * After a successful publish, stops any fling and scrolls to the top, then starts a refresh
     * with the header drag rate set to 1, and sets it back to 2.5 afterwards.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ARTICLE) {
            nest_scroll_view.fling(0)
            nest_scroll_view.smoothScrollTo(0, 0)
            srl.setHeaderMaxDragRate(1f)
            srl.autoRefresh(0)
            srl.setHeaderMaxDragRate(2.5f)
        }
    }

    companion object {
        /**
         * The request code used both to open the publish screen and to match its result.
         */
        val REQUEST_CODE_ARTICLE = 1000
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    class BaoliaoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //投票选项
        var toupiao_xx_layout: LinearLayout = view.findViewById(R.id.toupiao_xx_layout)
        var toupiao_xx_layout_item: LinearLayout = view.findViewById(R.id.toupiao_xx_layout_item)
        //链接
        var lianjie_content_item_layout: LinearLayout = view.findViewById(R.id.lianjie_content_item_layout)
        var lianjie_content_item: TextView = view.findViewById(R.id.lianjie_content_item)
        //图片动态
        var grid_view9: MyNineGridView = view.findViewById(R.id.grid_view9)

        //文本
        var title_text: MyExpandableTextView = view.findViewById(R.id.expand_text_view_person_area)
        //父布局
        var my_article_layout_parent: LinearLayout = view.findViewById(R.id.my_article_layout_parent)
        //发布时间
        var time_text_my_article: TextView = view.findViewById(R.id.time_text_my_article)
        //按钮
        var dianzan_layout_my_article: LinearLayout = view.findViewById(R.id.dianzan_layout_my_article)
        var dianzan_my_article_img: ImageView = view.findViewById(R.id.dianzan_my_article_img)
        var dianzan_my_article: TextView = view.findViewById(R.id.dianzan_my_article)
        var pinglun_my_article: TextView = view.findViewById(R.id.pinglun_my_article)
        var bianji_my_article: ImageView = view.findViewById(R.id.bianji_my_article)
        var delete_my_article: ImageView = view.findViewById(R.id.delete_my_article)

        init {
            // setMaxSize(3) runs once per holder, so every recycled row keeps it.
            grid_view9.setMaxSize(3)
        }
    }

}
