/*
 * Shows two goods-list pages, positions 0 and 1, in a ViewPager linked to a top TabLayout. Each
 * tab title is a label plus a count that starts at 0 and is rewritten through setTitleCount. The
 * adapter stores every fragment the FragmentManager hands back into mPages. That keeps
 * forceRefresh, which calls forceRefresh on each page in turn, aimed at the fragments actually on
 * screen.
 */
package com.briviren.merchantsmobile.ui.wemall.goods;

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

public class WegoodsActivity extends BaseCompatActivity {

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    /**
     * One WegoodsFragment per tab, indexed by tab position; the entries are replaced by
     * instantiateItem.
     */
    private Fragment[] mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {

        mPages = new Fragment[]{WegoodsFragment.newInstance(0),
                WegoodsFragment.newInstance(1)};

        // With 2 pages the limit is 2 * 2 = 4, more than the page count, so neither page is
        // destroyed while swiping and its list state survives.
        id_page_vp.setOffscreenPageLimit(mPages.length * 2);
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // After a state restore the manager can return a recreated fragment instead of the
                // one built above, so the array entry is overwritten to keep forceRefresh reaching
                // the live page.
                mPages[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return mPages.length;
            }

            // Initial titles with a zero count; any position other than 0 or 1 gets an empty
            // title.
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "已上架 0";
                } else if (position == 1) {
                    return "已下架 0";
                }
                return "";
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    /**
     * Callers pass 0 or 1; for example position 0 with totalCount 12 sets the first tab to "已上架
     * 12", and any other position sets null text.
     */
    public void setTitleCount(int position, int totalCount) {
        String title = null;
        if (position == 0) {
            title = "已上架 " + totalCount;
        } else if (position == 1) {
            title = "已下架 " + totalCount;
        }
        tlTopTab.getTabAt(position).setText(title);
    }

    /**
     * The cast holds because every entry is created, or restored, as a WegoodsFragment.
     */
    public void forceRefresh() {
        for (int i = 0; i < mPages.length; i++) {
            WegoodsFragment weFragment = (WegoodsFragment) mPages[i];
            weFragment.forceRefresh();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_wegoods;
    }
}
