/*
 * Shows the business summary as three tabbed pages built from the main, member and other lists,
 * and reloads when a filter is set. The pager starts with placeholder pages. setFilter records the
 * type and asks the presenter to load by time sort. showSummary takes a bean, pushes its totals to
 * a host activity that implements the group interface, and swaps in an adapter that builds the
 * real list pages from that bean. The tab layout is linked to the pager again after every adapter
 * swap.
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.BusinessSummaryBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.fragment.EmptyFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TimeSortFragment
        extends BaseMvpCompatFragment<BusinessReportContract.Presenter>
        implements BusinessReportContract.View, IBusinessReportView.Sub {
    /**
     * There is one title per page, and both pager adapters return this array's length as their
     * page count.
     */
    private static final String[] PAGE_TITLES = new String[]{"主营业务", "会员", "其他"};
    @ViewInject(R.id.tlTopTab)
    private TabLayout tlTopTab;
    @ViewInject(R.id.id_page_vp)
    private ViewPager id_page_vp;

    private int mType;

    public static TimeSortFragment getInstance(String shopId) {
        TimeSortFragment fragment = new TimeSortFragment();
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tab_pager_wrap, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Until a summary arrives, every page is an EmptyFragment placeholder.
                return new EmptyFragment();
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }

            // The empty body discards saved page state instead of restoring it into the pager.
            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }
        });
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    @Override
    public void showSummary(final BusinessSummaryBean data) {
        if (getActivity() instanceof IBusinessReportView.Group) {
            ((IBusinessReportView.Group) getActivity()).setTotalAmount(data.totalAmount);
            ((IBusinessReportView.Group) getActivity()).setCostAmount(data.costAmount);
            ((IBusinessReportView.Group) getActivity()).setProfitAmount(data.profitAmount);
        }

        id_page_vp.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        // Pages 0 and 2 both use NormalSummaryFragment with different lists. The
                        // false or true flag makes taps on the main list open the summary detail
                        // and taps on the other list open the other detail. mType is read when the
                        // pager creates the page, not when showSummary runs.
                        return NormalSummaryFragment.newInstance(data.mainList, mType,
                                getArguments().getString("shopId"), false);
                    case 1:
                        return MemberSummaryFragment.newInstance(data.memberList, mType,
                                getArguments().getString("shopId"));
                    case 2:
                        return NormalSummaryFragment.newInstance(data.otherList, mType,
                                getArguments().getString("shopId"), true);
                    default:
                        // The pager only asks for positions below the title count of three, so
                        // this branch covers only unexpected positions.
                        return new EmptyFragment();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGE_TITLES[position];
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
            }
        });
        // This is called again so the tabs follow the new adapter and take their titles from its
        // getPageTitle.
        tlTopTab.setupWithViewPager(id_page_vp);
    }

    @Override
    public BusinessReportContract.Presenter createPresenter() {
        return new BusinessReportPresenter(this, getArguments().getString("shopId"));
    }

    @Override
    public void setFilter(int type, @Nullable String startTime, @Nullable String endTime) {
        mType = type;
        // Only the type is kept; the time range goes to the presenter alone, and
        // NormalSummaryFragment pages take their dates from each item's businessDate instead.
        mPresenter.loadSummaryByTimeSort(type, startTime, endTime);
    }
}
