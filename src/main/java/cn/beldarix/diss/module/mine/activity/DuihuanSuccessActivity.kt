/*
 * Shows a fixed success screen after a Duihuan: onCreate calls initView, which sets the header
 * title and wires the history button, and initData does nothing.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity

import kotlinx.android.synthetic.main.activity_duihuan_success.*

class DuihuanSuccessActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_duihuan_success

    override fun getEmptyLayout(): View = root_layout

    override fun initView() {
        header_layout.visibility = View.VISIBLE
        header_layout.findViewById<TextView>(R.id.biaoti_text).text = "兑换成功"
        duihuan_history.setOnClickListener {
            startActivity(Intent(getContext(), DuihuanHistoryActivity::class.java))
            // Finishing right after starting DuihuanHistoryActivity takes this screen off the back
            // stack, and overridePendingTransition then applies the slide-in animation to that
            // switch.
            finish()
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {
    }
}
