/*
 * Lets the user set a new password for the phone number passed in the launching intent, then opens
 * the main screen. onCreate reads the phone extra and wires the views in initView. onResume
 * focuses the first password field and raises the keyboard once layout has run. Two flags track
 * whether each field shows plain text. The save button checks the input before sending the phone
 * and password through HttpClient2, and moves to MainActivity only when a response arrives.
 */
package cn.beldarix.diss.module.login.activity

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewTreeObserver
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.KeyBoardLinearLayout
import android.content.Intent
import kotlinx.android.synthetic.main.activity_set_pwd2.*
import rx.android.schedulers.AndroidSchedulers

class SetPwdActivity2 : BaseActivity() {

    /**
     * True while pwd_edit shows its text in the clear, and each tap on pwd_img flips it;
     * isShowPwd2 does the same for pwd_edit2 and pwd_img2.
     */
    var isShowPwd = false
    var isShowPwd2 = false

    /**
     * Stays empty when the intent has no PHONE extra, and is then sent to updatePassword as it is.
     */
    var phone = ""

    companion object {
        /**
         * Intent extra key under which callers pass the phone number.
         */
        val PHONE = "phone"
    }

    override fun onResume() {
        super.onResume()
        pwd_edit.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so focus and keyboard run once per onResume
                // rather than on every later layout pass.
                pwd_edit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                pwd_edit.isFocusable = true
                pwd_edit.isFocusableInTouchMode = true
                pwd_edit.requestFocus()
                // The 200 ms delay gives the focus request time to take hold before showSoft is
                // called.
                pwd_edit.postDelayed(object : Runnable {
                    override fun run() {
                        showSoft(pwd_edit)
                    }
                }, 200)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_pwd2
    }

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun initView() {
        pwd_img.setOnClickListener {
            if (!isShowPwd) { // 显示密码
                pwd_edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                pwd_edit.setSelection(pwd_edit.text.toString().length)
                isShowPwd = true
            } else { // 隐藏密码
                pwd_edit.transformationMethod = PasswordTransformationMethod.getInstance()
                pwd_edit.setSelection(pwd_edit.text.toString().length)
                isShowPwd = false
            }
        }

        pwd_img2.setOnClickListener {
            if (!isShowPwd2) { // 显示密码
                pwd_edit2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                pwd_edit2.setSelection(pwd_edit2.text.toString().length)
                isShowPwd2 = true
            } else { // 隐藏密码
                pwd_edit2.transformationMethod = PasswordTransformationMethod.getInstance()
                pwd_edit2.setSelection(pwd_edit2.text.toString().length)
                isShowPwd2 = false
            }
        }

        save_text.setOnClickListener {
            val pwd = pwd_edit.text.toString()
            val pwd2 = pwd_edit2.text.toString()
            // Checks run in order, and only the first failing one shows a toast. A 5-character
            // password fails the length check before the match check is reached, while 6 or 16
            // characters pass. Only the first field's length is checked; the second only has to
            // equal it.
            when {
                TextUtils.isEmpty(pwd) -> {
                    showToast("请输入密码")
                }
                pwd.length < 6 || pwd.length > 16 -> {
                    showToast("密码应为6-16位")
                }
                pwd != pwd2 -> {
                    showToast("两次密码输入不一致")
                }
                else -> {
                    // 修改密码
                    setLoading(true)
                    AppUtil.hideInput(this@SetPwdActivity2)
                    // Results are observed on the main thread because next starts an activity.
                    addSub().add(HttpClient2.create().updatePassword(phone, pwd).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<String>(context, this@SetPwdActivity2) {
                            override fun next(t: BaseResponse<String>) {
                                // On success the main screen opens, this one closes, and loading
                                // is cleared after finish.
                                startActivity(Intent(context, MainActivity::class.java))
                                finish()
                                setLoading(false)
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                            }
                        }))
                }
            }
        }
        // 初始化数据
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(PHONE)) {
            phone = intent.getStringExtra(PHONE)
        }
        initView()
    }

    private fun initData() {

    }
}
