/*
 * Serves a fixed list of BaseFragment pages to a ViewPager, with one page per list entry.
 */
package cn.beldarix.diss.module.main.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import cn.beldarix.diss.base.BaseFragment

class FragmentAdapter(fm: FragmentManager, private var list: List<BaseFragment>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment? {
        // Returns the instance already held in the list instead of creating a new one.
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }
}
