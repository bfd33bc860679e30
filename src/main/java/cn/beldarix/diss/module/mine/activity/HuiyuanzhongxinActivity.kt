/*
 * Lets the user browse VIP levels and buy one above their own. requestVipList fills mList from the
 * server, mirrors it into mListCard for the card pager, and selects the card of the level passed
 * under KEY_VIP. Each page change calls showTequan, which rebuilds mListTequan and sets the buy
 * button by comparing the level with the stored user VIP. The buy button opens showZhifu for the
 * current card; its popup sets way, and requestChongzhi orders and pays with the way chosen last.
 * mList, mListCard and the pager share positions, so index i is the same level in each.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.CardItemVipBean
import cn.beldarix.diss.bean.bean2.VipListInfoBean
import cn.beldarix.diss.bean.bean2.VipTequanbean
import cn.beldarix.diss.module.mine.adapter.BaseRecyclerAdapter
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.getUseVip
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.viewholder.initTequanRecyclerAdapter
import cn.beldarix.diss.widget.CardHandlerVIP

import com.alipay.sdk.app.PayTask
import com.crazysunj.cardslideview.CardViewPager
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_huiyuanzhongxin.*

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers

/**
 * 会员中心: one card per VIP level (API2.vipList), the privileges of the card shown, and buying a
 * level above the user's own (API2.chongzhi, paid with Alipay or WeChat).
 */
class HuiyuanzhongxinActivity : BaseActivity() {
    companion object {
        /** The level whose card shows first: the user's own level, or the level a locked gift needs. */
        val KEY_VIP = "keyvip"
    }

    /**
     * The level read from the intent in onCreate; 0 when the extra is missing.
     */
    private var vip = 0
    /**
     * Levels in server order; the pager's position indexes this list directly.
     */
    private val mList = ArrayList<VipListInfoBean>()
    private val mListCard = ArrayList<CardItemVipBean>()
    private val mListTequan = ArrayList<VipTequanbean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<VipTequanbean>
    /**
     * The pay method for the next order. It is reset to Alipay every time the pay popup opens.
     */
    internal var way = ChongzhiActivity.ZFB

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int = R.layout.activity_huiyuanzhongxin

