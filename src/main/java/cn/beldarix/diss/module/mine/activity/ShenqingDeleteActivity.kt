/*
 * Shows a summary of one of the user's articles, passed in the launching Intent, and lets the user
 * pay an amount equal to its page_view value by Alipay or WeChat. onCreate reads the article bean,
 * then calls initView, which fills in the fields and makes the pay button open a popup. The
 * popup's two options write the shared way field. Its confirm button closes the popup and calls
 * requestChongzhi, which sends the user id, way and amount to the server and passes the returned
 * order data to the matching payment SDK.
 */
package cn.beldarix.diss.module.mine.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.MyArticleBean
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.setImageURL
import cn.beldarix.diss.util.showToast
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_shenqing_delete.*
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers

class ShenqingDeleteActivity : BaseActivity() {

    /**
     * Set in onCreate from the KEY extra; this must happen before initView, because initView reads
     * its fields at once.
     */
    private lateinit var info: MyArticleBean.ListBean
    /**
     * Payment channel, ZFB or WX. It is sent to the server in requestChongzhi and read again when
     * the response arrives to pick the SDK. It starts as ZFB, which matches the option the popup
     * marks as selected.
     */
    private var way = ZFB

    companion object {
        val ZFB = 1
        val WX = 2
        /**
         * Intent extra key under which callers pass a serialized MyArticleBean.ListBean.
         */
        val KEY = "articlebean"
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shenqing_delete
    }

