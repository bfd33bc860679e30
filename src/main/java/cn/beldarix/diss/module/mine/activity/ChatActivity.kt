/*
 * Shows a one-to-one chat with the user given by hisId, loading the history page by page and
 * appending messages the current user sends. onCreate reads the title and ids from the intent,
 * then initView wires the header, the adapter over mList, the SmartRefreshLayout and the send
 * button, and calls initData to fetch page 1. requestChatList fetches a page through HttpClient2
 * and, on the main thread, prepends it to mList so older messages sit above newer ones. Pulling
 * down at the top, or a scroll that ends at the top, fetches the next older page until the server
 * reports the last page. requestSendSixin appends the new message locally before posting it, and
 * mList, pageNum and isLastPage are the state all these paths share.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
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
import cn.beldarix.diss.bean.bean2.ChatRecordBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.getUserUrl
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.CircleImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.net.URLEncoder

import rx.android.schedulers.AndroidSchedulers

/**
 * 聊天
 */
class ChatActivity : BaseActivity() {
    /**
     * Header text; stays empty unless onCreate finds all three intent extras.
     */
    private var title: String = ""
    /**
     * Id of the other user, sent with both the history request and the send request; 0 when the
     * extras are missing.
     */
    private var hisId: Int = 0
    /**
     * Conversation id, used only by the send request.
     */
    private var huihuaId: Int = 0
    /**
     * Backing list for mAdapter, ordered oldest at index 0 to newest at the end. After an empty
     * first load it holds one placeholder whose userId is -1.
     */
    internal val mList = ArrayList<ChatRecordBean.ListBean>()
    internal lateinit var mAdapter: BaseRecyclerAdapter<ChatRecordBean.ListBean>
    /**
     * Next page to request: reset to 1 by a first load and incremented after every response that
     * carries data.
     */
    internal var pageNum = 1
    /**
     * Copied from the last response; when true, pull-to-refresh is disabled so no older page is
     * asked for.
     */
    internal var isLastPage: Boolean = false

