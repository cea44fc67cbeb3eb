/*
 * Shows a customer's sales opportunities in four tabbed pages, one fragment per page. The license
 * plate, name and phone are read from the intent extras and passed to every page together with its
 * index, 0 to 3. Tab titles start with a count of 0 and are rewritten by setTitleCount. When a
 * result with request code 0 comes back OK, every attached page is told to reload.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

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

public class CustomerOpportunityActivity extends BaseCompatActivity {

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    private String userPhone;

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    private Fragment[] mPages;

    private String licensePlate;
    private String customerName;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_opportunity_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields, so it has to run before initialUI uses the pager
        // and tab layout.
        ViewUtils.inject(CustomerOpportunityActivity.this);
        initialUI();
    }

    private void initialUI() {
        licensePlate = getIntent().getStringExtra("licensePlate");
        customerName = getIntent().getStringExtra("username");
        userPhone = getIntent().getStringExtra("phone");

        // Pages differ only in the index passed to newInstance, which matches their tab position.
        mPages = new Fragment[4];
        mPages[0] = CustomerOpportunityFragment.newInstance(licensePlate, customerName, userPhone, 0);
        mPages[1] = CustomerOpportunityFragment.newInstance(licensePlate, customerName, userPhone, 1);
        mPages[2] = CustomerOpportunityFragment.newInstance(licensePlate, customerName, userPhone, 2);
        mPages[3] = CustomerOpportunityFragment.newInstance(licensePlate, customerName, userPhone, 3);

        // A limit of 4 covers the other three pages, so all four stay attached once created.
        id_page_vp.setOffscreenPageLimit(4);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            // The fragment the manager actually attaches can be a restored instance instead of the
            // one built in initialUI, so the array is updated to keep forceRefresh pointed at the
            // live page.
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
                // Initial titles carry a count of 0 until setTitleCount replaces them.
                if (position == 0) {
                    return "跟进中" + 0;
                } else if (position == 1) {
                    return "已完成" + 0;
                } else if (position == 2) {
                    return "已放弃" + 0;
                } else if (position == 3) {
                    return "全部" + 0;
                }
                return "";
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);

    }

    /**
     * Index follows page order; setTitleCount(1, 5) sets the second tab to its title followed by
     * 5.
     */
    public void setTitleCount(int index, int count) {
        String text = null;
        if (index == 0) {
            text = "跟进中" + count;
        } else if (index == 1) {
            text = "已完成" + count;
        } else if (index == 2) {
            text = "已放弃" + count;
        } else if(index == 3){
            text = "全部" + count;
        }
        tlTopTab.getTabAt(index).setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK triggers a reload, and pages that are not added are
        // skipped.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            for (int i = 0; i < 4; i++) {
                if (mPages[i].isAdded()) {
                    ((CustomerOpportunityFragment) mPages[i]).forceRefresh();
                }
            }
        }
    }
}
