/*
 * Shows the detail screen for one post ("爆料详情"), loads its details and a paged comment list, and
 * lets the user post top-level or reply comments, tip points, or favorite the post. onCreate reads
 * the intent extras first and only then calls initView. initView wires the refresh layout, the
 * comment RecyclerView and the popup triggers, and ends with initData, which fires the detail
 * request and the first page of replies. mList backs mAdapter, and pageNum is reset to 1 before
 * every first-page request. Comment text is URL-encoded before it is sent, and a row of the list
 * is replaced when a comment detail screen returns a result.
 */
package cn.beldarix.diss.module.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.bean.bean2.CommentBean
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.mine.activity.DashangjifenArticleActivity
import cn.beldarix.diss.module.mine.activity.WzcBoleActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.getUserScore
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.viewholder.initPinglunRecyclerAdapter
import cn.beldarix.diss.widget.KeyBoardLinearLayout
import cn.beldarix.diss.widget.KeyBoardNestScrollView

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_dongtai_detail.*

import rx.android.schedulers.AndroidSchedulers

/**
 * 动态详情
 */
class DongtaiDetailActivity : BaseActivity() {
    /**
     * Set from the KEY_NIMING extra, or left at 0 when that extra is absent.
     */
    private var isNiming = 0

    /**
     * pos and type are filled only when a serialized item extra arrives together with both
     * KEY_POSITION and KEY_TYPE; otherwise they stay 0.
     */
    var pos = 0
    var type = 0
    lateinit var headerLayout: RelativeLayout

    /**
     * baoliaoMy comes from KEY_EVENT_BAOLIAO and baoliaoMain from KEY_EVENT. If both extras
     * arrive, the second block rewrites pos and type from the same keys, so the values do not
     * change.
     */
    var baoliaoMy: BaoliaoMainBean.ListBean? = null
    var baoliaoMain: BaoliaoMainBean.ListBean? = null
    lateinit var mAdapter: BaseRecyclerAdapter<CommentBean.ListBean>
    val mList = ArrayList<CommentBean.ListBean>()
    /**
     * Page index sent with getReply. Refresh and retry reset it to 1; load-more sends its current
     * value unchanged.
     */
    var pageNum = 1
    var isLastPage: Boolean = false
    var anonymous = 0
    @get:JvmName("userIdValue") // Context.getUserId() of android-all
    var userId = 0
    var articleId = 0
    /**
     * userUrl, userName and userId start empty or 0 and are forwarded as extras to the tipping
     * screen.
     */
    var userUrl = ""
    var userName = ""

    /**
     * Intent extra keys that callers use to start this screen.
     */
    companion object {
        val KEY = "articleId"
        val KEY_NIMING = "niming"
        val KEY_EVENT = "keyEvent"
        val KEY_EVENT_BAOLIAO = "keyEventbaoliao"
        val KEY_POSITION = "keyPosition"
        val KEY_TYPE = "keyType"
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dongtai_detail
    }

