/*
 * Collects an account and a real name, sends them to the server as one account record of type 2,
 * and on success stores that record locally and opens TixianActivity. initView wires the confirm
 * button, which checks both fields before it calls requestTianjiazhanghao. The request switches
 * the loading state on while it is pending and off again when a result arrives.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import kotlinx.android.synthetic.main.activity_tianjiawx.*
import rx.android.schedulers.AndroidSchedulers

class TianjiaWxActivity : BaseActivity() {
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tianjiawx
    }

    override fun initView() {
        header_layout.visibility = View.VISIBLE
        (header_layout.findViewById(R.id.biaoti_text) as TextView).text = "添加账号"

        queding_text.setOnClickListener {
            // The account field is checked before the name, so when both are empty only the
            // account prompt appears. Any non-empty text passes, including spaces only.
            if (TextUtils.isEmpty(zhanghao_edit.text.toString())) {
                showToast("请输入微信账号")
            } else if (TextUtils.isEmpty(xingming_edit.text.toString())) {
                showToast("请输入真实姓名")
            } else {
                AppUtil.hideInput(this@TianjiaWxActivity)
                requestTianjiazhanghao()
            }

        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {


    }

    private fun requestTianjiazhanghao() {
        setLoading(true)

        // The record is sent as the account and the name joined with a comma, e.g. abc123 and Name
        // become "abc123,Name". The trailing 2 is the same type value that is saved on success.
        context.addSub().add(
                HttpClient.create().tianjiazhanghao(userID, zhanghao_edit.text.toString() + "," + xingming_edit.text, 2)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<String>(context, this) {
                    override fun next(t: BaseResponse<String>) {
                        setLoading(false)

                        // The type and the combined string reach shared preferences only after the
                        // server accepts them, so a failed request leaves any previously saved
                        // account as it was.
                        saveTypeZhanghao(sharedPreferences(this@TianjiaWxActivity), 2)
                        saveNumZhanghao(sharedPreferences(this@TianjiaWxActivity), zhanghao_edit.text.toString() + "," + xingming_edit.text)
                        startActivity(Intent(context, TixianActivity::class.java))

                    }

                    override fun error(errorInfo: String) {
                        super.error(errorInfo)

                    }
                })
        )
    }
}
