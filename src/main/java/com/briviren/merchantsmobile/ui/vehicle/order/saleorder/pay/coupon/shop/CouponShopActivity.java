/*
 * Hosts four coupon tabs in a ViewPager linked to a TabLayout, and lets each tab's fragment
 * rewrite its own tab title with a count. The header icon opens CouponCustomerSearchActivity.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CouponShopActivity extends BaseCompatActivity {

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    /**
     * The array order fixes the tab index: position i holds the fragment whose type is i + 1.
     */
    private Fragment[] mPages;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coupon_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initialUI();
    }

    private void initialUI() {
        mPages = new Fragment[]{new CouponAvailableFragment(),
                new CouponUnAvailableFragment(), new CouponExpireFragment(), new CouponAllFragment()};
        // Keeping every page alive means all four fragments are created up front and load their
        // first page, so each tab count appears without visiting that tab.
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

            // These are the starting titles, each with a count of 0, shown until the fragments
            // report real counts.
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "可用 " + 0;
                } else if (position == 1) {
                    return "已停用 " + 0;
                } else if (position == 2) {
                    return "已过期 " + 0;
                } else if (position == 3) {
                    return "全部 " + 0;
                }
                return "";
            }
        });
        // Builds the tabs from the adapter. It has to run before any setTitleCount call, which
        // looks tabs up by index.
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * type must be from 1 to 4 and maps to tab type - 1, so setTitleCount(3, 5) relabels the third
     * tab with a count of 5.
     */
    public void setTitleCount(int type, int count) {
        String title = null;
        if (type == 1) {
            title = "可用 " + count;
        } else if (type == 2) {
            title = "已停用 " + count;
        } else if (type == 3) {
            title = "已过期 " + count;
        } else if (type == 4) {
            title = "全部 " + count;
        }
        tlTopTab.getTabAt(type - 1).setText(title);
    }

    @OnClick({R.id.id_user_head_icon_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_user_head_icon_iv:
                // Opens the customer coupon search screen with no extras.
                startActivity(new Intent(this,CouponCustomerSearchActivity.class));
                break;
        }
    }
}
