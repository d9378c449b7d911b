/*
 * Pager adapter driven by a list of TabInFo entries added at runtime. addTab appends a tab and
 * notifies the pager, getCount and getPageTitle read the list, and getItem creates each page's
 * fragment from its class name and arguments, caching it per position so later calls reuse the
 * same instance.
 */
package oms.mmc.liba_base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    protected Context context;
    protected ArrayList<TabInFo> tabs;
    protected FragmentManager fragmentManager;
    /**
     * Fragments already created by getItem, keyed by page position.
     */
    protected SparseArray<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        tabs = new ArrayList<>();
        fragments = new SparseArray<>();
    }

    /**
     * Builds a tag in the form FragmentPagerAdapter uses for the fragments it adds; for example
     * viewId 7 and id 2 give "android:switcher:7:2".
     */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public void addTab(String tabTag, String clss, Bundle args, String title) {
        tabs.add(new TabInFo(tabTag, clss, args, title));
        notifyDataSetChanged();
    }

    /**
     * Looks a fragment up in the FragmentManager by the tab's own tag and, if none is found, falls
     * back to getItem, which returns the cached or newly created instance.
     */
    public Fragment findFragment(int position) {
        Fragment f = fragmentManager.findFragmentByTag(getTabTag(position));
        if (f == null) { // 说明是新的
            f = getItem(position);
        }

        return f;
    }

    public String getTabTag(int position) {
        return tabs.get(position).getTag();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInFo info = tabs.get(position);
        Fragment item = fragments.get(position); // 保存在列表中
        if (item == null) {
            item = Fragment.instantiate(context, info.getClassName(), info.getArgs());
            fragments.put(position, item);
        }

        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