    override fun initView() {

        val textPaint: TextPaint = quanbuhuifu_tip.paint
        textPaint.isFakeBoldText = true

        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "爆料详情"
        headerLayout.findViewById<ImageButton>(R.id.more_img).visibility = View.VISIBLE
        // canRefresh always returns false, so the pull-down refresh gesture is disabled. Load-more
        // is allowed when the scroll view cannot scroll at all, or when it sits exactly at the
        // bottom.
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                if (nest_scroll_view.canScrollVertically(0)) {
                    // Bottom test, for example: child height 2000, view height 800, paddings 20
                    // and 20 give 2000 - 800 + 20 + 20 = 1240, so load-more is allowed only when
                    // scrollY is exactly 1240.
                    if (nest_scroll_view.scrollY == nest_scroll_view.getChildAt(0).measuredHeight - nest_scroll_view.measuredHeight + nest_scroll_view.paddingBottom + nest_scroll_view.paddingTop) {
                        return true
                    }
                    return false
                }
                return true
            }
        })
        srl.setOnRefreshListener {
            pageNum = 1
            requestReply(true)
        }
        // Load-more leaves pageNum as it is and requests with isFirst = false.
        srl.setOnLoadmoreListener {
            requestReply(false)
        }

        // The adapter receives no_data_layout_comment, the view used for an empty comment list.
        mAdapter = initPinglunRecyclerAdapter(getContext(), mList, no_data_layout_comment)
        var manager = LinearLayoutManager((getContext()))
        manager.orientation = LinearLayoutManager.VERTICAL
        // Nested scrolling is turned off so the list scrolls together with the enclosing
        // NestedScrollView instead of on its own.
        recycler_view_pinglun.isNestedScrollingEnabled = false
        recycler_view_pinglun.layoutManager = manager
        // A change duration of 0 stops the row from cross-fading when onActivityResult calls
        // notifyItemChanged.
        recycler_view_pinglun.itemAnimator.changeDuration = 0
        recycler_view_pinglun.adapter = mAdapter


        initCommentView()
        // The plain comment button opens the popup as a top-level comment without setting a
        // stance.
        pinglun_text.setOnClickListener {
            initWindow(getCommentView(), WenzhangDetailActivity.TYPE_FIRST)
        }

        // The three stance buttons (声援, 质疑, 辟谣) open the same top-level popup, but each sets its
        // own zhiyi type and shows its label. That type is later sent with fabiaopinglun1.
        wolaishengy_text.setOnClickListener {
            initWindow(getCommentView(), WenzhangDetailActivity.TYPE_FIRST)
            setType_zhiyi(WenzhangDetailActivity.TYPE_SHENGYUAN)
            getCommentView().findViewById<TextView>(R.id.zhiyi_text_pop_comment).visibility =
                View.VISIBLE
            getCommentView().findViewById<TextView>(R.id.zhiyi_text_pop_comment).text = "声援"
        }

        woxiangzhiy_text.setOnClickListener {
            initWindow(getCommentView(), WenzhangDetailActivity.TYPE_FIRST)
            setType_zhiyi(WenzhangDetailActivity.TYPE_ZHIYI)
            getCommentView().findViewById<TextView>(R.id.zhiyi_text_pop_comment).visibility =
                View.VISIBLE
            getCommentView().findViewById<TextView>(R.id.zhiyi_text_pop_comment).text = "质疑"
        }

        wolaipiyao_text.setOnClickListener {
            initWindow(getCommentView(), WenzhangDetailActivity.TYPE_FIRST)
            setType_zhiyi(WenzhangDetailActivity.TYPE_PIYAO)
            getCommentView().findViewById<TextView>(R.id.zhiyi_text_pop_comment).visibility =
                View.VISIBLE
            getCommentView().findViewById<TextView>(R.id.zhiyi_text_pop_comment).text = "辟谣"
        }

        // An empty stored phone counts as not logged in and opens the login screen. A score below
        // 5000 only shows a toast; for example, 4999 is refused and 5000 proceeds to the tipping
        // screen with the author and score extras.
        dashang_text.setOnClickListener {
            if (TextUtils.isEmpty(getUserPhone())) {
                startActivity(Intent(getContext(), LoginActivity::class.java))
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
            } else {
                if (getUserScore((sharedPreferences(this))) < 5000) {
                    showToast(this, "积分少于5000不可打赏")
                } else {
                    startActivity(
                        Intent(getContext(), DashangjifenArticleActivity::class.java)
                            .putExtra(WzcBoleActivity.KEY_ARTICLE_ID, articleId)
                            .putExtra(WzcBoleActivity.KEY_URL, userUrl)
                            .putExtra(WzcBoleActivity.KEY_USER_ID, userId)
                            .putExtra(WzcBoleActivity.KEY_NAME, userName)
                            .putExtra(
                                WzcBoleActivity.KEY_SCORE,
                                getUserScore((sharedPreferences(this)))
                            )
                    )
                }
            }
        }

        // Both the keyboard layout and the scroll view report soft-keyboard changes to hidePopup,
        // so the popup reacts whichever view detects the change.
        keyboard_layout.setOnSoftInputListener(object :
            KeyBoardLinearLayout.onSoftInputListener {
            override fun onSoftInput(isShowInput: Boolean) {
                hidePopup(isShowInput)
            }
        })

        nest_scroll_view.setOnSoftInputListener(object :
            KeyBoardNestScrollView.onSoftInputListener {
            override fun onSoftInput(isShowInput: Boolean) {
                hidePopup(isShowInput)
            }
        })

        shoucang_img_bot.setOnClickListener {
            requestShoucangWenzhang(articleId, shoucang_img_bot)
        }

        // Called last so that mAdapter and the other views are initialized before any response
        // arrives.
        initData()
    }

    /**
     * 发表评论
     */
    override fun initFabiaoPinglun(pinglun_text_fabu: EditText) {
        // Only a fully empty string is rejected; text made only of whitespace is still sent.
        if (TextUtils.isEmpty(pinglun_text_fabu.text.toString())) {
            showToast(this, "评论不能为空")
        } else {
            // URLEncoder turns spaces into "+", which are then replaced with "%20"; for example "a
            // b" becomes "a%20b". The input field is cleared before the request starts.
            val keyword = URLEncoder.encode(pinglun_text_fabu.text.toString(), "UTF-8").replace("+", "%20")
            pinglun_text_fabu.setText("")
            // getType_comment picks the request: TYPE_FIRST posts a top-level comment with the
            // current stance, TYPE_SECOND posts a reply. Any other value sends nothing.
            if (getType_comment() == WenzhangDetailActivity.TYPE_FIRST) {//一级评论
                (getContext().addSub()).add(
                    HttpClient2.create().fabiaopinglun1(
                        getUserID(),
                        articleId,
                        keyword,
                        getType_zhiyi(),

                            ""
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FabiaoPinglunObserver(this, keyword, getContext(), this))
                )
            } else if (getType_comment() == WenzhangDetailActivity.TYPE_SECOND) {//二级评论
                // For a reply, the popup's tag must hold the CommentBean.ListBean being answered.
                // Its commentId and userId become the parent id and the reply target.
                val data = getCommentView().tag as CommentBean.ListBean
                (getContext().addSub()).add(
                    HttpClient2.create().fabiaopinglun2(
                        articleId,
                        getUserID(),
                        data.commentId,
                        keyword,
                        data.userId,
                        ""
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            FabiaoPinglunReplyObserver(
                                this,
                                data,
                                keyword,
                                getContext(),
                                this
                            )
                        )
                )
            }
        }
    }

    /**
     * 二级评论
     */
    private fun requestfabiaopinglun2(content: String, commentId: Int, toId: Int) {
        (getContext().addSub()).add(
            HttpClient2.create().fabiaopinglun2(
                articleId,
                (getUserID()),
                commentId,
                content,
                toId,
                ""
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(getContext(), this) {
                    // Replies only show the default centered toast and ignore the response data.
                    override fun next(t: BaseResponse<String>) {
                        showToastCenter(getContext())
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                })
        )
    }

    /**
     * 一级评论
     */
    private fun requestfabiaopinglun1(content: String) {
        (getContext().addSub()).add(
            HttpClient2.create().fabiaopinglun1(

                (getUserID()),
                articleId,
                content,
                getType_zhiyi(),
                ""
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(getContext(), this) {
                    override fun next(t: BaseResponse<String>) {
                        // The response data is read as a number of points awarded. For example,
                        // "10" shows "增加10积分" and "0" shows the default toast; null data shows
                        // nothing.
                        val data = t.data
                        if (data != null) {
                            if (Integer.parseInt(data) > 0) {
                                showToastCenter(getContext(), "增加" + data + "积分")
                            } else {
                                showToastCenter(getContext())
                            }
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras are read before initView so that articleId is set before initData sends its
        // requests. Without KEY, the requests go out with articleId 0.
        if (intent.hasExtra(KEY)) {
            articleId = intent.getIntExtra(KEY, 0)
        }
        if (intent.hasExtra(KEY_NIMING)) {
            isNiming = intent.getIntExtra(KEY_NIMING, 0)
        }
        if (intent.hasExtra(KEY_EVENT) && intent.hasExtra(KEY_POSITION) && intent.hasExtra(
                KEY_TYPE
            )
        ) {
            baoliaoMain = intent.getSerializableExtra(KEY_EVENT) as BaoliaoMainBean.ListBean
            pos = intent.getIntExtra(KEY_POSITION, 0)
            type = intent.getIntExtra(KEY_TYPE, 0)
        }

        if (intent.hasExtra(KEY_EVENT_BAOLIAO) && intent.hasExtra(KEY_POSITION) && intent.hasExtra(
                KEY_TYPE
            )
        ) {
            baoliaoMy =
                intent.getSerializableExtra(KEY_EVENT_BAOLIAO) as BaoliaoMainBean.ListBean
            pos = intent.getIntExtra(KEY_POSITION, 0)
            type = intent.getIntExtra(KEY_TYPE, 0)
        }

        initView()
    }

    private fun initData() {
        // Shows the loading state, then starts the detail request and the first reply page as two
        // independent requests.
        showLoading()
        requestWenzhangDetail()
        requestReply(true)
    }

    override fun retry() {
        super.retry()
        // Retry resets pagination to the first page before reloading both the detail and the
        // replies.
        pageNum = 1
        requestWenzhangDetail()
        requestReply(true)
    }

    override fun onDestroy() {
        // The end time is recorded before super.onDestroy and pairs with the start time set in
        // requestWenzhangDetail.
        setEndTime(StringUtil.toTimeYMDHMS())
        super.onDestroy()
    }

    /**
     * 获取文章详情
     */
    private fun requestWenzhangDetail() {
        // The start time is overwritten on every detail request, including retries.
        setStartTime(StringUtil.toTimeYMDHMS())
        (getContext().addSub()).add(
            HttpClient2.create().articleDetail(getUserID(), articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RequestWenzhangDetailCallback(this, getContext(), this))
        )
    }

    /**
     * 获取评论列表
     */
    private fun requestReply(isFirst: Boolean) {
        (getContext().addSub()).add(
            HttpClient2.create().getReply(getContext().getUserID(), articleId, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RequestReplyObserver(this, isFirst, getContext(), this))
        )
    }

    /**
     * 关闭pop
     */
    private fun hidePopup(isShowInput: Boolean) {
        // Only the keyboard-hidden case acts. It dismisses the comment popup unless the popup's
        // viewpage_layout_comment section is showing, so that section stays open after the
        // keyboard closes.
        if (isShowInput) {
            LogUtil.show("scrollview=================" + "展示")
        } else {
            LogUtil.show("scrollview=================" + "隐藏")
            if (!(getCommentView().findViewById<RelativeLayout>(R.id.viewpage_layout_comment).isShown)) {
                if (getPopupWindowComment() != null) {
                    getPopupWindowComment()?.dismiss()
                }
            }
        }
    }

    /**
     * Handles only RESULT_OK from PingLunDetailActivity.INFO_REQUEST with non-null data. The
     * returned comment replaces the row at POSITION (default 0), which must be an index inside
     * mList.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == PingLunDetailActivity.INFO_REQUEST && data != null) {
                    val info = data!!.getSerializableExtra(PingLunDetailActivity.INFO) as CommentBean.ListBean
                    val position = data.getIntExtra(PingLunDetailActivity.POSITION, 0)
                    mList.set(position, info)
                    // Only the changed row is redrawn, so the rest of the list and its scroll
                    // position stay as they are.
                    mAdapter.notifyItemChanged(position)
                }
            }
        }
    }
}
