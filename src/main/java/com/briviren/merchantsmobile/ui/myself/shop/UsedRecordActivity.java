/*
 * Hosts two UsedRecordFragment pages in a ViewPager linked to a TabLayout: type 0 titled 免费短信 and
 * type 1 titled 收费短信. initialUI builds both fragments once, and the adapter hands out those same
 * instances by position. setupWithViewPager then creates the tabs from the adapter's count and
 * titles.
 */
package com.briviren.merchantsmobile.ui.myself.shop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用量记录
 */
public class UsedRecordActivity extends BaseCompatActivity
{
    @ViewInject(R.id.tlTopTab) private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp) private ViewPager id_page_vp;
    private Fragment[] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI()
    {
        mPages = new Fragment[] { UsedRecordFragment.newInstance(0), UsedRecordFragment.newInstance(1) };
        // The limit equals the page count (2), so both pages stay created while the user switches
        // tabs. Neither view is rebuilt, which would rerun its first load.
        id_page_vp.setOffscreenPageLimit(mPages.length);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles match the positions built with newInstance(0) and newInstance(1). Any
                // other position gets an empty title.
                if( position == 0 )
                    return "免费短信";
                else if( position == 1 )
                    return "收费短信";
                else
                    return "";
            }
        });

        // Must run after setAdapter, because the tabs are read from the adapter.
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_used_record;
    }
}
