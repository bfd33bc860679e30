/*
 * Shows the articles of the user from context.getUserID() in a paged list inside a pull-to-refresh
 * container. When that list is empty, it shows a second list of top-praised articles that comes in
 * the same response. initView wires both adapters, the scroll-boundary rules, the refresh and
 * load-more listeners and the header button, then calls initData, which starts
 * requestMyArticleList(true). Each response goes through HttpObserver.next, which updates pageNum,
 * isLastPage, mList and mListNoArticle and switches between article_layout and no_article_layout.
 * Row buttons call requestDianzanWenzhang or requestDeleteArticle, and a RESULT_OK return from
 * FabuwenzhangActivity starts a fresh first-page refresh.
 */
package cn.beldarix.diss.module.mine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.MainPageBean
import cn.beldarix.diss.bean.bean2.MainPageBean.ArticleBean.ListBeanX
import cn.beldarix.diss.bean.bean2.MainPageBean.PriseTopFourBean
import cn.beldarix.diss.module.main.activity.FabuwenzhangActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showTip
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import java.util.ArrayList

import rx.android.schedulers.AndroidSchedulers

/**
 * @desc 我的文章
 */
class MyArticleActivity : BaseActivity() {
    companion object {
        /**
         * Readable from outside but settable only here; the same value is passed to
         * startActivityForResult and matched again in onActivityResult.
         */
        var REQUEST_CODE_ARTICLE = 100
            private set
    }

    /**
     * Hands the base class the srl refresh container as its empty-layout view; retry below reloads
     * page one.
     */
    override fun getEmptyLayout(): View = findViewById<SmartRefreshLayout>(R.id.srl)

    override fun getLayoutId(): Int = R.layout.activity_my_article

