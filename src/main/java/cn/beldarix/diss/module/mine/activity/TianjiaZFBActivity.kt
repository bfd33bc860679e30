/*
 * Collects an Alipay account and the holder's real name, checks that neither field is empty, and
 * submits them to the server as one account record. On success the choice becomes local state: the
 * type and the joined account string are written to shared preferences. It then starts
 * TixianActivity, which reads those same values to show the account and to send a withdrawal.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.saveNumZhanghao
import cn.beldarix.diss.util.saveTypeZhanghao
import cn.beldarix.diss.util.sharedPreferences
import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.widget.KeyBoardLinearLayout
import rx.android.schedulers.AndroidSchedulers

class TianjiaZFBActivity : BaseActivity() {

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tianjiazfb
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.header_layout).run {
            this.visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.biaoti_text).text = "添加账号"
        }
        findViewById<TextView>(R.id.queding_text).setOnClickListener {
            // Both checks use TextUtils.isEmpty on the raw text, so only a zero-length field is
            // rejected and a field of spaces passes. The account is checked before the name, so
            // only the first missing field is reported.
            if(TextUtils.isEmpty(findViewById<EditText>(R.id.zhanghao_edit).text.toString())){
                showToast(this,"请输入支付宝账号")
            }else if(TextUtils.isEmpty(findViewById<EditText>(R.id.xingming_edit).text.toString())){
                showToast(this,"请输入真实姓名")
            }else{
                AppUtil.hideInput(this)
                requestTianjiazhanghao()
            }
        }
        initData()
    }

    private fun initData() {

    }

    private fun requestTianjiazhanghao() {
        setLoading(true)
        // account and real name are sent as one comma-separated value, type 1 = Alipay
        context.addSub().add(
            HttpClient.create().tianjiazhanghao(getUserID(),findViewById<EditText>(R.id.zhanghao_edit).text.toString()+","+findViewById<EditText>(R.id.xingming_edit).text,1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<String>(getContext(), this) {
                    // This runs on the main thread because of observeOn above, so the views can be
                    // read and preferences written here. The reply body in t is not used.
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)
                        saveTypeZhanghao(sharedPreferences(),1)
                        // The saved value is rebuilt from the current field text in the same
                        // account,name form as the request. For example, account a1 and name b2
                        // give a1,b2. TixianActivity shows this string and later sends it as the
                        // account of a withdrawal request.
                        saveNumZhanghao(sharedPreferences(),findViewById<EditText>(R.id.zhanghao_edit).text.toString()+","+findViewById<EditText>(R.id.xingming_edit).text)
                        // TixianActivity (singleTask) comes back to the top, closing the screens
                        // above it, and re-reads the saved account in zhanghao().
                        startActivity(Intent(context,TixianActivity::class.java))
                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)
                    }
                })
        )
    }


}
