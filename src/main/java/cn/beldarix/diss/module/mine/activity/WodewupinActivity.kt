/*
 * Sets up a screen with a header and two pages of fragments in a view pager, each linked to an
 * XTabLayout tab that uses a custom tab view. The header's "中奖记录" link opens
 * ZhongjiangjiluActivity. The fragment list feeds FragmentAdapter, and the tab layout takes its
 * tabs from the pager. A selection listener keeps only the chosen tab's text bold and jumps the
 * pager to it.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.mine.fragment.CaidanFragment
import cn.beldarix.diss.module.mine.fragment.JiangpinFragment

import com.androidkun.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_wodewupin.*
import kotlinx.android.synthetic.main.item_tab.view.*

class WodewupinActivity : BaseActivity() {
    // Order sets tab index: JiangpinFragment is 0 and CaidanFragment is 1, so the labels set in
    // the when branches must follow this order.
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wodewupin
    }

    override fun initView() {
        val headerLayout = findViewById(R.id.header_layout) as RelativeLayout
        headerLayout.visibility = View.VISIBLE
        val titleTextView = headerLayout.findViewById(R.id.biaoti_text) as TextView
        titleTextView.text = "我的物品"
        val jiangtext = headerLayout.findViewById(R.id.jifenguize) as TextView
        jiangtext.visibility = View.VISIBLE
        jiangtext.text = "中奖记录"
        jiangtext.setOnClickListener { startActivity(Intent(context, ZhongjiangjiluActivity::class.java)) }
        mList.add(JiangpinFragment.newInstance())
        mList.add(CaidanFragment.newInstance())
        // With two fragments the limit is 2, so neither page is destroyed when swiping between
        // them.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
        for (i in 0 until mAdapter.count) {
            // A missing tab returns from initView entirely, which skips the listener setup and
            // initData.
            val tab = tab_layout.getTabAt(i) ?: return
            when (i) {
                0 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    // Tab 0 starts selected, so its view is marked selected and bolded before the
                    // listener ever runs.
                    view.isSelected = true
                    /**如果选中一定要加*/
                    val textPaint = view.tab_item.paint
                    textPaint.setFakeBoldText(true)
                    tab.customView = view

                    view.tab_item.text = "奖品"
                }
                1 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    tab.customView = view
                    view.tab_item.text = "彩蛋"
                }
            }
        }
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab == null) return
                // Every tab is unbolded first, so a previously selected tab loses its bold;
                // selecting tab 1 unbolds tab 0 and then bolds tab 1.
                for (i in 0 until mAdapter.count) {
                    val tabAt = tab_layout.getTabAt(i) ?: continue
                    tabAt.customView?.tab_item?.paint?.setFakeBoldText(false)
                }
                tab.customView?.tab_item?.paint?.setFakeBoldText(true)
                // Passing false switches pages without the scroll animation.
                viewpager.setCurrentItem(tab.position, false)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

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
