/*
 * Hosts a tabbed pager of five refund-order lists, one RefundOrderListFragment per list type 0–4,
 * with the TabLayout bound to the ViewPager so tabs and pages move together. It tracks which list
 * is on screen, so that search and forced refresh go to that list only. A page asked for through
 * setCurrentPage before the view exists is held in mCurPage. It is applied and cleared at the
 * first of three points: when the view is built, when the fragment is unhidden, or when it becomes
 * visible to the user.
 */
package com.briviren.merchantsmobile.ui.mall.order.refund;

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

public class RefundOrderFragment extends BaseCompatFragment implements ISearchable {
    /**
     * Titles are indexed by pager position, so their order must match the type given to each list
     * fragment and the count of 5 returned by getCount.
     */
    private static final String[] PAGE_TITLES = new String[]{"全部", "待处理", "待收款", "已完成", "已取消"};

    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;

    /**
     * The list fragment on screen. It is set to position 0 in initialView, moved on page selection
     * and swapped in instantiateItem. onSearch and forceRefresh forward to it.
     */
    private Fragment mCurFragment;
    /**
     * List fragments indexed by pager position, which equals their list type; the array is rebuilt
     * each time the view is created.
     */
    private Fragment[] mFragments;
    /**
     * Page requested before the view exists; applied and cleared once the view is built or the
     * fragment becomes visible or unhidden.
     */
    private Integer mCurPage;

    public RefundOrderFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_refund_order, container, false);
        ViewUtils.inject(this, view);
        initialView();
        // This must come after initialView, because before that the pager has no adapter and so no
        // pages to select.
        if (mCurPage != null) {
            id_page_vp.setCurrentItem(mCurPage);
            mCurPage = null;
        }
        return view;
    }

    private void initialView() {
        mFragments = new Fragment[5];
        // Each position gets the list type equal to its index; for example, position 2 loads type
        // 2 and shows PAGE_TITLES[2].
        mCurFragment = mFragments[0] = RefundOrderListFragment.newInstance(0);
        mFragments[1] = RefundOrderListFragment.newInstance(1);
        mFragments[2] = RefundOrderListFragment.newInstance(2);
        mFragments[3] = RefundOrderListFragment.newInstance(3);
        mFragments[4] = RefundOrderListFragment.newInstance(4);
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
                // mCurFragment is moved only when it pointed at the instance being replaced, so
                // the tracked page stays the one at this position.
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
                return 5;
            }
        });
        id_page_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This keeps mCurFragment in step with both swipes and tab taps, since
                // setupWithViewPager routes tab selection through the pager.
                mCurFragment = mFragments[position];
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //当隐藏改变且当前有设置指定页
        if (!hidden && mCurPage != null) {
            // Applies a page stored while the pager was missing, once the fragment is shown again.
            id_page_vp.setCurrentItem(mCurPage);
            mCurPage = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //当变为可见且当前有设置指定页
        if (isVisibleToUser && mCurPage != null && id_page_vp != null) {
            id_page_vp.setCurrentItem(mCurPage);
            mCurPage = null;
        }
    }

    /**
     * This expects the view to have been built, since mCurFragment is first set in initialView;
     * the cast needs the list fragment to implement ISearchable.
     */
    @Override
    public void onSearch(String keyword) {
        ((ISearchable) mCurFragment).onSearch(keyword);
    }

    public void forceRefresh() {
        // The null check covers calls made before the view has ever been created.
        if (mCurFragment != null) {
            ((RefundOrderListFragment) mCurFragment).forceRefresh();
        }
    }

    /**
     * 设置当前页
     *
     * @param page 标签页，0-全部,1-待处理,2-待收款,3-已完成,4-已取消
     */
    public void setCurrentPage(int page) {
        // Without a pager the page is only stored. For example, setCurrentPage(3) before
        // onCreateView makes onCreateView select position 3 and then clear the stored page.
        if (id_page_vp == null) {
            mCurPage = page;
        } else {
            id_page_vp.setCurrentItem(page);
        }
    }

}
