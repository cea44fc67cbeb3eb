/*
 * Pages through the shop's type 3 coupons with pull-to-refresh, read-only. Unlike the other tabs,
 * it keeps no placeholder row and offers no close or modify actions. Rows are bound by
 * CouponShopAdapter with the invalid-coupon layout. Every change ends in refreshUI, which reports
 * the full list size as this tab's count to CouponShopActivity.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CouponExpireFragment extends BaseMvpCompatFragment<CouponShopContact.Presenter> implements CouponShopContact.View {
    /**
     * Type 3 maps to the third tab, at index 2, and is sent to the presenter with each load.
     */
    private static final int TYPE = 3;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    private int currentPageIndex;
    private List<CouponCustItemBean> mList = new ArrayList<>();
    private CouponShopAdapter mAdapter;

    @Override
    public CouponShopContact.Presenter createPresenter() {
        return new CouponShopPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_expire, container, false);

        ViewUtils.inject(this, view);

        initialView();

        // The first page loads when the view is created, so the expired count shows before the tab
        // is opened.
        mPresenter.getShopCouponList(currentPageIndex, TYPE, false);

        return view;
    }

    private void initialView() {
        // The adapter gets the same mList instance that later loads fill in.
        mAdapter = new CouponShopAdapter(mList, getContext(), R.layout.item_coupon_shop_invalid);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPageIndex = 0;
                mPresenter.getShopCouponList(currentPageIndex, TYPE, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page. currentPageIndex only moves once that page comes back
                // with data.
                mPresenter.getShopCouponList(currentPageIndex + 1, TYPE, true);
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void addShopCouponList(List<CouponCustItemBean> list) {
        if (list != null) {
            // With no placeholder, a new page is simply appended at the end.
            mList.addAll(list);
        }
        // A null or empty page shows the toast and keeps the index, so a later pull-up asks for
        // the same page again.
        if (list == null || list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            currentPageIndex++;
        }
        refreshUI();

    }

    @Override
    public void refreshShopCouponList(List<CouponCustItemBean> list) {
        // A full reload replaces every loaded page; a null list leaves this tab empty with a count
        // of 0.
        mList.clear();
        if (list != null) {
            mList.addAll(list);

        }
        refreshUI();

    }

    private void refreshUI() {
        mAdapter.set(mList);
        ((CouponShopActivity) getActivity()).setTitleCount(TYPE, mList.size());
    }

    /**
     * Left empty because this tab's adapter has no close or modify controls that could lead here.
     */
    @Override
    public void closeSuccess() {

    }

    @Override
    public void modifySuccess() {

    }
}
