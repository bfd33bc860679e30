/*
 * Lets the signed-in user edit their profile: avatar, user name, sex, birthday, region and
 * introduction. On create it loads the stored province and city ids, reads the bundled region tree
 * from assets into three index-aligned lists, turns the stored ids into picker indices and names,
 * and fills the form from shared preferences. Pickers and the image chooser change only the
 * on-screen fields and the ids and indices held here. Tapping "完成" uploads a newly picked avatar
 * to OSS if there is one, then submits every field. Only a successful response writes the fields
 * back to preferences and closes the screen with RESULT_OK.
 */
package cn.beldarix.diss.module.mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.Area
import cn.beldarix.diss.module.main.activity.FabuwenzhangActivity
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.OSSUploadProgressCallback
import cn.beldarix.diss.util.app
import cn.beldarix.diss.util.getUseCityId
import cn.beldarix.diss.util.getUseProvinceId
import cn.beldarix.diss.util.getUserBirthday
import cn.beldarix.diss.util.getUserIntroduction
import cn.beldarix.diss.util.getUserName
import cn.beldarix.diss.util.getUserSex
import cn.beldarix.diss.util.getUserUrl
import cn.beldarix.diss.util.oss
import cn.beldarix.diss.util.saveUserBirthday
import cn.beldarix.diss.util.saveUserCity
import cn.beldarix.diss.util.saveUserCityId
import cn.beldarix.diss.util.saveUserIntroduction
import cn.beldarix.diss.util.saveUserName
import cn.beldarix.diss.util.saveUserProvinceId
import cn.beldarix.diss.util.saveUserSex
import cn.beldarix.diss.util.saveUserUrl
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.upload
import cn.beldarix.diss.widget.MyImageGridActivity
import cn.beldarix.diss.widget.wheelview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_update_info.*
import rx.android.schedulers.AndroidSchedulers

