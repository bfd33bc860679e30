/*
 * Collects a real name, ID number, phone number and photos of the front and back of an ID card,
 * then submits them as an identity verification request. Tapping a photo area opens an image
 * picker screen, and the returned local path is shown and stored. On submit the fields are checked
 * in order, then the front photo is uploaded, its success starts the back photo upload, and that
 * success sends the request with both uploaded file names and the type read from the launching
 * intent. A loading state runs from the first upload until an upload fails or the reply arrives;
 * the reply opens a popup whose buttons close the screen.
 */
package cn.beldarix.diss.module.mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.util.OSSUploadProgressCallback
import cn.beldarix.diss.util.app
import cn.beldarix.diss.util.oss
import cn.beldarix.diss.util.setImageURLRound
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.upload
import cn.beldarix.diss.widget.MyImageGridActivity
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import kotlinx.android.synthetic.main.activity_renzheng.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 人证合一认证
 */
class RenZhengActivity : BaseActivity() {
    /**
     * Holds the local path picked from the album. Empty means no photo has been chosen, which
     * blocks submission.
     */
    private var imgUrlZ = ""
    /**
     * Local path of the back photo; an empty value stops submission at its own check, which runs
     * after the front photo check.
     */
    private var imgUrlF = ""
    /**
     * Uploaded file names of the front and back photos, sent with the request.
     */
    private var uploadedZ = ""
    private var uploadedF = ""
    /**
     * Copied from the edit fields only when submit is tapped, so the request sends the values read
     * at the last tap.
     */
    private var name = ""
    private var idCard = ""
    private var phone = ""
    /**
     * Sent as the last request argument; stays 0 (TYPE_DAHUFA) unless the launching intent carries
     * KEY_TYPE.
     */
    private var type = 0

    companion object {
        val TYPE_DAHUFA = 0
        /**
         * Request codes that tell onActivityResult which photo slot a picker result fills, so the
         * two values must differ.
         */
        var IMAGE_PICKERZ = 11
        var IMAGE_PICKERF = 22
        /**
         * Intent extra name a caller uses to set type for this screen.
         */
        var KEY_TYPE = "keytype"
        var TYPE_BOLE = 1
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_renzheng
    }

