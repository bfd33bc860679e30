/*
 * Builds the message tab. Five fixed rows open the notice lists, system notices or message
 * settings, and a paged RecyclerView lists private conversations from HttpClient2.sixinList.
 * Tapping a conversation opens ChatActivity; a long press opens a delete confirmation. Showing the
 * tab, onResume and pull-to-refresh reload page 1 and the unread count, while load-more asks for
 * the next page. pageNum, isLastPage and mList are shared by every request and its callback, so a
 * refresh resets pageNum to 1 before the call and each successful response advances it. The unread
 * count from logoNum drives both the header badge and MainActivity's tab dot.
 */
package cn.beldarix.diss.module.message.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.HuihuaListBean
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.message.activity.MessageSettingActivity
import cn.beldarix.diss.module.mine.activity.ChatActivity
import cn.beldarix.diss.module.mine.activity.MessagePinglunActivity
import cn.beldarix.diss.module.mine.activity.SystemNotifyActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.widget.CircleImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import rx.android.schedulers.AndroidSchedulers

/**
 * 消息: tab 3 of MainActivity. Entries to the comment / reply / like notices, system notices and
 * message settings; below them the private conversations, with the unread count as badge.
 */
class MessageFragment : BaseFragment() {
    companion object {
        fun newInstance(): MessageFragment = MessageFragment()
    }

    /**
     * Backing list that mAdapter reads by reference, so every change must be followed by a notify
     * call on mAdapter; click and long-press positions index straight into it.
     */
    private val mList = ArrayList<HuihuaListBean.ListBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<HuihuaListBean.ListBean>
    /**
     * The next page to request. It starts at 1, every refresh resets it to 1, and each response
     * with data adds one, so after pages 1 and 2 have loaded it holds 3.
     */
    private var pageNum = 1
    /**
     * Copies the server's last-page flag and is also forced to true when the list ends up empty;
     * it decides the adapter's last-page state and whether load-more stays enabled.
     */
    private var isLastPage = false

    override fun getLayoutId(): Int = R.layout.fragment_message

    /**
     * BaseFragment is given the refresh layout here, so the loading, content and no-data states
     * called below are shown around the list area rather than the notice rows.
     */
    override fun getEmptyLayout(): View = mView.findViewById(R.id.srl)

