/*
 * Shows the main feed: a banner carousel that auto-scrolls, a top card that cycles through baoliao
 * entries, a search hint in the parent MainFragment that cycles through hot words, and a paged
 * list with pull-to-refresh and load-more. Three requests (top, top card, bottom list) go out on
 * first load, refresh and retry, and their observer classes write results back into this
 * fragment's internal lists, indexes, timers and views. Two Timers post to SearchHandler and
 * BaoliaoHandler every DURATION_TOP, and those handlers swap content through fade animators, while
 * AutoScrollRunnable loops on handler. cancel, called from onDestroy, stops all of these.
 */
package cn.beldarix.diss.module.main.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.bean.BaoliaoMainPageBean
import cn.beldarix.diss.bean.DissBottomBean
import cn.beldarix.diss.bean.DissTopBean
import cn.beldarix.diss.db.BaseDao
import cn.beldarix.diss.module.main.activity.DongtaiDetailActivity
import cn.beldarix.diss.module.main.adapter.DissBaseRecyclerAdapter
import cn.beldarix.diss.module.mine.activity.PersonDetailActivity
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.viewholder.initDissRecyclerAdapter
import cn.beldarix.diss.widget.MyCardHandler

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_diss.view.*

import rx.android.schedulers.AndroidSchedulers

class DissFragment : BaseFragment() {
    /**
     * Set from each bottom response; when true, the adapter is told and load-more is disabled.
     */
    internal var isLastPage: Boolean = false
    /**
     * Next page number for requestDissBottom: reset to 1 on refresh and retry, and advanced by
     * DissBottomObserver after each successful response.
     */
    internal var pageNum: Int = 1

    /**
     * Pager position selected most recently, so onPageSelected can clear that dot before marking
     * the new one.
     */
    private var lastPosition = 0
    /**
     * Cards bound to the pager; BannerClickListener and the dot indicator both index into it.
     */
    internal val mListBanner = ArrayList<DissTopBean.BannerBean>()
    /**
     * AutoScrollRunnable is built in initView; onResume, onStop and the touch listener use it, so
     * initView has to run before any of them.
     */
    internal lateinit var runnable: Runnable
    /**
     * Runs the banner auto-scroll loop.
     */
    internal val handler = Handler()
    /**
     * Local store that getData reads cached rows from.
     */
    private lateinit var baseDao: BaseDao<DissBottomBean.ListBean>
    internal val mListDiss = ArrayList<DissBottomBean.ListBean>()
    internal lateinit var mAdapterDiss: DissBaseRecyclerAdapter

