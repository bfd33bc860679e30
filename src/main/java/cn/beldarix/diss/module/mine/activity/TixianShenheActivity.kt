/*
 * Shows the screen reached after a withdrawal request succeeds, under the title 支付结果. It sends no
 * request and holds no state; its confirm button only finishes the activity.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.widget.KeyBoardLinearLayout

class TixianShenheActivity : BaseActivity() {

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tixianshenhe
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.header_layout).run {
            this.visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.biaoti_text).text = "支付结果"
        }
        findViewById<TextView>(R.id.queding_text).setOnClickListener {
            // TixianActivity finished itself before starting this screen, so finishing here
            // returns to whatever lay beneath the withdrawal screen.
            finish()
        }
        initData()
    }

    private fun initData() {

    }


}
