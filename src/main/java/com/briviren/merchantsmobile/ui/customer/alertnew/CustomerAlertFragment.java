/*
 * Lists one status filter's alerts for a customer, loading pages through CustomerAlertPresenter
 * and rendering them with CustomerAlertAdapter over mList. Pull-down reloads from the first page
 * and pull-up appends the next. The presenter calls back to replace or extend the list and to
 * report the total for the parent's tab title. Row actions record the tapped index in
 * mCurrentPosition before the request, so refreshStatus and refreshRemark update that row when the
 * reply arrives. The fragment casts its host to CustomerAlertActivity, so it expects to live
 * there.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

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
import com.briviren.merchantsmobile.bean.customer.AlertItemBean;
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

public class CustomerAlertFragment extends BaseMvpCompatFragment<CustomerAlertContact.Presenter> implements CustomerAlertContact.View {

    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    private int position;
    private String status;
    private String licensePlate;
    private String customerName;
    private String userPhone;

    private CustomerAlertAdapter mAdapter;
    /**
     * Passed to the adapter as its list. The fragment clears it on a new search and reads rows
     * from it by adapter position.
     */
    private List<AlertItemBean> mList = new ArrayList<>();

    /**
     * Row index of the pending status or remark change. A second action before the reply arrives
     * overwrites it.
     */
    private int mCurrentPosition;
    /**
     * Used only to delay the keyboard in showEditTextDialog.
     */
    private Timer timer = new Timer();

    @Override public CustomerAlertContact.Presenter createPresenter() {
        return new CustomerAlertPresenter(this);
    }

    /**
     * Values go into the arguments Bundle, so they are read again in initialView whenever the view
     * is created.
     */
    public static CustomerAlertFragment newInstance(String licensePlate, String customerName, String userPhone, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("licensePlate", licensePlate);
        args.putString("customerName", customerName);
        args.putString("userPhone", userPhone);
        CustomerAlertFragment fragment = new CustomerAlertFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_alert, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        position = getArguments().getInt("position");
        licensePlate = getArguments().getString("licensePlate");
        customerName = getArguments().getString("customerName");
        userPhone = getArguments().getString("userPhone");
        // Maps tab index to status filter: 0→"0", 1→"2", 2→"1", 3→null (no filter). Tab 1 is
        // titled like the adapter's status 2 badge, so it asks for "2".
        if (position == 0) {
            status = "0";
        } else if (position == 1) {
            status = "2";
        } else if (position == 2) {
            status = "1";
        } else if (position == 3) {
            status = null;
        }
        mAdapter = new CustomerAlertAdapter(mList, getActivity(), R.layout.item_customer_alert);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(licensePlate, status);
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(licensePlate, status);
            }
        });
        mAdapter.setOnCustomerAlertOperationListener(new CustomerAlertAdapter.OnCustomerAlertOperationListener() {
            // Here position is the tapped row, which shadows the tab-index field of the same name.
            @Override public void changeStatus(int position, int status) {
                mCurrentPosition = position;
                mPresenter.modifyAlertStatus(mList.get(position).getAlertId(), status);
            }

            @Override public void addFollowupContent(int position) {
                showEditTextDialog(position);
            }
        });
        // The first load starts as soon as the view is built.
        mPresenter.search(licensePlate, status);
    }


    private void showEditTextDialog(final int position) {
        final EditTextDialog dialog = new EditTextDialog(getActivity(), new EditTextDialog.OnContentListener() {
            @Override public void getContent(String content) {
                // Empty or missing text sends no request and leaves the row unchanged.
                if (StringUtils.isEmptyString(content)) {
                    return;
                } else {
                    mCurrentPosition = position;
                    mPresenter.modifyAlertFollowupContent(mList.get(position).getAlertId(), content);
                }
            }
        });
        dialog.show();
        // 200 ms after show(), the dialog is asked to raise the keyboard from the Timer's
        // background thread.
        timer.schedule(new TimerTask() {
            public void run() {
                dialog.showKeyboard();
            }
        }, 200);
    }

    /**
     * Called by the activity after an alert is added. It reloads from the first page with this
     * tab's filter.
     */
    public void forceRefresh() {
        mPresenter.search(licensePlate, status);
    }

    @OnClick({ R.id.tvAdd })
    private void onClick(View v) {
        if (v.getId() == R.id.tvAdd) {
            Intent intent = new Intent(getActivity(), AddAlertActivity.class);
            intent.putExtra("licensePlate", licensePlate);
            intent.putExtra("username", customerName);
            intent.putExtra("phone", userPhone);
            // Started through the activity, so the result lands in its onActivityResult with
            // request code 0 and all tabs refresh.
            getActivity().startActivityForResult(intent, 0);
        }
    }

    @Override public void setRefreshing(boolean flag) {
        if (flag) {
            // A search shows the pull-to-refresh indicator. A false flag ends any refresh in
            // progress.
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override public void showCustomerAlert(List<AlertItemBean> list) {
        // Replaces the rows rather than appending. A null or empty page swaps the list out for the
        // empty view.
        mList.clear();
        mAdapter.addAll(list);

        if (list == null || list.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            lvResult.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            lvResult.setVisibility(View.VISIBLE);
        }
    }

    @Override public void appendCustomerAlert(List<AlertItemBean> list) {
        // An empty page means paging has reached the end, so a toast replaces the append.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(list);
        }
    }

    /**
     * The total goes to the activity's tab at this fragment's tab index.
     */
    @Override public void setTotalCount(int totalCount) {
        ((CustomerAlertActivity) getActivity()).setTitleCount(position, totalCount);
    }

    @Override public void refreshStatus(int status) {
        // The change is applied to the cached item and the adapter is reset, with no reload. A row
        // whose status changed stays on a filtered tab until the next search.
        mList.get(mCurrentPosition).setStatus(status);
        mAdapter.set(mList);
    }

    @Override public void refreshRemark(String remark) {
        mList.get(mCurrentPosition).setRemark(remark);
        mAdapter.set(mList);
    }
}
