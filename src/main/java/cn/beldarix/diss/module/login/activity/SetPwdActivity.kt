/*
 * Sets a password for a phone number and then signs the user in. onCreate copies the phone extra
 * from the launching intent into phone, then initView wires the show/hide toggle and the save
 * button. onResume focuses the password field and opens the soft keyboard once layout completes.
 * Saving checks the password locally, sends phone and password through HttpClient2.registerPwd,
 * stores any returned login data, then opens MainActivity and finishes this screen.
 */
package cn.beldarix.diss.module.login.activity

import android.content.Intent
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
import cn.beldarix.diss.bean.LoginBean
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.showToast

import kotlinx.android.synthetic.main.activity_set_pwd.*

import rx.android.schedulers.AndroidSchedulers

class SetPwdActivity : BaseActivity() {

    /**
     * Stays empty unless onCreate finds the PHONE extra; it is sent unchanged with the password
     * when saving.
     */
    var phone = ""
    companion object {
        /**
         * Intent extra key that onCreate reads the phone number from.
         */
        val PHONE = "phone"
    }
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_pwd
    }

    override fun onResume() {
        super.onResume()

        // Once laid out, focus the password field and open the soft keyboard shortly after
        pwd_edit.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The listener is removed first, so the focus and keyboard steps run once per
                // onResume rather than on every later layout pass.
                pwd_edit.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                pwd_edit.setFocusable(true)
                pwd_edit.setFocusableInTouchMode(true)
                pwd_edit.requestFocus()
                // showSoft runs 200 ms after focus is requested, not in the same layout callback.
                pwd_edit.postDelayed({
                    showSoft(pwd_edit)
                },200)
            }
        })
    }

    override fun initView() {
        pwd_edit.setFocusable(true)
        pwd_edit.setFocusableInTouchMode(true)
        pwd_edit.requestFocus()
        pwd_img.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Toggles between plain and masked display, then puts the cursor after the last
                // character in either case.
                if (!isShowPwd){
                    pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                    pwd_edit.setSelection(pwd_edit.getText().toString().length)
                    isShowPwd = true
                } else{
                    pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    pwd_edit.setSelection(pwd_edit.getText().toString().length)
                    isShowPwd = false
                }
            }

        })
        save_text.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var pwd = pwd_edit.text.toString()

                // An empty password and a length outside 6 to 16 are each rejected with a toast
                // before any request; for example, 5 characters are refused and 16 are accepted.
                if (TextUtils.isEmpty(pwd)) {
                    showToast("密码不能为空")
                } else if (pwd.length < 6 || pwd.length > 16) {
                    showToast("密码应为6-16位")
                } else {
                    setLoading(true)
                    AppUtil.hideInput(this@SetPwdActivity)
                    // The subscription is added to addSub(), and results are observed on the main
                    // thread because the callback starts an activity.
                    addSub().add(HttpClient2.create()
                        .registerPwd(phone,pwd)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : HttpObserver<LoginBean>(context,this@SetPwdActivity){
                            override fun next(t: BaseResponse<LoginBean>) {
                                val loginBean = t.data
                                // Null data skips saving the login info, but the screen still
                                // moves on to MainActivity.
                                if (loginBean!=null){
                                    StringUtil.saveLoginInfo(loginBean)
                                }
                                startActivity(Intent(context,MainActivity::class.java))
                                finish()
                                setLoading(false)
                            }

                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                            }

                        }))
                }
            }

        })
        initData()
    }

    private fun initData() {

    }


    /**
     * false means the field is masked; the pwd_img click flips it.
     */
    var isShowPwd = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked with hasExtra, so phone keeps its empty default when the extra is absent.
        if (intent.hasExtra(PHONE)){
            phone = intent.getStringExtra(PHONE)
        }
        initView()
    }
}
