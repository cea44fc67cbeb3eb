/*
 * Shows four alert-list pages in a ViewPager tied to a TabLayout, each page a
 * ShopAlertManagerFragment created with its tab index 0 to 3. The right title-bar button opens
 * ShopAlertManagerSearchActivity. Each fragment reports its total back through setTitleCount,
 * which rewrites its tab label. A result with request code 0 and RESULT_OK makes every added page
 * reload. The fragment's add button starts AddAlertActivity through this activity, so that result
 * arrives here.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopAlertManagerActivity extends BaseCompatActivity {

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    /**
     * Holds the fragment for each tab index. instantiateItem replaces an entry with the instance
     * the pager really uses, so onActivityResult reaches the live fragments.
     */
    private Fragment[] mPages;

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
            public void onClick(View v) {
                Intent intent = new Intent(ShopAlertManagerActivity.this,ShopAlertManagerSearchActivity.class);
                startActivity(intent);
            }
        });
        // 重用fragment
        mPages = new Fragment[]{ShopAlertManagerFragment.newInstance(0), ShopAlertManagerFragment.newInstance(1), ShopAlertManagerFragment.newInstance(2), ShopAlertManagerFragment.newInstance(3)};
        // With only four pages, a limit of 4 lets the pager create and keep every page around the
        // current one, so tabs are not rebuilt when switching.
        id_page_vp.setOffscreenPageLimit(4);
        // getItem returns the instances created above, and instantiateItem stores the fragment the
        // pager actually uses (a restored one after recreation), so mPages and the pager match.
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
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
                // Each label starts with a count of 0 until the page's first result calls
                // setTitleCount.
                if (position == 0) return "跟进中0";
                if (position == 1) return "已完成0";
                if (position == 2) return "已放弃0";
                if (position == 3) return "全部0";
                return "";
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * Expects a tab index from 0 to 3. For example, (1, 12) sets the second tab to "已完成12". Any
     * other index leaves title null.
     */
    public void setTitleCount(int position, int count) {
        String title = null;
        if (position == 0) title = "跟进中" + count;
        else if (position == 1) title = "已完成" + count;
        else if (position == 2) title = "已放弃" + count;
        else if (position == 3) title = "全部" + count;
        tlTopTab.getTabAt(position).setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when AddAlertActivity is started for a new alert. Pages
        // that are not currently added are skipped, so only attached fragments reload.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            for (int i = 0; i < 4; i++) {
                if (mPages[i].isAdded()) {
                    ((ShopAlertManagerFragment) mPages[i]).forceRefresh();
                }
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_alert_manager;
    }
}
