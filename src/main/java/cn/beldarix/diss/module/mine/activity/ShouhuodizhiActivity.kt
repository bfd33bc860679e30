/*
 * Screen for entering a shipping address: recipient name, phone, a province/city/county area
 * picked from a three-level picker, and a detailed address. Area data comes from a bundled JSON
 * asset. getAreaList splits it into three index-aligned lists that initOption, showChoose and the
 * picker all read. The picker fills the chosen area IDs and indices. On save, the inputs are
 * validated and sent to giftAddress, and the server's echoed address goes back to the caller
 * through setResult before the screen closes.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.Area
import cn.beldarix.diss.bean.bean2.GiftDetailInfoBean
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter
import cn.beldarix.diss.widget.wheelview.OptionsPickerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlin.text.Charsets

import rx.android.schedulers.AndroidSchedulers

class ShouhuodizhiActivity : BaseActivity() {

    /**
     * Top-level areas as parsed from the asset, in file order.
     */
    private lateinit var areaList1: List<Area>
    /**
     * areaList2[i] holds the children of areaList1[i].
     */
    private lateinit var areaList2: MutableList<List<Area>>
    /**
     * areaList3[i][j] holds the children of areaList2[i][j], so one index path (i, j, k) addresses
     * one area at every level.
     */
    private lateinit var areaList3: MutableList<MutableList<List<Area>>>
    /**
     * Picker wheel positions, passed back into the picker so it reopens at the last selection.
     */
    private var option1: Int = 0
    private var option2: Int = 0
    private var option3: Int = 0

    private var name: String = ""
    private var phone: String = ""
    private var address: String = ""

    /**
     * Area IDs sent with the save request; they stay empty until the picker callback sets them.
     */
    private var option1Id: String = ""
    private var option2Id: String = ""
    private var option3Id: String = ""

    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_shouhuodizhi
    }
    override fun initView() {
        val rootLayout = findViewById<RelativeLayout>(R.id.header_layout)
        // Below API 19 no status-bar offset is applied, so the margin is 0.
        val statusBar: Int = if (Build.VERSION.SDK_INT >= 19) {
            // 获取状态栏高度
            AppUtil.getStatusBar(context)
        } else 0
        // Deferred with post so the header's layout params are read after the view is attached;
        // the top margin equals the status-bar height because the status bar is made transparent.
        rootLayout.post({
            val layoutParams = rootLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, statusBar, 0, 0)
        })
        immersionBar
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .navigationBarColor(R.color.black)
                .init()

        // getAreaList must run before initOption and before any picker use, because both read the
        // lateinit lists it assigns.
        getAreaList()
        initOption()
        rootLayout.visibility = View.VISIBLE
        val biaotiText = rootLayout.findViewById<TextView>(R.id.biaoti_text)
        biaotiText.text = "收货地址"

        val xuanzedizhiText = findViewById<TextView>(R.id.xuanze_dizhi)
        xuanzedizhiText.setOnClickListener(View.OnClickListener {
            AppUtil.hideInput(this)
            showChoose()
        })
        val quxiaoText = findViewById<TextView>(R.id.quxiao_text)
        quxiaoText.setOnClickListener(View.OnClickListener {
            AppUtil.hideInput(this)
            finish()
        })

        val baocunText = findViewById<TextView>(R.id.baocundizhi_text)
        baocunText.setOnClickListener(View.OnClickListener {
            AppUtil.hideInput(this)
            name = findViewById<EditText>(R.id.shouhuoren_name).text.toString()
            phone = findViewById<EditText>(R.id.lianxifengshi_edit).text.toString()
            // The picker label is empty until an area is chosen, so its text is checked below as
            // the sign that a selection was made.
            val dizhi = findViewById<TextView>(R.id.xuanze_dizhi).text.toString()
            address = findViewById<EditText>(R.id.xiangxidizhi_edit).text.toString()
            // Checks run in this order and stop at the first failure with a toast; the request is
            // sent only when all four pass.
            if (TextUtils.isEmpty(name)) {
                showToast("请输入姓名")
            } else if (!StringUtil.isPhoneNo(phone)) {
                showToast("请输入正确的手机号")
            } else if (TextUtils.isEmpty(dizhi)) {
                showToast("请选择地址")
            } else if (TextUtils.isEmpty(address)) {
                showToast("请输入详细地址")
            } else {
                requestGiftAddress()
            }
        })

        initData()
    }


    fun requestGiftAddress() {
        // The loading state is cleared in next; the error path is left to the base observer.
        setLoading(true)
        // Results are observed on the main thread because next updates the UI and finishes the
        // activity.
        context.addSub().add(HttpClient2.create()
                .giftAddress(getUserID(), name, phone, option1Id, option2Id, option3Id, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<GiftDetailInfoBean.AddressBean>(context, this) {
                    override fun next(t: BaseResponse<GiftDetailInfoBean.AddressBean>) {
                        setLoading(false)
                        val data = t.data
                        // The screen closes only when the response carries data.
                        if (data != null) {
                            showToastCenter("保存地址成功")
                            var intent = Intent()
                            // The result carries the values the server returned, not the raw
                            // input. Province, city and county go under KEY_OPTION1 to
                            // KEY_OPTION3.
                            intent.putExtra(KEY_NAME, data.name)
                            intent.putExtra(KEY_PHONE, data.phone)
                            intent.putExtra(KEY_ADDRESS, data.detailAddress)
                            intent.putExtra(KEY_OPTION1, data.province)
                            intent.putExtra(KEY_OPTION2, data.city)
                            intent.putExtra(KEY_OPTION3, data.county)
                            setResult(RESULT_OK, intent)
                            finish()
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

    override fun retry() {
        super.retry()
    }

    /**
     * Maps stored area IDs back to wheel positions. The inner loops scan every branch, not only
     * the selected parent, so the last match sets the index. For example, if option2Id matches
     * areaList2[3][5], option2 becomes 5.
     */
    private fun initOption() {
        if (!TextUtils.isEmpty(option1Id)) {
            for (index in areaList1.indices) {
                if (areaList1[index].id.equals(option1Id)) {
                    LogUtil.show(areaList1[index].id + "----" + index, "option")
                    option1 = index
                }
            }
            for (index in areaList2.indices) {
                for (index2 in areaList2[index].indices) {
                    if (areaList2[index][index2].id.equals(option2Id)) {
                        LogUtil.show(areaList2[index][index2].id + "----" + index2, "option")
                        option2 = index2
                    }
                }
            }
            for (index in areaList3.indices) {
                for (index2 in areaList3[index].indices) {
                    for (index3 in areaList3[index][index2].indices) {
                        if (areaList3[index][index2][index3].id.equals(option3Id)) {
                            LogUtil.show(areaList3[index][index2][index3].id + "----" + index3, "option")
                            option3 = index3
                        }
                    }
                }
            }
        }
    }

    private fun showChoose() {

        // Selected indices form one path through the aligned lists. The label joins the three
        // names with R.string.empty_text between them.
        val pvOptions = AppUtil.initCityPickView(context, option1, option2, option3, areaList1, areaList2, areaList3, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v ->
            val tx = areaList1[options1].getName() + getString(R.string.empty_text) +
                    areaList2[options1][options2].getName() + getString(R.string.empty_text) +
                    areaList3[options1][options2][options3].getName() + getString(R.string.empty_text)
            // IDs are read from the same index path as the label, so the text shown and the IDs
            // sent describe the same area.
            option1Id = areaList1[options1].getId()
            option2Id = areaList2[options1][options2].getId()
            option3Id = areaList3[options1][options2][options3].getId()
            LogUtil.show(option1Id + "---" + option2Id + "----" + option3Id, "option")

            val xuanzedizhiText = findViewById<TextView>(R.id.xuanze_dizhi)
            xuanzedizhiText.text = tx
            option1 = options1
            option2 = options2
            option3 = options3
        })
        // The same three lists are handed to the picker, so its wheel indices line up with the
        // lookups in the callback.
        pvOptions.setPicker(areaList1, areaList2, areaList3)
        pvOptions.show()

    }

    /**
     * Builds the area hierarchy. For example, one top area with 2 children that each have 3
     * children adds a 2-item list to areaList2 and a list of two 3-item lists to areaList3.
     */
    private fun getAreaList() {
        val sb = StringBuilder()
        // Lines are joined without separators, which leaves the JSON content intact; use closes
        // the reader even if reading throws.
        assets.open("addr.json").buffered().reader(Charsets.UTF_8).buffered().use { reader ->
            reader.lineSequence().forEach { line ->
                sb.append(line)
            }
        }

        areaList1 = Gson().fromJson<List<Area>>(sb.toString(), object : TypeToken<List<Area>>() {}.type)
        areaList2 = ArrayList<List<Area>>()
        areaList3 = ArrayList<MutableList<List<Area>>>()
        for (area in areaList1) {
            areaList2.add(area.child)
            var area2_add = ArrayList<List<Area>>()
            for (area2 in area.child) {
                area2_add.add(area2.child)
            }
            areaList3.add(area2_add)
        }
    }
    /**
     * Intent extra keys the caller reads from this activity's result.
     */
    companion object {
        var KEY_NAME: String = "name"
        var KEY_PHONE: String = "phone"
        var KEY_ADDRESS: String = "address"
        var KEY_OPTION1: String = "option1"
        var KEY_OPTION2: String = "option2"
        var KEY_OPTION3: String = "option3"
    }
}
