/*
 * Hosts a tabbed ViewPager of fragments under a titled header, and hosted fragments can call
 * setActivityTitle to show a count in that header. initView builds mList, wraps it in
 * FragmentAdapter, links the tab layout to the pager, then gives each tab a custom view inflated
 * from item_tab. Each tab's label is chosen by its position. Selecting a tab moves the pager
 * without a scroll animation.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.mine.fragment.GuanzhuPersonFragment

import com.androidkun.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_guanzhu.*

class GuanzhuActivity : BaseActivity() {

    // Pages in display order; only one GuanzhuPersonFragment is added, even though the tab loop
    // has labels for positions 0 to 2.
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var headerLayout: RelativeLayout

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int = R.layout.activity_guanzhu

    // Public so a hosted fragment can update the header. A total of 0 or less keeps the current
    // title. It must not be called before initView, since headerLayout is lateinit.
    fun setActivityTitle(total : Int) {
        if (total > 0) {
            headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "关注 ($total)"
        }
    }

    override fun initView() {
        headerLayout = findViewById(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "关注"

        mList.add(GuanzhuPersonFragment.newInstance())
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewpager.offscreenPageLimit = 2
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
        // Each case inflates a fresh item_tab view. Only position 0 is marked selected up front,
        // so the first tab looks active before any selection event fires.
        for (i in 0 until mAdapter.count) {
            // A missing tab returns from initView entirely, so the selection listener and initData
            // below are skipped.
            val tabItem = tab_layout.getTabAt(i) ?: return
            when (i) {
                0 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    view.isSelected = true
                    tabItem.customView = view
                    view.findViewById<TextView>(R.id.tab_item).text = "用户"
                }
                1 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    tabItem.customView = view
                    view.findViewById<TextView>(R.id.tab_item).text = "机构"
                }
                2 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    tabItem.customView = view
                    view.findViewById<TextView>(R.id.tab_item).text = "标签"
                }
                else -> {

                }
            }
        }
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    // Passing false switches pages without smooth scrolling.
                    viewpager.setCurrentItem(it.position,false)
                }
            }
        })
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    private fun initData() {

    }
}
