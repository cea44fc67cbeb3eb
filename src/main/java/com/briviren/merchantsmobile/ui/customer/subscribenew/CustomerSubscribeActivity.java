/*
 * Shows one customer's subscriptions in four tabs. Each tab is a CustomerSubscribeFragment, and
 * the four differ only in their last argument, 0 to 3. Plate, name and phone come from the
 * launching Intent and go to every page. Fragments call setTitleCount to put their counts into the
 * tab titles. A result with request code 0 and RESULT_OK force-refreshes each page that is
 * currently added.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import android.app.Activity;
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

/**
 * 单个客户的预约，四个标签页
 */
public class CustomerSubscribeActivity extends BaseCompatActivity {

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    /**
     * Holds the pages by position. instantiateItem overwrites each entry with the fragment the
     * pager actually uses, which after state restoration can be an instance the FragmentManager
     * rebuilt rather than the one created here.
     */
    private Fragment[] mPages;

    private String licensePlate;
    private String customerName;
    private String userPhone;

    @Override protected int getLayoutResID() {
        return R.layout.activity_customer_subscribe;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        licensePlate = getIntent().getStringExtra("licensePlate");
        customerName = getIntent().getStringExtra("username");
        userPhone = getIntent().getStringExtra("phone");

        // All four pages are created up front with the same customer data, so each one only needs
        // its own index.
        mPages = new Fragment[4];
        mPages[0] = CustomerSubscribeFragment.newInstance(licensePlate, customerName, userPhone, 0);
        mPages[1] = CustomerSubscribeFragment.newInstance(licensePlate, customerName, userPhone, 1);
        mPages[2] = CustomerSubscribeFragment.newInstance(licensePlate, customerName, userPhone, 2);
        mPages[3] = CustomerSubscribeFragment.newInstance(licensePlate, customerName, userPhone, 3);
        // A limit of 4 covers every other page, so once the pager has laid them out, no page is
        // destroyed while swiping.
        id_page_vp.setOffscreenPageLimit(4);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Keeping the array in sync lets onActivityResult reach the live fragments, even
                // after a restore.
                mPages[position] = fragment;
                return fragment;
            }

            @Override public int getCount() {
                return 4;
            }

            @Override public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    // Initial titles show a count of 0 until the page reports its own count. For
                    // example, "跟进中" + 0 reads 跟进中0.
                    return "跟进中" + 0;
                } else if (position == 1) {
                    return "已完成" + 0;
                } else if (position == 2) {
                    return "已放弃" + 0;
                } else if (position == 3) {
                    return "全部" + 0;
                } else {
                    return "";
                }
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * CustomerSubscribeFragment加载数据后会回调这个方法更改标题数量
     */
    public void setTitleCount(int position, int count) {
        // Counts are joined to the label the same way as the initial titles. For example, position
        // 1 with a count of 5 gives 已完成5.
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
        // This relies on setupWithViewPager in initialUI, which makes tab positions match page
        // positions.
        tlTopTab.getTabAt(position).setText(title);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加预约成功后刷新四个页面
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            for (int i = 0; i < 4; i++) {
                // isAdded skips pages that are not attached, so only fragments currently added are
                // told to reload.
                if (mPages[i].isAdded()) {
                    ((CustomerSubscribeFragment) mPages[i]).forceRefresh();
                }
            }
        }
    }
}
