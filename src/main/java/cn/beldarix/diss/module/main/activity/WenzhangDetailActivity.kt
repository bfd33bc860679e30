/*
 * Shows one article's detail screen with its comment list, the mListGuiji rows, recommended reads
 * and several action buttons. onCreate registers with EventBus, reads the article id and optional
 * list info from the launching intent, then calls initView, which attaches the adapters and
 * listeners and ends by starting the first requests through initData. Each request is built by
 * HttpClient or HttpClient2, observed on the Android main thread and added to context.addSub();
 * most results go to subscriber classes that are given this activity. Those subscribers, the
 * adapters and the click handlers share the public fields declared here, such as articleId,
 * userId, pageNum and the backing lists. onDestroy sends a history record timed from the last
 * detail request and then unregisters from EventBus.
 */
package cn.beldarix.diss.module.main.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.DashangBangBean
import cn.beldarix.diss.bean.TuijianYueduBean
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.bean.bean2.CommentBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.bean.bean2.MainPageBean
import cn.beldarix.diss.module.login.activity.LoginActivity
import cn.beldarix.diss.module.main.fragment.DissFragment2
import cn.beldarix.diss.module.mine.activity.DashangjifenArticleActivity
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.module.mine.activity.WzcBoleActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.GlideUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.getUserScore
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.setScorllViewPos
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.util.viewholder.initPinglunRecyclerAdapter
import cn.beldarix.diss.widget.CircleImageView
import cn.beldarix.diss.widget.KeyBoardNestScrollView

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_wenzhang_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

/**
 * Overrides hooks of BaseActivity: getLayoutId, getEmptyLayout, initView, retry and
 * initFabiaoPinglun. It also uses members declared outside this class, such as commentView,
 * type_comment, type_zhiyi, userID and popupWindowComment.
 */
