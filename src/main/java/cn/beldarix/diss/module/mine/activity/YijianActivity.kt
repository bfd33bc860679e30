/*
 * Shows a two-page screen: a ViewPager with a common-questions fragment and a feedback-list
 * fragment, bound to an XTabLayout with custom tab views. The mashangfankui button opens
 * WoyaoFankuiActivity for a result. A RESULT_OK return with REQUEST_CODE switches to page 1 and
 * refreshes the feedback fragment. Tab labels and the result handler both address pages by their
 * index in mList, so the order of mList matters.
 */
package cn.beldarix.diss.module.mine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.mine.fragment.ChangjianWentiFragment2
import cn.beldarix.diss.module.mine.fragment.WodefankuiFragment

import com.androidkun.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_yijian.*

/**
 * <p>Title: YijianActivity</p>
 * <p>Description: 意见反馈</p>
 */
class YijianActivity : BaseActivity() {
    private lateinit var mAdapter: FragmentAdapter
    // Page order follows insertion order. Index 0 is ChangjianWentiFragment2 and index 1 is
    // WodefankuiFragment, which onActivityResult casts to.
    private val mList = ArrayList<BaseFragment>()

    override fun getEmptyLayout(): View {
        return findViewById<RelativeLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_yijian
    }

    private fun initData() {

    }

    override fun initView() {
        val headerLayout = findViewById<RelativeLayout>(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text="意见反馈"
        mList?.add(ChangjianWentiFragment2.newInstance())
        mList?.add(WodefankuiFragment.newInstance())
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager?.adapter = mAdapter
        tab_layout?.setupWithViewPager(viewpager)
        // Labels are chosen by index. With two pages, i = 0 gets "常见问题" and starts selected, and i
        // = 1 gets "我的反馈". A null tab makes the return skip the rest of initView, including the
        // listener and button setup.
        for (i in 0 until mAdapter.getCount()) {
            val tabAt = tab_layout?.getTabAt(i) ?: return
            when (i) {
                0 -> {
                    val inflate = layoutInflater.inflate(R.layout.item_tab, null)
                    inflate.setSelected(true)
                    tabAt.customView = inflate
                    inflate.findViewById<TextView>(R.id.tab_item).text = "常见问题"
                }
                1 -> {
                    val inflate = layoutInflater.inflate(R.layout.item_tab, null)
                    tabAt.customView = inflate
                    inflate.findViewById<TextView>(R.id.tab_item).text = "我的反馈"
                }
            }
        }

        tab_layout?.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: XTabLayout.Tab?) {

            }

            override fun onTabSelected(p0: XTabLayout.Tab?) {
                p0?.run {
                    // Passing false switches pages without the scroll animation.
                    viewpager?.setCurrentItem(p0!!.position,false)
                }
            }
        })

        mashangfankui.setOnClickListener {
            var intent: Intent = Intent(context, WoyaoFankuiActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE)
        }

        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                viewpager.setCurrentItem(1, false)
                // The cast holds only while index 1 of mList is a WodefankuiFragment.
                val wodefankuiFragment = mList?.get(1) as WodefankuiFragment
                wodefankuiFragment?.clickBottomRefresh()

            }
        }

    }

    companion object {

        /**
         * The same code is sent by startActivityForResult and checked in onActivityResult. The
         * private setter keeps other classes from changing it.
         */
        var REQUEST_CODE: Int = 10
            get() = field
            private set
    }


}
