/*
 * Shows a static screen whose only content is the shared header. onCreate calls initView, which
 * makes the header visible and puts a fixed title into its text view; nothing is requested or
 * loaded.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity

class ChongzhiguizeActivity : BaseActivity() {
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chongzhiguize
    }

    private lateinit var headerLayout : RelativeLayout

    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE

        var biaotiTv = headerLayout.findViewById<TextView>(R.id.biaoti_text)
        biaotiTv.text = "充值规则"

        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView looks up views by id, so it must run after super.onCreate has set up the
        // layout; a missing header would make the lateinit assignment throw.
        initView()
    }

    private fun initData() {

    }

    override fun retry() {
        super.retry()

    }
}
