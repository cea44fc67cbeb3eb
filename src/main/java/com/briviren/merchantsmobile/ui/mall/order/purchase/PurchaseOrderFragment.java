/*
 * Hosts five order-list pages in a ViewPager linked to a TabLayout, with one
 * PurchaseOrderListFragment per tab created from its tab index. mCurFragment tracks the page on
 * screen, so onSearch and forceRefresh reach the visible list. A page asked for through
 * setCurrentPage before the pager exists is kept in mCurPage and applied once: when the view is
 * built, when the fragment is shown again, or when it becomes visible to the user.
 */
package com.briviren.merchantsmobile.ui.mall.order.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.ui.base.ISearchable;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 购买订单容器
 */
public class PurchaseOrderFragment extends BaseCompatFragment implements ISearchable {
    private static final String[] PAGE_TITLES = {"\u5168\u90e8", "\u5f85\u4ed8\u6b3e", "\u5f85\u6536\u8d27",
            "\u5df2\u5b8c\u6210", "\u5df2\u53d6\u6d88"};
    /**
     * Indexed by tab position. Entries are replaced with the instances the child manager actually
     * attaches, as instantiateItem runs.
     */
    private Fragment[] mFragments;
    /**
     * The page on screen. onSearch and forceRefresh act on it.
     */
    private Fragment mCurFragment;
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;
    private Integer mCurPage; // 取需要切换到的Tab下标值（位置）

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_purchase_order, container, false);
        // Fills the @ViewInject fields from the inflated view. This must run before initialView,
        // which uses both of them.
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
       // 初始化Fragment
        mFragments = new Fragment[PAGE_TITLES.length];
        // Page 0 starts as current, matching the pager's first item.
        mCurFragment = mFragments[0] = PurchaseOrderListFragment.newInstance(0);
        mFragments[1] = PurchaseOrderListFragment.newInstance(1);
        mFragments[2] = PurchaseOrderListFragment.newInstance(2);
        mFragments[3] = PurchaseOrderListFragment.newInstance(3);
        mFragments[4] = PurchaseOrderListFragment.newInstance(4);

        // Uses the child fragment manager, so the pages are nested in this fragment rather than in
        // the activity.
        id_page_vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The child manager may already hold this page from an earlier view, so keep the
                // instance actually attached.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // The check compares references. When the slot being replaced was the current
                // page, mCurFragment moves to the attached instance, so later searches and
                // refreshes reach the page that is shown.
                if (mCurFragment == mFragments[position]) {
                    mCurFragment = fragment;
                }
                mFragments[position] = fragment;
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        id_page_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps mCurFragment in step with swipes and tab taps.
                mCurFragment = mFragments[position];
            }
        });
        // Tab titles come from getPageTitle, which returns the matching PAGE_TITLES entry.
        tlTopTab.setupWithViewPager(id_page_vp);
        // Applies a page stored before the view existed, then clears it so it is used only once.
        if (mCurPage != null) {
            id_page_vp.setCurrentItem(mCurPage);
            mCurPage = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Handles the case where this fragment is switched with show and hide; the pending page is
        // applied when it is shown again.
        if (!hidden && mCurPage != null) {
            id_page_vp.setCurrentItem(mCurPage);
            mCurPage = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager check is needed because this callback can arrive before onCreateView has
        // created the pager.
        if (isVisibleToUser && mCurPage != null && id_page_vp != null) {
            id_page_vp.setCurrentItem(mCurPage);
            mCurPage = null;
        }
    }

    public void setCurrentPage(int page) {
        // Before onCreateView the pager is null, so the page is stored and applied later when the
        // pager is created or by the visibility callbacks.
        if (id_page_vp == null) {
            mCurPage = page;
        } else {
            id_page_vp.setCurrentItem(page);
        }
    }

    /**
     * Relies on the current page implementing ISearchable; before initialView has run,
     * mCurFragment is still null.
     */
    @Override
    public void onSearch(String condition) {
        ((ISearchable) mCurFragment).onSearch(condition);
    }

    public void forceRefresh(){
        // Does nothing before initialView has run. After that, the current page must be a
        // PurchaseOrderListFragment, as every page created above is.
        if(mCurFragment != null){
            ((PurchaseOrderListFragment)mCurFragment).forceRefresh();
        }
    }

}
