/*
 * Shows a screen where the user enters a six-digit SMS code for a phone number. Depending on which
 * boolean flag came in the launching Intent, it verifies the code for password recovery,
 * registration, phone binding or code login. onCreate copies the extras into fields before calling
 * initView, so the phone and the flags are set before any listener or request reads them. A
 * Handler on the main thread drives a once-a-second countdown through initTime. When the countdown
 * runs out, a resend link appears, and a successful resend restarts the countdown through
 * initCodeText; onDestroy empties the Handler queue.
 */
package cn.beldarix.diss.module.login.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient2
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.LoginBean
import cn.beldarix.diss.module.main.activity.MainActivity
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.LogUtil
import cn.beldarix.diss.util.StringUtil
import cn.beldarix.diss.util.saveUserPhone
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.KeyBoardLinearLayout
import cn.beldarix.diss.widget.VerificationCodeView

import rx.android.schedulers.AndroidSchedulers

class GetCheckCodeActivity : BaseActivity() {

    /**
     * Intent extra keys read in onCreate. PHONE and KEY_TITLE carry strings, and the FROM_ keys
     * carry booleans that pick the flow.
     */
    companion object {
        val PHONE = "phone"
        val FROM_REGISTER = "fromRegister"
        val FROM_BANGDING = "fromBangding"
        val FROM_FIND_PWD = "fromFindPwd"
        val FROM_LOGIN = "fromLogin"
        val KEY_TITLE = "title"//标题
    }

    /**
     * Each flag picks which resend request and which code check run. They are tested with separate
     * ifs, not else-if, so every flag that is true triggers its own request.
     */
    var fromBanddingActivity = false//是否是从绑定手机跳转而来
    var fromFindPwdActivity = false
    var fromLoginActivity = false
    var fromRegisterActivity = false
    /**
     * Default title, replaced by the KEY_TITLE extra and handed back to FindPwdActivity when the
     * user chooses to edit the phone number.
     */
    var title = "获取验证码"


    /**
     * Seconds left in the countdown. Each tick shows the current value and then decrements it.
     * Starting at 58, the ticks show 58 down to 0, and the tick that takes it to -1 ends the
     * countdown, so the first round lasts about 59 seconds.
     */
    var time_tip = 58

