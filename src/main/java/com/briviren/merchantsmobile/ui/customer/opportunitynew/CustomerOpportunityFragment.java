/*
 * Shows one tab's opportunities for a single license plate in a pull-to-refresh list, while
 * CustomerOpportunityPresenter does the loading and editing and calls back into the View methods
 * below. The tab position from the arguments becomes a status filter, and every search or
 * load-more sends the plate with that filter. Before a row action asks the presenter to change
 * status or follow-up text, the row index is stored in mCurrentPosition, and the refresh callbacks
 * later edit that same row. A second edit started before the first returns replaces that index.
 * The add button hands the plate, name and phone to AddOpportunityNewActivity.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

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
import com.briviren.merchantsmobile.bean.common.PersonBean;
import com.briviren.merchantsmobile.bean.customer.OpportunityItemBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.EditTextDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomerOpportunityFragment extends BaseMvpCompatFragment<CustomerOpportunityContact.Presenter>
        implements CustomerOpportunityContact.View {

    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    private CustomerOpportunityAdapter mAdapter;
    private List<OpportunityItemBean> mList = new ArrayList<>();
    private Timer timer = new Timer();
    private String status;
    private String licensePlate;
    private String customerName;
    private String userPhone;
    private int position;

    private int mCurrentPosition; //用于异步返回时刷新 mList

    @Override
    public CustomerOpportunityContact.Presenter createPresenter() {
        return new CustomerOpportunityPresenter(this);
    }

    /**
     * Packs the tab position and the customer's plate, name and phone into the arguments, which
     * initialView reads back once the view exists; position is expected to be 0 to 3 so that it
     * selects a filter.
     */
    public static CustomerOpportunityFragment newInstance(String licensePlate, String customerName, String userPhone, int position) {

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("licensePlate", licensePlate);
        args.putString("customerName", customerName);
        args.putString("userPhone", userPhone);

        CustomerOpportunityFragment fragment = new CustomerOpportunityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_customer_opportunity, container, false);
        // Binds the @ViewInject fields to views inside v; initialView uses lvResult, so it has to
        // run after this.
        ViewUtils.inject(this, v);

        initialView();

        return v;
    }

    private void initialView() {
        position = getArguments().getInt("position");
        licensePlate = getArguments().getString("licensePlate");
        customerName = getArguments().getString("customerName");
        userPhone = getArguments().getString("userPhone");

        // Maps the tab to the status code sent with each request, and the order is not numeric:
        // tab 1 (completed) sends "2" and tab 2 (abandoned) sends "1". Tab 3 sets null for the
        // all-records tab, and a position outside 0 to 3 also leaves the field at its default
        // null.
        if (position == 0) {
            //跟踪中
            status = "0";
        } else if (position == 1) {
            //已完成
            status = "2";
        } else if (position == 2) {
            //已放弃
            status = "1";
        } else if (position == 3) {
            //全部
            status = null;
        }

        // The adapter is built on mList, the same list that refreshStatus and refreshRemark edit
        // by index.
        mAdapter = new CustomerOpportunityAdapter(mList, getActivity(), R.layout.item_customer_opportunity);
        lvResult.setAdapter(mAdapter);

        // Pull down restarts from the first page and pull up asks for the next one, both with the
        // plate and filter fixed when the view was created.
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(licensePlate, status);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(licensePlate, status);
            }
        });

        mAdapter.setOnCustomerOpportunityOperationListener(new CustomerOpportunityAdapter.OnCustomerOpportunityOperationListener() {
            @Override
            public void changeStatus(int position, int status) {
                // Stored before the request so that refreshStatus can find the row when the
                // presenter reports success.
                mCurrentPosition = position;
                mPresenter.modifyOpportunityStatus(mList.get(position).getOpportunityId(), status);
            }

            @Override
            public void addFollowupContent(int position) {
            showEditTextDialog(position);
            }
        });

        // First load runs as soon as the list and listeners are set up.
        mPresenter.search(licensePlate, status);
    }

    private void showEditTextDialog(final int position){
        EditTextDialog dialog = new EditTextDialog(getActivity(), new EditTextDialog.OnContentListener() {
            @Override
            public void getContent(String content) {
                // Blank input sends nothing and leaves mCurrentPosition untouched.
                if (StringUtils.isEmptyString(content))
                    return;
                mCurrentPosition = position;
                mPresenter.modifyOpportunityFollowupContent(mList.get(position).getOpportunityId(), content);
            }
        });
        dialog.show();

        // Asks for the keyboard 200 ms after show(), so the dialog is already on screen; the one
        // shared timer schedules this for every dialog.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }

    @OnClick(R.id.tvAdd)
    private void onClick(View v){
        if(v.getId() == R.id.tvAdd){
            Intent intent = new Intent(getActivity(), AddOpportunityNewActivity.class);
            intent.putExtra("licensePlate",licensePlate);
            intent.putExtra("username",customerName);
            intent.putExtra("phone",userPhone);
            // Started through the activity, so the result reaches the host activity's
            // onActivityResult with request code 0, not this fragment.
            getActivity().startActivityForResult(intent,0);
        }
    }

    //重新加载列表
    public void forceRefresh(){
        // Same request as a pull-down, so the presenter goes back to page 0.
        mPresenter.search(licensePlate, status);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if(isRefreshing) {
            lvResult.setRefreshing(true,true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showCustomerOpportunity(List<OpportunityItemBean> data) {
        // Old rows are dropped before the new page is added; null or empty data shows llEmpty and
        // hides the list.
        mList.clear();
        mAdapter.addAll(data);
        if(data == null || data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            lvResult.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            lvResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void appendCustomerOpportunity(List<OpportunityItemBean> data) {
        // An empty next page only shows a "no more data" toast and leaves the rows as they are.
        if(data.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(data);
        }
    }

    /**
     * Casts the host to CustomerOpportunityActivity, so this fragment has to sit in that activity;
     * the count is shown in this tab's title.
     */
    @Override
    public void setTotalCount(int count) {
        ((CustomerOpportunityActivity)getActivity()).setTitleCount(position, count);
    }

    @Override
    public void refreshStatus(int status) {
        // Updates the row remembered in mCurrentPosition, then rebinds the whole list.
        mList.get(mCurrentPosition).setStatus(status);
        mAdapter.set(mList);
    }

    @Override
    public void refreshRemark(String content) {
        mList.get(mCurrentPosition).setRemark(content);
        mAdapter.set(mList);
    }

    @Override
    public void showPerson(List<PersonBean> data) {

    }
}
