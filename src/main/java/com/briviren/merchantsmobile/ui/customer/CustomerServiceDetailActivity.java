/*
 * Shows one customer's detail as three tabbed pages: sales tracking, reminders and appointments.
 * The pages sit in a ViewPager linked to a TabLayout. The plate, phone, customer id, name and logo
 * come from intent extras, and the plate and logo form the title bar. Pages update their tab text
 * through setTitleCount and are reloaded through forceRefresh. Both take a 1-based number and
 * subtract one to reach the tab or the mPages slot.
 */
package com.briviren.merchantsmobile.ui.customer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.customer.alert.AlertFragment;
import com.briviren.merchantsmobile.ui.customer.opportunity.BusinessOpportunityFragment;
import com.briviren.merchantsmobile.ui.customer.subscribe.SubscribeFragment;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomerServiceDetailActivity extends BaseCompatActivity {

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;


    /**
     * Holds the three pages in tab order. instantiateItem writes back the instances the pager
     * actually uses, so forceRefresh reaches live fragments.
     */
    private Fragment[] mPages;

    private String customerId;
    private String licensePlate;
    private String phone;
    private String name;
    private String logoUrl;

    private int currentIndex;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customer_service_detail;
    }

    @Override
    protected boolean monitorKeyboardStatus() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
        // Runs after initialUI has set the adapter; a missing "pageIndex" extra opens the first
        // tab.
        currentIndex = getIntent().getIntExtra("pageIndex",0);
        id_page_vp.setCurrentItem(currentIndex);
    }

    private void initialUI() {
        phone = getIntent().getStringExtra("phone");
        licensePlate = getIntent().getStringExtra("carno");
        customerId = getIntent().getStringExtra("customerId");
        name = getIntent().getStringExtra("username");
        logoUrl = getIntent().getStringExtra("carBrandLogo");
        mRightButton.setVisibility(View.VISIBLE);
        setTitle(licensePlate);
        mTitleIcon.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(logoUrl,mTitleIcon);
        mRightButton.setImageResource(R.drawable.icon_phone);
        id_page_vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with swipes as well as with the initial
                // setCurrentItem.
                CustomerServiceDetailActivity.this.currentIndex = position;
            }
        });

        // With three pages, a limit of 3 keeps every page loaded while the user switches tabs.
        id_page_vp.setOffscreenPageLimit(3);

        mPages = new Fragment[]{
                BusinessOpportunityFragment.newInstance(licensePlate,customerId),
                AlertFragment.newInstance(licensePlate),
                SubscribeFragment.newInstance(licensePlate)}
        ;
        final FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentStatePagerAdapter may restore a fragment from saved state instead of
                // calling getItem. Storing the returned instance keeps mPages pointing at the one
                // on screen.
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
                // Tabs start with a zero count until a page calls setTitleCount.
                if (position == 0) {
                    return "销售跟踪(0)";
                } else if (position == 1) {
                    return "提醒(0)";
                } else if (position == 2) {
                    return "预约(0)";
                }
                return "";
            }
        };

        id_page_vp.setAdapter(adapter);
        //关联TabLayout与ViewPager
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * type 1, 2 or 3 selects tab type-1. For example, setTitleCount(2, 5) sets tab 1 to the
     * reminder label with (5). setResult(1) then marks this screen's result for the caller.
     */
    public void setTitleCount(int type, int count) {
        String title = null;
        if (type == 1) {
            title = "销售跟踪(" + count + ")";
        } else if (type == 2) {
            title = "提醒(" + count + ")";
        } else if (type == 3) {
            title = "预约(" + count + ")";
        }

        TabLayout.Tab tabAt = tlTopTab.getTabAt(type - 1);
        tabAt.setText(title);
        setResult(1);
    }

    /**
     * tabNumber 1, 2 or 3 casts the page at tabNumber-1 to its known fragment type and reloads it;
     * any other number does nothing.
     */
    public void forceRefresh(int tabNumber) {
        if (tabNumber == 1) {
            BusinessOpportunityFragment fragment = (BusinessOpportunityFragment) mPages[tabNumber-1];
            fragment.forceRefresh();
        } else if (tabNumber == 2) {
            AlertFragment fragment = (AlertFragment) mPages[tabNumber-1];
            fragment.forceRefresh();
        } else if (tabNumber == 3) {
            SubscribeFragment fragment = (SubscribeFragment) mPages[tabNumber-1];
            fragment.forceRefresh();
        }
    }

    @OnClick({R.id.imgBtBack,R.id.btnManage})
    public void onClick(final View v){
        switch (v.getId()){
            case R.id.imgBtBack:
                finish();
                break;
            case R.id.btnManage:
                // Opens the call dialog with the logo, plate, phone and name taken from the
                // intent.
                UIUtils.showCallDialog(this,logoUrl,licensePlate,phone,name);
                break;
        }
    }

    public enum TypeCustomerService {ADD, MODIFY}
}