class UpdateInfoActivity : BaseActivity() {
    /**
     * Selected picker indices for province, city and district; they index areaList1,
     * areaList2[option1] and areaList3[option1][option2].
     */
    private var option1: Int = 0
    private var option2: Int = 0
    private var option3: Int = 0
    /**
     * Provinces parsed from addr.json; areaList2[i] holds the cities of areaList1[i], and
     * areaList3[i][j] holds the districts of areaList2[i][j], so one index triple addresses all
     * three levels.
     */
    private lateinit var areaList1: MutableList<Area>
    private lateinit var areaList2: MutableList<MutableList<Area>>
    private lateinit var areaList3: MutableList<MutableList<MutableList<Area>>>
    private val images = ArrayList<ImageItem>()
    /**
     * Starts as the stored avatar URL, so a submit with no new image sends the current avatar
     * again; an upload success replaces it with the uploaded file name.
     */
    var imgPostUrl = ""//用户头像url
    /**
     * Ids sent to the server and saved on success; onCreate fills the province and city ids from
     * preferences before initView runs.
     */
    private var option1Id = ""//省id
    private var option2Id = ""//市id
    private var option3Id = ""//区id
    /**
     * Names resolved by initOption from the stored ids, used only to build the initial region
     * text.
     */
    private var province = ""//省
    private var city = ""//市

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_info
    }

    private fun init() {
        // Fills the form from preferences; setSelection moves each edit cursor to the end of its
        // prefilled text.
        img_icon_person.setCircleImageUrl(getUserUrl(sharedPreferences(this)))
        imgPostUrl = getUserUrl(sharedPreferences(this))
        yonghuming.setText(getUserName(sharedPreferences(this)))
        yonghuming.setSelection(getUserName(sharedPreferences(this)).length)
        // A stored sex of "1" shows 男, and any other value shows 女.
        xingbie.text = if (getUserSex(sharedPreferences(this)) == "1") {
            "男"
        } else {
            "女"
        }
        val cc = getUserBirthday(sharedPreferences(this))
        birthday.text = cc
        // Depends on initOption having already set province and city; both stay empty when no
        // province id is stored.
        diqu.text = "$province${getString(R.string.empty_text)}$city"
        jianjie.setText(getUserIntroduction(sharedPreferences(this)))
        jianjie.setSelection(getUserIntroduction(sharedPreferences(this)).length)
        img_icon_person.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        uploadPhoto()
                    }
                }
        )
    }

    override fun initView() {
        val headerLayout = findViewById<RelativeLayout>(R.id.header_layout)
        // The status bar is made transparent and the window does not fit system windows, so the
        // header gets a top margin equal to the status bar height; below API 19 the margin is 0.
        var sDK = Build.VERSION.SDK_INT
        val statusBar = if (sDK < 19) {
            0
        } else {
            AppUtil.getStatusBar(getContext())
        }
        // Posted so the margin is applied after the header has been attached and laid out.
        headerLayout.post(
                Runnable {
                    val layoutParams = headerLayout.getLayoutParams() as (LinearLayout.LayoutParams)
                    layoutParams.setMargins(0, statusBar, 0, 0)
                }
        )
        getImmersionBar().transparentStatusBar().fitsSystemWindows(false)
            .navigationBarColor(R.color.black).init()
        // Order matters: initOption reads the lists built by getAreaList, and init reads the names
        // that initOption resolves.
        getAreaList()
        initOption()
        init()
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "编辑资料"
        headerLayout.findViewById<TextView>(R.id.fabiao_text).text = "完成"
        headerLayout.findViewById<TextView>(R.id.fabiao_text).visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.fabiao_text).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // A blank user name blocks the submit; otherwise the keyboard is hidden
                        // and the upload-then-submit chain starts.
                        if (TextUtils.isEmpty(yonghuming.text.toString())) {
                            this@UpdateInfoActivity.showToast("用户名不能为空")
                        } else {
                            hideSoft()
                            uploadPic(images)
                        }
                    }
                }
        )
        birthday_img.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        changeAge()
                    }
                }
        )
        birthday.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        changeAge()
                    }
                }
        )
        xingbie_img.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        changeSex()
                    }
                }
        )
        xingbie.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        changeSex()
                    }
                }
        )
        diqu_img.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        showChoose()
                    }
                }
        )
        diqu.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        showChoose()
                    }
                }
        )
        initData()
    }

    /**
     * 更换头像
     */
    @SuppressLint("InflateParams")
    private fun uploadPhoto() {
        // Configures the shared ImagePicker instance for single selection without cropping, with a
        // camera entry. The result comes back in onActivityResult under the IMAGE_PICKER request
        // code.
        var imagePicker = ImagePicker.getInstance()
        imagePicker.setCrop(false)
        imagePicker.setMultiMode(false)
        imagePicker.setShowCamera(true)
        var intent = Intent(getContext(), MyImageGridActivity::class.java)
        startActivityForResult(intent, FabuwenzhangActivity.IMAGE_PICKER)
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results carrying picked items for this request are handled. The first item's path
        // is shown as the avatar preview, and the picked list replaces the pending images for the
        // next submit.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == FabuwenzhangActivity.IMAGE_PICKER) {
                var images =
                        data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                img_icon_person.setCircleImageUrl(images[0].path)
                this.images.clear()
                this.images.addAll(images)
            }
        }
    }

    /**
     * 上传头像图片
     */
    private fun uploadPic(images: ArrayList<ImageItem>) {
        // Turns on loading before either branch. With no picked image the profile is submitted
        // directly. Otherwise each image is uploaded, and each success submits with its file name
        // as the avatar URL.
        setLoading(true)
        if (images.size == 0) {
            //无图
            requestFabuDongtai()
        } else {
            for (temp in images) {
                val put = oss(app(this))
                upload(
                        put,
                        temp.path,
                        Constant.DIR_HEAD,
                        object : OSSUploadProgressCallback {
                            // Upload callbacks are switched to the UI thread because they touch
                            // fields and views.
                            override fun onSuccess(fileName: String, filePath: String) {
                                runOnUiThread {
                                    imgPostUrl = fileName
                                    requestFabuDongtai()
                                }
                            }

                            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                            }

                            // On failure the avatar URL is cleared, loading stops, and no profile
                            // request is sent.
                            override fun onFail() {
                                runOnUiThread {
                                    this@UpdateInfoActivity.showToast("上传失败")
                                    imgPostUrl = ""
                                    setLoading(false)
                                }
                            }
                        }
                )
            }
        }
    }

    /**
     * 提交资料修改
     */
    fun requestFabuDongtai() {
        // Sends the current form values with the province and city ids. Sex is sent as 1 for 男 and
        // 2 otherwise. The subscription is added to the context's subscription holder.
        getContext().addSub().add(
                HttpClient2.create().bianjiZiliao(
                        userID,
                        imgPostUrl,
                        yonghuming.text.toString(),
                        if (xingbie.text.toString() == "男") 1 else 2,
                        birthday.text.toString(),
                        option1Id,
                        option2Id,
                        jianjie.text.toString()
                ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(getContext(), this) {
                            // Only after the server accepts the change are the same values written
                            // to preferences, using "1"/"2" for sex, the region display text as
                            // the city, and the current ids. The screen then finishes with
                            // RESULT_OK so the caller can refresh.
                            override fun next(response: BaseResponse<String>) {
                                saveUserUrl(sharedPreferences(this@UpdateInfoActivity), imgPostUrl)
                                saveUserName(
                                        sharedPreferences(this@UpdateInfoActivity),
                                        yonghuming.text.toString()
                                )
                                saveUserSex(sharedPreferences(this@UpdateInfoActivity), if (xingbie.text.toString() == "男") {
                                    "1"
                                } else {
                                    "2"
                                })
                                saveUserBirthday(
                                        sharedPreferences(this@UpdateInfoActivity),
                                        birthday.text.toString()
                                )
                                saveUserCity(sharedPreferences(this@UpdateInfoActivity), diqu.text.toString())
                                saveUserProvinceId(sharedPreferences(this@UpdateInfoActivity), option1Id)
                                saveUserCityId(sharedPreferences(this@UpdateInfoActivity), option2Id)
                                saveUserIntroduction(
                                        sharedPreferences(this@UpdateInfoActivity),
                                        jianjie.text.toString()
                                )
                                setLoading(false)
                                setResult(Activity.RESULT_OK)
                                finish()
                            }

                            // Failures are left to HttpObserver's default handling; nothing is
                            // saved and the screen stays open.
                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                            }
                        })
        )
    }

    /**
     * 改变生日
     */
    private fun changeAge() {
        // The picker starts at the displayed birthday, parsed as yyyy-MM-dd; an empty field leaves
        // the calendar at the current time. The chosen date is written back in the same format, so
        // the stored and submitted birthday keep one pattern.
        val date = birthday.text.toString()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance()
        if (!TextUtils.isEmpty(date)) {
            calendar.time = sdf.parse(date)
        }
        val initTimePickView =
                AppUtil.initTimePickView(this, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        val format =
                                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
                        birthday.text = format
                    }
                }, calendar)
        initTimePickView.show()
    }

    /**
     * 改变性别
     */
    private fun changeSex() {
        // Picker index 0 maps to 男 and 1 to 女. Only the label changes here; requestFabuDongtai
        // turns it into 1 or 2.
        val optionsData1 = ArrayList<String>()
        optionsData1.add("男")
        optionsData1.add("女")
        AppUtil.initStringPickerView(
                getContext(),
                optionsData1,
                OptionsPickerView.OnOptionsSelectListener() { option1: Int, option2: Int, option3: Int, view: View? ->
                    xingbie.text = optionsData1[option1]
                }
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded before initView so that initOption can turn these ids into picker indices and
        // names.
        option1Id = getUseProvinceId(sharedPreferences(this))
        option2Id = getUseCityId(sharedPreferences(this))
        initView()
    }

    private fun initData() {

    }

    /**
     * 初始化行政地址
     */
    private fun initOption() {
        // Each level is found by a linear scan over ids. The city scan covers every province's
        // city list rather than only the matched province, so option2 is the index within
        // whichever list matched, and the last match wins. With no stored province id all indices
        // stay 0.
        if (!TextUtils.isEmpty(option1Id)) {
            for ((index, a) in areaList1.withIndex()) {
                if (a.id == option1Id) {
                    LogUtil.show("${a.id}----$index", "option")
                    province = a.name
                    option1 = index
                }
            }
            for (b in areaList2) {
                for ((index, a) in b.withIndex()) {
                    if (a.id == option2Id) {
                        LogUtil.show("${a.id}----$index", "option")
                        city = a.name
                        option2 = index
                    }
                }
            }

            // The district id is not loaded in onCreate, so this scan only matches what option3Id
            // holds at call time.
            for (b in areaList3) {
                for (c in b) {
                    for ((index, a) in c.withIndex()) {
                        if (a.id == option3Id) {
                            LogUtil.show("${a.id}----$index", "option")
                            option3 = index
                        }
                    }
                }
            }
        }
    }

    /**
     * 选择地区
     */
    private fun showChoose() {
        // The picker opens at the current province and city indices and shows two levels, set from
        // areaList1 and areaList2. On selection, the ids come from the index-aligned lists. For
        // example, indices (2, 0, 0) give areaList1[2].id, areaList2[2][0].id and
        // areaList3[2][0][0].id. The region text is the province name, the empty_text resource and
        // the city name.
        val pvOptions = AppUtil.initCityPickView2(
                getContext(),
                option1,
                option2,
                areaList1,
                areaList2,
                OptionsPickerView.OnOptionsSelectListener() { option1: Int, option2: Int, option3: Int, view: View? ->
                    val tx =
                            areaList1[option1].name + getString(R.string.empty_text) + areaList2[option1][option2].name
                    option1Id = areaList1[option1].id
                    option2Id = areaList2[option1][option2].id
                    option3Id = areaList3[option1][option2][option3].id
                    diqu.text = tx
                    this.option1 = option1
                    this.option2 = option2
                    this.option3 = option3
                }
        )
        pvOptions.setPicker(areaList1, areaList2)
        pvOptions.show()
    }

    /**
     * 获取省市区数据
     */
    private fun getAreaList() {
        // The whole asset is read line by line and joined without separators, which is enough for
        // Gson to parse the JSON.
        val s = StringBuilder()
        assets.open("addr.json").buffered().reader().useLines { lines ->
            lines.forEach {
                s.append(it)
            }
        }
        areaList1 = Gson().fromJson(
                s.toString(),
                object : TypeToken<List<Area>>() {}.type
        )
        // Derived lists are built in the same order as areaList1, which keeps the shared indices
        // aligned. For example, areaList2[1] is areaList1[1].child, and areaList3[1][3] is
        // areaList1[1].child[3].child.
        areaList2 = ArrayList()
        areaList3 = ArrayList()
        for (aa in areaList1) {
            areaList2.add(aa.child)
            val a3List = ArrayList<MutableList<Area>>()
            for (bb in aa.child) {
                a3List.add(bb.child)
            }
            areaList3.add(a3List)
        }
    }
}
