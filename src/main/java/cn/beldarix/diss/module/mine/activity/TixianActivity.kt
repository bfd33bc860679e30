/*
 * Withdrawal screen: it takes the available balance from the launching intent, shows the saved
 * payout account or a prompt to add one, and lets the user submit an amount. The account type and
 * account string live in shared preferences, written by the add-account forms. zhanghao() reads
 * them when the screen is built and each time this instance receives a new intent. Submitting
 * sends the saved account, the typed amount and the type; on success the screen opens the result
 * screen and closes itself.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.getNumZhanghao
import cn.beldarix.diss.util.getTypeZhanghao
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.KeyBoardLinearLayout
import rx.android.schedulers.AndroidSchedulers

class TixianActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra name under which the caller passes the available balance as a String.
         */
        val KEY = "yuenum"
    }

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    /**
     * Balance text from the extra. It stays empty when the extra is missing, which leaves the
     * balance label without a figure and the submit button disabled at start.
     */
    private var num = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_tixian
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(KEY)) {
            this.num = intent.getStringExtra(KEY)
        }
        initView()
    }

    /**
     * onCreate does not run again here, so only the account area is refreshed. Extras on the new
     * intent are not read, so num keeps the balance from the first launch.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        zhanghao()
    }

    // account type: 0 = none, 1 = Alipay, 2 = WeChat
    private fun zhanghao() {
        if (getTypeZhanghao(sharedPreferences()) == 0) {
            findViewById<TextView>(R.id.tianjia_zhanghao).run {
                this.visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.type_layout).run {
                this.visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tianjia_zhanghao).run {
                this.visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.type_layout).run {
                this.visibility = View.VISIBLE
            }
            // The type is read from preferences a second time. A nonzero value other than 1 or 2
            // shows type_layout without updating its icon or texts.
            when (getTypeZhanghao(sharedPreferences())) {
                1 -> {
                    findViewById<ImageView>(R.id.type_tip_image).setImageResource(R.drawable.ic_tianjiazh_zfb)
                    findViewById<TextView>(R.id.type_tip_text).text = "支付宝"
                    findViewById<TextView>(R.id.type_shouji_text).text = getNumZhanghao(sharedPreferences())
                }
                2 -> {
                    findViewById<ImageView>(R.id.type_tip_image).setImageResource(R.drawable.ic_tianjiazh_wx)
                    findViewById<TextView>(R.id.type_tip_text).text = "微信"
                    findViewById<TextView>(R.id.type_shouji_text).text = getNumZhanghao(sharedPreferences())
                }
            }
        }
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.header_layout).run {
            this.visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.biaoti_text).text = "提现"
        }
        findViewById<TextView>(R.id.tianjia_zhanghao).setOnClickListener {
            AppUtil.hideInput(this)
            startActivity(Intent(context, TianjiaZhanghaoActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.type_layout).setOnClickListener {
            AppUtil.hideInput(this)
            startActivity(Intent(context, ShoukuanZhanghaoActivity::class.java))
        }
        zhanghao()
        findViewById<TextView>(R.id.keyong_yue).text = "可用余额：" + num
        findViewById<TextView>(R.id.quanbu_tixian).setOnClickListener {
            // Fills the amount with the whole balance and puts the cursor at its end. For example,
            // num 12.50 has length 5, so the cursor lands after the last digit.
            findViewById<EditText>(R.id.tixian_edit).setText(num)
            findViewById<EditText>(R.id.tixian_edit).setSelection(num.length)
        }
        findViewById<TextView>(R.id.tixian_text).setOnClickListener {
            AppUtil.hideInput(this)
            // The type is checked again at click time because it can change while this screen is
            // open. With none saved, the user is sent to add an account instead of submitting.
            if (getTypeZhanghao(sharedPreferences()) == 0) {
                showToast(this, "请添加账号")
                AppUtil.hideInput(this)
                startActivity(Intent(context, TianjiaZhanghaoActivity::class.java))
            } else {
                requestTixianshenqing()
            }
        }
        findViewById<EditText>(R.id.tixian_edit).setText(num)
        findViewById<EditText>(R.id.tixian_edit).setSelection(num.length)
        // The submit button's starting state follows the prefilled amount. The watcher below keeps
        // selected and enabled equal after every edit, and only emptiness is tested, so the amount
        // is sent as typed.
        findViewById<TextView>(R.id.tixian_text).isSelected = !TextUtils.isEmpty(num)
        findViewById<TextView>(R.id.tixian_text).isEnabled = findViewById<TextView>(R.id.tixian_text).isSelected
        findViewById<EditText>(R.id.tixian_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tixian_text).isSelected = !TextUtils.isEmpty(s.toString())
                findViewById<TextView>(R.id.tixian_text).isEnabled = findViewById<TextView>(R.id.tixian_text).isSelected
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        initData()
    }

    private fun initData() {

    }

    private fun requestTixianshenqing() {
        setLoading(true)
        context.addSub().add(
            HttpClient.create()
                .tixianshenqing(getNumZhanghao(sharedPreferences()), findViewById<EditText>(R.id.tixian_edit).text.toString(), getTypeZhanghao(sharedPreferences()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(getContext(), this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        startActivity(Intent(context, TixianShenheActivity::class.java))
                        // finish removes this screen, so going back from the result screen does
                        // not return to the filled form.
                        finish()
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                })
        )
    }


}