class WenzhangDetailActivity : BaseActivity() {


    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wenzhang_detail
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one and each return from a screen launched
        // here, such as LoginActivity. The current user's info is fetched again each time and
        // handled by PersonDetailObserver.
        requestPersonDetail()
    }

    /**
     * Called once, at the end of onCreate, after articleId has been read from the intent. This
     * order matters because initData, called partway through, sends requests that use articleId.
     * It also needs all three adapters to exist before any response arrives.
     */
    override fun initView() {
        // Fake bold draws these headings as bold with the existing typeface.
        title_article_text.paint.isFakeBoldText = true
        tuijian_yuedu_text.paint.isFakeBoldText = true
        quanbupinglun_tip.paint.isFakeBoldText = true
        initRecyclerGuiji(findViewById<RecyclerView>(R.id.recycler_view_guiji))
        mAdapterTuijian = initRecyclerTuijian(mListTuijian)
        val managerDiss = LinearLayoutManager(context)
        managerDiss.orientation = LinearLayoutManager.HORIZONTAL
        recycler_view_tuijian_yuedu.layoutManager = managerDiss
        // A change duration of zero turns off the cross-fade that notifyItemChanged would
        // otherwise play, so a refreshed row is redrawn in place.
        recycler_view_tuijian_yuedu.itemAnimator.changeDuration = 0
        recycler_view_tuijian_yuedu.adapter = mAdapterTuijian

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initPinglunRecyclerAdapter(context, mList, no_data_layout_comment)
        // The comment list sits inside nest_scroll_view. With nested scrolling turned off, drags
        // are handled by the outer scroll view and not by the RecyclerView.
        recycler_view_pinglun.isNestedScrollingEnabled = false
        recycler_view_pinglun.layoutManager = manager
        recycler_view_pinglun.itemAnimator.changeDuration = 0
        recycler_view_pinglun.adapter = mAdapter
        // verticalOffset is 0 when the bar is fully expanded and -totalScrollRange when it is
        // collapsed, so the fraction runs from 0 to 1. For example, a range of 300 with an offset
        // of -285 gives 0.95, which is past the 0.9 threshold in changeAlpha. The returned color
        // is not used, so only the visibility switching inside changeAlpha has an effect here.
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            changeAlpha(
                resources.getColor(R.color.white),
                Math.abs(verticalOffset * 1f) / appBarLayout.totalScrollRange
            )
        }
        // Pull-to-refresh is never allowed. Load-more depends on where nest_scroll_view is, not on
        // the SmartRefreshLayout content view that is passed in.
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                // A direction of 0 takes the non-negative branch of canScrollVertically, so the
                // test is true while content remains below the current position.
                return if (nest_scroll_view.canScrollVertically(0)) {
                    // This compares scrollY with the largest possible scroll: the child's height,
                    // minus the view's height, plus the vertical padding. For example, a 3000px
                    // child in an 1800px view with no padding allows load-more only at scrollY
                    // 1200.
                    nest_scroll_view.scrollY == nest_scroll_view.getChildAt(0).measuredHeight - nest_scroll_view.measuredHeight + nest_scroll_view.paddingBottom + nest_scroll_view.paddingTop
                } else {
                    // If the view cannot scroll further down, it is already at the end, or its
                    // content is shorter than the view, so load-more is allowed.
                    true
                }
            }
        })
        srl.setOnRefreshListener {
            // Completes any refresh immediately with no delay. Pulling to refresh is already
            // blocked by canRefresh above.
            srl.finishRefresh(0)
        }
        srl.setOnLoadmoreListener {
            // requestReply(false) does not reset pageNum, so this sends whatever page number is
            // currently stored in the field.
            requestReply(false)
        }
        initCommentView()
        pinglun_text.setOnClickListener {
            // Opens the comment popup in TYPE_FIRST mode. initFabiaoPinglun later checks
            // type_comment to choose between a top-level comment and a reply.
            initWindow(commentView, TYPE_FIRST)
        }
        keyboard_layout.setOnSoftInputListener {
            // Both keyboard_layout and nest_scroll_view report whether the soft keyboard is
            // showing. When it hides, hidePopup(false) may dismiss the comment popup.
            hidePopup(it)
        }
        nest_scroll_view.setOnSoftInputListener {
            hidePopup(it)
        }
        // Shows the loading state and starts the detail request and the request for comment page
        // 1. By this point the adapters that receive the results are already attached.
        initData()
        // These two locals are captured by the click lambda below and keep their values between
        // clicks. The scroll listener further down has its own scrollY parameter, which hides this
        // local inside that listener.
        var scrollY = 0
        var isPinglun = false
        // Toggles between the reading position and the comments. The first tap collapses the app
        // bar, saves the current scrollY and scrolls to content_layout.bottom. The second tap
        // scrolls back to the saved position. For example, reading at 800 and tapping twice
        // returns to 800. The app bar is expanded again only when the saved position was 0.
        pinglun_text_bottom.setOnClickListener {
            if (!isPinglun) {
                appBarLayout.setExpanded(false, true)
                scrollY = nest_scroll_view.scrollY
                nest_scroll_view.smoothScrollTo(0, content_layout.bottom)
                isPinglun = true
            } else {
                if (scrollY == 0) {
                    appBarLayout.setExpanded(true, true)
                }
                nest_scroll_view.fling(scrollY)
                nest_scroll_view.smoothScrollTo(0, scrollY)
                isPinglun = false
            }
        }
        // Every scroll change stores the new vertical position in shared preferences under
        // articleId through setScorllViewPos. This keeps a position per article.
        findViewById<KeyBoardNestScrollView>(R.id.nest_scroll_view).setOnScrollChangeListener(
            object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    LogUtil.show("$scrollY-----------", "scroll")
                    setScorllViewPos(
                        sharedPreferences(this@WenzhangDetailActivity),
                        articleId,
                        scrollY
                    )
                }

            })
        findViewById<ImageView>(R.id.shoucang_img_bot).setOnClickListener {
            // Passes the bottom icon view together with articleId, so the request helper gets the
            // view it is to update.
            requestShoucangWenzhang(
                articleId,
                findViewById<ImageView>(R.id.shoucang_img_bot)
            )
        }
        findViewById<ImageButton>(R.id.redu_img_btn).setOnClickListener(
            ReduClickListener(
                this@WenzhangDetailActivity
            )
        )
        // This button and the next two share one pattern. Each opens the top-level comment popup,
        // sets type_zhiyi to its constant (TYPE_SHENGYUAN = 1, TYPE_ZHIYI = 2, TYPE_PIYAO = 3) and
        // shows that label inside the popup. fabiaopinglun1 later sends type_zhiyi with the
        // comment.
        wolaishengy_text.setOnClickListener {
            initWindow(commentView, TYPE_FIRST)
            type_zhiyi = TYPE_SHENGYUAN
            commentView.findViewById<TextView>(R.id.zhiyi_text_pop_comment).visibility =
                View.VISIBLE
            commentView.findViewById<TextView>(R.id.zhiyi_text_pop_comment).text =
                "声援"
        }
        woxiangzhiy_text.setOnClickListener {
            initWindow(commentView, TYPE_FIRST)
            type_zhiyi = TYPE_ZHIYI
            commentView.findViewById<TextView>(R.id.zhiyi_text_pop_comment).visibility =
                View.VISIBLE
            commentView.findViewById<TextView>(R.id.zhiyi_text_pop_comment).text =
                "质疑"
        }
        wolaipiyao_text.setOnClickListener {
            initWindow(commentView, TYPE_FIRST)
            type_zhiyi = TYPE_PIYAO
            commentView.findViewById<TextView>(R.id.zhiyi_text_pop_comment).visibility =
                View.VISIBLE
            commentView.findViewById<TextView>(R.id.zhiyi_text_pop_comment).text =
                "辟谣"
        }
        // Users who are not logged in, meaning userPhone is empty, are sent to LoginActivity with
        // a bottom slide-in animation. Logged-in users also need a stored score of at least 5000.
        // A score of 4999 only shows a toast, while 5000 opens DashangjifenArticleActivity with
        // the article id, userUrl, userId, userName and the score. The extra keys are taken from
        // WzcBoleActivity.
        dashang_text.setOnClickListener {
            if (TextUtils.isEmpty(userPhone)) {
                startActivity(Intent(context, LoginActivity::class.java))
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
            } else {
                if (getUserScore(sharedPreferences(this@WenzhangDetailActivity)) < 5000) {
                    showToast(this@WenzhangDetailActivity, "积分少于5000不可打赏")
                } else {
                    startActivity(
                        Intent(context, DashangjifenArticleActivity::class.java)
                            .putExtra(WzcBoleActivity.KEY_ARTICLE_ID, articleId)
                            .putExtra(WzcBoleActivity.KEY_URL, userUrl)
                            .putExtra(WzcBoleActivity.KEY_USER_ID, userId)
                            .putExtra(WzcBoleActivity.KEY_NAME, userName)
                            .putExtra(
                                WzcBoleActivity.KEY_SCORE,
                                getUserScore(sharedPreferences(this@WenzhangDetailActivity))
                            )
                    )
                }
            }
        }
        buganxiangqu_text.setOnClickListener(BuganxiangquClickListener(this))
        woxzhidao_text.setOnClickListener(WoxzhidaoClickListener(this))
        huatilieb_text.setOnClickListener {
            showToast(this, "huatilieb_text")
        }
        chaoxi_renling_text.setOnClickListener {
            showToast(this, "chaoxi_renling_text")
        }
        // Requires login in the same way as the button above. After that, each tap requests the
        // count again and then toggles boleling_layout between GONE and VISIBLE. zhbole_text is
        // marked selected while the layout is open. The request is sent on opening and on closing.
        zhbole_text.setOnClickListener {
            if (TextUtils.isEmpty(userPhone)) {
                startActivity(Intent(context, LoginActivity::class.java))
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
            } else {
                requestBoleLingNum()
                if (findViewById<LinearLayout>(R.id.boleling_layout).visibility == View.GONE) {
                    findViewById<TextView>(R.id.zhbole_text).isSelected = true
                    findViewById<LinearLayout>(R.id.boleling_layout).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.zhbole_text).isSelected = false
                    findViewById<LinearLayout>(R.id.boleling_layout).visibility = View.GONE
                }
            }
        }
        // This handler and the next one only flip the selected state of their icon. Neither sends
        // a request.
        zhuizongshijian_layout.setOnClickListener {
            findViewById<ImageView>(R.id.zhuizongshijian_img).isSelected =
                !findViewById<ImageView>(R.id.zhuizongshijian_img).isSelected
        }
        qingqiulieb_layout.setOnClickListener {
            findViewById<ImageView>(R.id.qingqiulieb_img).isSelected =
                !findViewById<ImageView>(R.id.qingqiulieb_img).isSelected
        }
    }

    /**
     * Sends the text from the popup's edit box as a comment. A string made only of spaces is not
     * empty by this check, so it is sent as a run of %20. The box is cleared before the request is
     * sent. If type_comment matches neither TYPE_FIRST nor TYPE_SECOND, the text is cleared and
     * nothing is sent.
     */
    override fun initFabiaoPinglun(pinglun_text_fabu: EditText) {
        if (pinglun_text_fabu.text.toString().isEmpty()) {
            showToast(this, "评论不能为空")
        } else {
            // The text is URL-encoded as UTF-8 before sending. For example, "a b" becomes "a%20b"
            // and "好" becomes "%E5%A5%BD". The encoded form is also what the subscribers receive.
            val s = URLEncoder.encode(pinglun_text_fabu.text.toString(), "UTF-8").replace("+", "%20")
            pinglun_text_fabu.setText("")
            // A top-level comment goes to fabiaopinglun1 with the current type_zhiyi. The encoded
            // text is also passed to FabiaoPinglun1Subscriber.
            if (type_comment == TYPE_FIRST) {

                context.addSub().add(
                    HttpClient2.create().fabiaopinglun1(
                        userID,
                        articleId,
                        s,
                        type_zhiyi,
                        ""
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            FabiaoPinglun1Subscriber(
                                this@WenzhangDetailActivity,
                                s,
                                context,
                                this@WenzhangDetailActivity
                            )
                        )
                )
            } else if (type_comment == TYPE_SECOND) {
                // In reply mode, commentView.tag must hold the CommentBean.ListBean being
                // answered. A null tag or a tag of another type makes this cast throw.
                val data = (commentView.tag as CommentBean.ListBean)
                // The reply is sent to data.commentId and names data.userId as the user being
                // answered. FabiaoPinglun2Subscriber receives the same bean and the encoded text.
                context.addSub()
                    .add(
                        HttpClient2.create()
                            .fabiaopinglun2(
                                articleId,
                                userID,
                                data.commentId,
                                s,
                                data.userId,
                                ""
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                FabiaoPinglun2Subscriber(
                                    this@WenzhangDetailActivity,
                                    data,
                                    s,
                                    context,
                                    this@WenzhangDetailActivity
                                )
                            )
                    )
            }
        }
    }

    /**
     * Builds the adapter for mListDashang using the item_dashang layout and attaches it to the
     * given RecyclerView. The list has to be filled, and the adapter notified, by whoever loads
     * the data.
     */
    fun initRecycler(recyclerView: RecyclerView) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapterDashang = object :
            BaseRecyclerAdapter<DashangBangBean.LevelBean>(R.layout.item_dashang, mListDashang) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val info = mListDashang[position]
                    // The last row hides its divider line, so no line is drawn under the final
                    // entry.
                    if (position == mListDashang.size - 1) {
                        holder.view_line_dashang_item.visibility = View.GONE
                    } else {
                        holder.view_line_dashang_item.visibility = View.VISIBLE
                    }
                    // The displayed rank is the index plus 4. Index 0 shows 4 and index 5 shows 9.
                    holder.position_text_dashang_item.text = (position + 4).toString()
                    holder.name_dashang_item.text = info.name
                    holder.score_dashang_item.text = info.score.toString()
                }

            }
        }
        // Tapping a row opens that user's PersonDetailActivity. KEY_OWN is true when the row's
        // user_id equals the current userID.
        mAdapterDashang.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val info = mListDashang[position]
                startActivity(
                    Intent(context, PersonDetailActivity::class.java)
                        .putExtra(PersonDetailActivity.KEY, info.user_id)
                        .putExtra(PersonDetailActivity.KEY_OWN, info.user_id == userID)
                )
            }

        })
        recyclerView.layoutManager = manager
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.adapter = mAdapterDashang
    }

    /**
     * Attaches a GuijiAdapter backed by mListGuiji. Nested scrolling is turned off for the same
     * reason as for the comment list.
     */
    private fun initRecyclerGuiji(recyclerView: RecyclerView) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapterGuiji = GuijiAdapter(this@WenzhangDetailActivity,
            R.layout.item_wenzhang_guiji,
            mListGuiji
        )
        mAdapterGuiji.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            // Opens GuijiDetailActivity2 with the row's title, label, id, picture, the whole item
            // and its index. updateInfo writes an event's item back at event.position, so that
            // value must be an index into mListGuiji.
            override fun onItemClickListener(position: Int) {
                val info = mListGuiji[position]
                context.startActivity(
                    Intent(
                        context,
                        GuijiDetailActivity2::class.java
                    )
                        .putExtra(GuijiDetailActivity2.KEY_TITLE, info.titleX)
                        .putExtra(GuijiDetailActivity2.KEY_TITLE_LABEL, info.lable)
                        .putExtra(GuijiDetailActivity2.KEY_ID, info.guijiId)
                        .putExtra(GuijiDetailActivity2.KEY_PIC, info.picUrl)
                        .putExtra(GuijiDetailActivity2.KEY_INFO, info)
                        .putExtra(GuijiDetailActivity2.KEY_POSITION, position)
                )
            }

        })
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = manager
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.adapter = mAdapterGuiji
    }

    /**
     * Looks up the four views of an item_dashang row once per holder, so binding a row does not
     * search the view tree again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var position_text_dashang_item: TextView =
            view.findViewById<TextView>(R.id.position_text_dashang_item)
        var name_dashang_item: TextView =
            view.findViewById<TextView>(R.id.name_dashang_item)
        var score_dashang_item: TextView =
            view.findViewById<TextView>(R.id.score_dashang_item)
        var view_line_dashang_item: View =
            view.findViewById<View>(R.id.view_line_dashang_item)
    }

    class MyGuijiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var img_article_guiji: ImageView =
            view.findViewById<ImageView>(R.id.img_article_guiji)
        var title_text_article_guiji: TextView =
            view.findViewById<TextView>(R.id.title_text_article_guiji)
        var dingyue_num: TextView =
            view.findViewById<TextView>(R.id.dingyue_num)
        var guanzhu_text_dingyue: TextView =
            view.findViewById<TextView>(R.id.guanzhu_text_dingyue)
    }

    /**
     * title_text is bound to the view with id biaoti_text_photo. The layout holds the image inside
     * image_photo_layout, and the whole layout is hidden when a row has no picture.
     */
    class TuijianYueduViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image_photo_layout: LinearLayout =
            view.findViewById<LinearLayout>(R.id.image_photo_layout)
        var image_photo: ImageView =
            view.findViewById<ImageView>(R.id.image_photo)
        var title_text: TextView =
            view.findViewById<TextView>(R.id.biaoti_text_photo)
    }

    /**
     * These adapters are created in initView and initRecycler. Reading one before it is assigned
     * throws UninitializedPropertyAccessException, for example if a result arrives for
     * mAdapterDashang before initRecycler has run.
     */
    lateinit var mAdapter: BaseRecyclerAdapter<CommentBean.ListBean>
    lateinit var mAdapterDashang: BaseRecyclerAdapter<DashangBangBean.LevelBean>
    lateinit var mAdapterGuiji: BaseRecyclerAdapter<ArticleDetailMainBean.GuiListBean>
    private lateinit var mAdapterTuijian: BaseRecyclerAdapter<TuijianYueduBean.RecommendBean>
    /**
     * This is the same list object passed to initRecyclerTuijian. Clearing it and refilling it in
     * requestTuijianYudu changes what that adapter reads.
     */
    private val mListTuijian = ArrayList<TuijianYueduBean.RecommendBean>()
    val mListGuiji = ArrayList<ArticleDetailMainBean.GuiListBean>()


    /**
     * Delivered on the main thread by EventBus while the activity is registered, which lasts from
     * onCreate to onDestroy. Only TYPE_WENZHANG_GUIJI is handled: the row at event.position is
     * replaced and redrawn. A position outside mListGuiji throws IndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2) {
        when (event.type) {
            Constant.TYPE_WENZHANG_GUIJI -> {
                mListGuiji[event.position] = event.infoArticleGuiji
                mAdapterGuiji.notifyItemChanged(event.position)
            }
        }
    }

    /**
     * A single animator shared by all calls, so the isRunning checks in changeAlpha always look at
     * the same fade.
     */
    private var animator1: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * If both the KEY and MainActivity.KEY_ACTION_ID extras are present, the second one wins. If
     * neither is present, articleId stays 0 and every request is sent with 0. pos and
     * isAllowDelete are set only when both DissFragment2 extras are present, and the same applies
     * to dissInfo and positionDiss with KEY_INFO and KEY_POSITION. initView runs last because it
     * needs these values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        if (intent.hasExtra(KEY)) {
            articleId = intent.getIntExtra(KEY, 0)
        }
        if (intent.hasExtra(MainActivity.KEY_ACTION_ID)) {
            articleId = intent.getIntExtra(MainActivity.KEY_ACTION_ID, 0)
        }
        if (intent.hasExtra(DissFragment2.POSITION) && intent.hasExtra(DissFragment2.ISAllowDelete)
        ) {
            pos = intent.getIntExtra(DissFragment2.POSITION, -1)
            isAllowDelete = intent.getBooleanExtra(DissFragment2.ISAllowDelete, false)
        }
        if (intent.hasExtra(KEY_INFO) && intent.hasExtra(KEY_POSITION)) {
            dissInfo =
                intent.getSerializableExtra(KEY_INFO) as MainPageBean.ArticleBean.ListBeanX?
            positionDiss = intent.getIntExtra(KEY_POSITION, 0)
        }

        initView()
    }

    private fun initData() {
        showLoading()
        requestWenzhangDetail()
        requestReply(true)
    }

    /**
     * Sends both initial requests again. requestReply(true) would reset pageNum to 1 by itself as
     * well.
     */
    override fun retry() {
        super.retry()
        requestWenzhangDetail() //文章
        pageNum = 1
        requestReply(true)
    }

    override fun onDestroy() {
        // The history record covers the time from startTime to now. startTime is reset by every
        // requestWenzhangDetail call, so after a retry the duration counts from the latest detail
        // load.
        endTime = StringUtil.toTimeYMDHMS()
        requestAddHistory(articleId, startTime, endTime)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun requestWenzhangDetail() {
        // The reading start time is taken when the detail request is sent, not when the activity
        // is created.
        startTime = StringUtil.toTimeYMDHMS()
        context.addSub().add(
            HttpClient2.create().articleDetail(
                userID,
                articleId
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(RequestWenzhangDetailObserver(this@WenzhangDetailActivity, context, this))
        )
    }

    /**
     * Toggles both follow labels, the one in the body and the one in the title, before the request
     * is sent. The follow state and its text are taken from textview, and textviewTitle is set to
     * match it. next and error are empty, so a failed request leaves the toggled labels as they
     * are.
     */
    fun requestGuanzhuPerson(hisId: Int, textview: TextView, textviewTitle: TextView) {
        if (textview.isSelected) {
            textview.isSelected = false
            textview.text = "关注"
            textviewTitle.isSelected = false
            textviewTitle.text = "关注"
        } else {
            textview.isSelected = true
            textview.text = "已关注"
            textviewTitle.isSelected = true
            textviewTitle.text = "已关注"
        }
        context.addSub().add(
            HttpClient2.create().guanzhuPerson(
                userID,
                hisId
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this@WenzhangDetailActivity) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }

                })
        )
    }


    /**
     * Uses HttpClient rather than HttpClient2. The list is replaced only when both data and
     * data.recommend are non-null, so a response without recommendations keeps the previous rows.
     * Errors are ignored.
     */
    fun requestTuijianYudu() {
        context.addSub().add(
            HttpClient.create().tuijianyudu(
                articleId
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<TuijianYueduBean>(
                    context,
                    this@WenzhangDetailActivity
                ) {
                    override fun next(t: BaseResponse<TuijianYueduBean>) {
                        val data = t.data
                        if (data != null && data.recommend != null) {
                            mListTuijian.clear()
                            mListTuijian.addAll(data.recommend)
                            mAdapterTuijian.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String) {
                    }

                })
        )
    }


    /**
     * The adapter reads the list passed in, not the field directly. This works because initView
     * passes mListTuijian. Each click opens a new WenzhangDetailActivity for the recommended
     * article, on top of this one.
     */
    private fun initRecyclerTuijian(list: ArrayList<TuijianYueduBean.RecommendBean>): BaseRecyclerAdapter<TuijianYueduBean.RecommendBean> {
        val mAdapterLocal =
            object :
                BaseRecyclerAdapter<TuijianYueduBean.RecommendBean>(R.layout.item_tuijianyuedu, list) {

                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return TuijianYueduViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is TuijianYueduViewHolder) {
                        val info = list[position]
                        // The picture counts as missing when it is null, empty or the literal text
                        // "null". In all three cases the whole image area is hidden.
                        if (info.frontPicture == null || info.frontPicture == "" || info.frontPicture == "null") {
                            holder.image_photo_layout.visibility = View.GONE
                        } else {
                            holder.image_photo_layout.visibility = View.VISIBLE
                            GlideUtil.loadPicSquare(
                                context,
                                info.frontPicture,
                                holder.image_photo,
                                2
                            )
                        }
                        holder.title_text.text = info.titleX
                    }
                }

            }
        mAdapterLocal.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                startActivity(
                    Intent(context, WenzhangDetailActivity::class.java)
                        .putExtra(KEY, list[position].articleId)
                )
            }
        })
        return mAdapterLocal
    }


    /**
     * 查询评论
     */
    var pageNum = 1
    /**
     * With isFirst set to true, the page number goes back to 1. With false, the current pageNum is
     * sent unchanged. ReplySubscriber is told which case applies through isFirst.
     */
    private fun requestReply(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        context.addSub().add(
            HttpClient2.create().getReply(
                context.userID,
                articleId,
                pageNum
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ReplySubscriber(
                        this@WenzhangDetailActivity,
                        isFirst,
                        context,
                        this
                    )
                )
        )
    }


    var userUrl = ""
    var userName = ""
    /**
     * All three views open the same PersonDetailActivity. The userId parameter hides the field of
     * the same name, so the intent carries the value passed in. KEY_OWN compares that value with
     * the current userID.
     */
    fun setClick(
        image: CircleImageView,
        name: TextView,
        score: TextView,
        userId: Int
    ) {
        image.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    PersonDetailActivity::class.java
                )
                    .putExtra(PersonDetailActivity.KEY, userId)
                    .putExtra(PersonDetailActivity.KEY_OWN, userId == userID)
            )
        }
        name.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    PersonDetailActivity::class.java
                )
                    .putExtra(PersonDetailActivity.KEY, userId)
                    .putExtra(PersonDetailActivity.KEY_OWN, userId == userID)
            )
        }
        score.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    PersonDetailActivity::class.java
                )
                    .putExtra(PersonDetailActivity.KEY, userId)
                    .putExtra(PersonDetailActivity.KEY_OWN, userId == userID)
            )
        }
    }

    /**
     * Shows the loading state first. The amount is read as raw text from num_dashang and is not
     * checked here. The popup is passed to DashangSubscriber together with this activity.
     */
    private fun requestDashang(view: View, popupWindow: PopupWindow) {
        setLoading(true)
        context.addSub().add(
            HttpClient.create().dashang(
                context.userID,
                userId,
                articleId,
                view.findViewById<EditText>(R.id.num_dashang).text.toString()
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DashangSubscriber(
                        this@WenzhangDetailActivity,
                        popupWindow,
                        context,
                        this
                    )
                )
        )
    }

    var isAllowDelete = false
    var isLastPage = false


    /**
     * Sets the shared animator to an 800 ms fade from 0 to 1 on person_redu_layout_parent. The
     * isFinishing check stops updates to the layout once the activity is finishing.
     */
    private fun createSearchAlphaAnimator(): ValueAnimator {
        animator1.duration = 800
        animator1.addUpdateListener { arg0 ->
            val value = arg0.animatedValue as Float
            if (!context.isFinishing) {
                findViewById<LinearLayout>(R.id.person_redu_layout_parent).alpha = value
            }
        }
        return animator1
    }


    /**
     * When the fraction is above 0.9, person_redu_layout is shown and dangqian_redu_text is
     * hidden; otherwise the reverse. A fade starts only when no fade is running and the view about
     * to appear is not yet shown, so it plays once per switch and not on every offset callback.
     * The returned color keeps its RGB values and scales its alpha: white with a fraction of 0.5
     * gives alpha 127 (from 127.5).
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        if (fraction > 0.9) {
            if (!animator1.isRunning && !findViewById<LinearLayout>(R.id.person_redu_layout).isShown) {
                createSearchAlphaAnimator().start()
            }
            findViewById<TextView>(R.id.dangqian_redu_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.person_redu_layout).visibility = View.VISIBLE
        } else {
            if (!animator1.isRunning && !findViewById<TextView>(R.id.dangqian_redu_text).isShown) {
                createSearchAlphaAnimator().start()
            }
            findViewById<TextView>(R.id.dangqian_redu_text).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.person_redu_layout).visibility = View.GONE
        }
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val newAlpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(newAlpha, red, green, blue)
    }


    /**
     * Starts at 0. It is sent as the second argument to dashang and passed as KEY_USER_ID by the
     * dashang button.
     */
    @get:JvmName("userIdValue") // Context.getUserId() of android-all
    var userId = 0
    /**
     * Passes the given view to DashangBangSubscriber, together with this activity.
     */
    private fun requestDashangbang(view: View) {
        context.addSub().add(
            HttpClient.create().dashangBang(
                context.userID,
                articleId
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DashangBangSubscriber(
                        this@WenzhangDetailActivity,
                        view,
                        context,
                        this
                    )
                )
        )
    }

    private fun requestBoleLingNum() {
        context.addSub().add(
            HttpClient.create().bolelingNum(
                context.userID
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BoleLingNumSubscriber(
                        this@WenzhangDetailActivity,
                        context,
                        this
                    )
                )
        )
    }

    /**
     * On success, the count is requested again and popup_zhbole_success is shown. Its confirm
     * button gets a ZhboleSuccessClickListener that holds that popup. Errors fall back to
     * HttpObserver's default handling.
     */
    fun requestZhbole() {
        context.addSub().add(
            HttpClient.create().zhbole(
                context.userID,
                articleId
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this@WenzhangDetailActivity) {
                    override fun next(t: BaseResponse<String>) {
                        requestBoleLingNum()
                        val view1 =
                            LayoutInflater.from(context).inflate(R.layout.popup_zhbole_success, null)
                        val popupWindowSubmit =
                            showPopupWindow(
                                true,
                                view1
                            )
                        view1.findViewById<TextView>(R.id.queding_zhbole_success)
                            .setOnClickListener(ZhboleSuccessClickListener(popupWindowSubmit))
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                })
        )
    }

    /**
     * Sends the given action string unchanged, together with articleId. A successful response is
     * ignored, and errors go to the default handler.
     */
    fun requestWoxzhidao(action: String) {
        context.addSub().add(
            HttpClient.create().woxzhidao(
                context.userID,
                articleId,
                action
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this@WenzhangDetailActivity) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                })
        )
    }


    /**
     * Calls the same dashangBang endpoint as requestDashangbang, but passes the result to
     * ReduSubscriber along with the given view.
     */
    fun requestRedu(view: View) {
        context.addSub().add(
            HttpClient.create()
                .dashangBang(context.userID, articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReduSubscriber(this, view, context, this))
        )
    }

    /**
     * When the keyboard appears, this only logs the focus state of the comment input. When the
     * keyboard hides, the comment popup is dismissed unless viewpage_layout_comment is visible, so
     * that panel keeps the popup open.
     */
    private fun hidePopup(isShowInput: Boolean) {
        if (isShowInput) {
            LogUtil.show("scrollview=================展示")
            LogUtil.show(
                "=================${commentView.findViewById<EditText>(
                    R.id.pinglun_text_fabu
                ).isFocused}==============${commentView.findViewById<EditText>(
                    R.id.pinglun_text_fabu
                ).hasFocus()}", "keyboard"
            )


        } else {
            LogUtil.show("scrollview=================隐藏")
            //不展示评论键盘的时候，隐藏评论页面
            if (commentView.findViewById<RelativeLayout>(R.id.viewpage_layout_comment)
                    .isShown.not() && popupWindowComment != null
            ) {
                popupWindowComment?.dismiss()
            }
        }
    }

    /**
     * The content is sent exactly as given, with no URL encoding here. The response data is parsed
     * with toInt: for example, "5" shows a toast with 5, while "0" or a negative value shows the
     * default toast. Data that is not numeric makes toInt throw.
     */
    private fun requestfabiaopinglun1(content: String) {
        context.addSub().add(
            HttpClient2.create().fabiaopinglun1(
                userID,
                articleId,
                content,
                type_zhiyi,
                ""
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                        val data = t.data
                        if (data != null) {
                            if (data.toInt() > 0) {
                                showToastCenter(context, "增加" + data + "积分")
                            } else {
                                showToastCenter(context)
                            }
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }

                })
        )
    }

    /**
     * Sends a reply to commentId that names toId. On success it always shows the default centered
     * toast.
     */
    private fun requestfabiaopinglun2(
        content: String,
        commentId: Int,
        toId: Int
    ) {
        context.addSub().add(
            HttpClient2.create().fabiaopinglun2(
                articleId,
                userID,
                commentId,
                content,
                toId,
                ""
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                        showToastCenter(context)
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }

                })
        )
    }

    /**
     * Hides the soft keyboard, then shows a full-screen popup centered over android.R.id.content.
     * With outside touches enabled, the empty ColorDrawable background lets a touch outside the
     * content dismiss the popup. Clipping is turned off so the window may extend past the screen
     * edges. The popup is focusable in both branches.
     */
    fun showPopupWindow(
        contentView: View,
        isOutsideTouchable: Boolean = true
    ): PopupWindow {
        AppUtil.hideInput(this)
        //加载弹出框的布局
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = RelativeLayout.LayoutParams.MATCH_PARENT
        mPopWindow.height = RelativeLayout.LayoutParams.MATCH_PARENT
        if (isOutsideTouchable) {
            mPopWindow.isFocusable = true
            mPopWindow.isOutsideTouchable = true
            mPopWindow.setBackgroundDrawable(ColorDrawable())
        } else {
            mPopWindow.isFocusable = true
        }
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
        mPopWindow.isClippingEnabled = false
        mPopWindow.showAtLocation(
            findViewById<View>(android.R.id.content),
            Gravity.CENTER,
            0,
            0
        )
        return mPopWindow
    }

    /**
     * Same setup as showPopupWindow, except the height wraps the content. The popup is anchored
     * below redu_img_btn_temp with a 4dp vertical offset instead of being centered on the screen.
     */
    fun showPopupWindowRedu(
        contentView: View,
        isOutsideTouchable: Boolean = true
    ): PopupWindow {
        AppUtil.hideInput(this)
        //加载弹出框的布局
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = RelativeLayout.LayoutParams.MATCH_PARENT
        mPopWindow.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        if (isOutsideTouchable) {
            mPopWindow.isFocusable = true
            mPopWindow.isOutsideTouchable = true
            mPopWindow.setBackgroundDrawable(ColorDrawable())
        } else {
            mPopWindow.isFocusable = true
        }
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
        mPopWindow.isClippingEnabled = false
        mPopWindow.showAsDropDown(findViewById<ImageButton>(R.id.redu_img_btn_temp), 0, StringUtil.dp2px(4f))

        return mPopWindow
    }

    /**
     * Same setup as showPopupWindow, except both dimensions wrap the content, giving a small popup
     * centered on the screen.
     */
    fun showPopupWindowFail(
        contentView: View,
        isOutsideTouchable: Boolean = true
    ): PopupWindow {
        AppUtil.hideInput(this)
        //加载弹出框的布局
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        mPopWindow.width = RelativeLayout.LayoutParams.WRAP_CONTENT
        mPopWindow.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        if (isOutsideTouchable) {
            mPopWindow.isFocusable = true
            mPopWindow.isOutsideTouchable = true
            mPopWindow.setBackgroundDrawable(ColorDrawable())
        } else {
            mPopWindow.isFocusable = true
        }
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView
        mPopWindow.isClippingEnabled = false
        mPopWindow.showAtLocation(
            findViewById<View>(android.R.id.content),
            Gravity.CENTER,
            0,
            0
        )
        return mPopWindow
    }

    //数据
    var articleId = 0
    /**
     * Set only when both KEY_INFO and KEY_POSITION extras are present. Otherwise it stays null.
     */
    var dissInfo: MainPageBean.ArticleBean.ListBeanX? = null
    var positionDiss = 0
    /**
     * Stays -1 unless both DissFragment2.POSITION and ISAllowDelete extras are present.
     */
    var pos = -1
    /**
     * Backs the comment adapter. onActivityResult replaces entries in place at the positions
     * returned by PingLunDetailActivity.
     */
    val mList = ArrayList<CommentBean.ListBean>()
    val mListDashang = ArrayList<DashangBangBean.LevelBean>()

    /**
     * Acts only on RESULT_OK for PingLunDetailActivity.INFO_REQUEST with non-null data. The
     * returned comment replaces the entry at the returned position. That position defaults to 0
     * when the extra is missing, and one outside mList throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PingLunDetailActivity.INFO_REQUEST &&
            data != null
        ) {
            val info =
                data.getSerializableExtra(PingLunDetailActivity.INFO) as CommentBean.ListBean
            val position = data.getIntExtra(PingLunDetailActivity.POSITION, 0)
            mList[position] = info
            mAdapter.notifyItemChanged(position)
        }
    }

    fun requestPersonDetail() {
        context.addSub().add(
            HttpClient2.create().personDetailInfo(
                context.userID
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(PersonDetailObserver(this, context, this))
        )
    }

    /**
     * Each var has a private setter, so other classes can read these keys and codes but only this
     * class can change them. TYPE_FIRST and TYPE_SECOND are compared with type_comment, while
     * TYPE_SHENGYUAN, TYPE_ZHIYI and TYPE_PIYAO are values for type_zhiyi. Some of them share the
     * numbers 1 and 2 without clashing. BASE_URL copies Constant.BASE_URL when the companion
     * object is initialized.
     */
    companion object {
        var KEY = "articleId"
            private set
        var KEY_INFO = "keyinfo"
            private set
        var KEY_POSITION = "keyposition"
            private set
        var BASE_URL = Constant.BASE_URL
            private set
        var TYPE_FIRST = 1 //对作者评论
            private set
        var TYPE_SECOND = 2 //对评论回复
            private set
        val TYPE_NORMAL = 0
        var TYPE_ZHIYI = 2//质疑
            private set
        var TYPE_SHENGYUAN = 1//声援
            private set
        var TYPE_PIYAO = 3//辟谣
            private set
    }

}
