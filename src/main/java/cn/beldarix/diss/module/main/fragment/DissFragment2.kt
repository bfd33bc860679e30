/*
 * A feed screen with four moving parts: a card pager that advances on its own, a rotating report
 * item at the top, a rotating search hint shown in the parent MainFragment, and a paged recycler
 * list. requestDiss loads one page at a time. On the first page it resets the hot-word, banner and
 * report state and restarts their timers. The timers run on background threads and only send empty
 * messages to handlerSearch and handlerBaoliao, which change views with fade animations. Pager
 * auto-advance is stopped on touch and in onStop and restarted in onResume, and onDestroy calls
 * cancel() to stop all of it.
 */
package cn.beldarix.diss.module.main.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.DissBottomBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.bean.bean2.MainPageBean
import cn.beldarix.diss.db.BaseDao
import cn.beldarix.diss.module.main.activity.DongtaiDetailActivity
import cn.beldarix.diss.module.main.activity.WenzhangDetailActivity
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter2
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.viewholder.initDissRecyclerAdapter2
import cn.beldarix.diss.widget.MyCardHandler2

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_diss.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

//精选 显示品论 用户的点赞数
class DissFragment2 : BaseFragment() {


    /**
     * Next index in mListBaoliao that handlerBaoliao will show. It wraps to 0 after the last item
     * and is reset to 0 when a first page loads.
     */
    var indexBaoliao = 0
    /**
     * Next index in mListHot for the search hint, kept the same way as indexBaoliao.
     */
    var indexHot = 0
    /**
     * Copied from each response. It turns off load-more in srl and is passed to the adapter.
     */
    var isLastPage = false

    private lateinit var mAdapterDiss: DissBaseRecyclerAdapter2
    /**
     * Backing list for the card pager. Banner clicks index into it, and onPageSelected uses its
     * size to map pager positions to dots.
     */
    val mListBanner = arrayListOf<MainPageBean.BannersBean>()
    /**
     * Handler that posts runnable to advance the card pager.
     */
    val handler = Handler()
    private lateinit var runnable: Runnable
    /**
     * The adapter's data. Besides articles it holds the TYPE_DISS_JX and TYPE_DISS_HUODONG
     * placeholder rows, so event positions count those rows too.
     */
    val mListDiss: ArrayList<MainPageBean.ArticleBean.ListBeanX> = arrayListOf()
    /**
     * Raw pager position selected last, kept so its dot can be deselected on the next page change.
     */
    private var lastPosition: Int = 0
    private lateinit var timerTaskSearch: TimerTask
    /**
     * A cancelled java.util.Timer cannot schedule again, so requestDiss replaces this with a new
     * Timer on every first-page load.
     */
    var timerSearch = Timer()
    /**
     * The first tick sets the hint straight away. Later ticks fade it out and back in.
     */
    var isFirstSearch = true
    /**
     * Created without a Looper, so messages sent from timerSearch's thread are handled on the
     * looper of the thread that built the fragment. That lets the hint be changed from the timer.
     */
    @SuppressLint("HandlerLeak")
    private var handlerSearch = object : Handler() {
        override fun handleMessage(msg: Message?) {


            // Does nothing until hot words exist. It also needs parentFragment because the search
            // field belongs to MainFragment.
            if (mListHot.size > 0 && parentFragment != null) {
                val info = mListHot.get(indexHot)
                if (isFirstSearch) {
                    isFirstSearch = false
                    (parentFragment as MainFragment).getSearchText().setHint(info.searchWord)

                } else {

                    // TextUtils.isEmpty is true for null as well, so a null word becomes "" before
                    // it reaches the String parameter of createSearchAlphaAnimator.
                    if (TextUtils.isEmpty(info.searchWord)) {
                        info.searchWord = ""
                    }
                    // Fades the hint out over 500 ms, swaps the text at the end, then fades it
                    // back in over 500 ms.
                    createSearchAlphaAnimator(info.searchWord).start()
                }

                // Round-robin step. With 3 words the hint order is 0, 1, 2, 0, and so on.
                indexHot++

                if (indexHot == mListHot.size) {
                    indexHot = 0
                }
            }
        }
    }
    private lateinit var timerTaskBaoliao: TimerTask
    var timerBaoliao = Timer()
    var isFirstBaoliao = true
    @SuppressLint("HandlerLeak")
    private var handlerBaoliao = object : Handler() {
        override fun handleMessage(msg: Message?) {

            // Same rotation as handlerSearch, applied to the top report block.
            if (mListBaoliao.size > 0) {
                val info = mListBaoliao.get(indexBaoliao)
                if (isFirstBaoliao) {
                    isFirstBaoliao = false
                    // First display binds the item directly, with no fade.
                    topContent(info)
                } else {
                    // Fades the block out, binds info when the fade-out ends, then fades back in.
                    createAlphaAnimator(info).start()
                }

                indexBaoliao++
                if (indexBaoliao == mListBaoliao.size) {
                    indexBaoliao = 0
                }
            }
        }
    }
    val mListHot = arrayListOf<MainPageBean.HotBean>()
    val mListBaoliao = arrayListOf<MainPageBean.ReportBean.ListBean>()

