/*
 * Hosts four reminder tabs (being followed up, completed, given up, all) in a ViewPager whose
 * TabLayout titles carry a count, plus a search button. Pages report their totals through
 * setTitleCount. When a screen started with request code 0 returns RESULT_OK, every page is made
 * live and told to refresh. mPages is kept pointing at the fragments the pager actually shows.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopSubscribeManagerActivity extends BaseCompatActivity {

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    /**
     * Indexed by tab position 0 to 3; instantiateItem overwrites entries with the fragments the
     * pager attaches.
     */
    private Fragment[] mPages;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_subscribe_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.search);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopSubscribeManagerActivity.this, ShopSubscribeManagerSearchActivity.class);
                startActivity(intent);
            }
        });
        mPages = new Fragment[4];
        mPages[0] = ShopSubscribeManagerFragment.newInstance(0);
        mPages[1] = ShopSubscribeManagerFragment.newInstance(1);
        mPages[2] = ShopSubscribeManagerFragment.newInstance(2);
        mPages[3] = ShopSubscribeManagerFragment.newInstance(3);

        // A limit of 4 covers the other three pages, so all four stay created while the pager is
        // shown.
        id_page_vp.setOffscreenPageLimit(4);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager's FragmentManager may hand back an existing fragment, such as one
                // restored after recreation, without calling getItem. Storing it keeps mPages on
                // the live instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mPages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Initial titles show a count of 0 until each page reports its total.
                if (position == 0) {
                    return "跟进中0";
                } else if (position == 1) {
                    return "已完成0";
                } else if (position == 2) {
                    return "已放弃0";
                } else if (position == 3) {
                    return "全部0";
                }
                return "";
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * position must be 0 to 3. The text is the tab name followed by the count; for example,
     * position 1 with count 7 gives 已完成7.
     */
    public void setTitleCount(int position, int count) {
        String title = null;
        if (position == 0) {
            title = "跟进中" + count;
        } else if (position == 1) {
            title = "已完成" + count;
        } else if (position == 2) {
            title = "已放弃" + count;
        } else if (position == 3) {
            title = "全部" + count;
        }
        tlTopTab.getTabAt(position).setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            PagerAdapter adapter = id_page_vp.getAdapter();
            // Calling instantiateItem for every position between startUpdate and finishUpdate
            // fills mPages with the attached fragments before any of them is refreshed.
            adapter.startUpdate(id_page_vp);
            for (int i = 0; i < 4; i++) {
                adapter.instantiateItem(id_page_vp, i);
            }
            adapter.finishUpdate(id_page_vp);
            // Each page must be a ShopSubscribeManagerFragment, or the cast throws
            // ClassCastException.
            for (int i = 0; i < 4; i++) {
                ((ShopSubscribeManagerFragment) mPages[i]).forceRefresh();
            }
        }
    }
}
