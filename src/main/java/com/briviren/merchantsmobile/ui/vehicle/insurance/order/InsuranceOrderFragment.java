/*
 * Lists insurance orders of one type in a pull-to-refresh list and routes user actions to
 * InsuranceOrderPresenter. The type arrives through the arguments set by newInstance and is handed
 * to the presenter. A date range chosen through onDateSet is kept in fields and reused by every
 * pull-down search and pull-up page load. The presenter replies through showInsuranceOrder,
 * appendInsuranceOrder and setRefreshing, which all work on the one mData list the adapter was
 * built with. Row taps open InsuranceOrderDetailActivity, and pay taps end in skip2Pay, which
 * opens the payment URL.
 */
package com.briviren.merchantsmobile.ui.vehicle.insurance.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.insurance.InsuranceOrderBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class InsuranceOrderFragment extends BaseMvpCompatFragment<InsuranceOrderContract.Presenter>
        implements InsuranceOrderContract.View,IDateSet {

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    private InsuranceOrderAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so it is only cleared and refilled, never reassigned;
     * a new list would leave the adapter showing the old rows.
     */
    private List<InsuranceOrderBean> mData=new ArrayList<>(0);
    /**
     * Both dates stay null until onDateSet runs, so any refresh before a date pick searches with
     * no range.
     */
    private String mFromDate;
    private String mToDate;

    /**
     * createPresenter reads the type back from these arguments.
     */
    public static InsuranceOrderFragment newInstance(int type){
        InsuranceOrderFragment fragment = new InsuranceOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insurance_order, container, false);
        ViewUtils.inject(this, rootView);
        initialUI();

        return rootView;
    }

    private void initialUI() {
        mAdapter = new InsuranceOrderAdapter(getContext(), mData);
        mAdapter.setOnOrderPayClickedListener(new InsuranceOrderAdapter.OnOrderPayClickedListener() {
            @Override
            public void onOrderPayClicked(InsuranceOrderBean order) {
                payOrder(order);
            }
        });

        mAdapter.setOnItemClickedListener(new InsuranceOrderAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(InsuranceOrderBean item) {
                skip2OrderDetail(item);
            }
        });

        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshview) {
                mPresenter.search(mFromDate, mToDate);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshview) {
                mPresenter.loadMore(mFromDate, mToDate);
            }
        });
    }

    private void skip2OrderDetail(InsuranceOrderBean order) {
        Intent intent = new Intent(getContext(), InsuranceOrderDetailActivity.class);
        intent.putExtra("order_id",order.orderId);
        // The detail screen defaults activate to true when this extra is missing; here it always
        // comes from the row's bean.
        intent.putExtra("activate",order.activate);

        startActivity(intent);
    }

    @Override
    public void onDateSet(String fromDate, String toDate) {
        // The dates are stored before searching so that later pull-down and pull-up requests keep
        // the same range.
        mFromDate = fromDate;
        mToDate = toDate;

        mPresenter.search(fromDate, toDate);
    }

    private void payOrder(final InsuranceOrderBean order) {
        mPresenter.payOrder(order.orderId);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        if(refresh){
            lvResult.setRefreshing(true,true);
        }
        else{
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showInsuranceOrder(List<InsuranceOrderBean> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendInsuranceOrder(List<InsuranceOrderBean> data) {
        // An empty page only shows a toast and leaves the list and adapter as they were.
        if (data.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        }
        else {
            mData.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public String getFromDate() {
        return mFromDate;
    }

    @Nullable
    @Override
    public String getToDate() {
        return mToDate;
    }

    @Override
    public void skip2Pay(String url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("web_url",url);
        intent.putExtra("title","支付");
        startActivity(intent);
    }

    @Override
    public InsuranceOrderContract.Presenter createPresenter() {
        return new InsuranceOrderPresenter(this,getArguments().getInt("type"));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity launched from this fragment, detail and payment alike, gets the fade-in
        // animation, since both launches go through this override.
        getActivity().overridePendingTransition(R.anim.fade_right_in, 0);
    }
}
