package oms.mmc.liba_community.ui.content.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * All pages are built up front, and position indexes straight into fragmentList. When the list is
 * refilled with new fragments, each one gets its own id, so the pager attaches the new pages
 * instead of keeping the old ones.
 */
class ContentFragmentPagerAdapter(fm: FragmentManager, private val fragmentList: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getItemId(position: Int): Long = System.identityHashCode(fragmentList[position]).toLong()

    override fun getItemPosition(`object`: Any): Int =
        fragmentList.indexOf(`object`).let { if (it < 0) POSITION_NONE else it }

}
