/*
 * A top-up screen where the user enters an amount, picks one of two payment channels in a popup
 * and pays through the Alipay or WeChat SDK. Typing in the amount field enables the submit button,
 * and tapping the button builds the popup. Confirming in the popup calls requestChongzhi, which
 * sends the user ID, the channel code and the amount text to the server. The returned data string
 * is handed to the chosen channel's SDK on a background thread. The click handlers share two
 * fields: `way`, the chosen channel, and `popupWindow`, the open popup.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.KeyBoardLinearLayout

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers

class ChongzhiActivity : BaseActivity() {
    /**
     * Channel codes sent to the server as `way`; the `when` in requestChongzhi matches the
     * literals 1 and 2, which equal these initial values.
     */
    companion object{

        var ZFB = 1
            private set
        var WX = 2
            private set
    }
    /**
     * Assigned only when the popup is shown; the confirm button that dismisses it can only be
     * tapped after that assignment.
     */
    internal lateinit var popupWindow: PopupWindow
    /**
     * Starts as ZFB to match the popup's default Alipay selection, and keeps the last choice
     * between popup openings.
     */
    internal var way = ZFB

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chongzhi
    }

    /**
     * The submit button starts unselected and disabled, and its enabled state always copies its
     * selected state, so the text watcher below can toggle both together.
     */
    override fun initView() {
        findViewById<View>(R.id.header_layout).visibility = View.VISIBLE
        (findViewById<View>(R.id.header_layout).findViewById<View>(R.id.biaoti_text) as TextView).text = "充值"

        (findViewById<View>(R.id.chongzhi_text) as TextView).isSelected = false
        (findViewById<View>(R.id.chongzhi_text) as TextView).isEnabled = (findViewById<View>(R.id.chongzhi_text) as TextView).isSelected
        (findViewById<View>(R.id.chongzhi_text) as TextView).setOnClickListener {
            // A new popup view is inflated on every tap, so each opening starts with Alipay
            // highlighted.
            val view = LayoutInflater.from(context).inflate(R.layout.popup_zhifu, null)
            val jinexx = view.findViewById<View>(R.id.jine_text) as TextView
            val chongzhi = findViewById<View>(R.id.chongzhi_edit) as EditText
            // The amount is copied when the popup opens, so typing "50" shows "￥ 50".
            jinexx.text = "￥ " + chongzhi.text
            view.findViewById<View>(R.id.zhifubao_text).isSelected = true
            view.findViewById<View>(R.id.weixin_text).isSelected = false

            view.findViewById<View>(R.id.zhifubao_text).setOnClickListener {
                view.findViewById<View>(R.id.zhifubao_text).isSelected = true
                view.findViewById<View>(R.id.weixin_text).isSelected = false
                way = ZFB
            }
            view.findViewById<View>(R.id.weixin_text).setOnClickListener {
                view.findViewById<View>(R.id.zhifubao_text).isSelected = false
                view.findViewById<View>(R.id.weixin_text).isSelected = true
                way = WX
            }
            // Dismissing first restores the dimmed background through the dismiss listener before
            // the request starts.
            view.findViewById<View>(R.id.lijizhifu).setOnClickListener {
                popupWindow.dismiss()
                requestChongzhi()
            }
            // The listeners above read `popupWindow` lazily, so assigning it after they are
            // attached still works.
            popupWindow = showPopupChongzhi(true, view)
        }

        (findViewById<View>(R.id.chongzhi_edit) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any non-empty text, including spaces, enables the button; clearing the field to ""
            // disables it again.
            override fun afterTextChanged(s: Editable?) {
                (findViewById<View>(R.id.chongzhi_text) as TextView).isSelected = !TextUtils.isEmpty(s.toString())
                (findViewById<View>(R.id.chongzhi_text) as TextView).isEnabled = (findViewById<View>(R.id.chongzhi_text) as TextView).isSelected
            }
        })
        initData()
    }

    fun requestChongzhi() {
        setLoading(true)
        // The amount goes to the server as the raw field text, and the subscription is registered
        // with addSub().
        addSub().add(HttpClient.create()
                .chongzhi(userID, way, (findViewById<View>(R.id.chongzhi_edit) as EditText).text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    // `response.data` is read per channel: Alipay gets an order string, WeChat
                    // gets a JSON object.
                    override fun next(response: BaseResponse<String>) {
                        setLoading(false)
                        val data = response.data
                        when (way) {
                            // payV2 blocks while the Alipay UI runs, so it is called on a new
                            // thread.
                            1 -> Thread {
                                val alipay = PayTask(this@ChongzhiActivity.context)
                                val result = alipay.payV2(data, true)
                                val resultInfo = result["resultStatus"]
                                // Only a resultStatus of "9000" counts as success; any other
                                // value, or a missing key, takes the failure branch.
                                val isSuccess = TextUtils.equals(resultInfo, "9000")
                                // The toast and the activity start must run on the UI thread; this
                                // screen finishes in both outcomes.
                                runOnUiThread {
                                    if (isSuccess) {
                                        showToast("支付成功")
                                        startActivity(Intent(context, ChongzhiResultActivity::class.java)
                                                .putExtra(ChongzhiResultActivity.KEY, true))
                                    } else {
                                        showToast("支付失败")
                                        startActivity(Intent(context, ChongzhiResultActivity::class.java)
                                                .putExtra(ChongzhiResultActivity.KEY, false))
                                    }
                                    finish()
                                }
                            }.start()
                            // The WeChat request is built from the JSON fields, and each getString
                            // throws JSONException if its key is absent. This path only sends the
                            // request and does not finish the screen.
                            2 -> Thread {
                                val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
                                api.registerApp("YOUR_WX_APP_ID")
                                val req = PayReq()
                                val json = JSONObject(data)
                                req.appId = "YOUR_WX_APP_ID"
                                req.partnerId = json.getString("partnerid")
                                req.prepayId = json.getString("prepayid")
                                req.nonceStr = json.getString("noncestr")
                                req.timeStamp = json.getString("timestamp")
                                req.packageValue = json.getString("package")
                                req.sign = json.getString("sign")
                                api.sendReq(req)
                            }.start()
                        }
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initData() {

    }

    /**
     * 创建PopupWindow
     *
     * @param isOutsideTouchable
     */
    fun showPopupChongzhi(isOutsideTouchable: Boolean, contentView: View): PopupWindow {
        // The keyboard is hidden first so it does not cover the popup.
        AppUtil.hideInput(this)
        val resources = resources
        val dm = resources.displayMetrics
        val screenWidth = dm.widthPixels
        // 创建一个PopupWindow
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView

        // The width leaves 120dp in total, and the 60dp x-offset used at display splits it evenly.
        // For example, if dp2px(120f) is 360 on a 1080-pixel-wide screen, the popup is 720 wide
        // with 180 on each side.
        mPopWindow.width = screenWidth - StringUtil.dp2px(120f)
        mPopWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        // 设置点击外部可消失
        if (isOutsideTouchable) {
            // 设置点击外部可消失
            mPopWindow.isFocusable = true
            mPopWindow.isOutsideTouchable = true
            // The background drawable is set together with outside-touchable so that a tap outside
            // dismisses the popup.
            mPopWindow.setBackgroundDrawable(ColorDrawable())
        } else {
            // 装载PopupWindow的容器可获得焦点
            mPopWindow.isFocusable = true
        }
        mPopWindow.animationStyle = android.R.style.Animation_Dialog
        mPopWindow.contentView = contentView

        //点击背景变暗

        val lp = window.attributes
        // The whole activity window is dimmed to 60% alpha while the popup is open.
        lp.alpha = 0.6f
        window.attributes = lp
        // Every dismissal, whether from the confirm button or an outside tap, restores full alpha.
        mPopWindow.setOnDismissListener {
            lp.alpha = 1.0f
            window.attributes = lp
        }
        // 设置PopUpWindow消失的监听事件，使背景窗口颜色改变回来
        // 设置popupwindow相对 findViewById(R.id.header_layout)的位置偏移
        mPopWindow.showAsDropDown(findViewById<RelativeLayout>(R.id.header_layout), StringUtil.dp2px(60f), 0)
        // The caller stores this window so the confirm button can dismiss it.
        return mPopWindow
    }

}
