/*
 * Lists insurance orders in three swipeable tabs titled 全部, 未支付 and 已支付. Each tab is an
 * InsuranceOrderFragment created with -1, 0 or 1. A filter button in the title bar toggles a
 * date-range popup, and a chosen range is forwarded through IDateSet to every tab's fragment. Both
 * back and destroy close an open popup first.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.DateRangePickerPopupWindow;
import com.briviren.merchantsmobile.utils.ScreenUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class InsuranceOrderActivity extends BaseCompatActivity {

    /**
     * Titles match mFragments by index, so tab 1 reads 未支付 over the fragment created with 0.
     */
    private final String[] PAGE_TITLES = {"全部", "未支付", "已支付"};

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    private Fragment[] mFragments;

    private DateRangePickerPopupWindow mDateRangePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        // mRightText is inherited from the base activity's title bar; here it becomes the filter
        // button, with an icon on its right and a 5dp gap.
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("筛选");
        mRightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter, 0);
        mRightText.setCompoundDrawablePadding(ScreenUtils.dip2px(this, 5.0F));
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateRangePicker();
            }
        });
        // The three tabs, in title order, get -1, 0 and 1 from newInstance.
        mFragments = new Fragment[3];
        mFragments[0] = InsuranceOrderFragment.newInstance(-1);
        mFragments[1] = InsuranceOrderFragment.newInstance(0);
        mFragments[2] = InsuranceOrderFragment.newInstance(1);
        id_page_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment f = (Fragment) super.instantiateItem(container, position);
                // FragmentPagerAdapter can hand back a fragment the fragment manager already holds
                // instead of calling getItem, so the array is updated to that live instance.
                // Without this, date ranges would reach fragments that are not shown.
                mFragments[position] = f;
                return f;
            }
        });
        // A limit of 3 keeps all three pages alive, so each fragment exists and can take a date
        // range before it is viewed.
        id_page_vp.setOffscreenPageLimit(3);
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    private void showDateRangePicker() {
        // The popup and its listener are built once, on first use, and reused afterwards.
        if (mDateRangePicker == null) {
            mDateRangePicker = new DateRangePickerPopupWindow(this);
            // Every page fragment must implement IDateSet, or the cast throws ClassCastException.
            mDateRangePicker.setOnDateSetListener(new DateRangePickerPopupWindow.OnDateSetListener() {
                @Override
                public void onDateSet(String startDate, String endDate) {
                    for (Fragment f : mFragments) {
                        ((IDateSet) f).onDateSet(startDate, endDate);
                    }
                }
            });
        }
        // The filter button toggles, so a second tap closes the open popup.
        if (mDateRangePicker.isShowing()) {
            mDateRangePicker.dismiss();
        } else {
            mDateRangePicker.showAtLocation(tlTopTab, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the popup window from outliving its activity.
        if (mDateRangePicker != null && mDateRangePicker.isShowing()) {
            mDateRangePicker.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup; only the next press leaves the screen.
        if (mDateRangePicker != null && mDateRangePicker.isShowing()) {
            mDateRangePicker.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_insurance_order;
    }
}
