/*
 * Lists shop coupons of list type 2 in a pull-to-refresh list, using the invalid-coupon row
 * layout. It loads page 0 when its view is created, reloads from page 0 on pull down and asks for
 * the next page on pull up. CouponShopPresenter answers through refreshShopCouponList or
 * addShopCouponList. After each update the fragment passes the row count to the hosting
 * CouponShopActivity for its tab title.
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

public class CouponUnAvailableFragment extends BaseMvpCompatFragment<CouponShopContact.Presenter> implements CouponShopContact.View {
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    private List<CouponCustItemBean> mList = new ArrayList<>();
    private CouponShopAdapter mAdapter;
    /**
     * Index of the last page merged into mList. It starts at 0 and only goes up when a load-more
     * page brings rows.
     */
    private int currentPageIndex;
    private static final int TYPE = 2;

    @Override
    public CouponShopContact.Presenter createPresenter() {
        return new CouponShopPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coupon_unavailable, container, false);
        ViewUtils.inject(this, root);
        initialView();
        // The first page is loaded as a full refresh, which replaces mList.
        mPresenter.getShopCouponList(currentPageIndex, TYPE, false);
        return root;
    }

    private void initialView() {
        mAdapter = new CouponShopAdapter(mList, getContext(), R.layout.item_coupon_shop_invalid);
        lvResult.setAdapter(mAdapter);

        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes later load-more requests count from the first page again.
                currentPageIndex = 0;
                mPresenter.getShopCouponList(currentPageIndex, TYPE, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested; the index only goes up once that page arrives with data.
                mPresenter.getShopCouponList(currentPageIndex + 1, TYPE, true);
            }
        });
    }

    @Override
    public void setRefreshing(boolean refresh) {
        if(refresh){
            lvResult.setRefreshing(true, true);
        }else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void addShopCouponList(List<CouponCustItemBean> result) {
        // For example, with currentPageIndex 0 a pull up asks for page 1. If that page brings
        // rows, they are appended and the index becomes 1. An empty or null page instead shows the
        // no-more-data toast and leaves the index at 0, so the next pull up asks for page 1 again.
        if (result != null) {
            mList.addAll(result);
        }

        if (result != null && result.size() > 0) {
            currentPageIndex++;
        }

        if (result == null || result.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        }
        refreshUI();
    }

    @Override
    public void refreshShopCouponList(List<CouponCustItemBean> result) {
        mList.clear();
        if (result != null) {
            mList.addAll(result);
        }
        refreshUI();
    }

    private void refreshUI(){
        // The cast requires this fragment to be hosted by CouponShopActivity; TYPE tells that
        // activity which tab count to update.
        mAdapter.set(mList);
        ((CouponShopActivity) getActivity()).setTitleCount(TYPE,mList.size());
    }

    @Override
    public void closeSuccess() {

    }

    @Override
    public void modifySuccess() {

    }
}
