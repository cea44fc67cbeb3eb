/*
 * Lists mall orders for one status as a pull-to-refresh list. The status comes from the fragment
 * arguments and is sent as a string to the presenter's search and loadMore calls. Pull-down
 * restarts from the first page and pull-up appends the next one. Tapping a row opens
 * WeOrderDetailActivity with that order's id. A row's confirm action goes through a receipt dialog
 * to the presenter, and both the total count and a successful confirmation are passed up to the
 * host WeOrderActivity.
 */
package com.briviren.merchantsmobile.ui.wemall.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.wechatmall.WesupOrderBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.common.dialog.ReceiptGoodsDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WeOrderFragment extends BaseMvpCompatFragment<WeOrderContact.Presenter> implements WeOrderContact.View {
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    private WeOrderAdapter mAdapter;
    private List<WesupOrderBean> mList = new ArrayList<>();
    // 当前订单状态，作为查询条件传给Presenter
    private int position;
    /**
     * The status is stored in the arguments bundle and read back in initialView when the view is
     * created.
     */
    public static WeOrderFragment newInstance(int position){
        Bundle extras = new Bundle();
        extras.putInt("position", position);
        WeOrderFragment fragment = new WeOrderFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weorder, container, false);
        ViewUtils.inject(this, rootView);

        initialView();

        return rootView;
    }
    private void initialView() {
        position = getArguments().getInt("position");

        mAdapter = new WeOrderAdapter(mList, getActivity(), R.layout.item_wemall_order);
        // The int given to this listener is a row index, not the status field of the same name,
        // and it is used to pick the order from mList.
        mAdapter.setOnConfirmReceiptListener(new WeOrderAdapter.OnConfirmReceiptListener() {
            @Override
            public void onConfirm(int position) {
                showReceiptGoodsDialog(position);
            }
        });
        lvResult.setAdapter(mAdapter);

        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The status int is sent as a decimal string, so status 2 becomes "2".
                mPresenter.search(""+position);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(""+position);
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order is taken from the adapter the ListView holds rather than from mList,
                // and its id becomes the "order_id" extra that the detail activity reads.
                WesupOrderBean orderBean = (WesupOrderBean) parent.getAdapter().getItem(position);

                Intent intent = new Intent(getActivity(), WeOrderDetailActivity.class);
                intent.putExtra("order_id", orderBean.getOrderId());
                getActivity().startActivity(intent);
            }
        });
        // Loads the first page as soon as the view is built; the presenter's doFirst does nothing,
        // so this call is the initial load.
        mPresenter.search(""+position);

    }

    private void showReceiptGoodsDialog(final int position){
        ReceiptGoodsDialog dialog = new ReceiptGoodsDialog(getActivity());
        dialog.setOnReceiptGoodsListener(new ReceiptGoodsDialog.OnReceiptGoodsListener() {
            @Override
            public void receiptGoods() {
                // The order id is read only when the user accepts, from whatever mList holds at
                // that index at that moment.
                mPresenter.confirmReceiptGoods(mList.get(position).getOrderId());
            }
        });
        dialog.show();
    }

    @Override
    public WeOrderContact.Presenter createPresenter() {
        return new WeOrderPresenter(this);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // true shows the refresh header programmatically; false ends the pull-to-refresh state
        // after a request finishes.
        if (isRefreshing) {
            lvResult.setRefreshing(true, true);
        }else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showAppraiseList(List<WesupOrderBean> list) {
        // mList was given to the adapter's constructor; it is cleared first so that a fresh search
        // replaces the old rows instead of adding to them.
        mList.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void  appendAppraiseList(List<WesupOrderBean> list) {
        // An empty page only shows the "no more data" toast and leaves the list as it is.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(list);
        }
    }

    /**
     * Assumes the host activity is a WeOrderActivity; it passes this fragment's status with the
     * count so the host can label the matching title.
     */
    @Override
    public void setTotalCount(int count) {
        ((WeOrderActivity)getActivity()).setTitleCount(position, count);
    }

    /**
     * Leaves the refresh to the host activity through its forceRefresh instead of searching only
     * this list again.
     */
    @Override
    public void confirmReceiptSuccess() {
        ((WeOrderActivity)getActivity()).forceRefresh();
    }

    /**
     * Restarts from page 0 for this fragment's status, with the refresh header shown.
     */
    public void forceRefresh() {
        mPresenter.search("" + position);
    }
}
