/*
 * Shows one customer's visits on four swipeable pages, all for the licence plate passed in the
 * launching Intent, with a TabLayout kept in step with the ViewPager. Each page is a
 * CustomerVisitFragment built for page index 0 to 3. Each fragment reports its total back through
 * setTitleCount, which rewrites that tab's label with the count. ViewUtils.inject must run before
 * initialUI, because it fills the pager and tab fields that initialUI uses. A successful result
 * for request code 0 passes the returned coupon string to the fragment on the visible page.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CustomerVisitActivity extends BaseCompatActivity {

    private String licensePlate;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    private Fragment[] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        licensePlate=getIntent().getStringExtra("licensePlate");
        // Pages are built once and handed to the adapter by getItem; index equals tab position.
        mPages = new Fragment[]{CustomerVisitFragment.newInstance(licensePlate, 0),
                CustomerVisitFragment.newInstance(licensePlate, 1),
                CustomerVisitFragment.newInstance(licensePlate, 2),
                CustomerVisitFragment.newInstance(licensePlate,3)};
        // With four pages, a limit of 4 keeps every page's fragment alive, so each one loads its
        // list and reports its count even before the user swipes to it.
        id_page_vp.setOffscreenPageLimit(4);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Starting titles show a count of 0; setTitleCount replaces them once each page's
                // total arrives.
                if(position==0){
                    return "有问题0";
                }else if(position==1){
                    return "没问题0";
                }else if(position==2){
                    return "未确认0";
                }else if(position==3){
                    return "全部0";
                }
                return "";
            }
        });

        // The tabs are created from getPageTitle, so tab index equals page index; setTitleCount
        // depends on this when it looks up a tab by position.
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * Rebuilds the tab label from the page's fixed prefix plus the count. For example, position 2
     * with count 5 gives "未确认5".
     */
    public void setTitleCount(int position,int count){
        String title=null;
        if(position==0){
            title="有问题"+count;
        }else if(position==1){
            title="没问题"+count;
        }else if(position==2){
            title="未确认"+count;
        }else if(position==3){
            title="全部"+count;
        }
        tlTopTab.getTabAt(position).setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; any other result is ignored after the
        // super call.
        if(requestCode==0&&resultCode==RESULT_OK){
            String newCoupon = data.getStringExtra("newCoupon");
            // The coupon goes to the page showing at the time of the result, fetched through the
            // adapter by its current index.
            int currentItem = id_page_vp.getCurrentItem();
            ((CustomerVisitFragment) id_page_vp.getAdapter().instantiateItem(id_page_vp, currentItem))
                    .addDisposableCoupon(newCoupon);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customer_visit;
    }
}
