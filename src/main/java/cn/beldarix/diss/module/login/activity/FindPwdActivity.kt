/*
 * One phone-entry screen serves two flows, chosen by the title passed in the intent. onCreate
 * copies the TITLE and PHONE extras into fields before calling initView, which shows the title,
 * pre-fills the number and wires the send-code button. If the title contains "密码", the button
 * requests codeUpdateFindPwd and forwards with FROM_FIND_PWD; any other title requests codeLogin
 * and forwards with FROM_LOGIN. Both branches pass the typed number and the same title to
 * GetCheckCodeActivity and then close this screen. onResume waits for one layout pass before
 * focusing the phone field and raising the keyboard.
 */
package cn.beldarix.diss.module.login.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import kotlinx.android.synthetic.main.activity_find_pwd.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 找回密码或短信登录
 */
class FindPwdActivity : BaseActivity() {

    /**
     * Stays empty when no TITLE extra is sent; the header is then blank and the send button takes
     * the SMS-login branch, because "" does not contain "密码".
     */
    var title = ""
    var phone = ""

    /**
     * Callers put these extra keys on the intent; onCreate reads them before initView runs.
     */
    companion object {
        val TITLE = "title"
        val PHONE = "phone"
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_find_pwd
    }


    override fun onResume() {
        super.onResume()
        // The listener removes itself on its first layout callback, so focus and the delayed
        // showSoft call happen once per resume.
        phone_edit.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                phone_edit.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                phone_edit.setFocusable(true)
                phone_edit.setFocusableInTouchMode(true)
                phone_edit.requestFocus()
                phone_edit.postDelayed(Runnable { showSoft(phone_edit) }, 200)

            }
        })
    }

    /**
     * Depends on onCreate having filled title and phone already; both are still empty strings if
     * it ran earlier.
     */
    override fun initView() {
        phone_edit.setFocusable(true)
        phone_edit.setFocusableInTouchMode(true)
        phone_edit.requestFocus()

        title_tip_text.text = title
        // setSelection moves the cursor to the end of the pre-filled text, so an 11-digit number
        // puts it at index 11.
        if (!TextUtils.isEmpty(phone)) {
            phone_edit.setText(phone)
            phone_edit.setSelection(phone.length)
        }
        AppUtil().setEditText(context, phone_edit)
        //发送验证码
        get_code_text.setOnClickListener {

            // This local shadows the phone property, so the number in the field is what gets
            // checked and sent, not the pre-filled extra.
            val phone = phone_edit.text.toString()

            if (!StringUtil.isPhoneNo(phone)) {
                showToast("请输入正确的手机号")
            } else {
                setLoading(true)
                AppUtil.hideInput(this)
                // The choice rests only on whether the title contains the substring. For example,
                // a title containing "密码" takes the find-password branch, and an empty or any
                // other title takes SMS login.
                if (this.title.contains("密码")) {//找回密码
                    LogUtil.show("找回密码")
                    addSub().add(
                            HttpClient2.create().codeUpdateFindPwd(phone)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : HttpObserver<String>(context, this) {
                                        override fun next(t: BaseResponse<String>) {
                                            LogUtil.show("找回密码")
                                            startActivity(Intent(context, GetCheckCodeActivity::class.java)
                                                    .putExtra(GetCheckCodeActivity.PHONE, phone)
                                                    .putExtra(GetCheckCodeActivity.FROM_FIND_PWD, true)
                                                    .putExtra(GetCheckCodeActivity.KEY_TITLE, this@FindPwdActivity.title))
                                            finish()
                                        }

                                        // On failure, the request only goes through HttpObserver's
                                        // own error handling, and the screen stays open.
                                        override fun error(errorInfo: String) {
                                            super.error(errorInfo)
                                        }
                                    }))

                } else {
                    LogUtil.show("短信登录")
                    addSub().add(
                            HttpClient2.create().codeLogin(phone)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : HttpObserver<String>(context, this) {
                                        // This mirrors the find-password success path, except the
                                        // intent carries FROM_LOGIN.
                                        override fun next(t: BaseResponse<String>) {
                                            LogUtil.show("短信登录")
                                            startActivity(Intent(context, GetCheckCodeActivity::class.java)
                                                    .putExtra(GetCheckCodeActivity.PHONE, phone)
                                                    .putExtra(GetCheckCodeActivity.FROM_LOGIN, true)
                                                    .putExtra(GetCheckCodeActivity.KEY_TITLE, this@FindPwdActivity.title))
                                            finish()
                                        }

                                        override fun error(errorInfo: String) {
                                            super.error(errorInfo)
                                        }
                                    }))
                }
            }
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hasExtra checks keep the empty-string defaults when a caller leaves out an extra.
        if (intent.hasExtra(TITLE)) {
            this.title = intent.getStringExtra(TITLE)
        }
        if (intent.hasExtra(PHONE)) {
            this.phone = intent.getStringExtra(PHONE)
        }
        initView()
    }

    private fun initData() {

    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

}
