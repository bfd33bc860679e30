/*
 * Shows a paged list of user entries in a RecyclerView nested inside a NestedScrollView, wrapped
 * in a SmartRefreshLayout that drives pull-to-refresh and load-more. initView builds the header,
 * an anonymous adapter over mList, the scroll-boundary rule and the listeners, then initData shows
 * loading and fetches page one. Every fetch goes through requestSystemNotifyList, which asks
 * HttpClient2 for page pageNum and handles the reply on the main thread. The reply replaces or
 * extends mList, advances pageNum, enables or disables load-more from the last-page flag and
 * notifies the adapter. pageNum, isLastPage and mList are shared by the listeners, retry and the
 * network callback.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.UserListInfoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.widget.CircleImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_message_dianzan.*

import rx.android.schedulers.AndroidSchedulers

/**
 * 消息——点赞
 */
class MessageDianzanActivity : BaseActivity() {

    /**
     * Page to request next; set back to 1 for a first-page load and raised only when a reply
     * carries data, so a failed load-more asks for the same page again.
     */
    var pageNum = 1
    /**
     * Mirrors the server's last-page flag, and is forced true when the list ends up empty; its
     * negation decides whether load-more stays enabled.
     */
    var isLastPage = false
    /**
     * The adapter is built over this same list and reads rows from it by position, so it must be
     * changed before each notify call.
     */
    val mList = ArrayList<UserListInfoBean.ListBean>()
    lateinit var mAdapter: BaseRecyclerAdapter<UserListInfoBean.ListBean>

    override fun getLayoutId() = R.layout.activity_message_dianzan