    /**
     * Number from the PHONE extra. It is shown on screen and passed to every request below; it
     * stays empty if the extra is absent.
     */
    var phone = ""

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the activity. Every message, whatever its what value, runs exactly one countdown
     * tick.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_get_check_code
    }

    /**
     * Called only from the success branch of a resend request. It swaps the resend link for the
     * countdown and re-enables the link, so it is clickable when it reappears. It then shows the
     * value the resend set (59) and queues the first tick one second later.
     */
    internal fun initCodeText() {
        showToast("验证码已发送")
        findViewById<LinearLayout>(R.id.code_time_tip_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.get_code_text).visibility = View.GONE
        findViewById<TextView>(R.id.get_code_text).isEnabled = true
        findViewById<TextView>(R.id.code_time_tip).text = "" + time_tip
        handler.postDelayed({ handler.sendEmptyMessage(0) }, 1000)
    }

    /**
     * One countdown tick: it shows time_tip, then decrements it, and either queues the next tick
     * or, once the value reaches -1, replaces the countdown with the resend link. The timer is a
     * chain of single delayed posts, so it stops simply because no further tick is posted.
     */
    private fun initTime() {

        findViewById<TextView>(R.id.code_time_tip).text = "" + time_tip
        time_tip--
        if (time_tip == -1) {
            findViewById<LinearLayout>(R.id.code_time_tip_layout).visibility = View.GONE
            findViewById<TextView>(R.id.get_code_text).visibility = View.VISIBLE

            //点击重新获取验证码
            findViewById<TextView>(R.id.get_code_text).setOnClickListener {
                val get_code_text = findViewById<TextView>(R.id.get_code_text)
                // Disabled while the request is running so repeated taps cannot send several
                // codes. The error branches enable it again. On success initCodeText hides the
                // text and enables it for the next countdown.
                get_code_text.isEnabled = false
                // Set before the request so that initCodeText shows 59. A countdown after a resend
                // therefore runs 59 down to 0, one second longer than the first.
                time_tip = 59
                // Password recovery asks for its code through codeUpdateFindPwd.
                if (fromFindPwdActivity) {
                    addSub().add(
                        HttpClient2.create()
                            .codeUpdateFindPwd(phone)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<String>(context, this) {
                                override fun next(t: BaseResponse<String>) {
                                    initCodeText()
                                }

                                // Only a failed request re-enables the link here, so the user can
                                // tap again. On success, initCodeText does the same while hiding
                                // the link.
                                override fun error(errorInfo: String) {
                                    super.error(errorInfo)
                                    val get_code_text = findViewById<TextView>(R.id.get_code_text)
                                    get_code_text.isEnabled = true
                                }
                            })
                    )
                }
                // Registration and binding request their code through the same codeRegisterBangd
                // call.
                if (fromRegisterActivity) {
                    addSub().add(
                        HttpClient2.create()
                            .codeRegisterBangd(phone)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<String>(context, this) {
                                override fun next(t: BaseResponse<String>) {
                                    initCodeText()
                                }

                                override fun error(errorInfo: String) {
                                    super.error(errorInfo)
                                    val get_code_text = findViewById<TextView>(R.id.get_code_text)
                                    get_code_text.isEnabled = true
                                }
                            })
                    )
                }
                if (fromBanddingActivity) {
                    addSub().add(
                        HttpClient2.create()
                            .codeRegisterBangd(phone)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<String>(context, this) {
                                override fun next(t: BaseResponse<String>) {
                                    initCodeText()
                                }

                                override fun error(errorInfo: String) {
                                    super.error(errorInfo)
                                    val get_code_text = findViewById<TextView>(R.id.get_code_text)
                                    get_code_text.isEnabled = true
                                }
                            })
                    )
                }
                // Code login requests its code through codeLogin.
                if (fromLoginActivity) {
                    addSub().add(
                        HttpClient2.create()
                            .codeLogin(phone)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : HttpObserver<String>(context, this) {
                                override fun next(t: BaseResponse<String>) {
                                    initCodeText()
                                }

                                override fun error(errorInfo: String) {
                                    super.error(errorInfo)
                                    val get_code_text = findViewById<TextView>(R.id.get_code_text)
                                    get_code_text.isEnabled = true
                                }
                            })
                    )
                }
            }
        } else {
            // Countdown not finished: the runnable sends message 0 after one second, which comes
            // back through handleMessage into this method.
            handler.postDelayed({ handler.sendEmptyMessage(0) }, 1000)
        }
    }

    /**
     * On every resume, adds a layout listener that fires once. On the first layout pass it focuses
     * the code field and opens the keyboard.
     */
    override fun onResume() {
        super.onResume()

        val viewTreeObserver = findViewById<VerificationCodeView>(R.id.code_view).editText.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // The listener removes itself first, so later layout passes cannot refocus the
                // field or request the keyboard again until the next onResume adds a new listener.
                findViewById<VerificationCodeView>(R.id.code_view).editText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                findViewById<VerificationCodeView>(R.id.code_view).editText.isFocusable = true
                findViewById<VerificationCodeView>(R.id.code_view).editText.isFocusableInTouchMode = true
                findViewById<VerificationCodeView>(R.id.code_view).editText.requestFocus()

                // The keyboard is requested through showSoft 200 ms after the focus request,
                // posted on the code field itself.
                findViewById<VerificationCodeView>(R.id.code_view).editText.postDelayed({
                    showSoft(findViewById<VerificationCodeView>(R.id.code_view).editText)
                }, 200)
            }
        })
    }

    override fun initView() {
        // Starts the first countdown one second after the view is set up. With time_tip at 58, the
        // first tick displays 58.
        handler.postDelayed({ handler.sendEmptyMessage(0) }, 1000)

        // Editing the number goes back to FindPwdActivity with the current title and phone. This
        // screen is finished so it does not stay underneath.
        findViewById<ImageButton>(R.id.bianji_phone_img).setOnClickListener {
            startActivity(Intent(context, FindPwdActivity::class.java)
                .putExtra(FindPwdActivity.TITLE, title)
                .putExtra(FindPwdActivity.PHONE, phone))
            finish()
        }
        findViewById<TextView>(R.id.phone_text).text = phone


        findViewById<VerificationCodeView>(R.id.code_view)
            .setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                // Runs when the code view reports its input as complete. Only a code of exactly
                // six characters starts a request; any other length does nothing.
                override fun inputComplete() {
                    LogUtil.show("input==========" + findViewById<VerificationCodeView>(R.id.code_view).inputContent)
                    val code = findViewById<VerificationCodeView>(R.id.code_view).inputContent

                    if (code.length == 6) {
                        // The loading state is shown and the keyboard hidden before whichever
                        // request the flags select below.
                        setLoading(true)

                        AppUtil.hideInput(this@GetCheckCodeActivity)
                        // Recovery checks the code with checkCode and, on success, opens
                        // SetPwdActivity2 with the phone so the user can choose a new password.
                        if (fromFindPwdActivity) {//校验验证码

                            LogUtil.show("找回密码   校验")

                            addSub().add(
                                HttpClient2.create()
                                    .checkCode(phone, code)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : HttpObserver<String>(context, this@GetCheckCodeActivity) {
                                        override fun next(t: BaseResponse<String>) {
                                            startActivity(
                                                Intent(context, SetPwdActivity2::class.java)
                                                    .putExtra(SetPwdActivity2.PHONE, phone)
                                            )
                                            finish()
                                            setLoading(false)
                                        }

                                        override fun error(errorInfo: String) {
                                            super.error(errorInfo)
                                        }
                                    })
                            )
                        }
                        // Registration uses the same checkCode call but goes on to SetPwdActivity.
                        if (fromRegisterActivity) {

                            LogUtil.show("注册   校验")
                            addSub().add(
                                HttpClient2.create()
                                    .checkCode(phone, code)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : HttpObserver<String>(context, this@GetCheckCodeActivity) {
                                        override fun next(t: BaseResponse<String>) {
                                            startActivity(
                                                Intent(context, SetPwdActivity::class.java)
                                                    .putExtra(SetPwdActivity.PHONE, phone)
                                            )
                                            finish()
                                            setLoading(false)
                                        }

                                        override fun error(errorInfo: String) {
                                            super.error(errorInfo)
                                        }
                                    })
                            )
                        }
                        // Binding chains two requests. bangdingPhone, with userID and the phone,
                        // is sent only after checkCode succeeds, and a failure in either step
                        // stops the chain.
                        if (fromBanddingActivity) {

                            LogUtil.show("绑定   校验")

                            addSub().add(
                                HttpClient2.create()
                                    .checkCode(phone, code)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : HttpObserver<String>(context, this@GetCheckCodeActivity) {
                                        override fun next(t: BaseResponse<String>) {
                                            addSub().add(
                                                HttpClient2.create()
                                                    .bangdingPhone(
                                                        userID,
                                                        phone
                                                    )
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(object : HttpObserver<String>(context, this@GetCheckCodeActivity) {
                                                        override fun next(t: BaseResponse<String>) {
                                                            setLoading(false)
                                                            this@GetCheckCodeActivity.showToast("绑定成功");
                                                            // Saves the bound number to the app's shared
                                                            // preferences through saveUserPhone before the
                                                            // screen closes.
                                                            saveUserPhone(
                                                                sharedPreferences(this@GetCheckCodeActivity),
                                                                phone
                                                            );
                                                            finish()
                                                        }

                                                        override fun error(errorInfo: String) {
                                                            super.error(errorInfo)
                                                        }
                                                    })
                                            )
                                        }

                                        override fun error(errorInfo: String) {
                                            super.error(errorInfo)
                                        }
                                    })
                            )

                        }
                        // Code login checks the code and logs in with one call, loginCheckCode,
                        // whose response carries a LoginBean instead of a String.
                        if (fromLoginActivity) {//  手机验证码登录

                            LogUtil.show("验证码登录")

                            addSub().add(
                                HttpClient2.create()
                                    .loginCheckCode(phone, code)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : HttpObserver<LoginBean>(context, this@GetCheckCodeActivity) {
                                        override fun next(t: BaseResponse<LoginBean>) {
                                            // Login info is saved only when the response has data,
                                            // but MainActivity is opened in either case.
                                            t.data?.let {
                                                StringUtil.saveLoginInfo(it)
                                            }
                                            startActivity(
                                                Intent(
                                                    context,
                                                    MainActivity::class.java
                                                )
                                            )
                                            finish()
                                            setLoading(false)
                                        }

                                        override fun error(errorInfo: String) {
                                            super.error(errorInfo)
                                        }
                                    })
                            )
                        }
                    }
                }

                // Deleting a digit only logs the current input; no state changes.
                override fun deleteContent() {
                    LogUtil.show("delete========" + findViewById<VerificationCodeView>(R.id.code_view).inputContent)
                }
            })

        initData()
    }


    /**
     * Every extra is read before initView, because initView and its listeners use phone, title and
     * the flags. Each value is read only when its key is present, so an absent flag keeps its
     * false default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra(PHONE)) {
            phone = intent.getStringExtra(PHONE)
        }
        if (intent.hasExtra(FROM_REGISTER)) {
            fromRegisterActivity = intent.getBooleanExtra(FROM_REGISTER, false)
        }
        if (intent.hasExtra(FROM_FIND_PWD)) {
            fromFindPwdActivity = intent.getBooleanExtra(FROM_FIND_PWD, false)
        }
        if (intent.hasExtra(FROM_LOGIN)) {
            fromLoginActivity = intent.getBooleanExtra(FROM_LOGIN, false)
        }
        if (intent.hasExtra(FROM_BANGDING)) {
            fromBanddingActivity = intent.getBooleanExtra(FROM_BANGDING, false)
        }
        if (intent.hasExtra(KEY_TITLE)) {
            title = intent.getStringExtra(KEY_TITLE)
            // The title view is updated only when a title extra arrives; otherwise the layout's
            // own text stays.
            findViewById<TextView>(R.id.title_text).text = title
        }

        initView()
    }

    private fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending runnable and message from this Handler. A tick queued
        // before destroy then cannot run initTime against the views of a finished activity.
        handler.removeCallbacksAndMessages(null)
    }

}
