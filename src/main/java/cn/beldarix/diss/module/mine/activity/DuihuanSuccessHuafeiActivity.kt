/*
 * Shows a success screen after a Huafei Duihuan, naming the phone number and the gift in a tip
 * sentence. onCreate reads both values from Intent extras keyed by GiftDetailActivity.NAME and
 * PHONE before calling initView. That order is required, because initView builds the tip text from
 * them only once.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity

import kotlinx.android.synthetic.main.activity_duihuan_success_huafei.*

class DuihuanSuccessHuafeiActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_duihuan_success_huafei

    override fun getEmptyLayout(): View = root_layout

    private var phone = ""
    private var giftName = ""
    override fun initView() {
        header_layout.visibility = View.VISIBLE
        header_layout.findViewById<TextView>(R.id.biaoti_text).text = "兑换成功"
        duihuan_history.setOnClickListener {
            startActivity(Intent(getContext(), DuihuanHistoryActivity::class.java))
            finish()
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }
        // The sentence is built once here. Values assigned to phone or giftName afterwards do not
        // update the text.
        huihuan_tip_text.text = "恭喜您为" + phone + "兑换了" + giftName
        jixuduihuan.setOnClickListener {
            // Closes this screen and returns to the activity beneath it.
            finish()
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras must be present. If only one is sent, neither field is read, and both keep
        // their initial values.
        if (intent.hasExtra(GiftDetailActivity.NAME)
                && intent.hasExtra(GiftDetailActivity.PHONE)) {
            giftName = intent.getStringExtra(GiftDetailActivity.NAME)
            phone = intent.getStringExtra(GiftDetailActivity.PHONE)
        }
        initView()
    }

    private fun initData() {
    }
}
