/*
 * Hosts three point-record fragments (JifenAllFragment, JifenShouruFragment, JifenZhichuFragment)
 * in a ViewPager driven by an XTabLayout with custom tab views. initView, run from onCreate right
 * after super.onCreate, sets up the header, fills mList, builds the FragmentAdapter and binds the
 * tabs to the pager. A tab listener keeps exactly one tab label bold and switches the pager to
 * match.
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
import cn.beldarix.diss.module.mine.fragment.JifenAllFragment
import cn.beldarix.diss.module.mine.fragment.JifenShouruFragment
import cn.beldarix.diss.module.mine.fragment.JifenZhichuFragment
import cn.beldarix.diss.widget.KeyBoardLinearLayout

import com.androidkun.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_jifen_detail.*

// 我的积分明细页面
class JifenDetailActivity:BaseActivity() {

    // Page order here fixes tab order: the index of each fragment is the tab position the label
    // loop below matches with 0, 1 and 2.
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jifen_detail
    }

    override fun initView() {
        // Reveals the shared header, sets its title, and shows the rules link that opens
        // JifenguizeActivity.
        findViewById<RelativeLayout>(R.id.header_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.biaoti_text).text = "积分明细"
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.jifenguize).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.jifenguize).setOnClickListener {
            startActivity(Intent(context,JifenguizeActivity::class.java))
        }
        mList.add(JifenAllFragment.newInstance())
        mList.add(JifenShouruFragment.newInstance())
        mList.add(JifenZhichuFragment.newInstance())
        // With three pages, a limit of 2 keeps both neighbours of any page alive, so all three
        // fragments stay in memory and are not rebuilt when the user switches tabs.
        viewpager.offscreenPageLimit = 2
        mAdapter = FragmentAdapter(supportFragmentManager,mList)
        viewpager.adapter = mAdapter
        // Linking the tabs to the pager creates one tab per adapter page, so the getTabAt calls
        // below find tabs 0 to 2.
        tab_layout.setupWithViewPager(viewpager)
        for (i in 0 until mAdapter.count) {
            // A missing tab returns from the whole of initView, not just the loop, so the tab
            // listener and initData would then be skipped.
            val tabAt = tab_layout.getTabAt(i)?: return
            when(i) {
                0 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    // Only the first tab starts selected and bold, matching the pager's initial
                    // page 0.
                    view.isSelected = true
                    view.findViewById<TextView>(R.id.tab_item).paint.isFakeBoldText = true
                    tabAt.customView = view
                    view.findViewById<TextView>(R.id.tab_item).text = "全部"
                }
                1 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    tabAt.customView = view
                    view.findViewById<TextView>(R.id.tab_item).text = "收入"
                }
                2 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    tabAt.customView = view
                    view.findViewById<TextView>(R.id.tab_item).text = "支出"
                }
            }
        }
        tab_layout.setOnTabSelectedListener(object :XTabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // Clears the bold text on every tab label before bolding the chosen one, so
                // exactly one label is bold at a time.
                if (tab != null) {
                    for (i in 0 until mAdapter.count) {
                        tab_layout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tab_item)?.paint?.isFakeBoldText = false
                    }
                    tab.customView?.findViewById<TextView>(R.id.tab_item)?.paint?.isFakeBoldText = true
                    // Passing false jumps straight to the page instead of scrolling through the
                    // pages between, for example when going from tab 0 to tab 2.
                    viewpager.setCurrentItem(tab.position,false)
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