    /**
     * Removes one row and notifies only that row. pos must be a valid index into mListDiss,
     * placeholder rows included.
     */
    fun removeIndex(pos: Int) {
        mListDiss.removeAt(pos)
        mAdapterDiss.notifyItemRemoved(pos)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_diss
    }

    /**
     * Stops any fling, scrolls to the top and starts a refresh. The header drag rate is lowered to
     * 1.0 for this automatic refresh and then set back to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {

            mView.nest_scroll_view.fling(0)
            mView.nest_scroll_view.smoothScrollTo(0, 0)
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }

    }


    /**
     * Animates from start to end over 500 ms across the top views through alphaTop. When it ends
     * it binds info and plays createAlphaAnimator2 with the range reversed. The isFinishing checks
     * skip view work once the host is finishing.
     */
    private fun createAlphaAnimator(info: MainPageBean.ReportBean.ListBean, start: Float = 1f, end: Float = 0f): ValueAnimator {
        val animator = ValueAnimator.ofFloat(start, end)
        animator.duration = 500
        animator.addUpdateListener { arg0 ->
            if (!context.isFinishing) {
                val value = arg0.animatedValue as Float
                alphaTop(value)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!context.isFinishing) {
                    topContent(info)
                    createAlphaAnimator2(end, start).start()
                }
            }
        })
        return animator
    }

    /**
     * Binds one report item to the top views. The listeners are set again on each call and capture
     * this info, so clicks always open the item currently shown.
     */
    internal fun topContent(info: MainPageBean.ReportBean.ListBean) {
        mView.person_img_top.setCircleImageUrl(info.userUrl)
        mView.person_img_top.setOnClickListener {
            startActivity(Intent(context, PersonDetailActivity::class.java)
                    .putExtra(PersonDetailActivity.KEY, info.getUserId()))
        }
        mView.person_name_top.text = info.getName()
        mView.content_text_top.text = StringUtil.decode(info.getArticle())
        mView.time_text_top.text = info.getCreateTime()
        mView.dianzan_top.text = info.getPrise()
        // A count of "0" hides the like number.
        if (info.getPrise() == "0") {
            mView.dianzan_top.visibility = View.GONE
        } else {
            mView.dianzan_top.visibility = View.VISIBLE
        }


        mView.pinglun_top.text = info.getReply()
        // A reply count of "0" is shown as empty text instead of a zero.
        if (info.getReply() == "0") {
            mView.pinglun_top.setText("")
        } else {
            mView.pinglun_top.text = info.getReply()
        }
        // getIsPrise() equal to 1 shows the like icon as selected.
        mView.dianzan_top_img.isSelected = info.getIsPrise() == 1
        mView.dianzan_layout_top.setOnClickListener {
            // Passes the article id together with the icon and count views to the host's like
            // request.
            context.requestDianzanWenzhang(info.getArticleId(), mView.dianzan_top_img, mView.dianzan_top)
        }

        mView.layout_top.setOnClickListener {
            startActivity(Intent(context, DongtaiDetailActivity::class.java)
                    .putExtra(DongtaiDetailActivity.KEY, info.getArticleId()))
        }
    }

    /**
     * Only these six views fade. The like icon and the click layouts keep full alpha.
     */
    private fun alphaTop(value: Float) {
        mView.person_img_top.alpha = value
        mView.person_name_top.alpha = value
        mView.content_text_top.alpha = value
        mView.time_text_top.alpha = value
        mView.dianzan_top.alpha = value
        mView.pinglun_top.alpha = value
    }

    /**
     * Fade-in half of the swap. It has no end listener, so the animation chain stops here.
     */
    private fun createAlphaAnimator2(start: Float = 0f, end: Float = 1f): ValueAnimator {
        val animator = ValueAnimator.ofFloat(start, end)
        animator.duration = 500
        animator.addUpdateListener { arg0 ->
            if (!context.isFinishing) {
                val value = arg0.animatedValue as Float
                alphaTop(value)
            }
        }
        return animator
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("$isVisibleToUser=========diss")
        if (!isInitView()) {
        }
    }

    private lateinit var baseDao: BaseDao<DissBottomBean.ListBean>

    /**
     * DURATION is the pager auto-advance delay and DURATION_TOP is the timer period for the hint
     * and report rotation, both in milliseconds.
     */
    companion object {
        fun newInstance() = DissFragment2()

        val DURATION: Long = 5000
        val DURATION_TOP: Long = 5000
        val REQUEST_ARTICLE_DETAIL = 1001
        val POSITION = "position"
        val ISAllowDelete = "isAllowdelete"
    }

    /**
     * Runs on the main thread. It replaces the row at event.position only for TYPE_WENZHANG_DISS
     * events. The position counts placeholder rows and must be within mListDiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2) {
        if (event.type == Constant.TYPE_WENZHANG_DISS) {
            mListDiss[event.position] = event.infoDiss
            mAdapterDiss.notifyItemChanged(event.position)
        }

    }

    /**
     * Registers with EventBus only if not already registered, since this can run again when the
     * view is recreated. It then builds the root view and starts the first load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("diss=========onCreateView")
        super.onCreateView(inflater, container, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initRootLayout()
        initData()

        return mView
    }

    /**
     * Gives the refresh layout to the base class as the area used for content and empty states.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }


    override fun initView(mView: View) {
        // Pager height comes from a card width of about a third of the screen. For example, on a
        // 1080 px screen where dp2px(24f) is 72, width = 1008 / 2.8 = 360 and height = 360 / 1.3 *
        // 2 ≈ 553.
        val width = (resources.displayMetrics.widthPixels - StringUtil.dp2px(24f)) / 2.8
        mView.viewpage_layout.layoutParams.height = (width / 1.3 * 2).toInt()
        mView.more_baoliao_top.setOnClickListener {
            if (parentFragment != null) {
                (parentFragment as MainFragment).toBaoliao()
            }
        }
        baseDao = BaseDao(context, DissBottomBean.ListBean::class.java)
        // Moves the pager forward one card, then posts itself again after DURATION. Removing
        // callbacks first keeps a single chain running, with no duplicates.
        runnable = object : Runnable {
            override fun run() {
                if (mView.card_view_pager.adapter != null) {
                    val curr = mView.card_view_pager.currentItem
                    mView.card_view_pager.setCurrentItem(curr + 1, true)
                    handler.removeCallbacks(this)
                    handler.postDelayed(this, DURATION)
                }
            }
        }
        val managerDiss = LinearLayoutManager(mView.context)
        managerDiss.orientation = LinearLayoutManager.VERTICAL
        mAdapterDiss = initDissRecyclerAdapter2(context, mListDiss, true)
        // Nested scrolling is off because the list sits inside nest_scroll_view, which does the
        // scrolling.
        mView.recycler_view_diss.isNestedScrollingEnabled = false
        mView.recycler_view_diss.layoutManager = managerDiss
        (mView.recycler_view_diss.itemAnimator!!).changeDuration = 0
        mView.recycler_view_diss.adapter = mAdapterDiss

        // Refresh is allowed only when the outer scroll view is at the top.
        mView.srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return mView.nest_scroll_view.scrollY == 0
            }

            override fun canLoadmore(content: View?): Boolean {
                // Direction 0 falls into View's downward check. When the view can still scroll,
                // load-more needs scrollY at the computed maximum. For example, a child 3000 px
                // high in an 1800 px view with no padding gives 1200.
                return if (!mView.nest_scroll_view.canScrollVertically(0)) {
                    true
                } else {
                    mView.nest_scroll_view.scrollY == mView.nest_scroll_view.getChildAt(0).measuredHeight - mView.nest_scroll_view.measuredHeight + mView.nest_scroll_view.paddingBottom + mView.nest_scroll_view.paddingTop
                }
            }

        })

        // Load-more asks for the next page and appends it. Refresh starts again from page 1.
        mView.srl.setOnLoadmoreListener {
            requestDiss(false)
        }

        mView.srl.setOnRefreshListener {  requestDiss(true)  }
    }

    /**
     * Adds one 12x4 dp dot per banner. The first dot starts selected, and every later dot gets an
     * 8 dp left margin.
     */
    private fun setPoint(list: ArrayList<MainPageBean.BannersBean>) {
        mView.point_layout.removeAllViews()
        for (i in 0..list.size - 1) {
            val pointImage = ImageView(context)

            pointImage.setBackgroundResource(R.drawable.shape_point_selector)
            val params = LinearLayout.LayoutParams(StringUtil.dp2px(12f),
                    StringUtil.dp2px(4f))
            if (i == 0) {
                pointImage.isSelected = true
            } else {
                pointImage.isSelected = false
                params.leftMargin = StringUtil.dp2px(8f)
            }
            pointImage.layoutParams = params

            mView.point_layout.addView(pointImage)

        }
    }

    /**
     * Shows the loading state, then requests the first page.
     */
    private fun initData() {

        showLoading()
        requestDiss(true)
    }

    override fun retry() {
        super.retry()
        requestDiss(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("diss==================================oncreate")
    }


    override fun onDestroy() {
        super.onDestroy()
        cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Cancelled timers cannot be reused. requestDiss creates new ones on the next first-page load.
     */
    fun cancel() {
        handlerSearch.removeCallbacksAndMessages(null)
        handlerBaoliao.removeCallbacksAndMessages(null)
        handler.removeCallbacks(runnable)
        timerBaoliao.cancel()
        timerSearch.cancel()
    }

    /**
     * Restarts pager auto-advance after DURATION. onStop removes it again.
     */
    override fun onResume() {
        super.onResume()

        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, DURATION)
    }

    override fun onStop() {
        super.onStop()

        handler.removeCallbacks(runnable)
    }

    /**
     * Page to request next. It is reset to 1 on a first load and goes up after every response that
     * has data.
     */
    private var pageNum = 1

    /**
     * Binds an empty list first to clear the pager, then refills mListBanner and binds again with
     * a click handler. Old page listeners are cleared so repeated loads do not stack them.
     */
    @SuppressLint("ClickableViewAccessibility")
    internal fun initBanner(data: MainPageBean) {

        mView.card_view_pager.bind(childFragmentManager, MyCardHandler2(), arrayListOf<MainPageBean.BannersBean>())
        mView.card_view_pager.setCardTransformer(StringUtil.dp2px(60f), 0f)
        mView.card_view_pager.setCardPadding(StringUtil.dp2px(8f))
        mView.card_view_pager.setCardMargin(StringUtil.dp2px(4f))
        mView.card_view_pager.notifyUI(0)
        mListBanner.clear()
        mView.card_view_pager.clearOnPageChangeListeners()
        for (info in data.banners) {
            mListBanner.add(info)
        }
        val cardHandler = MyCardHandler2()
        cardHandler.setListener(object : MyCardHandler2.OnClickPageListener { override fun clickPage(position: Int) {
            // position indexes mListBanner, the same list bound to the pager.
            val info = mListBanner[position]
            startActivity(Intent(mView.context,WenzhangDetailActivity::class.java).putExtra(WenzhangDetailActivity.KEY,info.getArticleId()))
        }})

        mView.card_view_pager.bind(childFragmentManager, cardHandler, mListBanner)

        mView.card_view_pager.setCardTransformer(StringUtil.dp2px(60f), 0f)
        mView.card_view_pager.setCardPadding(StringUtil.dp2px(8f))
        mView.card_view_pager.setCardMargin(StringUtil.dp2px(4f))
        mView.card_view_pager.notifyUI(0)
        // pause auto-scrolling while the user touches the pager, resume afterwards
        mView.card_view_pager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // Down and move stop auto-advance; up and cancel restart the delay. Returning
                // false lets the pager still handle the touch.
                if (event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> handler.removeCallbacks(runnable)
                        MotionEvent.ACTION_CANCEL -> {
                            handler.removeCallbacks(runnable)
                            handler.postDelayed(runnable, DURATION)
                        }
                        MotionEvent.ACTION_MOVE -> handler.removeCallbacks(runnable)
                        MotionEvent.ACTION_UP -> {
                            handler.removeCallbacks(runnable)
                            handler.postDelayed(runnable, DURATION)
                        }
                        else -> {
                        }
                    }

                }
                return false
            }

        })
        mView.card_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


            }

            override fun onPageSelected(position: Int) {


                // runnable keeps raising the pager position, so positions are mapped onto the dots
                // with modulo. For example, position 7 with 3 banners selects dot 1.
                mView.point_layout.getChildAt(lastPosition % mListBanner.size).isSelected = false
                mView.point_layout.getChildAt(position % mListBanner.size).isSelected = true
                lastPosition = position
            }
        })
        setPoint(mListBanner)


    }

    /**
     * isFirst resets paging and replaces the list. Otherwise the page is appended.
     */
    private fun requestDiss(isFirst: Boolean) {

        if (isFirst) {
            pageNum = 1
        }

        // The subscription is added to the host's addSub() container. Results are observed on the
        // main thread.
        context.addSub().add(HttpClient2.create()
                .diss(context.userID, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<MainPageBean>(context, this) {
                    override fun next(t: BaseResponse<MainPageBean>) {
                        showContentView()
                        if (t.getData() != null) {
                            // pageNum goes up whenever data is present, even if article turns out
                            // to be null.
                            pageNum++
                            val article = t.getData().getArticle()
                            if (article != null) {
                                isLastPage = article.isIsLastPage
                                mAdapterDiss.setIsLastpage(isLastPage)
                                // Load-more is turned off once the server reports the last page.
                                mView.srl.setEnableLoadmore(!isLastPage)
                                mView.srl.finishRefresh()
                                mView.srl.finishLoadmore()
                                // Only a first load resets the hot words, banners and report list
                                // and clears mListDiss.
                                if (isFirst) {
                                    if (t.getData().getHot() != null && t.getData().getHot().size > 0) {
                                        indexHot = 0
                                        mListHot.clear()
                                        mListHot.addAll(t.getData().getHot())
                                        // The old timer is cancelled before a new one is scheduled
                                        // with no delay, repeating every DURATION_TOP. This keeps
                                        // only one rotation running.
                                        timerSearch.cancel()
                                        timerSearch = Timer()
                                        timerTaskSearch = object : TimerTask() {
                                            override fun run() {
                                                handlerSearch.sendEmptyMessage(0)
                                            }
                                        }
                                        timerSearch.schedule(timerTaskSearch, 0, DURATION_TOP)
                                    }

                                    if (t.getData().getBanners() != null && t.getData().getBanners().size > 0) {
                                        initBanner(t.getData())
                                        handler.removeCallbacks(runnable)
                                        handler.postDelayed(runnable, DURATION)
                                    }
                                    if (t.getData().getReport() != null) {
                                        val report = t.getData().getReport()
                                        if (report.getList().size > 0) {
                                            indexBaoliao = 0
                                            mListBaoliao.clear()
                                            mListBaoliao.addAll(report.getList())
                                            timerBaoliao.cancel()
                                            timerBaoliao = Timer()
                                            timerTaskBaoliao = object : TimerTask() {
                                                override fun run() {
                                                    handlerBaoliao.sendEmptyMessage(0)
                                                }
                                            }
                                            timerBaoliao.schedule(timerTaskBaoliao, 0, DURATION_TOP)
                                        }
                                    }
                                    // Clearing here makes a refresh replace the list instead of
                                    // adding to it.
                                    mListDiss.clear()
                                }

                                // The old size is where the appended rows start, used by
                                // notifyItemRangeInserted.
                                val position = mListDiss.size
                                mListDiss.addAll(article.getList())
                                if (isFirst) {
                                    // insert the featured and activity placeholder items into the first page
                                    if (mListDiss.size > 2) {
                                        val bean = MainPageBean.ArticleBean.ListBeanX()
                                        bean.type = Constant.TYPE_DISS_JX
                                        mListDiss.add(3, bean)
                                    } else {
                                        val bean = MainPageBean.ArticleBean.ListBeanX()
                                        bean.type = Constant.TYPE_DISS_JX
                                        mListDiss.add(mListDiss.size, bean)
                                    }

                                    if (mListDiss.size > 7) {
                                        val bean = MainPageBean.ArticleBean.ListBeanX()
                                        bean.type = Constant.TYPE_DISS_HUODONG
                                        mListDiss.add(8, bean)
                                    } else {
                                        val bean = MainPageBean.ArticleBean.ListBeanX()
                                        bean.type = Constant.TYPE_DISS_HUODONG
                                        mListDiss.add(mListDiss.size, bean)
                                    }

                                    // The whole list was replaced, so every row is rebound.
                                    mAdapterDiss.notifyDataSetChanged()
                                } else {
                                    if (article.getList() != null)
                                        // Only the appended page range is notified.
                                        mAdapterDiss.notifyItemRangeInserted(position, article.getList().size)
                                }


                            }
                        } else {
                            // A response without data just stops both spinners.
                            mView.srl.finishRefresh()
                            mView.srl.finishLoadmore()
                        }

                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                        // Finishing with false marks the refresh and load-more as failed.
                        mView.srl.finishLoadmore(false)
                        mView.srl.finishRefresh(false)
                    }
                }))

    }


    /**
     * Fades the parent's search field out, sets the hint to content when the fade-out ends, then
     * fades back in with createSearchAlphaAnimator2.
     */
    private fun createSearchAlphaAnimator(content: String, start: Float = 1f, end: Float = 0f): ValueAnimator {
        val animator = ValueAnimator.ofFloat(start, end)
        animator.duration = 500
        animator.addUpdateListener { arg0 ->
            val value = arg0.animatedValue as Float
            if (!context.isFinishing) {
                if (parentFragment != null) {
                    (parentFragment as MainFragment).getSearchText().setAlpha(value)
                }
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!context.isFinishing) {
                    if (parentFragment != null) {
                        (parentFragment as MainFragment).getSearchText().setHint(content)
                    }
                    createSearchAlphaAnimator2(end, start).start()
                }
            }
        })
        return animator
    }

    /**
     * Fade-in half for the search field. It has no end listener, so the chain stops after it.
     */
    private fun createSearchAlphaAnimator2(start: Float = 0f, end: Float = 1f): ValueAnimator {
        val animator = ValueAnimator.ofFloat(start, end)
        animator.duration = 500
        animator.addUpdateListener { arg0 ->
            if (!context.isFinishing) {
                val value = arg0.animatedValue as Float
                if (parentFragment != null) {
                    (parentFragment as MainFragment).getSearchText().setAlpha(value)
                }
            }
        }
        return animator
    }
}
