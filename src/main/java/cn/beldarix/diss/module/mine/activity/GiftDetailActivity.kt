/*
 * Shows one gift's details and lets the user redeem it for points, picking a shipping address when
 * the gift needs one. onCreate reads the gift id, name, score and history flag from the launching
 * intent and then calls initView. initView loads the bundled area tree from assets before anything
 * can format an address, then wires the address picker and starts the detail request. The detail
 * response fills the views and picks exactly one of four end states: a status label or the redeem
 * button. Redeeming goes through a confirmation popup, a buy request, a refresh event posted on
 * EventBus, and a jump to the success screen.
 */
package cn.beldarix.diss.module.mine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.Area
import cn.beldarix.diss.bean.bean2.DongtaiEvent2
import cn.beldarix.diss.bean.bean2.GiftDetailInfoBean
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.MyImageGetter
import cn.beldarix.diss.util.MyTagHandler
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.showContent
import cn.beldarix.diss.util.showToast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_gift_detail.*
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

class GiftDetailActivity : BaseActivity() {

    /**
     * Top level of the area tree parsed from addr.json; areaList2 and areaList3 are index-aligned
     * with it, so areaList2[i] holds the children of areaList1[i] and areaList3[i][j] holds the
     * children of areaList2[i][j].
     */
    private lateinit var areaList1: MutableList<Area>
    private lateinit var areaList2: MutableList<MutableList<Area>>
    private lateinit var areaList3: MutableList<MutableList<MutableList<Area>>>

    /**
     * These are the intent extra keys this screen reads, plus the request code that ties the
     * address picker launch in initView to the check in onActivityResult.
     */
    companion object {
        val KEY = "giftId"
        val NAME = "giftName"
        val SCORE = "giftScore"
        val PRICE = "giftPrice"
        val PHONE = "phone"
        val HISTORY = "isHistory"
        val REQUEST_ADDRESS = 10
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gift_detail
    }

    /**
     * getAreaList must run before anything that calls initOption, because the three lateinit lists
     * throw UninitializedPropertyAccessException if they are read before they are assigned.
     */
    override fun initView() {
        //获取地区集合
        getAreaList()
        header_layout.visibility = View.VISIBLE
        header_layout.findViewById<TextView>(R.id.biaoti_text).text = giftName
        tianxiedizhi_text.setOnClickListener {
            startActivityForResult(Intent(context, ShouhuodizhiActivity::class.java), REQUEST_ADDRESS)
        }
        initData()

    }

