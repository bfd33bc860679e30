/*
 * Shows a screen with the user's avatar and total score, a horizontal list of XinshouRenwuBean
 * tasks whose points can be claimed, and a vertical list of MeirirenwuBean tasks with a progress
 * bar. onCreate reads the UserDetailInfoBean extra, then initView wires the app bar, both
 * RecyclerViews and their adapters, and finally calls initData to start two independent requests.
 * Each response refills its list in place (mList or mListBottom) and notifies the adapter built
 * around that same list object, so these lists are only ever mutated, never reassigned.
 * listComplete keeps the completed bottom rows so the expand/collapse toggle can take them out and
 * put them back.
 */
package cn.beldarix.diss.module.mine.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.MeirirenwuBean
import cn.beldarix.diss.bean.bean2.UserDetailInfoBean
import cn.beldarix.diss.bean.bean2.XinshouRenwuBean
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.showRenwuWancheng
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.widget.CircleImageView
import cn.beldarix.diss.widget.KeyBoardNestScrollView
import cn.beldarix.diss.widget.MyRecyclerView

import com.github.florent37.viewanimator.ViewAnimator
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView

import rx.android.schedulers.AndroidSchedulers

class JifenRenwuActivity2 : BaseActivity() {
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout) as CoordinatorLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jifen_renwu
    }

    /**
     * Scales only the alpha channel by fraction and shows the title bar only when fraction is
     * exactly 1, which the offset listener reaches when the app bar is fully collapsed. Example:
     * alpha 255 with fraction 0.5 gives 127, because toInt truncates 127.5.
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        if (fraction == 1f) {
            findViewById<View>(R.id.jifen_layout_title).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.jifen_layout_title).visibility = View.INVISIBLE
        }
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    override fun initView() {

        findViewById<View>(R.id.jifen_guize).setOnClickListener {
            startActivity(Intent(context, JifenguizeActivity::class.java))
        }
        // Light status-bar icons on a transparent bar, with fitsSystemWindows off, so the header
        // content draws underneath the status bar.
        immersionBar.statusBarDarkFont(false)
                .transparentBar()
                .fitsSystemWindows(false).navigationBarColor(R.color.black)
                .init()

        (findViewById(R.id.appBarLayout) as AppBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // fraction is |verticalOffset| / totalScrollRange: offset 0 gives 0 (fully
                // expanded), and offset -300 with a range of 300 gives 1 (fully collapsed).
                changeAlpha(resources.getColor(R.color.white), Math.abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange)
            }
        })
        findViewById<View>(R.id.jifen_shop_layout).setOnClickListener({
            startActivity(Intent(context, JifenShopActivity2::class.java))
        })
        findViewById<View>(R.id.caidan_layout).setOnClickListener({
            startActivity(Intent(context, XingyuncaidanActivity::class.java))
        })
        // Both adapters are built here, before initData runs, because the response callbacks read
        // the lateinit mAdapter and mAdapterBottom.
        mAdapter = initRecyclerTop(mList)
        var manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // Nested scrolling is turned off so the outer nest_scroll_view handles scrolling instead
        // of the list.
        findViewById<View>(R.id.recycler_view_top).setNestedScrollingEnabled(false);
        (findViewById(R.id.recycler_view_top) as MyRecyclerView).setLayoutManager(manager)
        (findViewById(R.id.recycler_view_top) as MyRecyclerView).itemAnimator.changeDuration = 0
        (findViewById(R.id.recycler_view_top) as MyRecyclerView).adapter = mAdapter


        mAdapterBottom = initRecyclerBottom(mListBottom)
        var manager2 = LinearLayoutManager(context)
        manager2.orientation = LinearLayoutManager.VERTICAL
        findViewById<View>(R.id.recycler_view_bottom).setNestedScrollingEnabled(false);
        (findViewById(R.id.recycler_view_bottom) as RecyclerView).setLayoutManager(manager2)
        (findViewById(R.id.recycler_view_bottom) as RecyclerView).itemAnimator.changeDuration = 0
        (findViewById(R.id.recycler_view_bottom) as RecyclerView).adapter = mAdapterBottom
        // Disabled so the bar only displays progress and cannot be dragged.
        findViewById<View>(R.id.seek_bar_renwu).setEnabled(false)
        (findViewById(R.id.url_img_person) as CircleImageView).setCircleImageUrl(info.message.userUrl)
        findViewById<View>(R.id.url_img_person).setOnClickListener({
            context.startActivity(Intent(context, PersonDetailActivity::class.java).putExtra(PersonDetailActivity.KEY, context.userID).putExtra(PersonDetailActivity.KEY_OWN, true))
        })
        (findViewById(R.id.zongjifen_title) as TextView).setText(info.score.toString())
        (findViewById(R.id.zongjifen_content) as TickerView).setCharacterLists(TickerUtils.provideNumberList())
        (findViewById(R.id.zongjifen_content) as TickerView).setAnimationInterpolator(DecelerateInterpolator())
        (findViewById(R.id.zongjifen_content) as TickerView).setAnimationDuration(1000)
        // The ticker is set up above with digit characters and a 1000 ms decelerating animation;
        // this animator then feeds it every integer value from 0 up to the score.
        createAlphaAnimator(0, info.score).start()
        findViewById<View>(R.id.zhankai_shouqi_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Toggle for the completed bottom rows. isZhankaied starts true because a fresh
                // response puts every row, completed ones included, into mListBottom.
                if (isZhankaied) {
                    isZhankaied = false;
                    ViewAnimator.animate(findViewById(R.id.zhankai_shouqi_img))
                            .rotation(0f, 180f)
                            .duration(200)
                            .start()
                    // Completed rows can sit anywhere in the list, so the whole list is rebound
                    // after they are taken out.
                    mListBottom.removeAll(listComplete)
                    mAdapterBottom.notifyDataSetChanged()
                } else {
                    isZhankaied = true;
                    ViewAnimator.animate(findViewById(R.id.zhankai_shouqi_img))
                            .rotation(180f, 0f)
                            .duration(200)
                            .start()
                    // Completed rows are appended at the end, not returned to their old places.
                    // Example: 4 rows with 2 completed collapse to 2 rows, and expanding inserts
                    // the completed pair at positions 2 and 3.
                    val oldSize = mListBottom.size
                    mListBottom.addAll(listComplete)
                    mAdapterBottom.notifyItemRangeInserted(oldSize, listComplete.size)
                    // After 200 ms, the same length as the arrow rotation, this reads the height
                    // of the scroll content and flings and smooth-scrolls to it, bringing the
                    // re-added rows at the end into view.
                    findViewById<View>(R.id.nest_scroll_view).postDelayed((object : Runnable {
                        override fun run() {
                            val child = (findViewById(R.id.nest_scroll_view) as KeyBoardNestScrollView).getChildAt(0)
                            val h = child.height
                            (findViewById(R.id.nest_scroll_view) as KeyBoardNestScrollView).fling(h)
                            (findViewById(R.id.nest_scroll_view) as KeyBoardNestScrollView).smoothScrollTo(0, h)
                        }
                    }), 200)
                }
            }
        })
        // Requests start only after both adapters and the header are set up.
        initData()
    }


    // Counts the total score up from start to end
    private fun createAlphaAnimator(start: Int, end: Int): ValueAnimator {
        // Runs for 300 ms, and each frame writes the current integer into the TickerView as text.
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 300
        animator.addUpdateListener { arg0 ->
            if (!context.isFinishing) {
                val cvalue = arg0.animatedValue as Int
                (findViewById(R.id.zongjifen_content) as TickerView).setText("" + cvalue)
            }
        }
        return animator
    }

    /**
     * Adapter for the horizontal list, built around mList.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<XinshouRenwuBean.ListBean>
    /**
     * Adapter for the vertical list, built around mListBottom.
     */
    private lateinit var mAdapterBottom: BaseRecyclerAdapter<MeirirenwuBean.ListBean>
    private lateinit var info: UserDetailInfoBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // info is assigned only when the extra is present.
        if (intent.hasExtra(KEY_INFO)) {
            info = intent.getSerializableExtra(KEY_INFO) as UserDetailInfoBean
        }
        initView()
    }

    private val mList = java.util.ArrayList<XinshouRenwuBean.ListBean>()
    /**
     * Shows the loading state once. Each request's next calls showContentView, so whichever
     * response arrives first reveals the content.
     */
    private fun initData() {
        showLoading()
        requestXinshouRenwuList()
        requestMeiriRenwuList()
    }

    /**
     * Re-issues both list requests after the base class's retry handling.
     */
    override fun retry() {
        super.retry()
        requestXinshouRenwuList()
        requestMeiriRenwuList()
    }

    private fun requestXinshouRenwuList() {
        context.addSub().add(HttpClient2.create().xinshourenwu(context.userID).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<XinshouRenwuBean>(context, this) {
            override fun next(t: BaseResponse<XinshouRenwuBean>) {
                showContentView()
                val bean = t.data
                if (bean != null) {
                    (findViewById(R.id.yiwancheng_xinshou_renwu_text) as TextView).setText("已完成" + bean.time + "/" + (bean.totalTime - 1))
                    mList.clear()
                    mList.addAll(bean.list)
                    // Rows are removed through the iterator because removing from mList inside a
                    // for-each loop would throw ConcurrentModificationException. Every row whose
                    // taskId is 3 is dropped before the adapter is notified.
                    val listIterator = mList.iterator()
                    while (listIterator.hasNext()){
                        val listBean = listIterator.next()
                        if (3 == listBean.taskId) {
                            listIterator.remove()
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String) {
                super.error(errorInfo)
            }
        }))
    }

    private fun requestMeiriRenwuList() {
        context.addSub().add(HttpClient2.create().meirirenwu(context.userID).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<MeirirenwuBean>(context, this) {
            override fun next(t: BaseResponse<MeirirenwuBean>) {
                showContentView()
                val meirirenwuBean = t.data
                if (meirirenwuBean != null) {
                    (findViewById(R.id.seek_bar_renwu) as SeekBar).setMax(meirirenwuBean.totalTime * 10)
                    (findViewById(R.id.seek_bar_renwu) as SeekBar).setProgress(meirirenwuBean.time * 10)
                    (findViewById(R.id.wanchengdu_seekbar) as TextView).setText("" + meirirenwuBean.time + "/" + meirirenwuBean.totalTime)
                    // mListBottom is refilled with the whole response list, completed rows
                    // included, whatever the current toggle state.
                    mListBottom.clear()
                    mListBottom.addAll(meirirenwuBean.list)
                    // listComplete is rebuilt from the new rows so the toggle removes and re-adds
                    // the current objects. removeAll matches elements with equals.
                    listComplete.clear()
                    mListBottom.forEach {
                        if (it.isComplete.equals("已完成")) {
                            listComplete.add(it)
                        }
                    }
                    mAdapterBottom.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String) {
                super.error(errorInfo)
            }
        }))
    }

    /**
     * Sends the row's score and userTaskId. setLoading(true) is turned off only in next, so
     * failures are left to the base error handling.
     */
    private fun requestLingqujifen(listBean: XinshouRenwuBean.ListBean, position: Int) {
        setLoading(true)
        context.addSub().add(HttpClient2.create().lingqujifen(context.userID, listBean.score, listBean.userTaskId).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<String>(context, this) {
            override fun next(t: BaseResponse<String>) {
                setLoading(false)
                showToastCenter("领取积分" + listBean.score + "成功")
                // Setting complete to 1 and rebinding the clicked position makes the bind code
                // hide the claim text and show the completed tip, and makes later clicks on that
                // row do nothing. position is the adapter index captured at click time.
                listBean.complete=1
                mAdapter.apply {
                    notifyItemChanged(position)
                }
            }

            override fun error(errorInfo: String) {
                super.error(errorInfo)
            }
        }))
    }

    companion object {
        /**
         * Intent extra key under which the caller passes the Serializable UserDetailInfoBean.
         */
        val KEY_INFO = "keyinfo"
    }

    /**
     * The adapter binds from the list it is given, which is mList, so the clear, addAll and remove
     * calls in the response handler are what this adapter sees.
     */
    private fun initRecyclerTop(list: ArrayList<XinshouRenwuBean.ListBean>): BaseRecyclerAdapter<XinshouRenwuBean.ListBean> {
        val mAdapter: BaseRecyclerAdapter<XinshouRenwuBean.ListBean> = object : BaseRecyclerAdapter<XinshouRenwuBean.ListBean>(R.layout.item_renwu_xinshou, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return TopViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is TopViewHolder) {
                    val listBean = list[position]
                    // Each card is the screen width divided by 2.2, so about two cards are visible
                    // at once. Example: 1080 px gives 490.9, which truncates to 490.
                    val s = (resources.displayMetrics.widthPixels / 2.2).toDouble()
                    holder.renwu_layout.layoutParams.width = s.toInt()
                    // Only the last card gets right padding and only the first gets left padding.
                    // With a single item, this branch wins, so that card has right padding but no
                    // left padding.
                    if (position == list.size - 1) {
                        holder.renwu_layout.setPadding(0, StringUtil.dp2px(12f), StringUtil.dp2px(12f), StringUtil.dp2px(12f))
                    } else if (position == 0) {
                        holder.renwu_layout.setPadding(StringUtil.dp2px(12f), StringUtil.dp2px(12f), 0, StringUtil.dp2px(12f))
                    } else {
                        holder.renwu_layout.setPadding(0, StringUtil.dp2px(12f), 0, StringUtil.dp2px(12f))
                    }
                    holder.renwu_bg_layout.setSelected(listBean.status.equals("已完成"))
                    holder.renwu_mingcheng.setText(listBean.taskName)
                    holder.add_jifen_text.setText("+" + listBean.score)
                    // Completed tasks show the claim text while complete is 0, and the completed
                    // tip once complete is non-zero. Any other status shows the not-done tip with
                    // the claim text hidden.
                    if (listBean.status.equals("已完成")) {
                        holder.wancheng_tip_text.setSelected(true)
                        holder.wancheng_tip_text.setText("已完成")
                        holder.wancheng_tip_img.setSelected(true)
                        if (listBean.complete == 0) {
                            holder.wancheng_tip_text.visibility = View.INVISIBLE
                            holder.lingqu_jifen_text.visibility = View.VISIBLE
                        } else {
                            holder.wancheng_tip_text.visibility = View.VISIBLE
                            holder.lingqu_jifen_text.visibility = View.INVISIBLE
                        }
                    } else {//未完成状态
                        holder.wancheng_tip_text.setSelected(false)
                        holder.wancheng_tip_text.setText("未完成")
                        holder.wancheng_tip_img.setSelected(false)
                        holder.wancheng_tip_text.visibility = View.VISIBLE
                        holder.lingqu_jifen_text.visibility = View.INVISIBLE
                    }
                }

            }


        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemClickListener(position, holder)
            }


            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            // A click sends the claim request only in the state where the bind code shows the
            // claim text: completed status with complete still 0.
            override fun onItemClickListener(position: Int) {
                val listBean = list[position]
                if (listBean.status.equals("已完成") && listBean.complete == 0) {
                    requestLingqujifen(listBean, position)
                }
            }
        })
        return mAdapter
    }

    /**
     * Backing list for mAdapterBottom. The toggle removes and appends the listComplete rows here.
     */
    val mListBottom = java.util.ArrayList<MeirirenwuBean.ListBean>()
    /**
     * True while the completed rows are in mListBottom.
     */
    private var isZhankaied = true

    /**
     * Looks up each row view once per holder, so binding does not search the view tree again.
     */
    class TopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var lingqu_jifen_text: TextView = view.findViewById(R.id.lingqu_jifen_text) as TextView
        var renwu_mingcheng: TextView = view.findViewById(R.id.renwu_mingcheng) as TextView
        var renwu_layout: LinearLayout = view.findViewById(R.id.renwu_layout) as LinearLayout
        var add_jifen_text: TextView = view.findViewById(R.id.add_jifen_text) as TextView
        var wancheng_tip_text: TextView = view.findViewById(R.id.wancheng_tip_text) as TextView
        var wancheng_tip_img: ImageView = view.findViewById(R.id.wancheng_tip_img) as ImageView
        var renwu_bg_layout: LinearLayout = view.findViewById(R.id.renwu_bg_layout) as LinearLayout
    }

    /**
     * Holds the row views for the vertical list. Rows are bound by initRecyclerBottom's adapter.
     */
    class BottomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var wancheng_tip_img_day: ImageView = view.findViewById(R.id.wancheng_tip_img_day) as ImageView
        var renwu_mingcheng_day: TextView = view.findViewById(R.id.renwu_mingcheng_day) as TextView
        var renwu_jieshao_text_day: TextView = view.findViewById(R.id.renwu_jieshao_text_day) as TextView
        var wanchengdu_day: TextView = view.findViewById(R.id.wanchengdu_day) as TextView
        var wancheng_tip_text_day: TextView = view.findViewById(R.id.wancheng_tip_text_day) as TextView
        var zuiduojifen_text_day: TextView = view.findViewById(R.id.zuiduojifen_text_day) as TextView

    }

    /*底部数据*/
    val listComplete = java.util.ArrayList<MeirirenwuBean.ListBean>()
    /**
     * Same adapter pattern as the top list, bound to mListBottom.
     */
    private fun initRecyclerBottom(list: ArrayList<MeirirenwuBean.ListBean>): BaseRecyclerAdapter<MeirirenwuBean.ListBean> {
        val mAdapter: BaseRecyclerAdapter<MeirirenwuBean.ListBean> = object : BaseRecyclerAdapter<MeirirenwuBean.ListBean>(R.layout.item_renwu_day, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return BottomViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is BottomViewHolder) {
                    val listBean = list[position]
                    holder.renwu_mingcheng_day.setText(listBean.dutyName)
                    // The icon and the tip text both use selected state to switch between the
                    // completed and not-completed looks.
                    holder.wancheng_tip_img_day.setSelected(listBean.isComplete.equals("已完成"))
                    holder.renwu_jieshao_text_day.setText(listBean.score)
                    // times and total are passed as strings to showRenwuWancheng, which fills the
                    // progress text of the row.
                    showRenwuWancheng(holder.wanchengdu_day, "" + listBean.times, "" + listBean.total)
                    holder.zuiduojifen_text_day.setText("最多可得" + listBean.totalScore + "积分")
                    if (listBean.isComplete.equals("已完成")){
                        holder.wancheng_tip_text_day.setText("已完成")
                        holder.wancheng_tip_text_day.setSelected(true)
                    }else{
                        holder.wancheng_tip_text_day.setText("去完成")
                        holder.wancheng_tip_text_day.setSelected(false)
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemClickListener(position, holder)
            }


            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            // Every row, completed or not, opens MainActivity with the ACTION_RENWU extra. The
            // position is not used.
            override fun onItemClickListener(position: Int) {
                startActivity(Intent(context, MainActivity::class.java).putExtra(MainActivity.ACTION_RENWU, "actionrenwu"))
            }
        })
        return mAdapter
    }
}
