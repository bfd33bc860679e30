/*
 * Collects a phone number to bind, checks its format, asks the server for a verification code
 * through codeRegisterBangd, and on success opens GetCheckCodeActivity with the number, the
 * FROM_BANGDING flag and a fixed title, then closes. onCreate calls initView right after
 * super.onCreate, and onResume waits for the next layout pass before focusing the phone field and
 * raising the keyboard. Two other links leave the screen, one to LoginActivity and one simply
 * closing it. Back presses and finish both play the bottom slide-out animation.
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
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.StringUtil
import kotlinx.android.synthetic.main.activity_bangding.*
import rx.android.schedulers.AndroidSchedulers

class BangDingActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_bangding
    }

    override fun onResume() {
        super.onResume()
        // The listener removes itself on its first callback, so each resume focuses the field once
        // after layout; showSoft runs 200 ms after that callback rather than immediately.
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
     * Called only from onCreate; it sets up the three click handlers and ends with initData, whose
     * body is empty.
     */
    override fun initView() {
        AppUtil().setEditText(context, phone_edit)
        phone_edit.setFocusable(true)
        phone_edit.setFocusableInTouchMode(true)
        phone_edit.requestFocus()

        //发送验证码
        get_code_text.setOnClickListener {

            val phone = phone_edit.text.toString()

            // Only input accepted by StringUtil.isPhoneNo reaches the network; any other input
            // just shows a toast, and the loading state is never set.
            if (!StringUtil.isPhoneNo(phone)) {
                showToast("请输入正确的手机号")
            } else {
                setLoading(true)
                AppUtil.hideInput(this)
                // Results are observed on the main thread because next starts an activity and
                // finishes this one.
                addSub().add(
                        HttpClient2.create().codeRegisterBangd(phone)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : HttpObserver<String>(context, this) {
                                    override fun next(t: BaseResponse<String>) {
                                        // phone is the value read at click time, so edits made to
                                        // the field while the request runs do not change the
                                        // number passed on.
                                        startActivity(Intent(context, GetCheckCodeActivity::class.java)
                                                .putExtra(GetCheckCodeActivity.PHONE, phone)
                                                .putExtra(GetCheckCodeActivity.FROM_BANGDING, true)
                                                .putExtra(GetCheckCodeActivity.KEY_TITLE, "绑定手机号"))
                                        finish()
                                    }

                                    // Failure only goes through HttpObserver's own error handling;
                                    // the screen stays open.
                                    override fun error(errorInfo: String) {
                                        super.error(errorInfo)
                                    }
                                }))
            }
        }
        // Both links close through the overridden finish, so they get the same exit animation as
        // the success path.
        youzhanghao_text.setOnClickListener {
            AppUtil.hideInput(this)
            startActivity(Intent(this.context, LoginActivity::class.java))
            finish()
        }
        tiaoguo_text.setOnClickListener {
            AppUtil.hideInput(this)
            finish()

        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {

    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }

    /**
     * The success, login and skip paths all end here, so each of them plays the bottom slide-out
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_bottom_no, R.anim.push_bottom_out)
    }
}
