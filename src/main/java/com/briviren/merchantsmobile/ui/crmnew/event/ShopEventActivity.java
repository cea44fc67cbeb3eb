/*
 * Hosts two tabs in a ViewPager linked to a TabLayout, with recommended events at index 0 and
 * published events at index 1. mPages starts with new fragments and is overwritten with whichever
 * instance the pager actually attaches, so later calls reach the live fragments. When the activity
 * receives a new intent, it switches to the tab named by the "pageIndex" extra and asks each
 * attached fragment to reload its data.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopEventActivity extends BaseCompatActivity {

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    /**
     * Order matters: onNewIntent casts index 0 to RecommendFragment and index 1 to
     * PublishedFragment.
     */
    private Fragment[] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mPages = new Fragment[]{new RecommendFragment(), new PublishedFragment()};
        // The limit equals the page count, so both fragments stay alive while the other tab is
        // selected and do not reload on every switch.
        id_page_vp.setOffscreenPageLimit(mPages.length);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a state restore, super may return a fragment recreated by the
                // FragmentManager without calling getItem; storing it keeps mPages pointing at the
                // attached instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mPages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return mPages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "推荐活动";
                } else if (position == 1) {
                    return "已发活动";
                }
                // Any position beyond the two tabs gets an empty title.
                return "";
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to the first tab when the extra is absent; PublishEventSuccessActivity sends
        // either 0 or 1.
        int pageIndex = intent.getIntExtra("pageIndex", 0);
        id_page_vp.setCurrentItem(pageIndex);
        // Only attached fragments are asked to reload, since a fragment that is not added has no
        // injected views to update.
        if (mPages[0].isAdded()) {
            ((RecommendFragment) mPages[0]).requestEventData();
        }
        if (mPages[1].isAdded()) {
            ((PublishedFragment) mPages[1]).requestPublishedData();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_event;
    }
}
