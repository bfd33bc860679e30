/*
 * Runs the phone-and-password login screen and routes its links to registration, password
 * recovery, the agreement page, code-based login and three third-party login handlers. initView
 * wires every click listener once, and onCreate calls it right after super.onCreate. onResume
 * focuses phone_edit after the next layout pass and opens the keyboard. A valid login sends
 * loginPwd through HttpClient2 and observes it on the main thread. On success it saves any
 * returned LoginBean, starts MainActivity and finishes this screen; isShowPwd is the one piece of
 * state the listeners share.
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
import cn.beldarix.diss.base.Constant
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.LoginBean
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.module.main.activity.WebViewActivity
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.showToast
import kotlinx.android.synthetic.main.activity_login2.*
import rx.android.schedulers.AndroidSchedulers

class LoginActivity2 : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_login2
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("再次启动，执行=====")
    }

    override fun onResume() {
        super.onResume()
        // The listener removes itself on its first callback, so it runs once per registration;
        // because onResume adds a new one each time, focus and the keyboard are set up again every
        // time the screen returns.
        phone_edit.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                phone_edit.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                phone_edit.setFocusable(true);
                phone_edit.setFocusableInTouchMode(true);
                phone_edit.requestFocus()

                // showSoft runs 200 ms later through the view's message queue rather than inside
                // the layout callback itself.
                phone_edit.postDelayed(object : Runnable {
                    override fun run() {
                        showSoft(phone_edit)
                    }
                }, 200)
            }
        })
    }

    override fun initView() {
        phone_edit.setFocusable(true);
        phone_edit.setFocusableInTouchMode(true);
        phone_edit.requestFocus()
        AppUtil().setEditText(getContext()!!, phone_edit)

        register_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getContext()!!, RegisterActivity::class.java))
            }
        })
        pwd_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap swaps the transformation method and flips isShowPwd. setSelection then
                // puts the cursor back at the end of the text after the swap.
                if (!isShowPwd) {//显示密码
                    pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_edit.setSelection(pwd_edit.getText().toString().length);
                    isShowPwd = true
                } else {//隐藏密码
                    pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_edit.setSelection(pwd_edit.getText().toString().length);
                    isShowPwd = false;
                }
            }
        })
        forget_pwd_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getContext()!!, FindPwdActivity::class.java).putExtra(FindPwdActivity.TITLE, "找回密码"))
            }
        })
        yonghuxieyi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getContext()!!, WebViewActivity::class.java).putExtra(WebViewActivity.KEY_URL, Constant.URL_YONGHU_XIEYI).putExtra(WebViewActivity.KEY_TITLE, "谛狮用户协议"))
            }
        })
        login_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var phone = phone_edit.text.toString()
                var pwd = pwd_edit.text.toString()
                // The checks run in order and show only the first failure: phone format, then an
                // empty password, then a length outside 6 to 16 inclusive. For example, "12345"
                // fails the length check, while 6 or 16 characters pass.
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入密码");
                } else if (pwd.length < 6 || pwd.length > 16) {
                    showToast("密码应为6-16位");
                } else {
                    // The loading state is turned on and the keyboard hidden before the request
                    // starts. The subscription is added to the collection from addSub().
                    setLoading(true)
                    AppUtil.hideInput(this@LoginActivity2)
                    addSub().add(
                            HttpClient2.create()
                                    .loginPwd(phone, pwd)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : HttpObserver<LoginBean>(getContext()!!, this@LoginActivity2) {
                                        // observeOn(mainThread) above lets this callback start
                                        // activities and touch views directly.
                                        override fun next(t: BaseResponse<LoginBean>) {
                                            var loginBean = t.getData()
                                            // A null payload skips saving the login info but still
                                            // goes on to MainActivity.
                                            if (loginBean != null)
                                                StringUtil.saveLoginInfo(loginBean)
                                            startActivity(Intent(getContext(), MainActivity::class.java))
                                            finish()
                                            setLoading(false)
                                        }

                                        // Failures are left entirely to HttpObserver's own error
                                        // handling.
                                        override fun error(errorInfo: String) {
                                            super.error(errorInfo)

                                        }
                                    })
                    )
                }

            }
        })
        // This reuses FindPwdActivity; only the TITLE extra differs from the forgot-password link.
        duanxin_login_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getContext()!!, FindPwdActivity::class.java).putExtra(FindPwdActivity.TITLE, "登录"))
            }
        })
        // weixinLogin, qqLogin and xinlangLogin are not defined in this class, so these three
        // listeners only forward the tap.
        weixin_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                weixinLogin()
            }
        })
        qq_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                qqLogin()
            }
        })
        xinlang_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                xinlangLogin()
            }
        })
        initData()
    }

    /**
     * initView runs after super.onCreate, so the layout from getLayoutId is expected to be in
     * place before the views are touched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {


    }

    /**
     * Read and written only by the pwd_img listener; false selects the password transformation on
     * the next tap's else branch.
     */
    var isShowPwd = false

    /**
     * Hands root_layout to the base class as the view to use for its empty-state layout.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }


}