    override fun initView() {
        header_layout.visibility = View.VISIBLE
        header_layout.findViewById<TextView>(R.id.biaoti_text).text="申请删除"
        // picture holds comma-separated URLs and only the first is loaded; for example,
        // "a.jpg,b.jpg" shows a.jpg. An empty value hides the image.
        if(TextUtils.isEmpty(info.picture)){
            image1.visibility = View.GONE
        }else{
            var arr = info.picture.split(",")
            image1.visibility = View.VISIBLE
            image1.setImageURL(arr[0])
        }
        biaoti_text_delete.text = info.title
        fabiao_time_text.text = info.createtime
        reduzhi_text.text = "热度值 ${info.page_view}"
        pinglun_num_text.text = "评论 ${info.reply_count}"
        // The price shown here and charged later is page_view itself, passed on unchanged as a
        // string.
        xuyaozhifu_text.text = "需要支付${info.page_view}￥"
        quedingzhifu_text.setOnClickListener {
            // A new popup view is inflated on every tap, so the listeners below are bound to that
            // fresh view each time.
            val popView = LayoutInflater.from(context).inflate(R.layout.popup_zhifu, null)  //加载菜单布局文件
            val popupWindow =
                showPopupChongzhi(
                    true,
                    popView)  //显示为PopupWindow
            popView.findViewById<TextView>(R.id.chongzhi_jine_tip).text = "支付金额"
            popView.findViewById<TextView>(R.id.jine_text).text = "￥ ${info.page_view}"//支付金额
            popView.findViewById<TextView>(R.id.zhifubao_text).isSelected = true
            popView.findViewById<TextView>(R.id.weixin_text).isSelected = false
            popView.findViewById<TextView>(R.id.zhifubao_text).setOnClickListener {
                popView.findViewById<TextView>(R.id.zhifubao_text).isSelected = true
                popView.findViewById<TextView>(R.id.weixin_text).isSelected = false
                way = ChongzhiActivity.ZFB
            }
            popView.findViewById<TextView>(R.id.weixin_text).setOnClickListener {
                popView.findViewById<TextView>(R.id.zhifubao_text).isSelected = false
                popView.findViewById<TextView>(R.id.weixin_text).isSelected = true
                way = ChongzhiActivity.WX
            }
            popView.findViewById<TextView>(R.id.lijizhifu).setOnClickListener {
                // Dismissing first fires the dismiss listener, which restores full window
                // brightness before the request starts.
                popupWindow.dismiss()
                requestChongzhi(info.page_view)
            }
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // info is assigned only when the extra is present.
        if(intent.hasExtra(KEY)){
            info = intent.getSerializableExtra(KEY) as MyArticleBean.ListBean
        }
        initView()
    }

    private fun initData() {

    }

    override fun retry() {
        super.retry()
    }

    /**
     * 创建普通PopupWindow
     * @param isOutsideTouchable 是否可以点击外围区域dismiss
     * @param contentView PopupWindow的View
     */
    fun showPopupChongzhi(isOutsideTouchable: Boolean, contentView: View): PopupWindow {
        AppUtil.hideInput(this)
        val resources = resources
        val dm = resources.displayMetrics //获取屏幕的宽度
        val mPopWindow = PopupWindow()
        mPopWindow.contentView = contentView
        // The popup is the screen width minus 120dp. For example, on a 1080px-wide screen where
        // dp2px(120F) returns 360, the popup is 720px wide.
        mPopWindow.width = dm.widthPixels-StringUtil.dp2px(120F)
        mPopWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        if (isOutsideTouchable) {   //外部点击
            mPopWindow.isFocusable = true
            mPopWindow.isOutsideTouchable = true
            // Giving the popup a background drawable lets outside touches dismiss it on older
            // platform versions. Both branches make it focusable.
            mPopWindow.setBackgroundDrawable(ColorDrawable())
        } else {
            mPopWindow.isFocusable = true
        }
        mPopWindow.animationStyle = android.R.style.Animation_Dialog //设置动画效果
        mPopWindow.contentView = contentView
        //设置背景颜色变暗
        val lp = window.attributes
        lp.alpha = 0.6f //0.0-1.0
        window.attributes = lp
        mPopWindow.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                lp.alpha = 1F
                window.attributes = lp
            }

        })
        // Anchored below the header bar and shifted 60dp to the right.
        mPopWindow.showAsDropDown(header_layout,StringUtil.dp2px(60F),0)
        return mPopWindow
    }

    /**
     *  发起充值
     */
    fun requestChongzhi(num:String){
        setLoading(true)
        addSub().add(
            HttpClient.create()
                .chongzhi(getUserID(), way, num)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        val data =
                            t.data


                        // way is read when the response arrives, not when the request was sent.
                        when(way){
                            ZFB ->{
                                val payRunnable = Runnable {
                                    val alipay =
                                        PayTask(this@ShenqingDeleteActivity.context as Activity)
                                    // With true, payV2 shows its own loading UI and blocks until
                                    // the user finishes paying, so it runs off the main thread. It
                                    // returns a map containing resultStatus.
                                    val result = alipay.payV2(data, true)
                                    val resultStatus = result["resultStatus"]
                                    var isSuccess =
                                        TextUtils.equals(resultStatus, "9000")  //判断resultStatus 为9000则代表支付成功
                                    // The outcome is posted back to the UI thread, because the
                                    // toast and the screen change touch the interface.
                                    runOnUiThread {
                                        if (isSuccess) {
                                            showToast("支付成功")
                                            startActivity(
                                                Intent(context, ChongzhiResultActivity::class.java).putExtra(
                                                    ChongzhiResultActivity.KEY, true))
                                        } else {
                                            showToast("支付失败")
                                            startActivity(
                                                Intent(context, ChongzhiResultActivity::class.java).putExtra(
                                                    ChongzhiResultActivity.KEY, false))
                                        }
                                        // Success and failure both open ChongzhiResultActivity
                                        // with a boolean under its KEY, then close this screen.
                                        finish()
                                    }
                                }
                                val alipayThread = Thread(payRunnable) //必须异步调用
                                alipayThread.start()
                            }
                            WX ->{
                                // Builds a PayReq from the server's JSON and hands it to the
                                // WeChat app. The payment outcome is not received in this class.
                                val thread = Thread{
                                    val api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true)
                                    api.registerApp("WX_APP_ID_PLACEHOLDER")
                                    val request: PayReq = PayReq()
                                    // getString throws JSONException if any of the named keys is
                                    // missing from data.
                                    val json = JSONObject(data)
                                    request.appId = "WX_APP_ID_PLACEHOLDER"
                                    request.partnerId = json.getString("partnerid")
                                    request.prepayId = json.getString("prepayid")
                                    request.nonceStr = json.getString("noncestr")
                                    request.timeStamp = json.getString("timestamp")
                                    request.packageValue = json.getString("package")
                                    request.sign = json.getString("sign")

                                    api.sendReq(request)
                                }
                                thread.start()
                            }
                        }


                    }

                    // Error handling is left entirely to HttpObserver.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }



}
