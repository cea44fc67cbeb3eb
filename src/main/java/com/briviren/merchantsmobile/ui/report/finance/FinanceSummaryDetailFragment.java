/*
 * One tab page of finance detail rows: a pull-to-refresh list backed by
 * FinanceSummaryDetailAdapter, with every query handed to a FinanceSummaryDetailPresenter built
 * from the page's arguments. Pull-down and onSearch both restart at the first page, pull-up asks
 * for the next page, and each reuses the keyword stored in mKeyword. Results come back through
 * showDetail, which replaces the rows, or appendDetail, which adds to them. Both edit mData in
 * place, because the adapter holds that same list.
 */
package com.briviren.merchantsmobile.ui.report.finance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.report.FinanceSummaryDetailBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.base.ISearchable;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 财务统计图形明细内容fragment
 */

public class FinanceSummaryDetailFragment extends BaseMvpCompatFragment<FinanceSummaryDetailContract.Presenter>
        implements FinanceSummaryDetailContract.View, ISearchable {

    @ViewInject(R.id.lvData)
    private PullToRefreshListView lvData;

    /**
     * Shared with the adapter by reference, so it is only changed in place. If it were reassigned,
     * the adapter would keep drawing the old list.
     */
    private List<FinanceSummaryDetailBean> mData = new ArrayList<>(0);
    private FinanceSummaryDetailAdapter mAdapter;
    /**
     * Null until the first onSearch, so a refresh or load-more before any search queries without a
     * keyword.
     */
    private String mKeyword;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        android.view.View view = inflater.inflate(R.layout.fragment_list_pulltorefresh, container, false);

        ViewUtils.inject(this, view);

        initialView();

        return view;
    }

    private void initialView() {
        // The group argument decides in the adapter whether rows show counts or amounts.
        mAdapter = new FinanceSummaryDetailAdapter(getContext(), getArguments().getString("group"), mData);

        lvData.setAdapter(mAdapter);
        lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.searchDetail(mKeyword);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(mKeyword);
            }
        });
    }

    @Override
    public void setRefreshing(boolean refresh) {
        // true puts the list into its refreshing state; false ends the refresh in progress.
        if(refresh){
            lvData.setRefreshing(true, true);
        } else {
            lvData.onRefreshComplete();
        }
    }

    @Override
    public void showDetail(List<FinanceSummaryDetailBean> data) {
        mData.clear();
        mData.addAll(data);

        mAdapter.notifyDataSetChanged();

        // Both pages receive every search, so only the page the user is viewing shows the
        // empty-result toast.
        if(getUserVisibleHint()) {
            if(data.isEmpty()) {
                Prompt.showToast("没有找到相关数据");
            }
        }
    }

    @Override
    public void appendDetail(List<FinanceSummaryDetailBean> data) {
        // An empty page on the visible tab ends with a toast and no change. On the hidden tab the
        // empty list falls through and adds nothing.
        if(getUserVisibleHint()) {
            if(data.isEmpty()) {
                Prompt.showToast("已经没有更多数据了");
                return;
            }
        }

        mData.addAll(data);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Everything the presenter needs travels in the arguments Bundle, so a page re-created by the
     * fragment manager can rebuild its presenter the same way.
     */
    public static FinanceSummaryDetailFragment newInstance(int type, String shopId, String startTime, String endTime,
                                                           int showType, int dataType, String financeType, String group,
                                                           String status) {
        FinanceSummaryDetailFragment fg = new FinanceSummaryDetailFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("type", type);
        bundle.putString("shopId", shopId);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putInt("showType", showType);
        bundle.putInt("dataType", dataType);
        bundle.putString("financeType", financeType);
        bundle.putString("group", group);
        bundle.putString("status", status);

        fg.setArguments(bundle);

        return fg;
    }

    @Override
    public FinanceSummaryDetailContract.Presenter createPresenter() {
        // Reads back the arguments written by newInstance. Missing ints, dataType included, fall
        // back to -1, and group is used by the adapter rather than here.
        return new FinanceSummaryDetailPresenter(this,
                getArguments().getInt("type", -1),
                getArguments().getString("shopId"),
                getArguments().getString("startTime"),
                getArguments().getString("endTime"),
                getArguments().getInt("showType", -1),
                getArguments().getInt("dataType", -1),
                getArguments().getString("financeType"),
                getArguments().getString("status"));
    }

    @Override
    public void onSearch(String keyword) {
        // The keyword is saved first so that later pull-down and pull-up gestures repeat this
        // search.
        this.mKeyword = keyword;

        showLoading();
        mPresenter.searchDetail(this.mKeyword);
    }

}
