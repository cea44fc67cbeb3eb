/*
 * Pages through the shop's type 1 coupons and lets each row close a coupon or change its amount.
 * mList always keeps a TYPE 0 placeholder bean as its last entry: pages are inserted ahead of it
 * and the tab count subtracts it. Pull-down and any successful close or modify restart from page
 * 0, while pull-up requests currentPageIndex + 1. Incoming data is stored unchanged, without the
 * status-based marking done in the all-coupons tab, and every update goes through refreshUI, which
 * updates the adapter and this tab's title in CouponShopActivity.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CouponAvailableFragment extends BaseMvpCompatFragment<CouponShopContact.Presenter> implements CouponShopContact.View {
    /**
     * Type 1 selects the first tab, at index 0, in CouponShopActivity.setTitleCount, and it is
     * passed to the presenter on every load.
     */
    private static final int TYPE = 1;

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;


    private List<CouponCustItemBean> mList = new ArrayList<>();
    /**
     * Counts pages that arrived with data. It is reset to 0 by pull-down and by each successful
     * close or modify.
     */
    private int currentPageIndex;
    private CouponShopAddAdapter mAdapter;

    @Override
    public CouponShopContact.Presenter createPresenter() {
        return new CouponShopPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_available, container, false);

        ViewUtils.inject(this, view);

        initialView();

        // The first page is requested right away, so this tab's count is filled in when the
        // activity opens.
        mPresenter.getShopCouponList(currentPageIndex, TYPE, false);

        return view;
    }

    private void initialView() {
        // placeholder entry that always stays last in the list
        CouponCustItemBean bean = new CouponCustItemBean();
        bean.TYPE = 0;
        mList.add(bean);
        mAdapter = new CouponShopAddAdapter(getContext(), this, mList);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets paging before asking for the first page again.
                currentPageIndex = 0;
                mPresenter.getShopCouponList(currentPageIndex, TYPE, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up only once the next page arrives with data.
                mPresenter.getShopCouponList(currentPageIndex + 1, TYPE, true);
            }
        });

        mAdapter.setOnCloseCouponListener(new CouponShopAddAdapter.OnCloseCouponListener() {
            @Override
            public void closeCoupon(String couponId) {
                mPresenter.closeCoupon(couponId);
            }

            @Override
            public void modifyAmount(String couponId, String newAmt) {
                mPresenter.modifyCouponAmount(couponId, newAmt);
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
            // The page goes in before the placeholder: with [a, P] and a page [b, c], the list
            // becomes [a, b, c, P].
            mList.addAll(mList.size() - 1, list);
        }
        // A null or empty page counts as the end of the data. It shows the toast and keeps the
        // page index, so the same page is asked for on the next pull-up.
        if (list == null || list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            currentPageIndex++;
        }
        refreshUI();
    }

    @Override
    public void refreshShopCouponList(List<CouponCustItemBean> list) {
        // A full reload discards every loaded page and then appends a new placeholder so the
        // last-entry rule still holds.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        CouponCustItemBean bean = new CouponCustItemBean();
        bean.TYPE = 0;
        mList.add(bean);
        refreshUI();
    }

    @Override
    public void closeSuccess() {
        // Closing a coupon may move it out of this tab, so the whole list is reloaded from page 0
        // instead of removing one row locally.
        currentPageIndex = 0;
        mPresenter.getShopCouponList(currentPageIndex, TYPE, false);
    }

    @Override
    public void modifySuccess() {
        // After an amount change the list is reloaded from page 0, so the row shows the value as
        // loaded.
        currentPageIndex = 0;
        mPresenter.getShopCouponList(currentPageIndex, TYPE, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled. The newCoupon JSON is parsed into one
        // bean and placed at index 0, above the loaded pages.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            String p = data.getStringExtra("newCoupon");
            CouponCustItemBean bean2 = Global.gson.fromJson(p, new TypeToken<CouponCustItemBean>() {
            }.getType());
            mList.add(0, bean2);
            refreshUI();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshUI() {
        // The count excludes the placeholder, so [a, b, c, P] shows 3. The cast assumes the host
        // is CouponShopActivity.
        mAdapter.setList(mList);
        ((CouponShopActivity) getActivity()).setTitleCount(TYPE, mList.size() - 1);
    }

}
