/*
 * Lets the user pick a three-digit egg number and redeem it for points. initView wires a popup
 * with three 0–9 wheels, and onResume and retry fetch the egg details. The details callback shows
 * the remaining points and the price, and binds the redeem button to a confirmation popup that
 * sends the purchase. The caidan_tip_layout and caidan_num_layout views hold the shared state:
 * while the tip layout is shown, no number has been chosen yet. The redeem flow reads the chosen
 * digits back from the caidan1–caidan3 TextViews.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.CaidanDetailBean
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.MyOnWheelChangedListener
import cn.beldarix.diss.widget.MyWheelView
import rx.android.schedulers.AndroidSchedulers

/**
 * 兑换彩蛋
 */
class GoumaicaidanActivity : BaseActivity() {

    /**
     * Assigned in initView, so it must not be read before initView runs.
     */
    private lateinit var headerLayout: RelativeLayout

    /**
     * Extra names for the total period count and the total score. onCreate copies them into the
     * summary TextViews only when both are present.
     */
    companion object {
        val KEY_QISHU: String = "qishu"
        val KEY_SCORE: String = "score"
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goumaicaidan
    }

    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        var titleText = headerLayout.findViewById<TextView>(R.id.biaoti_text)
        titleText.text = "兑换彩蛋"

        // Each tap rebuilds the digit list and inflates a fresh popup, so no wheel state carries
        // over between openings.
        val mylayout = findViewById<LinearLayout>(R.id.caidan_xuanze_layout)
        mylayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // 0 -9 彩单 数字集合
                var caidanList: ArrayList<String> = ArrayList()
                // Fills the list with "0" through "9", so a wheel index equals the digit it shows
                // (index 4 is "4").
                var i: Int = 0
                while (i < 10) {
                    caidanList.add((i).toString())
                    ++i
                }
                val contentView = LayoutInflater.from(context).inflate(R.layout.popup_caidan_xuanze, null)// 弹窗布局文件
                // The popup handle is captured by the cancel and commit listeners below, which
                // dismiss it.
                val popupWindow = context.showPopupWindow(true, contentView, contentView.findViewById<RelativeLayout>(R.id.popup_content_layout))
                contentView.findViewById<MyWheelView>(R.id.wheelview1).setSelectedColor(contentView.resources.getColor(R.color.main_color))
                contentView.findViewById<MyWheelView>(R.id.wheelview1).setUnselectedColor(contentView.resources.getColor(R.color.gray_9))

                contentView.findViewById<MyWheelView>(R.id.wheelview2).setSelectedColor(contentView.resources.getColor(R.color.main_color))
                contentView.findViewById<MyWheelView>(R.id.wheelview2).setUnselectedColor(contentView.resources.getColor(R.color.gray_9))

                contentView.findViewById<MyWheelView>(R.id.wheelview3).setSelectedColor(contentView.resources.getColor(R.color.main_color))
                contentView.findViewById<MyWheelView>(R.id.wheelview3).setUnselectedColor(contentView.resources.getColor(R.color.gray_9))

                contentView.findViewById<MyWheelView>(R.id.wheelview1).setEntries(caidanList)
                contentView.findViewById<MyWheelView>(R.id.wheelview2).setEntries(caidanList)
                contentView.findViewById<MyWheelView>(R.id.wheelview3).setEntries(caidanList)

                // Preselects each wheel from the digit already on screen, e.g. caidan2 showing "7"
                // sets wheelview2 to index 7. The TextView text must parse as an integer, or
                // parseInt throws NumberFormatException before the wheels are shown.
                var position1 = (findViewById<TextView>(R.id.caidan1)).text.toString()
                contentView.findViewById<MyWheelView>(R.id.wheelview1).setCurrentIndex(Integer.parseInt(position1))

                var position2 = (findViewById<TextView>(R.id.caidan2)).text.toString()
                contentView.findViewById<MyWheelView>(R.id.wheelview2).setCurrentIndex(Integer.parseInt(position2))

                var position3 = (findViewById<TextView>(R.id.caidan3)).text.toString()
                contentView.findViewById<MyWheelView>(R.id.wheelview3).setCurrentIndex(Integer.parseInt(position3))