    override fun getEmptyLayout()=findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        val headerLayout = findViewById<RelativeLayout>(R.id.header_layout);
        headerLayout.visibility = View.VISIBLE;
        val tvTitle = headerLayout.findViewById<TextView>(R.id.biaoti_text);
        tvTitle.text="";
        headerLayout.findViewById<View>(R.id.view_line_title).visibility=View.GONE;
        val mLayoutManager = LinearLayoutManager(context);
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL;
        // Inflates item_message_pinglun for each entry and binds through MyViewHolder, the holder
        // type created in getViewHolder.
        mAdapter = object : BaseRecyclerAdapter<UserListInfoBean.ListBean>(R.layout.item_message_pinglun,mList){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val viewHolder=holder as MyViewHolder;
                val   bean=this@MessageDianzanActivity.mList.get(position);
                viewHolder.url_image.setCircleImageUrl(bean.userUrl);

                viewHolder.name_text_person.setText("名称");
                viewHolder.time_text_person.setText("2012-12-12");
                viewHolder.pinglun_content_text.setText(bean.name+"评论了您的文章："+"评论内容等等等");
                viewHolder.title_message_article.setText("文章标题文章标题文章标题");

                // Both branches set the image visibility because recycled holders may still carry
                // the other row's state.
                if (TextUtils.isEmpty(bean.userUrl)){
                    viewHolder.messge_layout.layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewHolder.image_messgae.visibility=View.GONE;
                }else{
                    viewHolder.image_messgae.visibility=View.VISIBLE;
                    // Example: a 1080 px screen with dp2px(24f) = 72 px gives (1080 - 72) / 2.8 =
                    // 360, so the image is 360 wide and 360 / 1.3 = 276 tall, and the row
                    // container takes that same height.
                    val width = (this@MessageDianzanActivity.context.resources.displayMetrics.widthPixels-StringUtil.dp2px(24f)) / 2.8;
                    viewHolder.image_messgae.layoutParams.width=width.toInt();
                    viewHolder.image_messgae.layoutParams.height=(width / 1.3).toInt();
                    viewHolder.messge_layout.layoutParams.height=(width / 1.3).toInt();
                    viewHolder.image_messgae.setImageURLRound("http://media.example/quest/20180910135619.jpg");

                }
            }


        }
        // Item clicks are accepted but do nothing.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
            }
        })

        val rl = findViewById<SmartRefreshLayout>(R.id.srl)
        // canRefresh returning false stops a pull-down from starting a refresh, and load-more is
        // judged from the NestedScrollView rather than from the RecyclerView.
        rl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return  false;
            }

            // load more only when the scroll view cannot scroll further or sits at its bottom
            override fun canLoadmore(content: View?): Boolean {
                // A direction of 0 is treated by View as a downward check. Example: a 3000 px
                // child in an 1800 px view with no padding counts as being at the bottom when
                // scrollY is 1200.
                return findViewById<NestedScrollView>(R.id.nest_scroll_view).canScrollVertically(0).not()
                        || findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollY == findViewById<NestedScrollView>(R.id.nest_scroll_view).getChildAt(0).measuredHeight - findViewById<NestedScrollView>(R.id.nest_scroll_view).measuredHeight + findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingBottom + findViewById<NestedScrollView>(R.id.nest_scroll_view).paddingTop
            }
        })

        // With nested scrolling off, the outer NestedScrollView does the scrolling, and the
        // load-more check above depends on that.
        findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = false
        recycler_view.layoutManager = mLayoutManager
        // A change duration of 0 makes item-change animations instant.
        recycler_view.itemAnimator.changeDuration = 0
        recycler_view.adapter = mAdapter

        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                pageNum = 1
                requestSystemNotifyList(true)
            }
        })
        // Requests whatever page the last successful reply advanced pageNum to.
        srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(it: RefreshLayout) {
                requestSystemNotifyList(false)
            }
        })

        initData()
    }

    private fun initData() {
        showLoading()
        requestSystemNotifyList(true)
    }

    /**
     * After an error, retry starts again from the first page.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestSystemNotifyList(true)
    }

    /**
     * isFirst true replaces the list contents and false appends to them.
     */
    private fun requestSystemNotifyList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // The subscription is added to the context's holder. The reply is observed on the main
        // thread because the callback touches views and the adapter.
        context.addSub().add(HttpClient2.create().guanzhuPersonList(context.userID, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<UserListInfoBean>(context, this) {
                    override fun next(t: BaseResponse<UserListInfoBean>) {
                        showContentView()

                        var itemCount = 0
                        t.data?.let {
                            // pageNum advances whenever data is present, even if that page's list
                            // is empty.
                            pageNum++
                            this@MessageDianzanActivity.isLastPage = it.isIsLastPage
                            findViewById<SmartRefreshLayout>(R.id.srl).let {
                                // Both spinners are finished because either a refresh or a
                                // load-more may have started this request.
                                it.setEnableLoadmore(!this@MessageDianzanActivity.isLastPage)
                                it.finishLoadmore()
                                it.finishRefresh()
                            }
                            if (isFirst) {
                                this@MessageDianzanActivity.mList.clear()
                            }
                            // Taken after any clear, this is the insertion start. Example: 20 rows
                            // followed by a 10-row page calls notifyItemRangeInserted(20, 10).
                            itemCount = this@MessageDianzanActivity.mList.size
                            if (null!=it.list) this@MessageDianzanActivity.mList.addAll(it.list)

                            if (isFirst){
                                mAdapter.notifyDataSetChanged();
                            }else{
                                if (null!=it.list) mAdapter.notifyItemRangeInserted(itemCount,it.list.size);
                            }
                            // If the list is still empty after the update, the no-data view is
                            // shown and load-more is turned off, whatever flag the server sent.
                            if (this@MessageDianzanActivity.mList.size == 0) {
                                this@MessageDianzanActivity.isLastPage = true
                                this@MessageDianzanActivity.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!this@MessageDianzanActivity.isLastPage)
                                this@MessageDianzanActivity.setNoDataView(R.drawable.ic_no_pinglun, "还没有任何点赞")
                            }
                        } ?: findViewById<SmartRefreshLayout>(R.id.srl).let {
                            it.finishLoadmore()
                            it.finishRefresh()
                        }
                    }

                    // Passing false ends both operations as failed, and pageNum stays where it
                    // was, so the next attempt requests the same page.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                }))
    }

    /**
     * Looks up the row's views once per holder. The buganxingqu image is hidden when the holder is
     * created, and no code here shows it again.
     */
    class MyViewHolder(view:View):RecyclerView.ViewHolder(view){
        var url_image=view.findViewById<CircleImageView>(R.id.url_image)
        var name_text_person=view.findViewById<TextView>(R.id.name_text_person)
        var time_text_person=view.findViewById<TextView>(R.id.time_text_person)
        var pinglun_content_text=view.findViewById<TextView>(R.id.pinglun_content_text)
        var messge_layout=view.findViewById<LinearLayout>(R.id.messge_layout)


        var title_message_article=view.findViewById<TextView>(R.id.title_message_article)
        var image_messgae=view.findViewById<ImageView>(R.id.image_messgae)
        var buganxingqu_img_photo_person=view.findViewById<ImageView>(R.id.buganxingqu_img_photo_person)

        init {
            buganxingqu_img_photo_person.visibility=View.GONE;
        }
    }
}
