/*
 * Shows the article management screen: a header whose action button opens the publishing screen,
 * and a three-page pager of fragments tied to an XTabLayout with custom tab views. Everything is
 * wired in initView, which onCreate calls right after the base setup; initView fills the fragment
 * list, hands it to the adapter, then links the tabs and labels them.
 */
package cn.beldarix.diss.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.module.main.activity.FabuwenzhangActivity
import cn.beldarix.diss.module.main.adapter.FragmentAdapter
import cn.beldarix.diss.module.mine.fragment.WenzhangGonggaoFragment
import cn.beldarix.diss.module.mine.fragment.WenzhangShujuFragment
import cn.beldarix.diss.module.mine.fragment.WenzhangZuopinFragment

import com.androidkun.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_wenzhangguanli.*
import kotlinx.android.synthetic.main.item_tab.view.*

class WenzhangguanliActivity : BaseActivity() {

    // Fragment order sets the page order, so index 0, 1 and 2 must match the titles assigned in
    // the tab loop below.
    private val mList: ArrayList<BaseFragment> = arrayListOf()
    private lateinit var mAdapter: FragmentAdapter

    override fun getLayoutId(): Int = R.layout.activity_wenzhangguanli

    override fun getEmptyLayout(): View = root_layout

    override fun initView() {
        header_layout.visibility = View.VISIBLE
        header_layout.findViewById<TextView>(R.id.biaoti_text).text = "文章管理"
        header_layout.findViewById<ImageButton>(R.id.more_img).visibility = View.VISIBLE
        header_layout.findViewById<ImageButton>(R.id.more_img).setImageResource(R.drawable.ic_xiewenzhang)
        header_layout.findViewById<ImageButton>(R.id.more_img).setOnClickListener {
            startActivity(Intent(context, FabuwenzhangActivity::class.java))
        }

        mList.add(WenzhangZuopinFragment.newInstance())
        mList.add(WenzhangGonggaoFragment.newInstance())
        mList.add(WenzhangShujuFragment.newInstance())

        // With three pages, a limit of 2 keeps every fragment alive whichever page is showing, so
        // switching tabs does not rebuild them.
        viewpager.offscreenPageLimit = 2
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)

        // 设置Tab标题
        for (i in 0 until mAdapter.count) {
            // A missing tab returns from initView itself, so the listener and the initData call
            // below would not run.
            val mTab = tab_layout.getTabAt(i) ?: return
            when (i) {
                0 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    // Page 0 is the pager's starting page, so its custom view starts out selected
                    // to match.
                    view.isSelected = true
                    mTab.customView = view
                    view.tab_item.text = "作品"
                }
                1 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    mTab.customView = view
                    view.tab_item.text = "公告"
                }
                2 -> {
                    val view = layoutInflater.inflate(R.layout.item_tab, null)
                    mTab.customView = view
                    view.tab_item.text = "数据"
                }
            }
        }
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    // Passing false jumps straight to the tapped page instead of scrolling through
                    // the pages between.
                    viewpager.setCurrentItem(tab.position, false)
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
