/*
 * Hosts two pages in a ViewPager switched by a TabLayout: the shop QR code page and the activity
 * QR code page. Both fragments are created once in initialView and served by a
 * FragmentPagerAdapter, which also supplies the tab titles from PAGE_TITLES by the same index.
 */
package com.briviren.merchantsmobile.ui.myself.qrcode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 二维码界面
 */
public class QRCodeActivity extends BaseCompatActivity {

    private static final String[] PAGE_TITLES = new String[]{"店铺二维码", "活动二维码"};

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    private Fragment[] mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils fills the annotated fields from the content view, so it runs after
        // super.onCreate and before initialView uses tlTopTab and id_page_vp.
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        mFragments = new Fragment[2];
        mFragments[0] = new ShopFragment();
        mFragments[1] = new ActivityFragment();
        id_page_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }

            @Override
            public int getCount() {
                // Fixed at 2 to match both mFragments and PAGE_TITLES, so adding a page means
                // growing all three together.
                return 2;
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qrcode;
    }
}
