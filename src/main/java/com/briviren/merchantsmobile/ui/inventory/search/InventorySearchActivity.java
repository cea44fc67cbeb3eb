/*
 * Hosts the inventory query home page: six SupplierGoodsFragment pages, indexes 0 to 5, sit in a
 * ViewPager tied to a top TabLayout, with a search button that opens InventorySearchResultActivity
 * and a back button that closes this page. The views and the click handler are bound by xUtils
 * injection in onCreate before initialUI uses them.
 */
package com.briviren.merchantsmobile.ui.inventory.search;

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

/**
 * 库存查询首页
 */

public class InventorySearchActivity extends BaseCompatActivity {

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    private Fragment[] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject fills the @ViewInject fields and binds the @OnClick handler; initialUI
        // dereferences id_page_vp and tlTopTab, so it must come after this call.
        ViewUtils.inject(this);
        initialUI();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_inventory_search;
    }

    private void initialUI() {
        mPages = new Fragment[]{SupplierGoodsFragment.newInstance(0), SupplierGoodsFragment.newInstance(1),
                                SupplierGoodsFragment.newInstance(2), SupplierGoodsFragment.newInstance(3),
                                SupplierGoodsFragment.newInstance(4), SupplierGoodsFragment.newInstance(5)};
        // A limit equal to the page count keeps all six pages alive, so swiping between tabs does
        // not rebuild them.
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

            //此方法用来显示tab上的名字
            @Override
            public CharSequence getPageTitle(int position) {
                // Positions 1 to 5 use the same labels SupplierGoodsAdapter shows for type codes
                // "1" to "5"; position 0 is the "all" tab, and any other position gets an empty
                // title.
                if (position == 0) {
                    return "全部";
                } else if (position == 1) {
                    return "机修";
                } else if (position == 2) {
                    return "配件";
                } else if (position == 3) {
                    return "精品";
                } else if (position == 4) {
                    return "业务";
                } else if (position == 5) {
                    return "耗材";
                }
                return "";
            }
        });
        // setupWithViewPager builds one tab per page from getPageTitle and keeps tab taps and
        // swipes in step, so it has to follow setAdapter.
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * 注入点击事件,有多个点击事件的使用,隔开
     */
    @OnClick({R.id.tvSearch, R.id.imgBtBack})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                finish();
                break;
            case R.id.tvSearch:
                // Both transitions use R.anim.nothing; the result page closes with the same pair
                // in its onBackPressed.
                startActivity(new Intent(InventorySearchActivity.this, InventorySearchResultActivity.class), R.anim.nothing, R.anim.nothing);
                break;
        }
    }
}