                // The change listeners on the three wheels only log the old and new index. The
                // selection is read from currentItem when the user commits.
                contentView.findViewById<MyWheelView>(R.id.wheelview1).setOnWheelChangedListener(object : MyOnWheelChangedListener {
                    override fun onChanged(view: MyWheelView, oldIndex: Int, newIndex: Int) {
                        LogUtil.show("1旧索引   " + oldIndex + " -------------索引  " + newIndex, "wheel")
                    }
                })
                contentView.findViewById<MyWheelView>(R.id.wheelview2).setOnWheelChangedListener(object : MyOnWheelChangedListener {
                    override fun onChanged(view: MyWheelView, oldIndex: Int, newIndex: Int) {
                        LogUtil.show("2旧索引   " + oldIndex + " -------------索引  " + newIndex, "wheel")
                    }
                })
                contentView.findViewById<MyWheelView>(R.id.wheelview3).setOnWheelChangedListener(object : MyOnWheelChangedListener {
                    override fun onChanged(view: MyWheelView, oldIndex: Int, newIndex: Int) {
                        LogUtil.show("3旧索引   " + oldIndex + " -------------索引  " + newIndex, "wheel")
                    }
                })
                contentView.findViewById<ImageView>(R.id.popup_cancel).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        popupWindow.dismiss()
                    }
                })
                // On commit, the three wheel values are copied into the on-screen digit views, and
                // the layouts are switched so the chosen number is visible.
                contentView.findViewById<TextView>(R.id.popup_commit).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        popupWindow.dismiss()
                        var caidan1: TextView = findViewById<TextView>(R.id.caidan1)
                        caidan1.setText(contentView.findViewById<MyWheelView>(R.id.wheelview1).currentItem)
                        var caidan2: TextView = findViewById<TextView>(R.id.caidan2)
                        caidan2.setText(contentView.findViewById<MyWheelView>(R.id.wheelview2).currentItem)
                        var caidan3: TextView = findViewById<TextView>(R.id.caidan3)
                        caidan3.setText(contentView.findViewById<MyWheelView>(R.id.wheelview3).currentItem)

                        // Hiding the tip layout marks that a number has been chosen. The redeem
                        // click handler checks tip.isShown and refuses to proceed while the tip is
                        // still visible.
                        var caidanTipLayout: LinearLayout = findViewById<LinearLayout>(R.id.caidan_tip_layout)
                        caidanTipLayout.visibility = View.GONE
                        var caidanNumLayout: LinearLayout = findViewById<LinearLayout>(R.id.caidan_num_layout)
                        caidanNumLayout.visibility = View.VISIBLE

                    }
                })
            }
        })

        // The loading state is shown once the views are set up. It is replaced when a details
        // response reaches showContentView.
        initData()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required. If either is missing, both summary texts keep their layout
        // defaults.
        if (intent.hasExtra(KEY_QISHU) && intent.hasExtra(KEY_SCORE)) {
            var qishuText: TextView = findViewById<TextView>(R.id.zongqishu_text)
            qishuText.text = intent.getStringExtra(KEY_QISHU)
            var scoreText: TextView = findViewById<TextView>(R.id.zongjifen_text)
            scoreText.text = intent.getStringExtra(KEY_SCORE)
        }
        // initView runs after super.onCreate and after the extras are applied.
        initView()
    }

    /**
     * Only switches to the loading view. The network request comes from onResume.
     */
    private fun initData() {
        showLoading()
    }

    /**
     * Requests the details on every resume, not just the first, so the points shown are refreshed
     * each time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        requestXingyuncaidan()
    }

    /**
     * Runs the same details request as onResume after the base class's retry handling.
     */
    override fun retry() {
        super.retry()
        requestXingyuncaidan()
    }

    /**
     * 获取彩蛋详情
     */
    private fun requestXingyuncaidan() {
        // The subscription is added to the context's subscription holder, and results are
        // delivered on the main thread because the callback touches views.
        context.addSub().add(HttpClient2.create().caidanDetail(userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<CaidanDetailBean>(context, this@GoumaicaidanActivity) {
                    // The content view is shown even when the response has no data. In that case
                    // nothing below is filled in, and the redeem button gets no new listener.
                    override fun next(t: BaseResponse<CaidanDetailBean>) {
                        showContentView()
                        val caidanBean: CaidanDetailBean? = t.data
                        if (caidanBean != null) {
                            var shengyuJifenText: TextView = findViewById<TextView>(R.id.shengyujifen_text)
                            shengyuJifenText.text = "剩余积分：" + caidanBean.score

                            // If egg is null, the price text stays unchanged and the redeem button
                            // keeps any listener set by an earlier response, or none on the first
                            // load.
                            if (caidanBean.egg != null) {
                                var xuyaoText: TextView = findViewById<TextView>(R.id.xuyaojifen_text)
                                val caidan: CaidanDetailBean.EggBean? = caidanBean.egg
                                xuyaoText.text = "兑换彩蛋需要：" + caidan!!.price + "积分"
                                var lijiduihuan = findViewById<TextView>(R.id.lijiduihuan)
                                // Each response replaces the button's listener. The new listener
                                // captures that response's caidanBean, so later clicks use the
                                // most recently loaded score, price and id.
                                lijiduihuan.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(it: View) {
                                        var caidanTipLayout: LinearLayout = findViewById<LinearLayout>(R.id.caidan_tip_layout)
                                        // The tip layout still showing means the wheel popup was
                                        // never committed, so the purchase is refused with a
                                        // prompt to choose.
                                        if (caidanTipLayout.isShown) {
                                            showToast("请选择彩蛋")
                                        } else {
                                            // Equality passes, so a score of 100 with a price of
                                            // 100 may redeem. A score of 99 against that price
                                            // gets the insufficient-points toast.
                                            if (caidanBean.score >= caidanBean.egg.price) {
                                                var contentView = LayoutInflater.from(context).inflate(R.layout.popup_caidan_duihuan, null)// 弹窗布局文件
                                                var popupWindow = getContext().showPopupWindow(true, contentView, contentView.findViewById<RelativeLayout>(R.id.popup_content_layout_duihuan))
                                                val duihuanCaidanNumText = contentView.findViewById<TextView>(R.id.caidan_num_text_duihuan)
                                                // Concatenates the three digit texts in order, e.g.
                                                // "3", "0" and "7" give "307". The leading empty
                                                // strings force String concatenation of the
                                                // CharSequence values.
                                                duihuanCaidanNumText.text = "" + findViewById<TextView>(R.id.caidan1).text + "" + findViewById<TextView>(R.id.caidan2).text + "" + findViewById<TextView>(R.id.caidan3).text
                                                contentView.findViewById<TextView>(R.id.kouchu_jifen_duihuan).text = "此次操作将扣除" + caidanBean.egg.price + "积分"
                                                contentView.findViewById<ImageView>(R.id.popup_cancel_duihuan).setOnClickListener(object : View.OnClickListener {
                                                    override fun onClick(it: View) {
                                                        popupWindow.dismiss()
                                                    }
                                                })
                                                contentView.findViewById<TextView>(R.id.popup_commit_duihuan).setOnClickListener(object : View.OnClickListener {
                                                    override fun onClick(it: View) {
                                                        popupWindow.dismiss()
                                                        // The popup is dismissed before the request starts.
                                                        // The number sent is read back from the confirmation
                                                        // popup's text, together with the user id and the
                                                        // egg id from the captured response.
                                                        getContext().addSub().add(HttpClient2.create().goumaicaidan(userID, caidanBean.egg.id, contentView.findViewById<TextView>(R.id.caidan_num_text_duihuan).text.toString())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(object : HttpObserver<String>(context, this@GoumaicaidanActivity) {
                                                                    // A successful purchase opens the success screen.
                                                                    // This activity stays on the back stack, and its
                                                                    // onResume refetches the details on return.
                                                                    override fun next(t: BaseResponse<String>) {
                                                                        startActivity(Intent(context, DuihuanSuccessCaidanActivity::class.java))
                                                                    }

                                                                    // Errors are passed to the base observer's handling
                                                                    // without extra handling.
                                                                    override fun error(errorInfo: String) {
                                                                        super.error(errorInfo)
                                                                    }
                                                                }))
                                                    }
                                                })
                                            } else {
                                                showToast("您的积分不足")
                                            }
                                        }

                                    }
                                })
                            }
                        }
                    }

                    // Failures go to HttpObserver's default handling, which receives this activity
                    // as well as the context.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))

    }

}
