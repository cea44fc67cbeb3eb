/*
 * Hosts four visit-list pages in a ViewPager with a tab strip, and a toolbar search button that
 * opens ShopVisitSearchActivity. Each page is a ShopVisitFragment created with index 0 to 3.
 * mPages holds the live fragments so that setTitleCount, onActivityResult and forceRefresh can
 * reach them, and the adapter writes each instantiated fragment back into it. Tab titles start
 * with a count of 0 and are rewritten through setTitleCount.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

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

/**
 * 门店回访
 */

public class ShopVisitActivity extends BaseCompatActivity {
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    private Fragment[] mPages;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shop_visit;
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
            public void onClick(View v) {
                Intent intent = new Intent(ShopVisitActivity.this, ShopVisitSearchActivity.class);
                startActivity(intent);
            }
        });


        mPages = new Fragment[]{ShopVisitFragment.newInstance(0), ShopVisitFragment.newInstance(1), ShopVisitFragment.newInstance(2), ShopVisitFragment.newInstance(3)};
        // An offscreen limit of 4 with only four pages keeps every fragment alive, so forceRefresh
        // can reach all of them.
        id_page_vp.setOffscreenPageLimit(4);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // After a state restore the pager may return a fragment other than the one from
                // getItem; storing it here keeps mPages pointing at the fragment actually shown.
                mPages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "有问题0";
                } else if (position == 1) {
                    return "没问题0";
                } else if (position == 2) {
                    return "未确认0";
                } else if (position == 3) {
                    return "全部0";
                }
                return "";
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * type is a tab position from 0 to 3; e.g. setTitleCount(2, 5) changes the third tab's text to
     * 未确认5.
     */
    public void setTitleCount(int type, int count) {
        String title = null;
        if (type == 0) {
            title = "有问题" + count;
        } else if (type == 1) {
            title = "没问题" + count;
        } else if (type == 2) {
            title = "未确认" + count;
        } else if (type == 3) {
            title = "全部" + count;
        }

        tlTopTab.getTabAt(type).setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK delivers a coupon id in the newCoupon extra. That id goes
        // to the fragment of the tab currently showing.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String id = data.getStringExtra("newCoupon");

                int index = id_page_vp.getCurrentItem();
                ((ShopVisitFragment) mPages[index]).addDisposableCoupon(id);
            }
        }
    }

    /**
     * Asks all four pages to refresh, in tab order.
     */
    public void forceRefresh() {
        for (int i = 0; i < 4; i++) {
            ((ShopVisitFragment) mPages[i]).forceRefresh();
        }
    }
}