    companion object {
        /**
         * Banner auto-scroll interval, in ms.
         */
        val DURATION = 5000L
        /**
         * Period, in ms, of both timers, the one rotating the search hint and the one rotating the
         * top card.
         */
        val DURATION_TOP = 5000L

        fun newInstance(): DissFragment {
            return DissFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_diss
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.show("diss==================================oncreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("diss=========onCreateView")
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("$isVisibleToUser=========diss")
        if (!isInitView()) {
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timers, pending handler messages and auto-scroll once the fragment is
        // destroyed.
        cancel()
    }

    override fun onResume() {
        super.onResume()
        // Removing before posting leaves a single pending auto-scroll, which fires DURATION ms
        // after the fragment resumes.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, DURATION)
    }

    override fun onStop() {
        super.onStop()
        // 停止循环
        handler.removeCallbacks(runnable)
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {
            // Stops any fling and scrolls the content back to the top before the refresh is
            // triggered.
            mView.nest_scroll_view.fling(0)
            mView.nest_scroll_view.smoothScrollTo(0, 0)
            // The header drag rate is 1 only for the autoRefresh(0) call and is set back to 2.5
            // right after it.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun initView(mView: View) {
        // Sizes the pager area from the screen width: at 1080 px and 3x density, 1080 − 72 = 1008,
        // then /2.8 = 360, /1.3 ≈ 276.9, doubled and truncated to 553 px high.
        val width = resources.displayMetrics.widthPixels - StringUtil.dp2px(24F)
        val scale = 2.8
        val viewWidth = width / scale
        val viewHeight: Double = viewWidth / 1.3

        mView.viewpage_layout.layoutParams.height = (viewHeight * 2).toInt()
        mView.more_baoliao_top.setOnClickListener {
            // The cast requires the parent to be a MainFragment.
            if (parentFragment != null) {
                (parentFragment as MainFragment).toBaoliao()
            }
        }

        baseDao = BaseDao(context, DissBottomBean.ListBean::class.java)
        runnable = AutoScrollRunnable(mView, this)
        val managerDiss = LinearLayoutManager(mView.context)
        managerDiss.orientation = LinearLayoutManager.VERTICAL
        mAdapterDiss = initDissRecyclerAdapter(context, mListDiss, this)
        // Nested scrolling is off so that the outer nest_scroll_view does the scrolling, which is
        // what ContentScrollDecider checks.
        mView.recycler_view_diss.isNestedScrollingEnabled = false
        mView.recycler_view_diss.layoutManager = managerDiss
        val itemAnimator = mView.recycler_view_diss.itemAnimator
        // A change duration of 0 removes the animation on item change notifications.
        itemAnimator.changeDuration = 0
        mView.recycler_view_diss.adapter = mAdapterDiss

        mView.srl.setScrollBoundaryDecider(ContentScrollDecider(mView))
        mView.srl.setOnLoadmoreListener {
            // Load-more keeps the current pageNum and appends the next page.
            requestDissBottom(false)
        }
        mView.srl.setOnRefreshListener {
            // Pull-to-refresh reloads all three sections, with the list starting again from page
            // 1.
            pageNum = 1
            requestDissTop()
            requestBaoliaoMainpage()
            requestDissBottom(true)
        }
    }

    private fun setPoint(list: ArrayList<DissTopBean.BannerBean>) {
        // Old dots are removed first, so reloading banners does not stack indicators.
        mView.point_layout.removeAllViews()
        for (i in list.indices) {
            val pointImage = ImageView(context)
            pointImage.setBackgroundResource(R.drawable.shape_point_selector)
            // Each dot is 12 dp by 4 dp; only the first starts selected, and every later dot gets
            // an 8 dp left gap.
            val params = StringUtil.dp2px(12f)
            val params2 = StringUtil.dp2px(4f)
            val pointImageParams = LinearLayout.LayoutParams(params, params2)
            if (i == 0) {
                pointImage.isSelected = true
            } else {
                pointImage.isSelected = false
                pointImageParams.leftMargin = StringUtil.dp2px(8f)
            }
            pointImage.layoutParams = pointImageParams
            mView.point_layout.addView(pointImage)
        }
    }

    private fun initData() {
        // The loading state stays until DissBottomObserver calls showContentView.
        showLoading()
        requestDissTop()
        requestBaoliaoMainpage()
        requestDissBottom(true)
    }

    override fun getData() {
        super.getData()
        // Cached rows replace the list only when the store returns a list; dealData then redraws
        // it and shows the content.
        val list = baseDao.queryAll()
        if (list != null) {
            mListDiss.clear()
            mListDiss.addAll(list)
        }
    }

    override fun dealData() {
        super.dealData()
        mAdapterDiss.notifyDataSetChanged()
        showContentView()
    }

    override fun retry() {
        super.retry()
        // Retry sends the same three requests as pull-to-refresh.
        pageNum = 1
        requestDissTop()
        requestBaoliaoMainpage()
        requestDissBottom(true)
    }

    /**
     * 任务管理
     */
    internal var timerSearch = Timer()
    /**
     * Task running on timerSearch; it is assigned only when a non-empty hot list arrives.
     */
    internal lateinit var timerTaskSearch: TimerTask
    /**
     * The first hint is set without animation; every change after that fades.
     */
    internal var isFirstSearch = true
    internal var handlerSearch = SearchHandler(this)
    /**
     * Next index into mListHot, wrapped back to 0 by SearchHandler.
     */
    internal var indexHot = 0
    // 顶部爆料
    internal var timerBaoliao = Timer()
    /**
     * Assigned together with a new timerBaoliao by BaoliaoMainpageObserver.
     */
    internal lateinit var timerTaskBaoliao: TimerTask
    internal var isFirstBaoliao = true
    internal var handlerBaoliao = BaoliaoHandler(this)
    /**
     * Next index into mListBaoliao, wrapped back to 0 by BaoliaoHandler.
     */
    internal var indexBaoliao = 0

    fun cancel() {
        // A null token removes every pending callback and message from both rotation handlers.
        handlerSearch.removeCallbacksAndMessages(null)
        handlerBaoliao.removeCallbacksAndMessages(null)
        handler.removeCallbacks(runnable)
        // Cancelled timers cannot be used again; the observers create new ones when fresh data
        // arrives.
        timerBaoliao.cancel()
        timerSearch.cancel()
    }

    /**
     * 搜索热词
     */
    private fun requestDissTop() {
        // Observed on the main thread so DissTopObserver can update views and restart the timer
        // and auto-scroll.
        context.addSub().add(HttpClient.create().dissTop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DissTopObserver(this, context, this)))
    }

    internal val mListHot = ArrayList<DissTopBean.HotBean>()
    internal fun initBanner(data: DissTopBean) {
        // The first bind, with an empty list and a MyCardHandler that has no listener, resets the
        // pager before mListBanner is cleared and refilled.
        mView.card_view_pager!!.bind(childFragmentManager, MyCardHandler(), ArrayList())
        mView.card_view_pager.setCardTransformer(StringUtil.dp2px(60f), 0f)
        mView.card_view_pager.setCardPadding(StringUtil.dp2px(8f))
        mView.card_view_pager.setCardMargin(StringUtil.dp2px(4f))
        mView.card_view_pager.notifyUI(0)
        mListBanner.clear()
        // Earlier page listeners are removed so reloads do not stack them.
        mView.card_view_pager!!.clearOnPageChangeListeners()
        data.banner.forEach {
            mListBanner.add(it)
        }

        val cardHandler = MyCardHandler()
        // The second bind uses the refilled list and a handler whose click opens that banner's
        // article.
        cardHandler.setListener(BannerClickListener(mView, this, data))
        mView.card_view_pager!!.bind(childFragmentManager, cardHandler, mListBanner)
        mView.card_view_pager.setCardTransformer(StringUtil.dp2px(60f), 0f)
        mView.card_view_pager.setCardPadding(StringUtil.dp2px(8f))
        mView.card_view_pager.setCardMargin(StringUtil.dp2px(4f))
        mView.card_view_pager.notifyUI(0)
        // 设置touch事件 当触摸ViewPager时 停止循环
        mView.card_view_pager.setOnTouchListener { _, event ->
            if (event != null) {
                // A press or drag stops auto-scroll; a lift or cancel restarts it after a full
                // DURATION.
                when (event.action) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_MOVE -> handler.removeCallbacks(runnable)
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        // 开始循环
                        handler.removeCallbacks(runnable)
                        handler.postDelayed(runnable, DURATION)
                    }
                    else -> {
                    }
                }
            }
            // Returning false lets the pager still handle the touch, so swiping keeps working.
            return@setOnTouchListener false
        }

        mView.card_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Positions are reduced modulo the banner count, so with 3 banners position 7 maps
                // to dot 1.
                mView.point_layout.getChildAt(lastPosition % mListBanner.size)
                        .isSelected = false
                mView.point_layout.getChildAt(position % mListBanner.size)
                        .isSelected = true
                lastPosition = position
            }
        })
        // Dots are built last, so they match the refilled list.
        setPoint(mListBanner)
    }

    private fun requestDissBottom(isFirst: Boolean) {
        // A first-page request starts again from page 1.
        if (isFirst) {
            pageNum = 1
        }
        context.addSub().add(HttpClient.create().dissBottom(context.userID, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DissBottomObserver(this, isFirst, context, this)))
    }

    /**
     * 搜索主题
     */
    internal fun createSearchAlphaAnimator(content: String, start: Float = 1f, end: Float = 0f): ValueAnimator {
        // Fades the parent's search text from start to end over 500 ms, then sets its hint to
        // content and fades back from end to start, so one swap takes about 1 s.
        val animator = ValueAnimator.ofFloat(start, end)
        animator.duration = 500
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            // Updates are skipped while the activity is finishing.
            if (!context!!.isFinishing) {
                if (parentFragment != null) {
                    (parentFragment as MainFragment).searchText.alpha = value
                }
            }
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 修改界面
                if (!context!!.isFinishing) {
                    if (parentFragment != null) {
                        (parentFragment as MainFragment).searchText.hint = content
                    }
                    // The reverse fade starts only after the hint has been changed.
                    createSearchAlphaAnimator2(end, start).start()
                }
            }
        })
        return animator
    }

    /**
     * Second half of the search-hint swap; it has no end listener, so the chain stops here.
     */
    private fun createSearchAlphaAnimator2(start: Float = 0f, end: Float = 1f): ValueAnimator {
        val animator = ValueAnimator.ofFloat(start, end)
        animator.duration = 500
        animator.addUpdateListener { valueAnimator ->
            // 更新透明度
            if (!context!!.isFinishing) {
                val value = valueAnimator.animatedValue as Float
                if (parentFragment != null) {
                    (parentFragment as MainFragment).searchText.alpha = value
                }
            }
        }
        return animator
    }

    /**
     * 顶部爆料
     */
    internal val mListBaoliao = ArrayList<BaoliaoMainPageBean.ListBean>()
    private fun requestBaoliaoMainpage() {
        // Only page 1 of this list is requested; the observer rotates through whatever comes back.
        context.addSub().add(HttpClient.create().baoliaoMainpage(context.userID, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaoliaoMainpageObserver(this, context, this)))
    }

    /**
     * Uses the same fade-out, swap and fade-in pattern as the search hint, applied to the top card
     * views through alphaTop and topContent.
     */
    internal fun createAlphaAnimator(info: BaoliaoMainPageBean.ListBean, start: Float = 1f, end: Float = 0f): ValueAnimator {
        val animator = ValueAnimator.ofFloat(start, end)
        animator.duration = 500
        animator.addUpdateListener { valueAnimator ->
            // 更新透明度
            if (!context!!.isFinishing) {
                val value = valueAnimator.animatedValue as Float
                alphaTop(value)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 修改界面
                if (!context!!.isFinishing) {
                    topContent(info)
                    createAlphaAnimator2(end, start).start()
                }
            }
        })
        return animator
    }

    /**
     * Fills the top card from one entry and rebinds its click listeners, so taps act on the entry
     * currently shown.
     */
    internal fun topContent(info: BaoliaoMainPageBean.ListBean) {
        mView.person_img_top.setCircleImageUrl(info.userUrl)
        mView.person_img_top.setOnClickListener {
            startActivity(Intent(context, PersonDetailActivity::class.java)
                    .putExtra(PersonDetailActivity.KEY, info.userId))
        }
        mView.person_name_top.text = info.userName
        mView.content_text_top.text = info.article
        mView.time_text_top.text = info.createtime
        mView.dianzan_top.text = info.praiseCount
        mView.pinglun_top.text = info.replyCount
        // The like icon is selected only when isPraise equals 1.
        mView.dianzan_top_img.isSelected = info.isPraise == 1

        /**
         * 点赞
         */
        mView.dianzan_layout_top.setOnClickListener {
            // The like request receives the top card's icon and count views.
            context.requestDianzanWenzhang(info.articleId,
                    mView.dianzan_top_img,
                    mView.dianzan_top)
        }

        // Tapping the card opens the detail screen for that entry's article.
        mView.layout_top.setOnClickListener {
            startActivity(Intent(context, DongtaiDetailActivity::class.java)
                    .putExtra(DongtaiDetailActivity.KEY, info.articleId))
        }
    }

    private fun alphaTop(value: Float) {
        // Sets the same alpha on six views: avatar, name, content, time, like count and reply
        // count.
        mView.person_img_top!!.alpha = value
        mView.person_name_top!!.alpha = value
        mView.content_text_top!!.alpha = value
        mView.time_text_top!!.alpha = value
        mView.dianzan_top!!.alpha = value
        mView.pinglun_top!!.alpha = value
    }

    /**
     * Fade-in half of the top card swap, started from createAlphaAnimator's end listener.
     */
    private fun createAlphaAnimator2(start: Float = 0f, end: Float = 1f): ValueAnimator {
        val animator = ValueAnimator.ofFloat(start, end)
        animator.duration = 500
        animator.addUpdateListener { valueAnimator ->
            // 更新透明度
            if (!context!!.isFinishing) {
                val value = valueAnimator.animatedValue as Float
                alphaTop(value)
            }
        }
        return animator
    }
}
