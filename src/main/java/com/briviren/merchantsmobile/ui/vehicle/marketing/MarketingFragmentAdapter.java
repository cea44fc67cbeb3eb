/*
 * Feeds a fixed list of fragments to a pager, one page per entry in list order.
 * FragmentPagerAdapter keeps created fragments in the manager, so getItem is needed only when a
 * page's fragment is not already held there.
 */
package com.briviren.merchantsmobile.ui.vehicle.marketing;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 营销认领、营销统计两页
 */
public class MarketingFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public MarketingFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
