/*
 * Shows one tab of a customer's subscription reminders, filtered by a status picked from the tab
 * position in the arguments. On creation it runs a first-page search through the presenter.
 * Pull-down searches again from page 0, and pull-up loads the next page. The presenter answers
 * through the View methods. A status change goes from the adapter to changeStatus to the
 * presenter, and mCurrentPosition remembers the row so refreshStatus can update it when the
 * request completes.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.customer.SubscribeItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CustomerSubscribeFragment extends BaseMvpCompatFragment<CustomerSubscribeContact.Presenter> implements CustomerSubscribeContact.View {

    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    /**
     * Handed to the adapter at construction; row positions reported by the adapter are used as
     * indexes into this list.
     */
    private List<SubscribeItemBean> mList = new ArrayList<>();
    private CustomerSubscribeAdapter mAdapter;

    private String status;
    private String licensePlate;
    private String customerName;
    private String userPhone;
    /**
     * Tab index from the arguments, 0 to 3. It selects the status filter and is sent back to the
     * host together with the total count.
     */
    private int position;
    /**
     * Row whose status change is in flight; starting a second change before the first completes
     * overwrites it.
     */
    private int mCurrentPosition;

    @Override
    public CustomerSubscribeContact.Presenter createPresenter() {
        return new CustomerSubscribePresenter(this);
    }

    public static CustomerSubscribeFragment newInstance(String licensePlate, String customerName, String userPhone, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("licensePlate", licensePlate);
        args.putString("customerName", customerName);
        args.putString("userPhone", userPhone);
        CustomerSubscribeFragment fragment = new CustomerSubscribeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_customer_subscribe, container, false);
        ViewUtils.inject(this, root);
        initialView();
        return root;
    }

    private void initialView() {
        position = getArguments().getInt("position");
        licensePlate = getArguments().getString("licensePlate");
        customerName = getArguments().getString("customerName");
        userPhone = getArguments().getString("userPhone");

        // Tab order maps to status codes: 0 to "0" (being followed up), 1 to "2" (completed), 2 to
        // "1" (given up), and 3 to null, meaning no status filter.
        if (position == 0) {
            status = "0";
        } else if (position == 1) {
            status = "2";
        } else if (position == 2) {
            status = "1";
        } else if (position == 3) {
            status = null;
        }
        mAdapter = new CustomerSubscribeAdapter(mList, getActivity(), R.layout.item_customer_subscribe);
        lvResult.setAdapter(mAdapter);

        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The licence plate is what goes into the presenter's customerId parameter.
                mPresenter.search(licensePlate, status);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(licensePlate, status);
            }
        });

        mAdapter.setOnCustomerSubscribeOperationListener(new CustomerSubscribeAdapter.OnCustomerSubscribeOperationListener() {
            @Override
            public void changeStatus(int position, int status) {
                mCurrentPosition = position;
                // The presenter needs the subscribe id rather than the position, so the row is
                // looked up here when the user confirms.
                mPresenter.modifySubscribeStatus(mList.get(position).getSubscribeId(), status);
            }
        });
        mPresenter.search(licensePlate, status);
    }

    /**
     * Lets the host reload this tab from page 0.
     */
    public void forceRefresh() {
        mPresenter.search(licensePlate, status);
    }

    @OnClick({R.id.tvAdd})
    private void onClick(View v){
        if (v.getId() == R.id.tvAdd) {
            Intent intent = new Intent(getActivity(), AddSubscribeActivity.class);
            intent.putExtra("licensePlate", licensePlate);
            intent.putExtra("username", customerName);
            intent.putExtra("phone", userPhone);
            // Started through the activity, so the result for request code 0 is delivered to the
            // host activity's onActivityResult rather than to this fragment.
            getActivity().startActivityForResult(intent, 0);
        }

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
    public void showCustomerSubscribe(List<SubscribeItemBean> subscribeItemBeans) {
        // The list given to the adapter is cleared before the new rows are added, so a search
        // replaces the rows rather than extending them.
        mList.clear();
        mAdapter.addAll(subscribeItemBeans);
        // A null or empty first page shows the empty-state layout in place of the list.
        if (subscribeItemBeans == null || subscribeItemBeans.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            lvResult.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            lvResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void appendCustomerSubscribe(List<SubscribeItemBean> appends) {
        // An empty page means there is nothing further; only a toast is shown and the rows are
        // left as they are.
        if (appends.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(appends);
        }
    }

    @Override
    public void setTotalCount(int count) {
        ((CustomerSubscribeActivity) getActivity()).setTitleCount(position, count);
    }

    @Override
    public void refreshStatus(int status) {
        // The row is updated in place, not removed. On a filtered tab it stays visible with its
        // new status until the next search.
        mList.get(mCurrentPosition).setStatus(status);
        mAdapter.set(mList);
    }
}