    override fun initView() {
        header_layout.visibility = View.VISIBLE
        header_layout.findViewById<TextView>(R.id.biaoti_text).text = "会员中心"
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        mAdapter = initTequanRecyclerAdapter(context, mListTequan)
        recycler_view.layoutManager = manager
        recycler_view.adapter = mAdapter
        card_view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showTequan(position)
            }
        })
        // Takes the level at the pager's current position, which matches mList because the cards
        // were built from it in the same order.
        kaitong_text.setOnClickListener { showZhifu(mList[card_view_pager.currentItem]) }
        initData()
    }

    /**
     * vip is read before initView, because initView starts the request whose answer picks the
     * first card by vip.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vip = intent.getIntExtra(KEY_VIP, 0)
        initView()
    }

    private fun initData() {
        showLoading()
        requestVipList()
    }

    override fun retry() {
        super.retry()
        requestVipList()
    }

    private fun requestVipList() {
        addSub().add(HttpClient2.create().vipList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<MutableList<VipListInfoBean>>(context, this) {
                    override fun next(t: BaseResponse<MutableList<VipListInfoBean>>) {
                        showContentView()
                        mList.clear()
                        // Null data is treated like an empty list and leads to the no-data view.
                        t.data?.let { mList.addAll(it) }
                        if (mList.isEmpty()) {
                            setNoDataView()
                            return
                        }
                        // Cards are rebuilt from scratch on every load, for example after a retry,
                        // with one card per level in list order.
                        mListCard.clear()
                        for (info in mList) mListCard.add(CardItemVipBean().apply {
                            resource = vipIcon(info.id)
                            name = info.name
                            money = "￥${info.price}"
                            // The price gets a yuan sign, and the privilege count is the list
                            // size, which is 0 when privileges is null.
                            content = "${info.privileges.orEmpty().size}项特权"
                            color = R.color.main_color
                            colorBot = R.color.gray_3
                        })
                        // The pager is bound and redrawn only after mListCard is filled, so it
                        // shows the new cards.
                        card_view_pager.bind(supportFragmentManager, CardHandlerVIP(), mListCard)
                        card_view_pager.setCardMargin(StringUtil.dp2px(8f))
                        card_view_pager.notifyUI(CardViewPager.MODE_CARD)
                        // A level with no card (e.g. 0, not a member yet) opens on the first card.
                        val position = Math.max(0, mList.indexOfFirst { it.id == vip })
                        // showTequan is also called directly, because setting currentItem to the
                        // page already shown, such as 0, does not trigger onPageSelected.
                        card_view_pager.currentItem = position
                        showTequan(position)
                    }
                }))
    }

    /** The privileges of the card at position; a level at or below the user's own is already owned. */
    private fun showTequan(position: Int) {
        // position must be inside mList; callers pass pager positions, which come from the same
        // list.
        val info = mList[position]
        // Levels are compared as numbers with the stored user VIP: a level-3 user sees levels 1 to
        // 3 as owned and 4 and 5 as buyable.
        val owned = info.id <= sharedPreferences().getUseVip()
        tequan_text.text = "${info.name}特权"
        mListTequan.clear()
        // One row per privilege string, each with the level's icon and name; a null privileges
        // list gives no rows.
        for (p in info.privileges.orEmpty()) mListTequan.add(VipTequanbean().apply {
            resource = vipIcon(info.id)
            name = p
            content = info.name
            contentTip = if (owned) "已拥有" else "开通后可享"
        })
        mAdapter.notifyDataSetChanged()
        kaitong_text.text = if (owned) "已开通" else "立即开通 ￥${info.price}"
        // Disabling the button for owned levels keeps showZhifu from being reached for them.
        kaitong_text.isEnabled = !owned
    }

    /**
     * Maps a level to its badge icon; 1 and any level not listed use the ic_qingtong icon.
     */
    private fun vipIcon(level: Int): Int = when (level) {
        2 -> R.drawable.ic_baiyin_tip_vip
        3 -> R.drawable.ic_huangjin_tip_vip
        4 -> R.drawable.ic_bojin_tip_vip
        5 -> R.drawable.ic_zuanshi_tip_vip
        else -> R.drawable.ic_qingtong_tip_vip
    }

    /** The pay popup (popup_zhifu): Alipay or WeChat, then pay. */
    private fun showZhifu(info: VipListInfoBean) {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_zhifu, null)
        // The popup is the screen width less 120dp, and it is created focusable so it takes key
        // events such as back.
        val popupWindow = PopupWindow(view, resources.displayMetrics.widthPixels - StringUtil.dp2px(120f), WindowManager.LayoutParams.WRAP_CONTENT, true)
        // Setting a background drawable lets the focusable popup close on a touch outside it.
        popupWindow.setBackgroundDrawable(ColorDrawable())
        view.findViewById<TextView>(R.id.chongzhi_jine_tip).text = "开通${info.name}"
        view.findViewById<TextView>(R.id.jine_text).text = "￥ ${info.price}"
        val zfb = view.findViewById<View>(R.id.zhifubao_text)
        val wx = view.findViewById<View>(R.id.weixin_text)
        // Every opening starts on Alipay, whatever was chosen the previous time.
        way = ChongzhiActivity.ZFB
        zfb.isSelected = true
        zfb.setOnClickListener {
            zfb.isSelected = true
            wx.isSelected = false
            way = ChongzhiActivity.ZFB
        }
        wx.setOnClickListener {
            zfb.isSelected = false
            wx.isSelected = true
            way = ChongzhiActivity.WX
        }
        view.findViewById<View>(R.id.lijizhifu).setOnClickListener {
            // The order uses the value of way at the moment of this tap.
            popupWindow.dismiss()
            requestChongzhi(info)
        }
        popupWindow.showAtLocation(root_layout, Gravity.CENTER, 0, 0)
    }

    /**
     * Orders the level, then pays the order the server answers. Alipay's result opens
     * ChongzhiResultActivity and closes this screen; WeChat only gets the pay request.
     */
    private fun requestChongzhi(info: VipListInfoBean) {
        setLoading(true)
        addSub().add(HttpClient2.create()
                .chongzhi(userID, way, info.price.toString(), info.id, info.name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        val data = t.data
                        // The payment SDK calls run on a new thread. Alipay's payV2 waits for the
                        // user to finish paying, so its result comes back through runOnUiThread
                        // before any toast or activity call.
                        if (way == ChongzhiActivity.ZFB) Thread {
                            val result = PayTask(this@HuiyuanzhongxinActivity).payV2(data, true)
                            // Only the resultStatus "9000" counts as success; every other status
                            // is reported as a failure.
                            val isSuccess = TextUtils.equals(result["resultStatus"], "9000")
                            runOnUiThread {
                                showToast(if (isSuccess) "支付成功" else "支付失败")
                                startActivity(Intent(context, ChongzhiResultActivity::class.java)
                                        .putExtra(ChongzhiResultActivity.KEY, isSuccess))
                                // The screen closes after either outcome, leaving
                                // ChongzhiResultActivity to show the result.
                                finish()
                            }
                        }.start() else Thread {
                            val api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true)
                            api.registerApp("WX_APP_ID_PLACEHOLDER")
                            // data must be a JSON object holding every key read below; a missing
                            // key makes getString throw on this thread.
                            val json = JSONObject(data)
                            val req = PayReq()
                            req.appId = "WX_APP_ID_PLACEHOLDER"
                            req.partnerId = json.getString("partnerid")
                            req.prepayId = json.getString("prepayid")
                            req.nonceStr = json.getString("noncestr")
                            req.timeStamp = json.getString("timestamp")
                            req.packageValue = json.getString("package")
                            req.sign = json.getString("sign")
                            // Nothing waits for a result here, and this screen stays open after
                            // the request is sent.
                            api.sendReq(req)
                        }.start()
                    }
                }))
    }
}
