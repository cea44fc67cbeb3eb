/*
 * Hosts two opportunity list pages in a ViewPager linked to a TabLayout. Page 0 shows the list of
 * type TYPE_ALL and page 1 the list of type TYPE_SELF. Each tab title carries a count, which
 * starts at 0 and is later set by the page's fragment through setTabTitle.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 商机管理
 */
public class OpportunityManagerActivity extends BaseCompatActivity {

    /**
     * Format strings with one %d for the count; the array index matches the pager position.
     */
    private static final String[] PAGE_TITLES = new String[]{"销售跟踪管理(%d)", "我的跟进(%d)"};
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initialView, which uses the injected pager and tab layout.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        id_page_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 maps to TYPE_ALL (0) and position 1 to TYPE_SELF (1), so a fragment's
                // type is also its tab index.
                return OpportunityManagerFragment.newInstance(position == 0 ? OpportunityManagerFragment.TYPE_ALL : OpportunityManagerFragment.TYPE_SELF);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles start with a count of 0 until the fragment reports a total.
                return String.format(PAGE_TITLES[position], 0);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Tabs are built from the adapter's page titles, so getTabAt(position) in setTabTitle
        // lines up with the pager pages.
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * position must be 0 or 1, the indexes of PAGE_TITLES; the fragment passes its type here.
     */
    public void setTabTitle(int position, int count) {
        tlTopTab.getTabAt(position).setText(String.format(PAGE_TITLES[position], count));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_opportunity_manager;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }
}
