/*
 * Shows a points shop with three two-column gift grids, a rotating exchange notice, the user's
 * points, identity and member level, and a one-page banner. A single gift-list request fills
 * everything: it refills the three backing lists in place, notifies their adapters, and replaces
 * the notice list. It also restarts a Timer whose ticks post to a main-thread Handler that cycles
 * the notice switcher. The request runs on first load, on pull or load gestures, on retry and on a
 * TYPE_REFRESH_SHOP event. A lighter request on every resume refreshes only the points, and the
 * latest `score` is passed to the detail screens opened from a grid.
 */
package cn.beldarix.diss.module.mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.bean.bean2.GiftListInfoBean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.setImageURLRoundTop
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showjifenNum
import cn.beldarix.diss.widget.CardHandlerShop

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_jifen_shop2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

/**
 * The activity owns all shop state: the three gift lists, the notice list and cursor, the notice
 * Timer and Handler, and `score`, the last points value reported by the server.
 */
class JifenShopActivity2 : BaseActivity() {

    /**
     * Cursor into mListGonggao for the next notice to show; the Handler advances it and
     * requestGiftList resets it to 0 whenever the notice list is replaced.
     */
    var indexGonggao = 0
    /**
     * Each adapter is created in initView, so any path that notifies them, such as
     * requestGiftList, must run after initView.
     */
    private lateinit var mAdapterVip: BaseRecyclerAdapter<GiftListInfoBean.VipListBean>
    private lateinit var mAdapterXianjin: BaseRecyclerAdapter<GiftListInfoBean.CashBean>
    private lateinit var mAdapterShenfen: BaseRecyclerAdapter<GiftListInfoBean.IdentityListBean>
    override fun getEmptyLayout(): View = srl

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch views directly; only
     * TYPE_REFRESH_SHOP triggers a full reload, and any other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: DongtaiEvent2) {
        when (event.type) {
            Constant.TYPE_REFRESH_SHOP -> {
                requestGiftList()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_jifen_shop2

    /**
     * The steps run in a fixed order: switcher factory, header, the three grids with their
     * adapters, refresh-layout listeners, banner, and finally initData. The request is sent last
     * so its callback always finds the adapters initialised.
     */
    override fun initView() {
        // The factory must be installed before the notice Handler calls setText on the switcher,
        // which only happens once a request succeeds.
        initTextSwitcher()

        (header_layout as RelativeLayout).apply {
            visibility = View.VISIBLE
            // Reuses the shared header include and sets the page title on its biaoti_text view.
            findViewById<TextView>(R.id.biaoti_text).text = "积分商城"
        }

        // 现金
        val mRecycleLayoutMenuXianjin = GridLayoutManager(context, 2)
        // Two columns, vertical; the VIP and identity grids below are set up the same way.
        mRecycleLayoutMenuXianjin.orientation = RecyclerView.VERTICAL
        // The adapter is built over mListXianjin itself, and requestGiftList clears and refills
        // that same list object before notifying, so binding and clicks read the current data.
        mAdapterXianjin = initRecyclerAdapterXianjin(mListXianjin)
        with(recycler_view_xianjin) {

            // Nested scrolling is turned off so the grid does not dispatch nested scroll events to
            // its parent.
            isNestedScrollingEnabled = false
            layoutManager = mRecycleLayoutMenuXianjin
            // A zero change duration removes the fade animation when items are rebound after a
            // reload.
            itemAnimator.changeDuration = 0
            adapter = mAdapterXianjin
        }

        // 会员
        val mRecycleLayoutMenuVip = GridLayoutManager(context, 2)
        mRecycleLayoutMenuVip.orientation = RecyclerView.VERTICAL
        mAdapterVip = initRecyclerAdapterVip(mListVip)
        with(recycler_view_vip) {

            isNestedScrollingEnabled = false
            layoutManager = mRecycleLayoutMenuVip
            itemAnimator.changeDuration = 0
            adapter = mAdapterVip
        }

        // 身份
        val mRecycleLayoutMenuShenfen = GridLayoutManager(context, 2)
        mRecycleLayoutMenuShenfen.orientation = RecyclerView.VERTICAL
        mAdapterShenfen = initRecyclerAdapterShenfen(mListShenfen)
        with(recycler_view_shenfen) {

            isNestedScrollingEnabled = false
            layoutManager = mRecycleLayoutMenuShenfen
            itemAnimator.changeDuration = 0
            adapter = mAdapterShenfen
        }


        // Both callbacks return false, so the refresh layout never treats the content as being at
        // its top or bottom edge when deciding whether a drag from the content may start a refresh
        // or load-more.
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View?): Boolean {
                return false
            }

            override fun canLoadmore(content: View?): Boolean {
                return false
            }
        })

        // There is no paging: both the refresh and load-more callbacks reload the whole gift list,
        // and requestGiftList finishes both states on every outcome.
        srl.setOnRefreshListener {
            requestGiftList()
        }

        srl.setOnLoadmoreListener {
            requestGiftList()
        }

        // Opens the exchange history screen; no extras are passed.
        jifen_duihuan_jilu.setOnClickListener {
            startActivity(Intent(context, DuihuanHistoryActivity::class.java))
        }

        // The banner is set up before initData so it is bound independently of the network result.
        initBanner()
        initData()
    }

    private fun initTextSwitcher() {
        // The factory builds each child the switcher alternates between: a single-line,
        // end-ellipsized 16sp gray label, vertically centred and filling its parent.
        jifen_shop_gonggao.setFactory {
            TextView(context).apply {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(resources.getColor(R.color.gray_9))
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            }
        }
    }

    /**
     * Backing list for the VIP grid; it is shared by reference with its adapter and refilled only
     * by requestGiftList.
     */
    val mListVip = ArrayList<GiftListInfoBean.VipListBean>()
    /**
     * Builds the VIP grid adapter on item_shop_vip, binding through MyViewHolder. A click opens
     * the gift detail screen or, for a locked item, only shows the unlock tip.
     */
    private fun initRecyclerAdapterVip(list: ArrayList<GiftListInfoBean.VipListBean>): BaseRecyclerAdapter<GiftListInfoBean.VipListBean> {
        return object : BaseRecyclerAdapter<GiftListInfoBean.VipListBean>(R.layout.item_shop_vip, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myViewHolder = holder as JifenShopActivity2.MyViewHolder
                val info = list[position]
                // An empty or null picture falls back to the placeholder drawable; the image is
                // rounded on its top corners only.
                if (TextUtils.isEmpty(info.picture)) {
                    myViewHolder.gift_img.setImageURLRoundTop(R.drawable.default_placeholder)
                } else {
                    myViewHolder.gift_img.setImageURLRoundTop(info.picture)
                }
                // The dark overlay image is set on every bind; whether it shows depends on
                // alpha_layout below.
                myViewHolder.gift_img_alpha.setImageURLRound(R.drawable.bg_black_alpha60)
                myViewHolder.gift_name.text = info.name
                myViewHolder.jifen_xuyao.text = "${info.price}积分"
                myViewHolder.kucun_vip.text = "库存：${info.inventory}"

                // Each classify value from 1 to 7 picks its own unlock tip text and badge
                // drawable. Any other value, including 0, gets the generic tip with the first
                // badge. For example, classify 3 sets the third tip and ic_huangjin_tip_vip.
                when (info.classify) {
                    1 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级青铜会员解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_qingtong_tip_vip)
                    }
                    2 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级白银会员解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_baiyin_tip_vip)
                    }
                    3 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级黄金会员解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_huangjin_tip_vip)
                    }
                    4 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级铂金会员解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_bojin_tip_vip)
                    }
                    5 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级钻石会员解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_zuanshi_tip_vip)
                    }
                    6 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级大护法解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_shenfen_dahufa_tip)
                    }
                    7 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级伯乐解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_shenfen_bole_tip)
                    }
                    else -> {
                        myViewHolder.jieshuo_tip_text.text = "升级解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_qingtong_tip_vip)
                    }
                }

                // Only isLock == 1 shows the locked overlay; any other value hides it. The click
                // handler reads this visibility to decide what a tap does.
                if (info.isLock == 1) {
                    myViewHolder.alpha_layout.visibility = View.VISIBLE
                } else {
                    myViewHolder.alpha_layout.visibility = View.GONE
                }

            }


            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }
        }.apply {
            // The single-argument callback is left empty; the two-argument one gets the holder,
            // which it needs to read the overlay state and tip text.
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int) {}
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    super.onItemClickListener(position, holder)
                    val info = list.get(position)
                    if (holder is JifenShopActivity2.MyViewHolder) {
                        // Lock state is read from the bound view rather than from info.isLock.
                        // isShown is true only if the overlay and all its ancestors are visible,
                        // so a locked item just toasts the tip text set during binding.
                        if (holder.alpha_layout.isShown) {
                            showToast(holder.jieshuo_tip_text.text.toString())
                        } else {
                            startActivity(Intent(context, GiftDetailActivity::class.java).apply {
                                putExtra(GiftDetailActivity.KEY, info.giftId)
                                putExtra(GiftDetailActivity.NAME, info.name)
                                // Passes the points value from the most recent successful request,
                                // which may come from requestGiftListResume.
                                putExtra(GiftDetailActivity.SCORE, score)
                            })
                        }
                    }
                }


                override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    super.onItemLongClickListener(position, holder)
                }
            })
        }
    }

    // 现金商城
    val mListXianjin = ArrayList<GiftListInfoBean.CashBean>()
    /**
     * Cash grid adapter on item_shop_xianjin with XianjinViewHolder. Unlike the other two grids it
     * rounds all image corners and shows no level badge, and a locked tap also opens the member
     * centre.
     */
    private fun initRecyclerAdapterXianjin(list: ArrayList<GiftListInfoBean.CashBean>): BaseRecyclerAdapter<GiftListInfoBean.CashBean> {
        return object : BaseRecyclerAdapter<GiftListInfoBean.CashBean>(R.layout.item_shop_xianjin, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myViewHolder = holder as JifenShopActivity2.XianjinViewHolder
                val info = list[position]
                if (TextUtils.isEmpty(info.picture)) {
                    // Fully rounded here, whereas the VIP and identity grids round only the top
                    // corners.
                    myViewHolder.gift_img.setImageURLRound(R.drawable.default_placeholder)
                } else {
                    myViewHolder.gift_img.setImageURLRound(info.picture)
                }
                myViewHolder.gift_img_alpha.setImageURLRound(R.drawable.bg_black_alpha60)
                myViewHolder.gift_name.text = info.name
                myViewHolder.jifen_xuyao.text = "${info.price}积分"
                myViewHolder.kucun.text = "库存：${info.inventory}"

                // The same classify mapping as the VIP grid sets only the tip text, since this
                // layout has no badge image.
                when (info.classify) {
                    1 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级青铜会员解锁"
                    }
                    2 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级白银会员解锁"
                    }
                    3 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级黄金会员解锁"
                    }
                    4 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级铂金会员解锁"
                    }
                    5 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级钻石会员解锁"
                    }
                    6 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级大护法解锁"
                    }
                    7 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级伯乐解锁"
                    }
                    else -> {
                        myViewHolder.jieshuo_tip_text.text = "升级解锁"
                    }
                }

                if (info.isLock == 1) {
                    myViewHolder.alpha_layout.visibility = View.VISIBLE
                } else {
                    myViewHolder.alpha_layout.visibility = View.GONE
                }

            }


            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return XianjinViewHolder(view)
            }
        }.apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int) {}
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    super.onItemClickListener(position, holder)
                    val info = list.get(position)
                    if (holder is JifenShopActivity2.XianjinViewHolder) {
                        // A locked cash item toasts the tip and then opens the member centre,
                        // passing the item's classify under KEY_VIP.
                        if (holder.alpha_layout.isShown) {
                            showToast(holder.jieshuo_tip_text.text.toString())
                            startActivity(Intent(context, HuiyuanzhongxinActivity::class.java).apply {
                                putExtra(HuiyuanzhongxinActivity.KEY_VIP, info.classify)
                            })
                        } else {
                            // An unlocked cash item opens DuihuanHuafeiActivity, but with
                            // GiftDetailActivity's extra keys. Unlike the other grids, it also
                            // passes the item's price.
                            startActivity(Intent(context, DuihuanHuafeiActivity::class.java).apply {
                                putExtra(GiftDetailActivity.KEY, info.giftId)
                                putExtra(GiftDetailActivity.NAME, info.name)
                                putExtra(GiftDetailActivity.SCORE, score)
                                putExtra(GiftDetailActivity.PRICE, info.price)
                            })
                        }
                    }
                }


                override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    super.onItemLongClickListener(position, holder)
                }
            })
        }
    }

    /**
     * Backing list for the identity grid, refilled in place by requestGiftList.
     */
    val mListShenfen = ArrayList<GiftListInfoBean.IdentityListBean>()
    /**
     * Identity grid adapter; it reuses the item_shop_vip layout and MyViewHolder, so its binding
     * and click flow match the VIP grid.
     */
    private fun initRecyclerAdapterShenfen(list: ArrayList<GiftListInfoBean.IdentityListBean>): BaseRecyclerAdapter<GiftListInfoBean.IdentityListBean> {
        return object : BaseRecyclerAdapter<GiftListInfoBean.IdentityListBean>(R.layout.item_shop_vip, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val myViewHolder = holder as JifenShopActivity2.MyViewHolder
                val info = list[position]
                if (TextUtils.isEmpty(info.picture)) {
                    myViewHolder.gift_img.setImageURLRoundTop(R.drawable.default_placeholder)
                } else {
                    myViewHolder.gift_img.setImageURLRoundTop(info.picture)
                }
                myViewHolder.gift_img_alpha.setImageURLRound(R.drawable.bg_black_alpha60)
                myViewHolder.gift_name.text = info.name
                myViewHolder.jifen_xuyao.text = "${info.price}积分"
                myViewHolder.kucun_vip.text = "库存：${info.inventory}"

                when (info.classify) {
                    1 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级青铜会员解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_qingtong_tip_vip)
                    }
                    2 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级白银会员解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_baiyin_tip_vip)
                    }
                    3 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级黄金会员解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_huangjin_tip_vip)
                    }
                    4 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级铂金会员解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_bojin_tip_vip)
                    }
                    5 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级钻石会员解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_zuanshi_tip_vip)
                    }
                    6 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级大护法解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_shenfen_dahufa_tip)
                    }
                    7 -> {
                        myViewHolder.jieshuo_tip_text.text = "升级伯乐解锁"
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_shenfen_bole_tip)
                    }
                    else -> {
                        myViewHolder.jieshuo_tip_text.text = "升级解锁"
                        // In this grid an unmatched classify falls back to the ic_shenfen_bole_tip
                        // badge, not to the first-level badge the VIP grid uses.
                        myViewHolder.huiyuan_img_tip.setImageResource(R.drawable.ic_shenfen_bole_tip)
                    }
                }

                if (info.isLock == 1) {
                    myViewHolder.alpha_layout.visibility = View.VISIBLE
                } else {
                    myViewHolder.alpha_layout.visibility = View.GONE
                }

            }


            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }
        }.apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int) {}
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    super.onItemClickListener(position, holder)
                    val info = list.get(position)
                    if (holder is JifenShopActivity2.MyViewHolder) {
                        if (holder.alpha_layout.isShown) {
                            showToast(holder.jieshuo_tip_text.text.toString())
                        } else {
                            startActivity(Intent(context, GiftDetailActivity::class.java).apply {
                                putExtra(GiftDetailActivity.KEY, info.giftId)
                                putExtra(GiftDetailActivity.NAME, info.name)
                                putExtra(GiftDetailActivity.SCORE, score)
                            })
                        }
                    }
                }


                override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    super.onItemLongClickListener(position, holder)
                }
            })
        }
    }


    /**
     * The activity registers on EventBus before initView, so a refresh event can be received from
     * then on; it unregisters in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        initView()

    }

    /**
     * On resume, including the first one right after creation, only the points are fetched again.
     * On first launch this runs alongside the full request from initData.
     */
    override fun onResume() {
        super.onResume()
        requestGiftListResume()
    }

    /**
     * Last points total from the server, 0 until a request succeeds; it is passed as SCORE to the
     * detail and exchange screens.
     */
    var score = 0
    private fun initData() {
        // Shows the loading state first; the request's next callback switches to content with
        // showContentView.
        showLoading()
        requestGiftList()
    }

    /**
     * The retry callback reloads the full gift list through the same request as the first load.
     */
    override fun retry() {
        super.retry()
        requestGiftList()
    }

    private var isFirst = true
    /**
     * Fetches the gift list for the current user and handles the result on the main thread. The
     * subscription goes into the container returned by context.addSub().
     */
    private fun requestGiftList() {
        context.addSub()
                .add(
                        HttpClient2.create()
                                .giftList(context.userID)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : HttpObserver<GiftListInfoBean>(context, this) {
                                    // showContentView runs even when data is null. Both refresh
                                    // states are finished on either branch, so a spinner does not
                                    // stay up after a pull.
                                    override fun next(t: BaseResponse<GiftListInfoBean>) {
                                        showContentView()
                                        val data = t.data
                                        if (data != null) {
                                            srl.finishLoadmore()
                                            srl.finishRefresh()
                                            // A null or empty `top` hides the notice bar but
                                            // leaves the old notice list and timer as they were.
                                            if (data.top != null && data.top.size > 0) {
                                                gonggao_layout.visibility = View.VISIBLE
                                                //顶部公告
                                                indexGonggao = 0
                                                // The cursor is reset to 0 before the list is
                                                // swapped, so the Handler never indexes past the end
                                                // of a shorter new list. For example, the cursor is
                                                // at 4 and the new list has 2 notices.
                                                mListGonggao.clear()
                                                mListGonggao.addAll(data.top)
                                                // A cancelled Timer cannot take new tasks, so the
                                                // old one is cancelled to stop its ticks and a fresh
                                                // Timer is created for the new schedule.
                                                timerGonggao.cancel()
                                                timerGonggao = Timer()
                                                timerTaskGonggao = object : TimerTask() {
                                                    override fun run() {
                                                        handlerGonggao.sendEmptyMessage(0)
                                                    }
                                                }
                                                // The first tick fires at once and then every 3000
                                                // ms. Each tick runs on the Timer's thread and only
                                                // posts message 0 to the main-thread Handler, which
                                                // updates the switcher.
                                                timerGonggao.schedule(timerTaskGonggao, 0, 3000) // 公告
                                            } else {
                                                gonggao_layout.visibility = View.GONE
                                            }

                                            //积分
                                            showjifenNum(this@JifenShopActivity2, jifen_num, data.score.toString())
                                            // Stored so the detail screens opened from the grids
                                            // receive the latest total.
                                            score = data.score

                                            // 会员
                                            if (data.vipList != null && data.vipList.size > 0) {
                                                // Each list is replaced only when the server sends a
                                                // non-empty one; a null or empty list leaves the
                                                // previously shown items in place.
                                                mListVip.clear()
                                                mListVip.addAll(data.vipList)
                                                mAdapterVip.notifyDataSetChanged()
                                            }

                                            // 现金
                                            if (data.cash != null && data.cash.size > 0) {
                                                mListXianjin.clear()
                                                mListXianjin.addAll(data.cash)
                                                mAdapterXianjin.notifyDataSetChanged()
                                            }

                                            if (data.identityList != null && data.identityList.size > 0) {
                                                mListShenfen.clear()
                                                mListShenfen.addAll(data.identityList)
                                                mAdapterShenfen.notifyDataSetChanged()
                                            }

                                            // Identity values 0 to 2 each set a label; any other
                                            // value leaves the label's previous text unchanged.
                                            when (data.identity) {
                                                0 -> {
                                                    dangqian_shenfen.text = "当前身份：游侠"
                                                }
                                                1 -> {
                                                    dangqian_shenfen.text = "当前身份：伯乐"
                                                }
                                                2 -> {
                                                    dangqian_shenfen.text = "当前身份：大护法"
                                                }
                                            }

                                            // Levels 1 to 5 set the label text. Any other value
                                            // makes the label INVISIBLE, which keeps its space in
                                            // the layout.
                                            when (data.vip) {
                                                1 -> {
                                                    vip_dengji_text.text = "青铜会员"
                                                }
                                                2 -> {
                                                    vip_dengji_text.text = "白银会员"
                                                }
                                                3 -> {
                                                    vip_dengji_text.text = "黄金会员"
                                                }
                                                4 -> {
                                                    vip_dengji_text.text = "铂金会员"
                                                }
                                                5 -> {
                                                    vip_dengji_text.text = "钻石会员"
                                                }
                                                else -> {
                                                    vip_dengji_text.visibility = View.INVISIBLE
                                                }
                                            }

                                        } else {
                                            // With no data, the refresh states are still finished
                                            // and all views keep their previous content.
                                            srl.finishLoadmore()
                                            srl.finishRefresh()
                                        }
                                    }

                                    // Passing false to both finish calls ends the refresh and
                                    // load-more states as failed.
                                    override fun error(errorInfo: String) {
                                        super.error(errorInfo)
                                        srl.finishLoadmore(false)
                                        srl.finishRefresh(false)

                                    }
                                })
                )
    }

    /**
     * Points-only reload used on resume. It does not show loading, touch the lists or notices, or
     * finish refresh states, and it leaves the view state alone.
     */
    private fun requestGiftListResume() {
        context.addSub()
                .add(
                        HttpClient2.create()
                                .giftList(context.userID)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : HttpObserver<GiftListInfoBean>(context, this) {
                                    override fun next(t: BaseResponse<GiftListInfoBean>) {
                                        val data = t.data
                                        if (data != null) {

                                            //积分
                                            showjifenNum(this@JifenShopActivity2, jifen_num, data.score.toString())
                                            score = data.score
                                        }
                                    }

                                    // Errors are ignored here: the previous points stay on screen
                                    // and no message is shown.
                                    override fun error(errorInfo: String) {
                                    }
                                })
                )

    }


    /**
     * Starts as an unscheduled Timer, so the cancel in onDestroy or in requestGiftList is valid
     * even before any notices arrive.
     */
    var timerGonggao = Timer()
    private lateinit var timerTaskGonggao: TimerTask
    /**
     * Pending notice messages are removed and the timer is cancelled, so no tick reaches the
     * switcher after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handlerGonggao.removeCallbacksAndMessages(null)
        timerGonggao.cancel()
    }


    /**
     * The Handler is created while the activity is constructed and uses that thread's Looper, so
     * handleMessage runs on the main thread and may update the switcher.
     */
    private var handlerGonggao = @SuppressLint("HandlerLeak")
        object : Handler() {
            override fun handleMessage(msg: Message?) {
                // An empty notice list makes a tick do nothing.
                if (mListGonggao.size > 0) {
                    // Each notice is shown as createTime, username, the exchange text and then the
                    // gift name, with the switcher animating the old line out and the new line in.
                    val info = mListGonggao.get(indexGonggao);
                    jifen_shop_gonggao.setOutAnimation(context, R.anim.gonggao_bottom_out)
                    jifen_shop_gonggao.setInAnimation(context, R.anim.gonggao_bottom_in)
                    jifen_shop_gonggao.setText(info.createTime + " " + info.username + "兑换了" + info.name)

                    // The cursor wraps to the start after the last notice. With 3 notices the
                    // order is 0, 1, 2, 0, and so on.
                    indexGonggao++
                    if (indexGonggao == mListGonggao.size) {
                        indexGonggao = 0
                    }
                }
            }
        }


    /**
     * Notice entries shown by the switcher; requestGiftList replaces them in place and the Handler
     * reads them.
     */
    val mListGonggao = ArrayList<GiftListInfoBean.TopBean>()




    private val mListBanner = ArrayList<String>()
    /**
     * Binds the card pager twice. The first bind uses an empty list and a plain CardHandlerShop.
     * The second uses mListBanner and a handler whose page clicks open XingyuncaidanActivity.
     * Transformer, padding and margin are set to zero after each bind.
     */
    private fun initBanner() {
        (card_view_pager).bind<String>(
                supportFragmentManager,
                CardHandlerShop(), ArrayList()
        )
        card_view_pager.setCardTransformer(0f, 0f)
        card_view_pager.setCardPadding(0f)
        card_view_pager.setCardMargin(0f)
        card_view_pager.notifyUI(1)

        mListBanner.clear()
        // Earlier page listeners are removed before one is added below, so repeated calls do not
        // stack counter updates.
        card_view_pager.clearOnPageChangeListeners()
        // The list gets exactly one entry, so the counter reads "1/1".
        mListBanner.add("000")

        (card_position_text).text = "1" + "/" + mListBanner.size
        val cardHandler = (CardHandlerShop()).apply {
            setListener(object : CardHandlerShop.OnClickPageListener {
                override fun clickPage(position: Int) {
                    startActivity(Intent(context, XingyuncaidanActivity::class.java))
                }
            })
        }
        card_view_pager.bind<String>(
                supportFragmentManager,
                cardHandler, mListBanner
        )
        card_view_pager.setCardTransformer(0f, 0f)
        card_view_pager.setCardPadding(0f)
        card_view_pager.setCardMargin(0f)
        card_view_pager.notifyUI(1)
        // Only onPageSelected acts. It shows the 1-based page number over the list size, so
        // position 0 of 1 reads "1/1".
        card_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                (card_position_text).text = (position + 1).toString() + "/" + mListBanner.size

            }
        })


    }
    /**
     * Holder for item_shop_vip rows, shared by the VIP and identity grids. Its views are looked up
     * once per created row, and a missing id would throw here because the fields are non-null.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var gift_img: ImageView = view.findViewById(R.id.gift_img_vip)
        var gift_name: TextView = view.findViewById(R.id.gift_name_vip)
        var jifen_xuyao: TextView = view.findViewById(R.id.jifen_xuyao_vip)
        var alpha_layout: RelativeLayout = view.findViewById(R.id.alpha_layout_vip)
        var gift_img_alpha: ImageView = view.findViewById(R.id.gift_img_alpha_vip)
        var jieshuo_tip_text: TextView = view.findViewById(R.id.jieshuo_tip_text_vip)
        var huiyuan_img_tip: ImageView = view.findViewById(R.id.huiyuan_img_tip)
        var kucun_vip: TextView = view.findViewById(R.id.kucun_vip)

    }

    /**
     * Holder for item_shop_xianjin rows in the cash grid. It has no badge image, and the stock
     * label is named kucun rather than kucun_vip.
     */
    class XianjinViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var gift_img: ImageView = view.findViewById(R.id.gift_img)
        var gift_name: TextView = view.findViewById(R.id.gift_name)
        var jifen_xuyao: TextView = view.findViewById(R.id.jifen_xuyao)
        var alpha_layout: RelativeLayout = view.findViewById(R.id.alpha_layout)
        var gift_img_alpha: ImageView = view.findViewById(R.id.gift_img_alpha)
        var jieshuo_tip_text: TextView = view.findViewById(R.id.jieshuo_tip_text)
        var kucun: TextView = view.findViewById(R.id.kucun)
    }
}