    override fun initView() {
        header_layout.setVisibility(View.VISIBLE)
        header_layout.findViewById<TextView>(R.id.biaoti_text).setText("认证身份")
        // Checks run in this order and stop at the first failure with a toast; name and ID number
        // are only tested for emptiness, while the phone number must pass StringUtil.isPhoneNo.
        save_text.setOnClickListener {
            name = name_edit.getText().toString()
            if (TextUtils.isEmpty(name)) {
                showToast(this@RenZhengActivity, "请输入真实姓名")
                return@setOnClickListener
            }
            idCard = shenfenzheng_edit.getText().toString()
            if (TextUtils.isEmpty(idCard)) {
                showToast(this@RenZhengActivity, "请输入真实身份证号码")
                return@setOnClickListener
            }
            phone = phone_edit.getText().toString()
            if (!StringUtil.isPhoneNo(phone)) {
                showToast(this@RenZhengActivity, "请输入正确的手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(imgUrlZ)) {
                showToast(this@RenZhengActivity, "请上传身份证正面照")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(imgUrlF)) {
                showToast(this@RenZhengActivity, "请上传身份证反面照")
                return@setOnClickListener
            }
            // Only the front upload starts here; the back upload and the request are started from
            // success callbacks, so the three steps always run one after another.
            uploadPicZ(imgUrlZ)
        }
        shenfenzheng_zhengmian_layout.setOnClickListener {
            uploadPhotoZ()
        }
        shenfenzhengfamian_layout.setOnClickListener {
            uploadPhotoF()
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, type keeps its initial 0, which equals TYPE_DAHUFA, the same value
        // getIntExtra would fall back to.
        if (intent.hasExtra(KEY_TYPE)) {
            type = intent.getIntExtra(KEY_TYPE, TYPE_DAHUFA)
        }
        initView()
    }

    private fun initData() {
    }

    /**
     * 选择身份证正面照,从相册
     */
    @SuppressLint("InflateParams")
    private fun uploadPhotoZ() {
        // The options are set on the instance returned by getInstance before the grid screen is
        // launched, giving single selection, no cropping and a camera button.
        val imagePicker = ImagePicker.getInstance()
        imagePicker!!.isCrop = false   //图片剪切
        imagePicker.isMultiMode = false        //设置是否是多选
        imagePicker.isShowCamera = true     //设置是否显示拍照按钮
        val intent2 = Intent(context, MyImageGridActivity::class.java)
        startActivityForResult(intent2, IMAGE_PICKERZ)
        overridePendingTransition(0, 0)
    }

    /**
     * 选择身份证反面照,从相册
     */
    @SuppressLint("InflateParams")
    private fun uploadPhotoF() {
        val imagePicker2 = ImagePicker.getInstance()
        imagePicker2!!.isCrop = false   //图片剪切
        imagePicker2.isMultiMode = false        //设置是否是多选
        imagePicker2.isShowCamera = true     //设置是否显示拍照按钮
        val intent2 = Intent(context, MyImageGridActivity::class.java)
        startActivityForResult(intent2, IMAGE_PICKERF)
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1004: 图片选择器返回选中结果
        if (resultCode == 1004) {
            // requestCode decides the slot: for example a result for request 11 fills the front
            // image and imgUrlZ, and a result for 22 fills the back.
            if (data != null && requestCode == IMAGE_PICKERZ) {
                val images = data
                        .getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                // Only the first item is read, in line with single-select mode; its path is both
                // displayed and kept for the later upload, and the hint overlay is hidden.
                setImageURLRound(zhengmian_img, images[0].path)
                imgUrlZ = images[0].path
                zhengmian_tip_layout.setVisibility(View.GONE)
            }
            if (data != null && requestCode == IMAGE_PICKERF) {
                val images = data
                        .getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                setImageURLRound(fanmian_img, images[0].path)
                imgUrlF = images[0].path
                fanmian_tip_layout.setVisibility(View.GONE)
            }
        }
    }

    /**
     * 上传正面照
     * @param path
     */
    private fun uploadPicZ(path: String) {
        // Loading is switched on once here and is only switched off by an upload failure or by the
        // request's success handler.
        setLoading(true)
        upload(oss(app(this@RenZhengActivity)), path, Constant.DIR_HEAD,
                object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {

                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        // Callback work is moved to the UI thread before fields are written and
                        // the next upload is started.
                        runOnUiThread {
                            uploadedZ = fileName
                            // imgUrlF is the local path of the back photo; its uploaded name is
                            // kept separately once that upload succeeds.
                            uploadPicF(imgUrlF)
                        }

                    }

                    // The back upload is never started after this, so tapping submit again
                    // restarts from the front photo.
                    override fun onFail() {
                        runOnUiThread {
                            setLoading(false)
                            showToast(this@RenZhengActivity, "上传失败")
                        }
                    }
                })
    }

    /**
     * 上传反面
     * @param path
     */
    fun uploadPicF(path: String) {
        // Both photos go to Constant.DIR_HEAD; no setLoading call is needed because the front
        // upload already switched it on.
        upload(oss(app(this@RenZhengActivity)), path, Constant.DIR_HEAD,
                object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {

                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        runOnUiThread {
                            // Both uploaded file names are now set, which is what
                            // requestRenzheng sends.
                            uploadedF = fileName
                            requestRenzheng()
                        }
                    }

                    // uploadedZ keeps the front file name here, but a retry uploads the front
                    // photo again and overwrites it.
                    override fun onFail() {
                        runOnUiThread {
                            setLoading(false)
                            showToast(this@RenZhengActivity, "上传失败")
                        }
                    }
                })
    }

    /**
     * 认证请求
     */
    fun requestRenzheng() {
        // Uses userID from the base class together with the stored fields; the subscription is
        // added to the context's collection, and results are observed on the main thread so next
        // can update views directly.
        context.addSub().add(HttpClient2.create().zhuanzhidahufa(userID, name, idCard, phone, uploadedZ, uploadedF, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        // Focus is cleared from all three inputs before the popup is shown.
                        name_edit.clearFocus()
                        shenfenzheng_edit.clearFocus()
                        phone_edit.clearFocus()
                        val clearPopupView = LayoutInflater.from(context).inflate(R.layout.popup_clear_history, null)
                        // The popup reuses the clear history layout with its message replaced;
                        // both its cancel and commit buttons dismiss it and close this screen.
                        val mPopupWindow = showPopupWindow(
                                false, clearPopupView,
                                clearPopupView.findViewById<LinearLayout>(R.id.popup_content_layout))
                        (clearPopupView.findViewById(R.id.message_text_history) as TextView).setText("我们的审核人员将会在3个工作日之内进行电访确认您的身份")
                        (clearPopupView.findViewById(R.id.popup_cancel) as ImageView).setOnClickListener {
                            mPopupWindow!!.dismiss()
                            finish()
                        }
                        (clearPopupView.findViewById(R.id.popup_commit) as TextView).setOnClickListener {
                            mPopupWindow!!.dismiss()
                            finish()
                        }
                        t.getData()
                    }

                    // Failures are left entirely to HttpObserver's own error handling.
                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                }))
    }

}