    /**
     * initView must finish before any response arrives, because next notifies mAdapter and
     * mAdapterNoArticle; that is why initData, which sends the first request, is called at the
     * very end.
     */
    override fun initView() {
        // headerLayout is lateinit, so the article count written in next depends on this
        // assignment running first.
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "我的文章"
        // The count view is made visible here, but its text is filled only when a response reports
        // a total above zero.
        headerLayout.findViewById<TextView>(R.id.article_num_text).apply {
            visibility = View.VISIBLE

        }
        headerLayout.findViewById<ImageButton>(R.id.more_img).apply {
            visibility = View.VISIBLE
        }

        headerLayout.findViewById<ImageButton>(R.id.more_img).setImageResource(R.drawable.ic_fabu_wenzhang_my)
        // The publish screen is opened for a result; onActivityResult refreshes the list only when
        // it returns RESULT_OK.
        headerLayout.findViewById<ImageButton>(R.id.more_img).setOnClickListener {
            startActivityForResult(Intent(context, FabuwenzhangActivity::class.java), REQUEST_CODE_ARTICLE)
        }

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        // mAdapter receives mList itself, so any change to mList must be followed by a notify call
        // on mAdapter.
        mAdapter = object : BaseRecyclerAdapter<ListBeanX>(R.layout.item_my_wenzhang, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return ArticleViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as ArticleViewHolder
                val info = mList.get(position)
                if (TextUtils.isEmpty(info.picture)) {
                    // Both branches set the row height because RecyclerView reuses holders;
                    // without the WRAP_CONTENT reset, a row once bound with a picture would keep
                    // its fixed height.
                    myHolder.my_article_layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    myHolder.img_my_article.visibility = View.GONE
                } else {
                    myHolder.img_my_article.visibility = View.VISIBLE
                    val picture = info.picture
                    // picture holds comma-separated URLs and only the first is shown; a string
                    // with no comma still splits into one element, so get(0) exists whenever
                    // picture is non-empty.
                    val listPicture = picture.split(",")
                    val screenWidth = resources.displayMetrics.widthPixels
                    // Width is (screenWidth - dp2px(24)) / 2.8 and height is width / 1.3, both cut
                    // down by toInt. Example: with screenWidth 1080 and a dp2px result of 72, 1008
                    // / 2.8 = 360.0, so the image is 360 px wide and 276 px tall (360 / 1.3 =
                    // 276.9), and the row gets the same 276 px.
                    val presetWidth = (screenWidth - StringUtil.dp2px(24f)) / 2.8
                    myHolder.img_my_article.layoutParams.width = presetWidth.toInt()
                    myHolder.img_my_article.layoutParams.height = (presetWidth / 1.3).toInt()
                    myHolder.my_article_layout.layoutParams.height = (presetWidth / 1.3).toInt()
                    myHolder.img_my_article.setImageURLRound(listPicture.get(0))
                }
                myHolder.title_text_my_article.text = StringUtil.decode(info.title)
                // Any non-zero isPrise selects the icon; 0 unselects it, which also clears a
                // selection left on a reused holder.
                myHolder.dianzan_my_article_img.isSelected = info.isPrise != 0
                myHolder.dianzan_my_article.text = info.prise
                myHolder.pinglun_my_article.text = info.reply
                // The click hands requestDianzanWenzhang the article id together with this row's
                // icon and count views, not a list position.
                myHolder.dianzan_layout_my_article.setOnClickListener {
                    requestDianzanWenzhang(info.articleId, myHolder.dianzan_my_article_img, myHolder.dianzan_my_article)
                }
                myHolder.time_text_my_article.text = info.createTime
                // Visibility is set in both branches so a reused holder does not keep a state from
                // an earlier row.
                if (TextUtils.isEmpty(info.createTime)) {
                    myHolder.time_text_my_article.visibility = View.GONE
                } else {
                    myHolder.time_text_my_article.visibility = View.VISIBLE
                }
                myHolder.bianji_my_article.setOnClickListener {
                    this@MyArticleActivity.showToast("bianji")
                }
                myHolder.delete_my_article.setOnClickListener {
                    // The position is read when delete is clicked, not when the row was bound, so
                    // it reflects rows removed since binding.
                    val pos = holder.getAdapterPosition()
                    val viewDelete = LayoutInflater.from(context).inflate(R.layout.popup_clear_history, null)
                    // A new confirmation view is inflated for each click; cancel only dismisses
                    // it.
                    val popupWindowDelete = showPopupWindow(true, viewDelete, viewDelete.findViewById<LinearLayout>(R.id.popup_content_layout))
                    viewDelete.findViewById<TextView>(R.id.message_text_history).text = "确定删除该文章？"
                    viewDelete.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener {
                        popupWindowDelete.dismiss()
                    }
                    // On confirm, the delete request is sent and the row is removed from mList and
                    // the adapter at once, without waiting for the server reply.
                    viewDelete.findViewById<TextView>(R.id.popup_commit).setOnClickListener {
                        popupWindowDelete.dismiss()
                        requestDeleteArticle(info.articleId)
                        mList.removeAt(pos)
                        mAdapter.notifyItemRemoved(pos)
                        // Removing the last row switches to the no-article view and turns off
                        // load-more and refresh, the same state next sets for an empty list.
                        if (mList.size == 0) {
                            findViewById<LinearLayout>(R.id.no_article_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.article_layout).visibility = View.GONE
                            this@MyArticleActivity.isLastPage = true
                            // isLastPage was just set to true, so this passes false.
                            findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(if (this@MyArticleActivity.isLastPage) false else true)
                            findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
                        }
                    }
                }
                // Tapping a row opens the detail screen with articleId under
                // WenzhangDetailActivity.KEY.
                myHolder.my_article_layout_parent.setOnClickListener {
                    startActivity(Intent(context, WenzhangDetailActivity::class.java).putExtra(WenzhangDetailActivity.KEY, info.articleId))
                }
            }

        }
        // mListNoArticle is filled only from priseTopFour on first-page loads, so this list never
        // grows through load-more.
        mAdapterNoArticle = object : BaseRecyclerAdapter<PriseTopFourBean>(R.layout.item_no_article, mListNoArticle) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return NoArticleViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as NoArticleViewHolder
                val info = mListNoArticle.get(position)
                // An empty picture gets the placeholder drawable; otherwise the first
                // comma-separated URL is loaded rounded.
                if (TextUtils.isEmpty(info.picture)) {
                    myHolder.image_no_article.setImageURL(R.drawable.default_placeholder)
                } else {
                    val picture = info.picture
                    val listPicture = picture.split(",")
                    myHolder.image_no_article.setImageURLRound(listPicture.get(0))
                }
                myHolder.title_text_no_article.text = StringUtil.decode(info.title)
                myHolder.fabiaoren_text_no_article.text = info.name
                myHolder.pinglunshu_diss_no_article.text = info.reply
                myHolder.fabiao_time_text_no_article.text = info.createTime
                if (TextUtils.isEmpty(info.createTime)) {
                    myHolder.fabiao_time_text_no_article.visibility = View.GONE
                } else {
                    myHolder.fabiao_time_text_no_article.visibility = View.VISIBLE
                }
            }
        }
        // Only the position-only onItemClickListener does work here, opening the tapped
        // top-praised article; the other two overrides just call the interface defaults.
        mAdapterNoArticle.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemClickListener(position, holder)
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int) {
                val info = mListNoArticle.get(position)
                startActivity(Intent(context, WenzhangDetailActivity::class.java).putExtra(WenzhangDetailActivity.KEY, info.articleId))
            }
        })
        /**
         * 回弹效果监听
         */
        findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            // Pull-to-refresh is allowed only while nest_scroll_view sits at its top, so a
            // downward drag in mid-content scrolls instead.
            override fun canRefresh(content: View?): Boolean {
                return findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY == 0
            }

            // If canScrollVertically(0) is false, load-more is always allowed; otherwise it is
            // allowed only when scrollY equals child height minus view height plus top and bottom
            // padding. Example: a 2000 px child in a 1200 px view with no padding allows load-more
            // only at scrollY 800.
            override fun canLoadmore(content: View?): Boolean {
                return if (findViewById<NestedScrollView>(R.id.nest_scroll_view).canScrollVertically(0)) {
                    findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY == findViewById<NestedScrollView>(R.id.nest_scroll_view).getChildAt(0).getMeasuredHeight() - findViewById<NestedScrollView>(R.id.nest_scroll_view).getMeasuredHeight() + findViewById<NestedScrollView>(R.id.nest_scroll_view).getPaddingBottom() + findViewById<NestedScrollView>(R.id.nest_scroll_view).getPaddingTop()
                } else true
            }

        })
        // Both lists sit inside nest_scroll_view; with nested scrolling off they do not scroll by
        // themselves, which the boundary checks above depend on.
        findViewById<RecyclerView>(R.id.recycler_view).setNestedScrollingEnabled(false)//禁止滑动
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        // A change duration of 0 makes item change updates redraw without a cross-fade.
        findViewById<RecyclerView>(R.id.recycler_view).itemAnimator.changeDuration = 0
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        val manager1 = LinearLayoutManager(context)
        manager1.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view_no_article).setNestedScrollingEnabled(false)//禁止滑动
        findViewById<RecyclerView>(R.id.recycler_view_no_article).layoutManager = manager1
        findViewById<RecyclerView>(R.id.recycler_view_no_article).itemAnimator.changeDuration = 0
        findViewById<RecyclerView>(R.id.recycler_view_no_article).adapter = mAdapterNoArticle
        // Refresh resets pageNum and loads page 1; load-more requests whatever page pageNum holds,
        // which next has already advanced.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener({ pageNum = 1;requestMyArticleList(true) })
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener({requestMyArticleList(false)  })

        // The tip stays hidden once any response has brought articles, since next then stores
        // showTip as false; the close button below hides it only on screen and writes nothing.
        if (!sharedPreferences().showTip) {
            findViewById<LinearLayout>(R.id.tip_layout).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.delete_tip_img).setOnClickListener {
            findViewById<LinearLayout>(R.id.tip_layout).visibility = View.GONE
        }
        initData()
    }

    private lateinit var headerLayout: RelativeLayout
    private lateinit var mAdapter: BaseRecyclerAdapter<ListBeanX>
    private lateinit var mAdapterNoArticle: BaseRecyclerAdapter<PriseTopFourBean>
    private val mList = ArrayList<ListBeanX>()
    private val mListNoArticle = ArrayList<PriseTopFourBean>()
    /**
     * The next page to request: reset to 1 for a first load and incremented after every response
     * with an article block, so after page 1 loads it holds 2.
     */
    private var pageNum = 1
    /**
     * Taken from the server's isIsLastPage and forced to true when the list is empty; it decides
     * whether load-more stays enabled.
     */
    private var isLastPage = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
        // showLoading is paired with showContentView, which next calls on the first response.
        showLoading()
        requestMyArticleList(true)
    }

    override fun retry() {
        super.retry()
        pageNum = 1
        requestMyArticleList(true)
    }
    /**
     * 加载文章列表
     */
    private fun requestMyArticleList(isFirst: Boolean) {
        // isFirst resets pageNum here, and in next it makes both lists get replaced instead of
        // appended.
        if (isFirst) {
            pageNum = 1
        }
        // The user id is passed twice along with pageNum. The subscription is added to
        // context.addSub(), and results are observed on the main thread because next touches
        // views.
        context.addSub().add(HttpClient2.create().myWenzhang(context.getUserID(), context.getUserID(), pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<MainPageBean>(context, this@MyArticleActivity) {
                    public override fun next(t: BaseResponse<MainPageBean>) {
                        showContentView()
                        // Both gestures are turned on again for every response, since an empty
                        // result or a deletion may have turned them off; the branches below can
                        // turn them off again.
                        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(true)
                        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(true)
                        val data = t.data
                        // When data or its article is null, only the refresh and load-more
                        // indicators are finished.
                        if (null != data && null != data.article) {
                            val info = data.article;
                            // A total of 0 leaves the count text as it was.
                            if (info.total > 0) {
                                headerLayout.findViewById<TextView>(R.id.article_num_text).text = "(" + info.total + "篇)"
                            }
                            // pageNum advances even when the page brings no rows.
                            ++pageNum
                            isLastPage = info.isIsLastPage
                            findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(if (isLastPage) false else true)
                            // Both finish calls run whichever gesture started the request, so the
                            // one in progress ends.
                            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            // On a first load, the top-praised list is replaced only when
                            // priseTopFour is non-null, otherwise the old entries stay; mList is
                            // cleared so page 1 replaces earlier rows.
                            if (isFirst) {
                                if (null != data.priseTopFour) {
                                    mListNoArticle.clear()
                                    mListNoArticle.addAll(data.priseTopFour)
                                    mAdapterNoArticle.notifyDataSetChanged()
                                }
                                mList.clear()
                            }
                            // The size is captured before addAll so the insert range starts at the
                            // first new row. Example: with 10 rows held and 10 returned, rows 10
                            // to 19 are reported inserted.
                            val position = mList.size
                            if (info.list != null) {
                                if (info.list != null) mList.addAll(info.list)
                            }
                            // A first load cleared the list, so a full refresh is needed; later
                            // pages report only the inserted range.
                            if (isFirst) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                if (info.list != null) {
                                    mAdapter.notifyItemRangeInserted(position, info.list.size);
                                }
                            }
                            // An empty list after the update shows the no-article view, forces
                            // isLastPage to true and turns off load-more and refresh.
                            if (mList.size == 0) {
                                //显示暂无文章数据
                                findViewById<LinearLayout>(R.id.article_layout).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.no_article_layout).visibility = View.VISIBLE
                                isLastPage = true
                                findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(if (isLastPage) false else true)
                                findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
                            } else {
                                //显示我的文章数据
                                this@MyArticleActivity.sharedPreferences().showTip = false
                                findViewById<LinearLayout>(R.id.article_layout).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.no_article_layout).visibility = View.GONE
                                // The end-of-data tip under the list appears only when the server
                                // marked this page as the last.
                                if (isLastPage) {
                                    findViewById<TextView>(R.id.no_more_data_tip_empty).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(R.id.no_more_data_tip_empty).visibility = View.GONE
                                }
                            }
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        }
                    }

                    // super.error runs first; passing false ends both gestures as failed.
                    public override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                }))
    }

    /**
     * 删除我发表的文章
     */
    fun requestDeleteArticle(articleId: Int) {
        // The caller has already removed the row, so success only shows a toast and failure goes
        // to HttpObserver.error.
        context.addSub().add(HttpClient2.create().deleteArticle(articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this@MyArticleActivity) {
                    public override fun next(t: BaseResponse<String>) {
                        this@MyArticleActivity.showToastCenter("删除成功")
                    }

                    public override fun error(errorInfo: String) {
                        super.error(errorInfo);
                    }
                }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match; a cancelled publish changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ARTICLE) {
            // fling(0) stops any running fling before the smooth scroll back to the top.
            findViewById<NestedScrollView>(R.id.nest_scroll_view).fling(0)
            findViewById<NestedScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, 0)
            // autoRefresh(0) runs with a drag rate of 1 and fires the refresh listener, which
            // loads page 1; the rate is then set back to 2.5 for manual pulls.
            findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * 列表 ViewHolder
     */
    class ArticleViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {    //标题
        /**
         * Each view is found once when the holder is created, so initView only assigns data and
         * listeners on every bind.
         */
        var title_text_my_article: TextView = view.findViewById(R.id.title_text_my_article);
        var img_my_article: ImageView = view.findViewById(R.id.img_my_article);
        var my_article_layout: LinearLayout = view.findViewById(R.id.my_article_layout);

        var my_article_layout_parent: LinearLayout = view.findViewById(R.id.my_article_layout_parent);

        //发表时间
        var time_text_my_article: TextView = view.findViewById(R.id.time_text_my_article);

        var dianzan_layout_my_article: LinearLayout = view.findViewById(R.id.dianzan_layout_my_article);
        //赞同 评论数量
        var dianzan_my_article_img: ImageView = view.findViewById(R.id.dianzan_my_article_img);
        var dianzan_my_article: TextView = view.findViewById(R.id.dianzan_my_article);
        var pinglun_my_article: TextView = view.findViewById(R.id.pinglun_my_article);
        var bianji_my_article: ImageView = view.findViewById(R.id.bianji_my_article);
        var delete_my_article: ImageView = view.findViewById(R.id.delete_my_article);
    }

    /**
     * 赞同最多的文章
     */
    class NoArticleViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The image gets either the placeholder drawable or the first picture URL, set in
         * mAdapterNoArticle's initView.
         */
        var image_no_article: ImageView = view.findViewById(R.id.image_no_article);
        //标题
        var title_text_no_article: TextView = view.findViewById(R.id.title_text_no_article);
        //作者
        var fabiaoren_text_no_article: TextView = view.findViewById(R.id.fabiaoren_text_no_article);
        //发表时间
        var fabiao_time_text_no_article: TextView = view.findViewById(R.id.fabiao_time_text_no_article);
        //评论数
        var pinglunshu_diss_no_article: TextView = view.findViewById(R.id.pinglunshu_diss_no_article);
    }
}
