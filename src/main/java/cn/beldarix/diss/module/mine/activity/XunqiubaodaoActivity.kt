/*
 * Shows the seek-coverage screen, whose header layout is made visible and given its title when
 * initView runs from onCreate. Retry falls through to the base behaviour.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity

class XunqiubaodaoActivity : BaseActivity() {

    private lateinit var headerLayout: RelativeLayout

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xunqiubaodao
    }

    override fun initView() {
        // The title view is looked up inside the header, so its id only has to be unique within
        // that layout.
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "寻求报道"

        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initData() {


    }

    override fun retry() {
        super.retry()
    }
}
