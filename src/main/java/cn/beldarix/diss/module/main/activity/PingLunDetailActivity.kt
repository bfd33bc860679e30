/*
 * Shows one comment passed in through the intent, together with its paged replies, and lets the
 * user post a reply to it. onCreate reads the extras and calls initView, which wires up the list,
 * the refresh layout and the keyboard listeners, then loads page 1 through initData.
 * requestSecondReply keeps the parent comment at index 0 of mList with the replies after it, and
 * later pages are appended by load-more. A reply sent through initFabiaoPinglun is built locally
 * on success and put at index 1. When the screen closes, info and position go back to the caller
 * as the activity result.
 */
package cn.beldarix.diss.module.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.CommentBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.getUserID
import cn.beldarix.diss.util.getUserName
import cn.beldarix.diss.util.getUserUrl
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.viewholder.initPinglunRecyclerAdapter
import cn.beldarix.diss.widget.KeyBoardLinearLayout
import cn.beldarix.diss.widget.KeyBoardNestScrollView
import cn.beldarix.diss.widget.MyExpandableTextView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.Serializable
import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_pinglun_detail.*

import rx.android.schedulers.AndroidSchedulers

/**
 * Shared state: mList feeds mAdapter, and pageNum and isLastPage track paging; every request
 * callback updates them on the main thread.
 */
class PingLunDetailActivity : BaseActivity() {
    companion object {
        val INFO = "info"
        val POSITION = "position"
        val COMMENT_ID = "commentId"
        val ARTICLE_ID = "articleId"//文章id
        val ARTICLE_USER_ID = "articleUserId"//楼主id（文章发表者）
        val ARTICLE_IS_NIMING = "isniming"//是否匿名
        var INFO_REQUEST = 111
    }