    private var giftId = 0
    private var giftScroe = 0
    private var isHistory = false
    private var giftName = ""
    private var phone = ""
    private var address = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id, name and score are read only when all three extras are present; otherwise giftId
        // and giftScroe stay 0 and giftName stays empty, and that 0 is what the detail request
        // sends.
        if (intent.hasExtra(KEY) && intent.hasExtra(NAME) && intent.hasExtra(SCORE)) {
            giftId = intent.getIntExtra(KEY, 0)
            giftName = intent.getStringExtra(NAME)
            giftScroe = intent.getIntExtra(SCORE, 0)
        }
        if (intent.hasExtra(HISTORY)) {
            isHistory = intent.getBooleanExtra(HISTORY, false)
        }
        // initView runs here, after super.onCreate, because it touches the synthetic view
        // references and uses giftName and giftId, which are filled in just above.
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, another request code or a missing intent leaves the address text
        // unchanged, so any address prefilled by the detail response stays.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADDRESS && data != null) {
            val name = data.getStringExtra(ShouhuodizhiActivity.KEY_NAME)
            phone = data.getStringExtra(ShouhuodizhiActivity.KEY_PHONE)
            address = data.getStringExtra(ShouhuodizhiActivity.KEY_ADDRESS)
            val option1 = data.getStringExtra(ShouhuodizhiActivity.KEY_OPTION1)
            val option2 = data.getStringExtra(ShouhuodizhiActivity.KEY_OPTION2)
            val option3 = data.getStringExtra(ShouhuodizhiActivity.KEY_OPTION3)
            // The label becomes "name phone" on the first line and the area names plus detail
            // address on the second. The redeem check later treats any non-empty text in this
            // label as a filled address.
            tianxiedizhi_text.text =
                name + " " + phone + "\n" + initOption(option1, option2, option3) + address
        }
    }

    private fun initData() {
        showLoading()
        requestGiftDetail()


    }

    /**
     * retry skips showLoading and only repeats the detail request.
     */
    override fun retry() {
        super.retry()
        requestGiftDetail()
    }

    private fun requestGiftDetail() {
        // The subscription is added to addSub(), and the result is delivered on the main thread so
        // that the views can be updated directly in next.
        context.addSub().add(
            HttpClient2.create().giftDetail(
                userID, giftId
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : HttpObserver<GiftDetailInfoBean>(context, this) {
                    override fun next(t: BaseResponse<GiftDetailInfoBean>) {
                        showContentView()
                        val data = t.data
                        if (data != null) {
                            // This local shadows the address field. A server address prefills the
                            // label only when its province is non-empty; otherwise the label keeps
                            // whatever it had.
                            val address = data.address
                            if (address != null && !TextUtils.isEmpty(address.province)) {
                                tianxiedizhi_text.text =
                                    address.name + " " + address.phone + "\n" +
                                            initOption(
                                                address.province,
                                                address.city,
                                                address.county
                                            ) +
                                            address.detailAddress
                            }
                            // When detail is null, none of the views below are filled and neither
                            // the status label nor the redeem button is shown.
                            val info: GiftDetailInfoBean.DetailBean? = data.detail
                            if (info != null) {
                                // Only kind 1 shows the address section. Hiding it also turns off
                                // the address check in the redeem click handler, because that
                                // check uses isShown.
                                if (info.kind == 1) {
                                    address_layout.visibility = View.VISIBLE
                                } else {
                                    address_layout.visibility = View.GONE
                                }
                                if (TextUtils.isEmpty(info.picture)) {
                                    gift_img.setImageURL(R.drawable.default_placeholder)
                                } else {
                                    gift_img.setImageURLRound(info.picture)
                                }
                                // A freight of 0 or less shows the free-shipping label. For
                                // example, a freight of 12 shows "￥12".
                                if (info.freight > 0) {
                                    baoyou_text.text = "￥" + info.freight
                                } else {
                                    baoyou_text.text = "包邮"
                                }
                                gift_name.text = info.name
                                jifen_xuyao.text = info.price.toString()
                                jiage.text = "￥" + info.cost
                                if (!TextUtils.isEmpty(info.detail)) {
                                    // The HTML is rendered with the custom image getter and tag
                                    // handler. LinkMovementMethod is set right after so that links
                                    // inside the text respond to taps.
                                    gift_detail.text = Html.fromHtml(
                                        info.detail, object : MyImageGetter(context, gift_detail) {},
                                        MyTagHandler(this@GiftDetailActivity.context as Activity, gift_detail)
                                    )
                                    gift_detail.movementMethod = LinkMovementMethod.getInstance()
                                } else {
                                    gift_detail.text = ""
                                }

                                if (!TextUtils.isEmpty(info.description)) {
                                    zhongyao_shuoming.text = Html.fromHtml(
                                        info.description,
                                        object : MyImageGetter(context, zhongyao_shuoming) {},
                                        MyTagHandler(this@GiftDetailActivity.context as Activity, zhongyao_shuoming)
                                    )
                                    zhongyao_shuoming.movementMethod = LinkMovementMethod.getInstance()
                                } else {
                                    zhongyao_shuoming.text = ""
                                }
                                // The checks run in a fixed order and the first match wins: the
                                // history flag, then the daily limit flag, then the points
                                // comparison. For example, with giftScroe 500 and a price of 800
                                // the insufficient-points label is shown; with a price of 300 the
                                // redeem button is shown instead.
                                if (isHistory) {
                                    jifenbuzu.visibility = View.VISIBLE
                                    jifenbuzu.text = "已兑换"
                                } else if (data.isMaxCount == 1) {
                                    jifenbuzu.visibility = View.VISIBLE
                                    jifenbuzu.text = "今日兑换次数已用完"
                                } else if (giftScroe < info.price) {
                                    jifenbuzu.visibility = View.VISIBLE
                                    jifenbuzu.text = "积分不足"
                                    // Tapping the insufficient-points label shows a toast and
                                    // closes the screen.
                                    jifenbuzu.setOnClickListener { v ->
                                        showToast("积分不足")
                                        finish()
                                    }
                                } else {
                                    lijiduihuan.visibility = View.VISIBLE
                                    lijiduihuan.setOnClickListener { v ->
                                        if (address_layout.isShown && TextUtils.isEmpty(
                                                tianxiedizhi_text.text.toString()
                                            )
                                        ) {
                                            showToast("请填写收货地址")
                                        } else {
                                            val viewDelete = LayoutInflater.from(context)
                                                .inflate(R.layout.popup_clear_history, null)
                                            // The confirmation popup reuses the
                                            // popup_clear_history layout. Its message view is
                                            // filled with the gift price by showContent.
                                            val popupWindowDelete = showPopupWindow(
                                                true, viewDelete,
                                                viewDelete.findViewById(R.id.popup_content_layout)
                                            )
                                            val messageView =
                                                viewDelete.findViewById<TextView>(R.id.message_text_history)
                                            showContent(messageView,info.price)
                                            viewDelete.findViewById<View>(R.id.popup_cancel)
                                                .setOnClickListener { view1 ->
                                                    popupWindowDelete.dismiss()
                                                }
                                            viewDelete.findViewById<View>(R.id.popup_commit)
                                                .setOnClickListener { view12 ->
                                                    popupWindowDelete.dismiss()
                                                    // The loading state is set after the popup is
                                                    // dismissed and before the buy request is sent. It
                                                    // is cleared only in next, which runs on success.
                                                    setLoading(true, false)
                                                    addSub().add(
                                                        HttpClient2.create().giftBuy(
                                                            userID, giftId, info.price
                                                        ).observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(
                                                                object :
                                                                    HttpObserver<String>(
                                                                        viewDelete.context, this@GiftDetailActivity
                                                                    ) {

                                                                    override fun next(t: BaseResponse<String>) {
                                                                        // The TYPE_REFRESH_SHOP event is posted on the
                                                                        // default EventBus before this screen finishes, so
                                                                        // subscribers can reload their data after a
                                                                        // successful redemption.
                                                                        val event = DongtaiEvent2()
                                                                        event.type =
                                                                            Constant.TYPE_REFRESH_SHOP
                                                                        EventBus.getDefault().post(event)
                                                                        setLoading(
                                                                            false
                                                                        )
                                                                        startActivity(
                                                                            Intent(context, DuihuanSuccessActivity::class.java)
                                                                        )
                                                                        finish()
                                                                    }

                                                                    // Errors are handled entirely by HttpObserver's
                                                                    // default handling; no extra work is done here.
                                                                    override fun error(
                                                                        errorInfo: String
                                                                    ) {
                                                                        super.error(errorInfo)
                                                                    }
                                                                })
                                                    )
                                                }
                                        }
                                    }
                                }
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
     * Builds a space-separated area string by matching ids at each level. Each level searches
     * every list at that depth, not just the branch under the matched parent. For example, with
     * ids matching "P", "C" and "D" it returns "P C D", and callers append the detail address
     * directly after it. An empty option1 returns "" without searching. If option1 matches
     * nothing, the result starts with a space, and a repeated id appends its name once per match.
     */
    fun initOption(option1: String, option2: String, option3: String): String {
        var areaName = ""
        if (!TextUtils.isEmpty(option1)) {
            areaList1.forEachIndexed { index, area ->
                if (area.id == option1) {
                    LogUtil.show(area.id + "----" + index, "option")
                    areaName += area.name
                }
            }
            areaList2.forEach {
                it.forEachIndexed { index, area ->
                    if (area.id == option2) {
                        LogUtil.show(area.id + "----" + index, "option")
                        areaName += " " + area.name
                    }
                }
            }
            areaList3.forEach {
                it.forEach {
                    it.forEachIndexed { index, area ->
                        if (area.id == option3) {
                            LogUtil.show(area.id + "----" + index, "option")
                            areaName += " " + area.name
                        }
                    }
                }
            }
        }

        return areaName
    }
    private fun getAreaList() {
        var json = ""
        // The lines are joined with no separator; JSON parsing does not depend on the newlines
        // that useLines removes.
        assets.open("addr.json").bufferedReader().useLines { lines ->
            lines.forEach {
                json += it
            }
        }
        // The JSON root must be an array of Area objects. The TypeToken keeps the generic element
        // type that Gson needs at runtime.
        areaList1 = Gson().fromJson<MutableList<Area>>(
            json,
            object : TypeToken<MutableList<Area>>() {

            }.type
        )
        areaList2 = mutableListOf()
        areaList3 = mutableListOf()
        // This flattens the tree into the aligned lists, one areaList2 entry and one areaList3
        // entry per top-level area. If a child list is null, the corresponding add or forEach
        // fails.
        areaList1.forEach {
            areaList2.add(it.child)
            val list3: MutableList<MutableList<Area>> = mutableListOf()
            it.child.forEach {
                list3.add(it.child)
            }
            areaList3.add(list3)
        }
    }
}
