/*
 * Shows a paged list of notification rows loaded from one of three endpoints, chosen by the
 * integer extra KEY_FROM. onCreate reads that extra into `from` before initView runs. initView
 * builds the adapter and wires the refresh layout and click handlers, then starts the first
 * request through initData. requestSystemNotifyList, the adapter and the click handlers all share
 * pageNum, isLastPage and mList. A first-page request resets pageNum to 1 and replaces the list,
 * while later loads append to it. Rows with type 0 open WenzhangDetailActivity and every other
 * type opens DongtaiDetailActivity.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.MessageNotifyBean
import cn.beldarix.diss.module.main.activity.DongtaiDetailActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.widget.CircleImageView

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import kotlinx.android.synthetic.main.activity_message_dianzan.*

import rx.android.schedulers.AndroidSchedulers

class MessagePinglunActivity : BaseActivity() {

    /**
     * Selects the branch in requestSystemNotifyList. It stays 0 when the intent has no KEY_FROM,
     * and then no branch matches, so no request is sent and name_title_text is never set.
     */
    private var from: Int = 0
    /**
     * Copied from each non-null response and forced to true when the list ends up empty; its
     * negation is passed to setEnableLoadmore.
     */
    private var isLastPage = false
    /**
     * Page number for the next request. It starts at 1, goes up by one after each response with
     * non-null data, and is set back to 1 by refresh, retry and any first-page request.
     */
    private var pageNum = 1
    /**
     * Backing list handed to the adapter's constructor and read by position in the bind and click
     * handlers, so every change to it is paired with a notify call.
     */
    private val mList = ArrayList<MessageNotifyBean.ListBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<MessageNotifyBean.ListBean>

    /**
     * Callers put one of the FROM_ values under KEY_FROM; any other value falls through every
     * branch of requestSystemNotifyList.
     */
    companion object {
        val KEY_FROM = "keyfrom"
        val FROM_PINGLUN = 1
        val FROM_HUIFU = 2
        val FROM_DIANZAN = 3
    }

    override fun getEmptyLayout(): View {
        return recycler_view
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_dianzan
    }

    /**
     * Called once from onCreate, after `from` is set, and ends by firing the first request through
     * initData.
     */
    override fun initView() {
        header_layout.visibility = View.VISIBLE
        // The title is blanked here; each request branch writes its own text into name_title_text.
        header_layout.findViewById<TextView>(R.id.biaoti_text).text = ""
        header_layout.findViewById<View>(R.id.view_line_title).visibility = View.GONE

        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.VERTICAL


        mAdapter = object : BaseRecyclerAdapter<MessageNotifyBean.ListBean>(R.layout.item_message_pinglun, mList) {

            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MyViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as MyViewHolder
                val info = mList[position]
                // KEY_OWN is true only when the row's hisId equals the current userID.
                myHolder.url_image.setCircleImageUrl(info.userUrl)
                myHolder.url_image.setOnClickListener {
                    startActivity(Intent(getContext(), PersonDetailActivity::class.java)
                            .putExtra(PersonDetailActivity.KEY, info.hisId)
                            .putExtra(PersonDetailActivity.KEY_OWN, info.hisId == userID))
                }

                myHolder.name_text_person.text = info.name
                myHolder.time_text_person.text = info.createTime
                // GONE rather than INVISIBLE, so an empty timestamp leaves no gap; both branches
                // are set because rows are reused.
                if (TextUtils.isEmpty(info.createTime)) {
                    myHolder.time_text_person.visibility = View.GONE
                } else {
                    myHolder.time_text_person.visibility = View.VISIBLE
                }
                // With empty content, a fixed text picked by type (0 versus anything else) is
                // shown; otherwise the content goes through StringUtil.decode.
                if (TextUtils.isEmpty(info.content)) {
                    if (info.type == 0) {
                        myHolder.pinglun_content_text.text = "点赞了您的文章"
                    } else {
                        myHolder.pinglun_content_text.text = "点赞了您的爆料"
                    }
                } else {
                    myHolder.pinglun_content_text.text = StringUtil.decode(info.content)
                }
                // Type 0 shows the title field and opens WenzhangDetailActivity; any other type
                // shows the article field and opens DongtaiDetailActivity. Both pass articleId.
                if (info.type == 0) {
                    myHolder.title_message_article.text = StringUtil.decode(info.title)
                    myHolder.messge_layout.setOnClickListener {
                        startActivity(Intent(getContext(), WenzhangDetailActivity::class.java)
                                .putExtra(WenzhangDetailActivity.KEY, info.articleId))
                    }
                } else {
                    myHolder.title_message_article.text = StringUtil.decode(info.article)
                    myHolder.messge_layout.setOnClickListener {
                        startActivity(Intent(getContext(), DongtaiDetailActivity::class.java)
                                .putExtra(DongtaiDetailActivity.KEY, info.articleId))
                    }
                }

                // Both branches set messge_layout's height because views are recycled: a row bound
                // with a picture gets a fixed height, and without the reset to WRAP_CONTENT a
                // later row without a picture would keep that height.
                if (TextUtils.isEmpty(info.picture)) {
                    myHolder.messge_layout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    myHolder.image_messgae.visibility = View.GONE
                } else {
                    myHolder.image_messgae.visibility = View.VISIBLE
                    // Worked example: with a 1080 px wide screen and dp2px(24f) giving 72, width =
                    // (1080 - 72) / 2.8 = 360, so the image is 360 wide and both it and the layout
                    // are 360 / 1.3 = 276.9, truncated to 276, high.
                    val width = (getContext().resources.displayMetrics.widthPixels - StringUtil.dp2px(24f)) / 2.8
                    myHolder.image_messgae.layoutParams.width = width.toInt()
                    myHolder.image_messgae.layoutParams.height = (width / 1.3).toInt()
                    myHolder.messge_layout.layoutParams.height = (width / 1.3).toInt()
                    val picture = info.picture
                    // picture may hold several comma-separated URLs and only the first is shown;
                    // split always returns at least one element, so index 0 exists even when there
                    // is no comma.
                    val listPicture = picture.split(",")
                    myHolder.image_messgae.setImageURLRound(listPicture[0])
                }

            }
        }

        // Whole-row clicks route by type the same way as the messge_layout listener set during
        // binding.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val info = mList[position]
                if (info.type == 0) {
                    startActivity(Intent(getContext(), WenzhangDetailActivity::class.java)
                            .putExtra(WenzhangDetailActivity.KEY, info.articleId))
                } else {
                    startActivity(Intent(getContext(), DongtaiDetailActivity::class.java)
                            .putExtra(DongtaiDetailActivity.KEY, info.articleId))
                }
            }
        })

        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            // Loading more is only allowed once the scroll view has reached its bottom
            override fun canLoadmore(content: View?): Boolean {
                // While nest_scroll_view reports it can still scroll, load-more is allowed only
                // when scrollY equals the child's height minus the view's height plus both
                // paddings. For example, a 2000 px child in a 1000 px view with no padding needs
                // scrollY == 1000. If the view cannot scroll, load-more is always allowed.
                return if (nest_scroll_view.canScrollVertically(0)) {
                    nest_scroll_view.scrollY == nest_scroll_view.getChildAt(0).measuredHeight - nest_scroll_view.measuredHeight + nest_scroll_view.paddingBottom + nest_scroll_view.paddingTop
                } else {
                    true
                }
            }

            // Always false, so this decider never reports that the content is in a position to
            // refresh.
            override fun canRefresh(content: View?): Boolean {
                return false
            }

        })
        // The RecyclerView stays out of nested scrolling, and the load-more check above reads
        // nest_scroll_view's position instead of this view's.
        recycler_view.isNestedScrollingEnabled = false
        recycler_view.layoutManager = manager
        val itemAnimator = recycler_view.itemAnimator
        // A zero change duration means item changes are redrawn without a cross-fade.
        itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapter

        srl.setOnRefreshListener {
            pageNum = 1
            requestSystemNotifyList(true)
        }

        // Requests the current pageNum, which the previous successful response already moved past
        // the page it loaded.
        srl.setOnLoadmoreListener {
            requestSystemNotifyList(false)
        }

        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `from` must be read before initView, because initView ends in a request that branches on
        // it.
        if (intent.hasExtra(KEY_FROM)) {
            from = intent.getIntExtra(KEY_FROM, 0)
        }

        initView()
    }

    /**
     * Shows the base class's loading state, then asks for page 1.
     */
    private fun initData() {
        showLoading()
        requestSystemNotifyList(true)
    }

    /**
     * After the base class's retry handling, reloads from page 1.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestSystemNotifyList(true)
    }

    /**
     * With isFirst true the page is reset and the list is replaced; with false the next page is
     * appended. The three branches differ only in endpoint, title text and empty-state text.
     * Responses are observed on the main thread because next and error touch views.
     */
    private fun requestSystemNotifyList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        if (from == FROM_PINGLUN) {
            name_title_text.text = "评论"
            getContext().addSub().add(HttpClient2.create().pinglunNotify(getContext().userID, pageNum)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<MessageNotifyBean>(getContext(), this@MessagePinglunActivity) {
                        override fun next(t: BaseResponse<MessageNotifyBean>) {
                            showContentView()
                            val data = t.data
                            if (data != null) {
                                // pageNum advances only when data is non-null. For example, page 1
                                // succeeds, pageNum becomes 2, and the next load-more asks for
                                // page 2.
                                pageNum += 1
                                isLastPage = data.isIsLastPage
                                srl.setEnableLoadmore(!isLastPage)
                                srl.finishLoadmore()
                                srl.finishRefresh()

                                if (isFirst) {
                                    mList.clear()
                                }
                                // The start index is captured before addAll so the insert range is
                                // correct: with 20 rows and 10 new ones, items 20 through 29 are
                                // announced.
                                val position = mList.size
                                if (data.list != null) mList.addAll(data.list)
                                if (isFirst) {
                                    // The list was cleared and refilled, so the whole data set is
                                    // reported as changed instead of a range.
                                    mAdapter.notifyDataSetChanged()
                                } else {
                                    if (data.list != null) {
                                        mAdapter.notifyItemRangeInserted(position, data.list.size)
                                    }
                                }
                                // An empty list after the update forces isLastPage to true, turns
                                // off load-more and shows the empty-state view.
                                if (mList.size == 0) {
                                    isLastPage = true
                                    srl.setEnableLoadmore(!isLastPage)
                                    setNoDataView(R.drawable.ic_no_pinglun, "还没有任何评论")
                                }
                            } else {
                                // With null data, only the refresh and load-more indicators are
                                // stopped; the list and pageNum stay as they were.
                                srl.finishLoadmore()
                                srl.finishRefresh()
                            }
                        }

                        override fun error(errorInfo: String) {
                            // After the base handler runs, both indicators are finished with false
                            // to mark the attempt as failed.
                            super.error(errorInfo)
                            srl.finishLoadmore(false)
                            srl.finishRefresh(false)
                        }
                    }))
        } else if (from == FROM_HUIFU) {
            // Same flow as the FROM_PINGLUN branch, using huiufNotify and its own title and
            // empty-state text.
            name_title_text.text = "回复"
            getContext().addSub().add(HttpClient2.create().huiufNotify(getContext().userID, pageNum)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<MessageNotifyBean>(getContext(), this@MessagePinglunActivity) {
                        override fun next(t: BaseResponse<MessageNotifyBean>) {
                            showContentView()
                            val data = t.data
                            if (data != null) {
                                pageNum += 1
                                isLastPage = data.isIsLastPage
                                srl.setEnableLoadmore(!isLastPage)
                                srl.finishLoadmore()
                                srl.finishRefresh()

                                if (isFirst) {
                                    mList.clear()
                                }
                                val position = mList.size
                                if (data.list != null) mList.addAll(data.list)
                                if (isFirst) {
                                    mAdapter.notifyDataSetChanged()
                                } else {
                                    if (data.list != null) {
                                        mAdapter.notifyItemRangeInserted(position, data.list.size)
                                    }
                                }
                                if (mList.size == 0) {
                                    isLastPage = true
                                    srl.setEnableLoadmore(!isLastPage)
                                    setNoDataView(R.drawable.ic_no_pinglun, "还没有任何回复")
                                }
                            } else {
                                srl.finishLoadmore()
                                srl.finishRefresh()
                            }
                        }

                        override fun error(errorInfo: String) {
                            super.error(errorInfo)
                            srl.finishLoadmore(false)
                            srl.finishRefresh(false)
                        }
                    }))
        } else if (from == FROM_DIANZAN) {
            // Same flow again, using dianzanNotify and its own title and empty-state text.
            name_title_text.text = "点赞"
            getContext().addSub().add(HttpClient2.create().dianzanNotify(getContext().userID, pageNum)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<MessageNotifyBean>(getContext(), this@MessagePinglunActivity) {
                        override fun next(t: BaseResponse<MessageNotifyBean>) {
                            showContentView()
                            val data = t.data
                            if (data != null) {
                                pageNum += 1
                                isLastPage = data.isIsLastPage
                                srl.setEnableLoadmore(!isLastPage)
                                srl.finishLoadmore()
                                srl.finishRefresh()

                                if (isFirst) {
                                    mList.clear()
                                }
                                val position = mList.size
                                if (data.list != null) mList.addAll(data.list)
                                if (isFirst) {
                                    mAdapter.notifyDataSetChanged()
                                } else {
                                    if (data.list != null) {
                                        mAdapter.notifyItemRangeInserted(position, data.list.size)
                                    }
                                }
                                if (mList.size == 0) {
                                    isLastPage = true
                                    srl.setEnableLoadmore(!isLastPage)
                                    setNoDataView(R.drawable.ic_no_pinglun, "还没有任何点赞")
                                }
                            } else {
                                srl.finishLoadmore()
                                srl.finishRefresh()
                            }
                        }

                        override fun error(errorInfo: String) {
                            super.error(errorInfo)
                            srl.finishLoadmore(false)
                            srl.finishRefresh(false)
                        }
                    }))
        }
    }


    /**
     * Looks up each row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder : RecyclerView.ViewHolder {
        var url_image: CircleImageView
        var name_text_person: TextView
        var time_text_person: TextView
        var pinglun_content_text: TextView
        var messge_layout: LinearLayout
        var title_message_article: TextView
        var image_messgae: ImageView
        var buganxingqu_img_photo_person: ImageView

        constructor(itemView: View) : super(itemView) {
            url_image = itemView.findViewById(R.id.url_image)
            name_text_person = itemView.findViewById(R.id.name_text_person)
            time_text_person = itemView.findViewById(R.id.time_text_person)
            pinglun_content_text = itemView.findViewById(R.id.pinglun_content_text)
            messge_layout = itemView.findViewById(R.id.messge_layout)
            title_message_article = itemView.findViewById(R.id.title_message_article)
            image_messgae = itemView.findViewById(R.id.image_messgae)
            buganxingqu_img_photo_person = itemView.findViewById(R.id.buganxingqu_img_photo_person)
            // Hidden only here at construction; binding never changes its visibility, so it stays
            // GONE for every row.
            buganxingqu_img_photo_person.visibility = View.GONE
        }
    }
}