    override fun initView(mView: View) {
        // The three notice rows share one screen and differ only in the FROM_ value sent as
        // KEY_FROM.
        mView.findViewById<View>(R.id.pinglun_layout).setOnClickListener { openNotify(MessagePinglunActivity.FROM_PINGLUN) }
        mView.findViewById<View>(R.id.huifu_layout).setOnClickListener { openNotify(MessagePinglunActivity.FROM_HUIFU) }
        mView.findViewById<View>(R.id.dianzan_layout).setOnClickListener { openNotify(MessagePinglunActivity.FROM_DIANZAN) }
        mView.findViewById<View>(R.id.tongzhi_layout).setOnClickListener {
            startActivity(Intent(context, SystemNotifyActivity::class.java))
        }
        mView.findViewById<View>(R.id.message_setting).setOnClickListener {
            startActivity(Intent(context, MessageSettingActivity::class.java))
        }

        mAdapter = object : BaseRecyclerAdapter<HuihuaListBean.ListBean>(R.layout.item_huihua, mList, true) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MyViewHolder(view)

            // Binds a row straight from mList by position, so mList and the adapter's item count
            // must agree whenever a row is drawn.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myHolder = holder as MyViewHolder
                val info = mList[position]
                myHolder.url_image.setCircleImageUrl(info.userUrl)
                myHolder.name_text.text = info.name
                // The content goes through StringUtil.decode before display, while the name and
                // time are shown as received.
                myHolder.content_text.text = StringUtil.decode(info.content)
                myHolder.time_text.text = info.createTime
                // The text is set even when the count is zero, but the badge shows only when
                // unread is above 0: 0 hides it, and 3 shows "3".
                myHolder.unread_text.text = info.unread.toString()
                myHolder.unread_text.visibility = if (info.unread > 0) View.VISIBLE else View.GONE
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val info = mList[position]
                // Passes the peer's name, the other user's id and the conversation id, each under
                // its ChatActivity key.
                startActivity(Intent(context, ChatActivity::class.java)
                        .putExtra(ChatActivity.KEY, info.name)
                        .putExtra(ChatActivity.KEY_HISID, info.hisId)
                        .putExtra(ChatActivity.KEY_HUIHUAID, info.id))
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The long-pressed item object is handed over, not its position, and the deletion
                // looks its position up again only when the server answers.
                deleteHuihua(mList[position])
            }
        })
        val manager = LinearLayoutManager(mView.context)
        manager.orientation = LinearLayoutManager.VERTICAL
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = manager
        // A zero change duration makes item change animations finish at once, so rows updated in
        // place do not fade.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.adapter = mAdapter

        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        // Pull-to-refresh reloads page 1 and the unread count together.
        srl.setOnRefreshListener {
            requestSixinList(true)
            requestLogoNum()
        }
        // Load-more continues from pageNum, which the last successful response already advanced.
        srl.setOnLoadmoreListener { requestSixinList(false) }
    }

    private fun openNotify(from: Int) {
        startActivity(Intent(context, MessagePinglunActivity::class.java).putExtra(MessagePinglunActivity.KEY_FROM, from))
    }

    /**
     * The root layout is built the first time the tab is shown; every showing (a tab tap, or a
     * push notification that selects this page) reloads the conversations and the unread count.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing happens until isInitView is true. The root layout and loading view are set up
        // only while isInitRoot is still false, and every visible call after that reloads the
        // first page and the count.
        if (isInitView && isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                showLoading()
            }
            requestSixinList(true)
            requestLogoNum()
        }
    }

    /**
     * Every resume of MainActivity (e.g. back from a chat) refreshes the tab's red dot, and the
     * list too when this tab is the one shown.
     */
    override fun onResume() {
        super.onResume()
        // The list reloads only when the root is built and this tab is the one shown, but the
        // count is fetched on every resume so the tab's red dot stays current from other tabs.
        if (isInitRoot && userVisibleHint) requestSixinList(true)
        requestLogoNum()
    }

    /**
     * After a failed first load, retry starts again from page 1.
     */
    override fun retry() {
        super.retry()
        requestSixinList(true)
    }

    private fun requestSixinList(isFirst: Boolean) {
        // A refresh restarts paging; load-more keeps the current pageNum.
        if (isFirst) pageNum = 1
        // The subscription is added to the host activity's holder from addSub, and the result is
        // observed on the main thread because the callbacks touch views.
        context.addSub().add(HttpClient2.create()
                .sixinList(context.userID, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<HuihuaListBean>(context, this) {
                    override fun next(t: BaseResponse<HuihuaListBean>) {
                        showContentView()
                        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
                        // With null data the spinners stop and nothing else changes: pageNum is
                        // not advanced and the list keeps its rows.
                        val data = t.data ?: run {
                            srl.finishLoadmore()
                            srl.finishRefresh()
                            return
                        }
                        // Advanced before the list is touched. For example, a refresh asks for
                        // page 1 and leaves pageNum at 2 for the next load-more.
                        pageNum++
                        isLastPage = data.isIsLastPage
                        mAdapter.setIsLastpage(isLastPage)
                        srl.setEnableLoadmore(!isLastPage)
                        srl.finishLoadmore()
                        srl.finishRefresh()
                        // The list is cleared only on a refresh and only once the response has
                        // arrived, so the old rows stay on screen while page 1 loads.
                        if (isFirst) mList.clear()
                        // The old size is where the inserted range starts: with 20 rows and 10 new
                        // ones, rows 20 to 29 are announced.
                        val position = mList.size
                        if (data.list != null) mList.addAll(data.list)
                        // A refresh replaces every row and needs a full notify; a load-more only
                        // appends.
                        if (isFirst)
                            mAdapter.notifyDataSetChanged()
                        else
                            if (data.list != null) mAdapter.notifyItemRangeInserted(position, data.list.size)
                        // If the list is still empty after any response, there is nothing to page
                        // through, so load-more is turned off and the no-data view is shown even
                        // if the server reported more pages.
                        if (mList.size == 0) {
                            isLastPage = true
                            srl.setEnableLoadmore(false)
                            setNoDataView()
                        }
                    }

                    // Finishing with false marks the refresh or load as failed. pageNum and the
                    // list stay as they were, so the next attempt asks for the same page.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore(false)
                        mView.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                    }
                }))
    }

    /** The unread count: the badge over the conversations and MainActivity's red dot on the tab. */
    private fun requestLogoNum() {
        context.addSub().add(HttpClient2.create()
                .logoNum(context.userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                        // A null or non-numeric answer counts as 0. For example, "5" gives 5 and
                        // "abc" gives 0, which hides both the badge and the dot.
                        val num = t.data?.toIntOrNull() ?: 0
                        (context as MainActivity).showMessageRedImg(num > 0)
                        // The tab dot is updated even before the root layout exists, but
                        // message_num_text is touched only once it has been built.
                        if (isInitRoot) {
                            val numText = mView.findViewById<TextView>(R.id.message_num_text)
                            numText.text = num.toString()
                            numText.visibility = if (num > 0) View.VISIBLE else View.GONE
                        }
                    }

                    // A failed count keeps the badge as it is, with no toast or fail view.
                    override fun error(errorInfo: String) {}
                }))
    }

    /** Long press: confirm in popup_clear_history, then delete the conversation. */
    private fun deleteHuihua(info: HuihuaListBean.ListBean) {
        // Inflated with no parent, because the popup window holds the view.
        val view = LayoutInflater.from(context).inflate(R.layout.popup_clear_history, null)
        val popupWindow = context.showPopupWindow(true, view, view.findViewById<LinearLayout>(R.id.popup_content_layout))
        // Only the question text differs from the other uses of popup_clear_history.
        view.findViewById<TextView>(R.id.message_text_history).text = "是否删除该会话？"
        view.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener { popupWindow.dismiss() }
        view.findViewById<TextView>(R.id.popup_commit).setOnClickListener {
            popupWindow.dismiss()
            // The popup closes before the request starts, so a failed delete leaves the row in
            // place and HttpObserver's default error handling applies.
            context.addSub().add(HttpClient2.create()
                    .deleteMessage(context.userID, info.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<String>(context, this) {
                        override fun next(t: BaseResponse<String>) {
                            // The position is found by object when the response arrives rather
                            // than taken from the long press, because rows may have moved in the
                            // meantime.
                            val position = mList.indexOf(info)
                            mList.removeAt(position)
                            mAdapter.notifyItemRemoved(position)
                            if (mList.size == 0) setNoDataView()
                            // The deleted conversation may have held unread messages, so the count
                            // is fetched again.
                            requestLogoNum()
                        }
                    }))
        }
    }

    /**
     * Holds a row's views once, so binding does not search the item layout each time.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val url_image: CircleImageView = itemView.findViewById(R.id.url_image)
        val name_text: TextView = itemView.findViewById(R.id.name_text)
        val content_text: TextView = itemView.findViewById(R.id.content_text)
        val time_text: TextView = itemView.findViewById(R.id.time_text)
        val unread_text: TextView = itemView.findViewById(R.id.unread_text)
    }
}
