/*
 * Lists the shop's type 4 coupons with pull-to-refresh paging, and lets each row close a coupon or
 * change its amount through the presenter. The fragment owns mList, which always ends with a TYPE
 * 0 placeholder bean. New pages are inserted before that placeholder, and the tab count leaves it
 * out. Pull-down and a successful close or modify reload page 0, while pull-up asks for the next
 * page. Results come back through refreshShopCouponList or addShopCouponList, and both end in
 * refreshUI, which pushes the list to the adapter and the count to the hosting CouponShopActivity.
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

public class CouponAllFragment extends BaseMvpCompatFragment<CouponShopContact.Presenter> implements CouponShopContact.View {
    /**
     * This is the tab code sent to the presenter and to setTitleCount; 4 maps to the fourth tab,
     * at index 3.
     */
    private static final int TYPE = 4;

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    /**
     * Holds the last page index that arrived with data. It starts at 0 and is reset to 0 by every
     * full reload.
     */
    private int currentPageIndex;
    private List<CouponCustItemBean> mList = new ArrayList<>();
    private CouponShopAddAdapter mAdapter;
    

    @Override
    public CouponShopContact.Presenter createPresenter() {
        return new CouponShopPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_all, container, false);

        ViewUtils.inject(this, view);

        initialView();

        // Loads the first page as soon as the view exists, so the tab count fills in even while
        // another tab is on screen.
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
                currentPageIndex = 0;
                mPresenter.getShopCouponList(currentPageIndex, TYPE, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested; the index only goes up once that page arrives with data.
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


            // Rows whose status is 30 or 40 are marked TYPE 2 before they reach the adapter; other
            // rows keep the TYPE they were parsed with.
            for (CouponCustItemBean temp : list) {
                if (temp.getStatus() == 30 || temp.getStatus() == 40) {
                    temp.TYPE = 2;
                }
            }
            // Inserting at size - 1 keeps the placeholder last. For example, [a, b, P] plus a page
            // [c, d] becomes [a, b, c, d, P].
            mList.addAll(mList.size() - 1, list);
        }
        // A null or empty page shows the toast and leaves currentPageIndex unchanged, so the next
        // pull-up asks for the same page number again.
        if (list == null || list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            currentPageIndex++;
        }
        refreshUI();
    }

    @Override
    public void refreshShopCouponList(List<CouponCustItemBean> list) {
        // A full reload rebuilds the list from scratch. It has to add the placeholder again
        // because clear removed it.
        mList.clear();
        if (list != null) {
            for (CouponCustItemBean temp : list) {
                if (temp.getStatus() == 30 || temp.getStatus() == 40) {
                    temp.TYPE = 2;
                }
            }
            mList.addAll(list);
        }
        CouponCustItemBean bean = new CouponCustItemBean();
        bean.TYPE = 0;
        mList.add(bean);
        refreshUI();

    }

    @Override
    public void closeSuccess() {
        // Starts again from page 0, so the closed coupon's new state comes from a fresh load
        // instead of being patched in the local list.
        currentPageIndex = 0;
        mPresenter.getShopCouponList(currentPageIndex, TYPE, false);
    }

    @Override
    public void modifySuccess() {
        // Same full reload as after a close, so the changed amount shows as loaded rather than as
        // typed.
        currentPageIndex = 0;
        mPresenter.getShopCouponList(currentPageIndex, TYPE, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with RESULT_OK carries a newly created coupon as JSON under newCoupon. It
        // is put at the top of the list without a reload and without the status-based TYPE
        // marking.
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
        // Using mList.size() - 1 leaves out the placeholder, so [a, b, P] reports a count of 2.
        // The cast requires this fragment to be hosted by CouponShopActivity.
        mAdapter.setList(mList);
        ((CouponShopActivity) getActivity()).setTitleCount(TYPE, mList.size() - 1);
    }
}