    /**
     * Hands root_layout to BaseActivity as the view its empty-layout hook asks for.
     */
    override fun getEmptyLayout(): View
        = findViewById<RelativeLayout>(R.id.root_layout)

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        val headerLayout = findViewById<RelativeLayout>(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        val titleText = headerLayout.findViewById<TextView>(R.id.biaoti_text)
        titleText.text = title
        val moreImg = headerLayout.findViewById<ImageButton>(R.id.more_img)
        // The report button is hidden, so the listener below only runs if the button is made
        // visible again.
        moreImg.visibility = View.GONE
        headerLayout.findViewById<ImageButton>(R.id.more_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppUtil.hideInput(this@ChatActivity)
                jubao(hisId)
            }
        })
        val layoutManage = LinearLayoutManager(context)
        layoutManage.orientation = LinearLayoutManager.VERTICAL
        // Every item inflates both a left and a right bubble; binding decides which one shows.
        mAdapter = object : BaseRecyclerAdapter<ChatRecordBean.ListBean>(R.layout.item_chat, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val info = mList[position]
                    // userId -1 marks the placeholder that requestChatList adds when the
                    // conversation has no records, so only the tip text is shown.
                    if (info.userId == -1) {   //请求到了空
                        holder.chat_tip_text.visibility = View.VISIBLE
                        holder.chat_layout.visibility = View.GONE
                    } else {
                        holder.chat_tip_text.visibility = View.GONE
                        holder.chat_layout.visibility = View.VISIBLE
                        // Messages from the logged-in user go on the right, everyone else's on the
                        // left.
                        if (info.userId == userID) { //自己
                            holder.right_layout.visibility = View.VISIBLE
                            holder.left_layout.visibility = View.GONE
                        } else {    //别人
                            holder.right_layout.visibility = View.GONE
                            holder.left_layout.visibility = View.VISIBLE
                        }

                        // Both avatars and both texts are always filled; only the visible side
                        // matters.
                        holder.url_image_left.setCircleImageUrl(info.head_icon);   //左边图
                        holder.url_image_left.setOnClickListener(object: View.OnClickListener{
                            override fun onClick(v: View?) {
                                // Opens the sender's profile and passes whether it is the
                                // logged-in user's own.
                                startActivity(Intent(context, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY, info.userId).putExtra(PersonDetailActivity.KEY_OWN, info.userId == userID))
                            }
                        })

                        holder.url_image_right.setCircleImageUrl(info.head_icon);  //右边图
                        holder.url_image_right.setOnClickListener(object: View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(context, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY,info.userId).putExtra(PersonDetailActivity.KEY_OWN,info.userId == userID))
                            }
                        })

                        // Content is kept in URL-encoded form, both from the server and in locally
                        // sent items, and is decoded only for display.
                        holder.content_text_left.text = StringUtil.decode(info.content)
                        holder.content_text_right.text = StringUtil.decode(info.content)
                    }
                }
            }
        }
        // No-op; tapping a message does nothing.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {}
        })

        findViewById<RecyclerView>(R.id.recycler_view).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                //如果底部的坐标位置小于原始底部位置，说明软件盘弹出，
                if (bottom < oldBottom) {
                    // The list shrinking from the bottom is taken as the soft keyboard opening;
                    // the 100 ms delay lets the new layout settle before scrolling to the newest
                    // message.
                    findViewById<RecyclerView>(R.id.recycler_view).postDelayed(object : Runnable {
                        override fun run() {
                            // 滚动到最底部
                            findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(mAdapter.itemCount - 1)
                        }
                    }, 100)
                }
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManage
        val itemAnimer: RecyclerView.ItemAnimator = findViewById<RecyclerView>(R.id.recycler_view).itemAnimator
        // A zero change duration makes changed items redraw at once instead of animating.
        itemAnimer.changeDuration = 0    //屏蔽judder
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // Paging only goes upward through refresh; load-more is off here and in canLoadmore below,
        // so the load-more listener is not expected to fire.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(false)
        findViewById<SmartRefreshLayout>(R.id.srl).setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                // Pull-to-refresh may start only when the list cannot scroll further up, that is,
                // its first item is fully shown.
                return !findViewById<RecyclerView>(R.id.recycler_view).canScrollVertically(-1)
            }

            override fun canLoadmore(content: View?): Boolean {
                return false
            }
        })

        // Refreshing means loading the next older page, so isFirst is false and the existing items
        // are kept.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestChatList(false)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object: OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestChatList(false)
            }
        })
        // Empty input only shows a toast; otherwise the text is sent and the box cleared.
        findViewById<TextView>(R.id.fasong_sixin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppUtil.hideInput(this@ChatActivity)
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.sixin_edit).text.toString()))
                    this@ChatActivity.showToast("内容不能为空")
                else {
                    requestSendSixin(findViewById<EditText>(R.id.sixin_edit).text.toString())
                    findViewById<EditText>(R.id.sixin_edit).setText("")
                }
            }
        })
        // Loads older records automatically when a scroll ends at the top, without the user
        // pulling the header.
        findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!findViewById<RecyclerView>(R.id.recycler_view).canScrollVertically(-1)) {
                    //滚动到顶部且允许刷新时，自动加载更早的聊天记录
                    if (findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
                        // The header drag rate is set to 1 just for autoRefresh(0), which starts
                        // the refresh with no delay, and is then set back to 2.5 for manual pulls.
                        findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
                        findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
                        findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
                    }
                }
            }
        })
        initData()
    }

    /**
     * Reading the extras comes before initView so the header title is available when it is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three extras must be present; if any is missing none are read and the defaults stay.
        if (intent.hasExtra(KEY) && intent.hasExtra(KEY_HISID) && intent.hasExtra(KEY_HUIHUAID)) {
            title = intent.getStringExtra(KEY)
            hisId = intent.getIntExtra(KEY_HISID, 0)
            huihuaId = intent.getIntExtra(KEY_HUIHUAID, 0)
        }
        initView()
    }

    /**
     * Shows the loading state and fetches page 1; showContentView in the response replaces it.
     */
    private fun initData() {
        showLoading()
        requestChatList(true)
    }

    /**
     * Reloads from page 1 as a first load, clearing whatever is in mList.
     */
    override fun retry() {
        super.retry()
        pageNum = 1
        requestChatList(true)
    }

    /**
     * 请求聊天记录
     */
    private fun requestChatList(isFirst: Boolean) {
        // A first load always starts from page 1, whatever paging happened before.
        if (isFirst) {
            pageNum = 1
        }
        context.addSub().add(HttpClient2.create().chatList(context.userID, hisId, pageNum)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<ChatRecordBean>(context, this@ChatActivity) {
            override fun next(t: BaseResponse<ChatRecordBean>) {
                showContentView()
                val data = t.data
                // Each non-null response advances pageNum, even when its list is empty or missing.
                if (data != null) {
                    pageNum++
                    isLastPage =data.isIsLastPage
                    // Refresh stays enabled only while older pages exist, which also turns off the
                    // top-scroll auto-load.
                    findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(!isLastPage)
                    findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                    if (isFirst) {
                        mList.clear()
                    }
                    val datas = data.list
                    // Each page is reversed and inserted at index 0. Example: mList is [x, y] and
                    // the page arrives as [c, b, a]; reversed it is [a, b, c], and mList becomes
                    // [a, b, c, x, y].
                    datas?.reverse() //反转数据，以便从底部进行插入
                    if (datas != null) mList.addAll(0,data.list) //倒序插入
                    if (isFirst) {
                        mAdapter.notifyDataSetChanged()
                    } else {
                        if (data.list != null) {
                            mAdapter.notifyItemRangeInserted(0, data.list.size)
                            // Scrolling to size - 1 brings in view the newest record of the new
                            // page, which sits just above the items already shown, instead of
                            // jumping to the top. With three new items it targets index 2, the
                            // item right above x.
                            findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(data.list.size - 1)
                        }
                    }
                    // A first load starts at the newest message.
                    if (isFirst) { //滚动到底部
                        findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(mAdapter.itemCount - 1)
                    }
                    // An empty result leaves a single placeholder item and turns off refresh,
                    // since there is nothing older to load.
                    if (mList.size == 0) {
                        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
                        val `object` = ChatRecordBean.ListBean()
                        `object`.userId = -1
                        mList.add(`object`)
                    }
                } else {
                    // With no data the spinners are still stopped; pageNum and isLastPage stay as
                    // they were.
                    findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                }
            }

            // Stops both spinners with the failure flag after HttpObserver's own error handling.
            override fun error(errorInfo: String) {
                super.error(errorInfo)
                findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
            }
        }))
    }

    /**
     * 发送私信
     */
    private fun requestSendSixin(info: String) {
        // The message is shown at once as the logged-in user's own item, using the avatar URL
        // saved in shared preferences.
        val newBean = ChatRecordBean.ListBean()
        newBean.userId = userID
        newBean.head_icon = getUserUrl(sharedPreferences(this))
        // URLEncoder turns spaces into "+", and the replace changes them to "%20"; a typed "+" is
        // already "%2B" and is untouched. Example: "hi there" becomes "hi%20there". This matches
        // the encoded form the adapter decodes.
        newBean.content = URLEncoder.encode(info, "UTF-8").replace("+", "%20")
        // The old size is the index of the appended item, so only that row is inserted rather than
        // the whole list being redrawn.
        val index = mList.size
        mList.add(newBean)
        mAdapter.notifyItemInserted(index) //局部刷新
        findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(mAdapter.itemCount - 1)
        // The same encoded text is posted with the user, hisId and huihuaId.
        context.addSub().add(HttpClient2.create().addSixin(context.userID, hisId, huihuaId, URLEncoder.encode(info, "UTF-8").replace("+", "%20")).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this@ChatActivity) {
                    // A successful send changes nothing, and on error the locally added item stays
                    // in mList.
                    override fun next(t: BaseResponse<String>) { //发完消息之后，消息条目列表不刷新
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }

    /**
     * Holds the views of one item_chat row, looked up once in init so binding does not search the
     * layout again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var chat_tip_text: TextView //请求空时，的提示文字
        var chat_layout: LinearLayout //消息布局
        var left_layout: LinearLayout
        var right_layout: LinearLayout
        //左边
        var url_image_left: CircleImageView
        var url_image_layout_left: RelativeLayout
        var renzheng_img_left: ImageView //头像挂件
        var content_text_left: TextView

        //右边
        var content_text_right: TextView
        var url_image_right: CircleImageView
        var url_image_layout_right: RelativeLayout
        var renzheng_img_right: ImageView //头像挂件


        init {
            chat_layout = view.findViewById(R.id.chat_layout)
            chat_tip_text = view.findViewById(R.id.chat_tip_text)
            left_layout = view.findViewById(R.id.left_layout) //左边消息的布局
            url_image_layout_left = view.findViewById(R.id.url_image_layout_left)
            url_image_left = view.findViewById(R.id.url_image_left)
            renzheng_img_left = view.findViewById(R.id.renzheng_img_left)
            content_text_left = view.findViewById(R.id.content_text_left)
            right_layout = view.findViewById(R.id.right_layout) //右边的布局
            content_text_right = view.findViewById(R.id.content_text_right)
            url_image_layout_right = view.findViewById(R.id.url_image_layout_right)
            url_image_right = view.findViewById(R.id.url_image_right)
            renzheng_img_right = view.findViewById(R.id.renzheng_img_right)
        }
    }

    /**
     * Intent extra names that a caller must all set for the title and ids to be read.
     */
    companion object {
        val KEY = "nameTitle"
        val KEY_HISID = "hisid"
        val KEY_HUIHUAID = "huihuaId"
    }

}
