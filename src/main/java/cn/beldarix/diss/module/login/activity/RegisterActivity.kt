/*
 * Runs the first registration step: it checks the phone number and asks the server via
 * codeRegisterBangd to send a code. On success it moves to GetCheckCodeActivity with the phone and
 * a register flag, then finishes. initView, called from onCreate, wires both listeners, and
 * onResume refocuses phone_edit and opens the keyboard after layout. The "already have an account"
 * link goes back to LoginActivity and closes this screen.
 */
package cn.beldarix.diss.module.login.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.showToast
import kotlinx.android.synthetic.main.activity_register.*
import rx.android.schedulers.AndroidSchedulers

class RegisterActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        AppUtil().setEditText(getContext()!!, phone_edit)
        phone_edit.setFocusable(true);
        phone_edit.setFocusableInTouchMode(true);
        phone_edit.requestFocus()

        // A number that fails StringUtil.isPhoneNo only shows a toast; no request is sent.
        get_code_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var phone = phone_edit.text.toString()
                if (!StringUtil.isPhoneNo(phone)) {
                    showToast("请输入正确的手机号");
                } else {
                    setLoading(true)
                    AppUtil.hideInput(this@RegisterActivity)
                    // The loading state is turned on and the keyboard hidden before the request
                    // starts. The subscription goes into the addSub() collection, and callbacks
                    // arrive on the main thread.
                    addSub().add(
                            HttpClient2.create()
                                    .codeRegisterBangd(phone)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : HttpObserver<String>(getContext()!!, this@RegisterActivity) {
                                        override fun next(t: BaseResponse<String>) {
                                            // The phone captured at tap time is passed on, and
                                            // FROM_REGISTER=true tells GetCheckCodeActivity it
                                            // came from this flow.
                                            startActivity(Intent(getContext(), GetCheckCodeActivity::class.java)
                                                    .putExtra(GetCheckCodeActivity.PHONE, phone)
                                                    .putExtra(GetCheckCodeActivity.FROM_REGISTER, true)
                                                    .putExtra(GetCheckCodeActivity.KEY_TITLE, "注册"))
                                            finish()
                                        }

                                        override fun error(errorInfo: String) {
                                            super.error(errorInfo)

                                        }
                                    })
                    )
                }

            }
        })
        // The keyboard is hidden before this screen finishes. Note the target is LoginActivity,
        // not LoginActivity2.
        youzhanghao_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideSoft()
                startActivity(Intent(getContext()!!, LoginActivity::class.java))
                finish()
            }
        })
        initData()
    }

    override fun onResume() {
        super.onResume()
        // This removes itself after one layout pass; each onResume registers a fresh one, so focus
        // and the delayed showSoft repeat on every return.
        phone_edit.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                phone_edit.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                phone_edit.setFocusable(true);
                phone_edit.setFocusableInTouchMode(true);
                phone_edit.requestFocus()

                phone_edit.postDelayed(object : Runnable {
                    override fun run() {
                        showSoft(phone_edit)
                    }
                }, 200)
            }
        })
    }

    /**
     * initView depends on the layout being set by the base class during super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {

    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

}
