/*
 * Shows a screen titled for adding an account that offers two choices and opens the matching form:
 * TianjiaZFBActivity for Alipay or TianjiaWxActivity. It makes no request and keeps no state of
 * its own. The Alipay form saves the account and brings the user back to TixianActivity.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.widget.KeyBoardLinearLayout

class TianjiaZhanghaoActivity : BaseActivity() {

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tianjiazhanghao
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
        findViewById<TextView>(R.id.tianjia_zhanghao_zfb).setOnClickListener {
            startActivity(Intent(context, TianjiaZFBActivity::class.java))
        }
        findViewById<TextView>(R.id.tianjia_zhanghao_wx).setOnClickListener {
            startActivity(Intent(context, TianjiaWxActivity::class.java))
        }
        initData()
    }

    private fun initData() {

    }


}
