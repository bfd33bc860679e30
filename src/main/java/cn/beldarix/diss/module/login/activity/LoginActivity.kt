/*
 * Login entry screen that signs users in by phone number with an SMS code. onCreate first reads
 * the saved login way from shared preferences. A nonzero value sends the user to BangDingActivity.
 * Zero wires up the buttons in initView. The login button checks the phone number, requests a code
 * through HttpClient2, and on success opens GetCheckCodeActivity and closes this screen. Both exit
 * paths, finish and back, use the same slide-down animation.
 */
package cn.beldarix.diss.module.login.activity

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.getLoginWay
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.KeyBoardLinearLayout

import kotlinx.android.synthetic.main.activity_login.*

import rx.android.schedulers.AndroidSchedulers

class LoginActivity : BaseActivity() {
    /**
     * The root KeyBoardLinearLayout is handed to BaseActivity as the view for its empty state.
     */
    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * The activity may be reused rather than recreated, and that case is only logged here; fields
     * and input keep their current state.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("再次启动，执行=====")
    }

    /**
     * Tracks whether pwd_edit shows plain text; it starts false, so the first tap on pwd_img
     * reveals the password.
     */
    var isShowPwd = false
    override fun initView() {
        // Focus is requested here and again in onResume after layout, where the keyboard is also
        // opened.
        findViewById<EditText>(R.id.phone_edit).setFocusable(true);
        findViewById<EditText>(R.id.phone_edit).setFocusableInTouchMode(true);
        findViewById<EditText>(R.id.phone_edit).requestFocus()
        AppUtil().setEditText(getContext(), findViewById(R.id.phone_edit))

        register_text.setOnClickListener {
            startActivity(Intent(getContext(), RegisterActivity::class.java))
        }
        pwd_img.setOnClickListener {
            // The toggle swaps the transformation method, then moves the cursor back to the end of
            // the text. For example, with "abc" the selection goes to 3.
            if (!isShowPwd) {
                pwd_edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                pwd_edit.setSelection(pwd_edit.text.toString().length)
                isShowPwd = true
            } else {
                pwd_edit.transformationMethod = PasswordTransformationMethod.getInstance()
                pwd_edit.setSelection(pwd_edit.text.toString().length)
                isShowPwd = false
            }
        }
        forget_pwd_text.setOnClickListener {
            startActivity(Intent(getContext(), FindPwdActivity::class.java).putExtra(
                FindPwdActivity.TITLE, "找回密码"))
        }
        login_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val phoneStr = phone_edit.text.toString()
                // An invalid number only shows a toast and returns, before any loading indicator
                // or request starts.
                if (!StringUtil.isPhoneNo(phoneStr)) {
                    showToast("请输入正确的手机号")
                    return
                }
                // Loading is turned on before the request, and the success path turns it off
                // again.
                setLoading(true)
                AppUtil.hideInput(this@LoginActivity)
                // Request an SMS code, then continue on the code entry screen
                addSub().add(
                    HttpClient2.create().codeLogin(phoneStr).observeOn(AndroidSchedulers
                        .mainThread())
                        .subscribe(object : HttpObserver<String>(getContext(),
                            this@LoginActivity){
                            // On success the phone number, FROM_LOGIN = true and a title go to the
                            // code screen. This screen then finishes, so back does not return to
                            // it.
                            override fun next(t: BaseResponse<String>) {
                                LogUtil.show("短信登录")
                                setLoading(false)
                                startActivity(Intent(getContext(),
                                    GetCheckCodeActivity::class.java).putExtra(GetCheckCodeActivity.PHONE, phoneStr)
                                    .putExtra(GetCheckCodeActivity.FROM_LOGIN, true)
                                    .putExtra(GetCheckCodeActivity.KEY_TITLE, "登录"))
                                finish()
                            }

                            // Errors go straight to HttpObserver's default handling.
                            override fun error(errorInfo: String) {
                                super.error(errorInfo)
                            }
                        }))
            }
        })
        // The same FindPwdActivity as the forgot-password link, opened with a different title
        // extra.
        duanxin_login_text.setOnClickListener {
            startActivity(Intent(getContext(), FindPwdActivity::class.java).putExtra(
                FindPwdActivity.TITLE, "登录"))
        }
        pwd_login_text.setOnClickListener {
            startActivity(Intent(getContext(), LoginActivity2::class.java))
        }
        yonghuxieyi.setOnClickListener {
            startActivity(Intent(getContext(), WebViewActivity::class.java).putExtra(WebViewActivity
                .KEY_URL, Constant.URL_YONGHU_XIEYI).putExtra(WebViewActivity.KEY_TITLE, "谛狮用户协议"))
        }
        // Each third-party login icon delegates to its own login method.
        weixin_img.setOnClickListener {
            weixinLogin()
        }
        qq_img.setOnClickListener {
            qqLogin()
        }
        xinlang_img.setOnClickListener {
            xinlangLogin()
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the stored login way is 0, initView runs and attaches every listener. Any other
        // value skips initView, so this screen's buttons are never wired.
        if (getLoginWay(sharedPreferences(this))!=0){
            startActivity(Intent(getContext(), BangDingActivity::class.java))
            finish()
            // Called after finish(), so this animation pair replaces the one set inside the
            // overridden finish.
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
        }else{
            initView()
        }
    }

    override fun onResume() {
        super.onResume()

        // Once laid out, focus the phone field and open the keyboard after a short delay
        phone_edit.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so focus and the keyboard are
                // handled once per onResume, not on every layout pass.
                phone_edit.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                findViewById<EditText>(R.id.phone_edit).setFocusable(true);
                findViewById<EditText>(R.id.phone_edit).setFocusableInTouchMode(true);
                findViewById<EditText>(R.id.phone_edit).requestFocus()

                // The keyboard is shown 200 ms after the layout pass.
                phone_edit.postDelayed(object :Runnable{
                    override fun run() {
                        showSoft(phone_edit)
                    }

                },200)
            }

        })
    }
    private fun initData() {
    }

    /**
     * Both finish and onBackPressed apply push_bottom_no/push_bottom_out, so every exit from this
     * screen slides down the same way.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }
}