    /**
     * Sent as the comment id to getSecondReply; it stays 0 if the COMMENT_ID extra is missing.
     */
    private var CommentId: Int = 0
    /**
     * The INFO extra is required, because initView reads info.name and would throw if this was
     * never assigned.
     */
    lateinit var info: CommentBean.ListBean
    private var position: Int = 0
    lateinit var mAdapter: BaseRecyclerAdapter<CommentBean.ListBean>
    /**
     * After each first-page load, index 0 holds info and the fetched replies follow it.
     */
    val mList: ArrayList<CommentBean.ListBean> = ArrayList()
    /**
     * The next page to request; it goes up by one only when a response carries non-null data.
     */
    var pageNum = 1
    var isLastPage = false
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pinglun_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each extra is read only when present, so a missing one leaves the field at its default
        // of 0.
        if (intent.hasExtra(COMMENT_ID)) CommentId = intent.getIntExtra(COMMENT_ID, 0)
        if (intent.hasExtra(INFO)) info = intent.getSerializableExtra(INFO) as CommentBean.ListBean
        if (intent.hasExtra(POSITION)) position = intent.getIntExtra(POSITION, 0)
        if (intent.hasExtra(ARTICLE_ID)) articleId = intent.getIntExtra(ARTICLE_ID, 0)
        if (intent.hasExtra(ARTICLE_USER_ID)) userIdArticle = intent.getIntExtra(ARTICLE_USER_ID, 0)
        if (intent.hasExtra(ARTICLE_IS_NIMING)) isniming = intent.getIntExtra(ARTICLE_IS_NIMING, 0)
        initView()
    }

    private var articleId: Int = 0
    /**
     * Compared with the current user id to mark the user's own replies with oneself = 1.
     */
    var userIdArticle: Int = 0
    /**
     * Copied into the anonymous field of each reply built locally after sending.
     */
    var isniming: Int = 0
    override fun initView() {

        header_layout.isFocusable = true
        header_layout.isFocusableInTouchMode = true
        header_layout.requestFocus()
        biaoti_text.text = "评论详情"
        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initPinglunRecyclerAdapter(getContext(), mList, no_data_layout_comment, false, info.name)
        recycler_view.isNestedScrollingEnabled = false
        recycler_view.layoutManager = manager
        // The !! throws if the RecyclerView has no item animator; a change duration of 0 makes
        // notifyDataSetChanged redraw rows with no change animation.
        val defaultItemAnimator = recycler_view.itemAnimator!!
        defaultItemAnimator.changeDuration = 0;
        recycler_view.adapter = mAdapter
        // Load-more passes false, so the next page is appended and the list is not cleared.
        srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestSecondReply(false)
            }
        })
        // The refresh handler resets the page to 1, although requestSecondReply already does this
        // when isFirst is true.
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum=1
                requestSecondReply(true)
            }
        })
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            // Returning false turns off the pull-to-refresh gesture, so a reload comes only from
            // initData or retry.
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                // While the scroll view can still scroll, load-more is allowed only at the exact
                // bottom offset. For example, a child 2000 high in a view 800 high with no padding
                // allows it only at scrollY 1200. When the content cannot scroll, load-more is
                // always allowed.
                return if (nest_scroll_view.canScrollVertically(0)) {
                    //滑动到底部时才可加载更多
                    nest_scroll_view.scrollY == (nest_scroll_view.getChildAt(0).measuredHeight - nest_scroll_view.measuredHeight + nest_scroll_view.paddingBottom + nest_scroll_view.paddingTop)
                } else {
                    true
                }
            }

        })
        // initFabiaoPinglun only sends when the type is TYPE_SECOND, so sending depends on this
        // being set here.
        setType_comment(WenzhangDetailActivity.TYPE_SECOND)
        initCommentView()
        pinglun_text.text = "回复：${info.name}"
        pinglun_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {//显示输入框
                initWindow(getCommentView(), WenzhangDetailActivity.TYPE_SECOND, info)
            }
        })
        // Both listeners pass the keyboard state to hidePopup, so either layout can report the
        // keyboard closing.
        keyboard_layout.setOnSoftInputListener(object : KeyBoardLinearLayout.onSoftInputListener {
            override fun onSoftInput(isShowInput: Boolean) {
                hidePopup(isShowInput)
            }
        })

        nest_scroll_view.setOnSoftInputListener(object : KeyBoardNestScrollView.onSoftInputListener {
            override fun onSoftInput(isShowInput: Boolean) {
                hidePopup(isShowInput)
            }

        })
        initData()
    }

    /**
     * 隐藏弹出框
     */
    private fun hidePopup(isShowInput: Boolean) {
        if (isShowInput) {
            LogUtil.show("scrollview=================展示")
        } else {
            LogUtil.show("scrollview=================隐藏")
            // When the keyboard hides, the popup is dismissed unless the viewpage_layout_comment
            // panel inside the comment view is showing.
            val viewpage_layout = getCommentView().findViewById<RelativeLayout>(R.id.viewpage_layout_comment)
            if (!viewpage_layout.isShown && getPopupWindowComment() != null) {
                getPopupWindowComment()?.dismiss()
            }
        }
    }

    /**
     * Shows the loading state first; showContentView in the success callback replaces it.
     */
    private fun initData() {
        showLoading()
        pageNum = 1;
        requestSecondReply(true)
    }

    override fun retry() {
        super.retry()
        pageNum = 1;
        requestSecondReply(true)
    }

    override fun initFabiaoPinglun(pinglun_text_fabu: EditText) {
        if (TextUtils.isEmpty(pinglun_text_fabu.text.toString())) {
            showToast("评论不能为空")
            return
        } else {
            // URLEncoder turns spaces into "+", and the replace turns those into "%20". "a b"
            // becomes "a%20b", while a typed "+" was already encoded as "%2B" and stays as it is.
            val contextTxt = URLEncoder.encode(pinglun_text_fabu.text.toString(), "UTF-8").replace("+", "%20")

            // The input is cleared as soon as the text is read, before the request result is
            // known.
            pinglun_text_fabu.setText("")

            if (getType_comment() == WenzhangDetailActivity.TYPE_SECOND) {
                // The comment view's tag is cast to the reply target; its commentId and userId go
                // into the request, and its name becomes toName.
                val data = getCommentView().tag as CommentBean.ListBean
                getContext().addSub().add(HttpClient2.create().fabiaopinglun2(
                info.article_id, getUserID(), data.commentId, contextTxt, data.userId, "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(getContext(), this@PingLunDetailActivity) {
                            override fun next(t: BaseResponse<String>) {
                                getContext().showToastCenter()
                                val info = CommentBean.ListBean()
                                info.createTime = "刚刚"
                                info.name = getUserName(sharedPreferences())
                                info.toName = data.name
                                info.userId = getUserID(sharedPreferences())
                                info.userUrl = getUserUrl(sharedPreferences())
                                info.content = contextTxt
                                info.prise = "0"
                                // The current user is the article's author, so the reply is
                                // flagged with oneself = 1.
                                if (getUserID() == userIdArticle) {//是楼主回复，是楼主的话，显示“楼主”二个字
                                    info.oneself = 1
                                }
                                info.anonymous = isniming
                                // This puts the new reply just under the parent comment. If no
                                // load has succeeded yet, the parent comment is added first.
                                if (mList.isEmpty()) mList.add(this@PingLunDetailActivity.info)
                                mList.add(1, info)
                                mAdapter.notifyDataSetChanged()
                                // The 200 ms delay lets the list lay out the new row before
                                // heights are read. With content height 3000, recycler height 2000
                                // and first row 300, the scroll target is 1300.
                                if (mList.size > 0) recycler_view.postDelayed(object : Runnable {
                                    override fun run() {
                                        val h = nest_scroll_view.getChildAt(0).height
                                        nest_scroll_view.fling(h - recycler_view.height + recycler_view.getChildAt(0).height)
                                        nest_scroll_view.smoothScrollTo(0, h - recycler_view.height + recycler_view.getChildAt(0).height)

                                    }
                                }, 200)
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                            }
                        }))
            }
        }
    }

    private fun requestfabiaopinglun2(content: String, commentId: Int, toId: Int) {
        getContext().addSub().add(HttpClient2.create().fabiaopinglun2(
        info.article_id, getUserID(), commentId, content, toId, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(getContext(), this@PingLunDetailActivity) {
                    override fun next(t: BaseResponse<String>) {
                        getContext().showToastCenter()
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }

    /**
     * isFirst restarts at page 1 and replaces the list. Otherwise pageNum's page is appended.
     */
    private fun requestSecondReply(isFirst: Boolean) {
        if (isFirst) pageNum = 1
        getContext().addSub().add(HttpClient2.create().getSecondReply(getContext().getUserID(), CommentId,
                pageNum, articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<CommentBean>(getContext(), this@PingLunDetailActivity) {
                    override fun next(t: BaseResponse<CommentBean>) {
                        showContentView()
                        val data = t.data
                        if (data != null) {
                            // The page is only advanced here, so a null data response leaves
                            // pageNum unchanged and the same page is asked for again next time.
                            pageNum++
                            isLastPage = data.isIsLastPage
                            mAdapter.setIsLastpage(isLastPage)
                            // Load-more is turned off once the server reports the last page.
                            srl.setEnableLoadmore(!isLastPage)
                            srl.finishLoadmore()
                            srl.finishRefresh()
                            // Only a first-page load clears mList, and it then puts info back at
                            // index 0.
                            if (isFirst) mList.clear()
                            // The size before appending is the insert position for later pages.
                            // With 11 items (parent plus 10) and 10 new replies, the call is
                            // notifyItemRangeInserted(11, 10).
                            val currentSize = mList.size
                            if (isFirst) mList.add(info)
                            if (data.list != null) mList.addAll(data.list)
                            if (isFirst) mAdapter.notifyDataSetChanged()
                            else if (data.list != null) mAdapter.notifyItemRangeInserted(currentSize, data.list.size)
                        } else {
                            srl.finishLoadmore()
                            srl.finishRefresh()
                        }


                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Passing false ends both indicators in their failed state.
                        srl.finishLoadmore(false)
                        srl.finishRefresh(false)
                    }
                }))
    }

    /**
     * finish() below also sets a result, one that carries POSITION too, and the last setResult
     * before the activity closes is the one delivered.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(INFO, info as Serializable)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun finish() {
        val intent = Intent()
        intent.putExtra(INFO, info as Serializable)
        intent.putExtra(POSITION, position)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Looks up the views of a reply row once, in init, so that binding a row does not repeat
     * findViewById.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var huifu_text_pinglun: TextView
        var expand_text_view: MyExpandableTextView
        var url_image: ImageView
        var name_text: TextView
        var dianzanshu_pinglun: TextView
        var dianzan_img_pinglun: ImageView
        var time_text_pinglun: TextView
        var more_pinglun: ImageView
        var no_more_data_tip: TextView

        init {
            huifu_text_pinglun = view.findViewById<TextView>(R.id.huifu_text_pinglun)
            expand_text_view = view.findViewById<MyExpandableTextView>(R.id.expand_text_view_pinglun)
            url_image = view.findViewById<ImageView>(R.id.url_image_pinglun)
            name_text = view.findViewById<TextView>(R.id.name_text_pinglun)
            dianzanshu_pinglun = view.findViewById<TextView>(R.id.dianzanshu_pinglun)
            dianzan_img_pinglun = view.findViewById<ImageView>(R.id.dianzan_img_pinglun)
            time_text_pinglun = view.findViewById<TextView>(R.id.time_text_pinglun)
            more_pinglun = view.findViewById<ImageView>(R.id.more_pinglun)
            no_more_data_tip = view.findViewById<TextView>(R.id.no_more_data_tip)

        }
    }
}
