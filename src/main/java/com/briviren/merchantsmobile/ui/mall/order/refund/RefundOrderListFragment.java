/*
 * Shows one refund-order list type in a pull-to-refresh list, while a presenter built from the
 * "type" argument does the loading. Pull down reloads from the first page with the indicator, pull
 * up requests the next page, and becoming visible to the user reloads without it. Row actions
 * either open a confirmation dialog that makes the presenter confirm receipt, or open the
 * logistics, order detail or supplier screen. Returning with OK from logistics or detail reloads
 * the list. The presenter pushes its results back through showOrder, appendOrder and
 * setRefreshing.
 */
package com.briviren.merchantsmobile.ui.mall.order.refund;

import android.app.Activity;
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
import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.base.ISearchable;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.mall.logistics.LogisticsInfoActivity;
import com.briviren.merchantsmobile.ui.mall.order.RefundInfoView;
import com.briviren.merchantsmobile.ui.mall.order.search.OrderSearchActivity;
import com.briviren.merchantsmobile.ui.mall.order.search.OrderType;
import com.briviren.merchantsmobile.ui.mall.supplier.SupplierActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderListFragment extends BaseMvpCompatFragment<RefundOrderListContract.Presenter> implements RefundOrderListContract.View, ISearchable {
    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.llNoData)
    private ViewGroup llNoData;
    private RefundOrderAdapter mAdapter;
    /**
     * This backing list is shared with the adapter and is changed only in place (clear and
     * addAll), so the adapter always reads the same list object.
     */
    private List<OrderBean> mData = new ArrayList<>(0);

    public RefundOrderListFragment() {
        // Required empty public constructor
    }

    public static RefundOrderListFragment newInstance(int type) {
        // The type is kept in the arguments Bundle so that it survives recreation of the fragment
        // by the system; createPresenter reads it back from there.
        RefundOrderListFragment fragment = new RefundOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_refund_order_list, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        mAdapter = new RefundOrderAdapter(getContext(), mData);
        mAdapter.setOnOrderOperateListener(new RefundOrderAdapter.SampleOrderOperateAdapter() {
            @Override
            public void onConfirmReceipt(final OrderBean bean) {
                // The dialog body shows refund details for the order number. The confirm callback
                // calls confirmReceipt whatever index it receives.
                UIUtils.showConfirmDialogNewStyle(getContext(), "请确认收到退款", "退货单号:" + bean.orderNo, new RefundInfoView(getContext(), bean.orderNo), "确认收款",
                        "取消", new OnConfirmListener() {
                            @Override
                            public void onConfirm(int index) {
                                mPresenter.confirmReceipt(bean);
                            }
                        });
            }

            @Override
            public void onReturnInfo(OrderBean bean) {
                Intent intent = new Intent(getContext(), LogisticsInfoActivity.class);
                intent.putExtra("order_id", bean.orderNo);
                // Request code 0 marks the logistics screen; onActivityResult matches it to reload
                // the list.
                startActivityForResult(intent, 0);
            }

        });
        mAdapter.setOnItemClickListener(new RefundOrderAdapter.OnItemClickListener() {
            @Override
            public void onHeaderClick(int position, OrderBean bean) {
                skip2SupplierDetail(bean);
            }

            @Override
            public void onItemClick(int position, OrderBean bean) {
                skip2OrderDetail(bean);
            }
        });
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // List gestures always pass a null keyword, because keyword search is handled by
                // onSearch on a separate screen.
                mPresenter.searchOrder(null, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(null);
            }
        });
    }


    private void skip2OrderDetail(OrderBean bean) {
        Intent intent = new Intent(getContext(), RefundOrderDetailActivity.class);
        intent.putExtra("order_id", bean.orderNo);
        // Request code 1 marks the detail screen, and an OK result from it triggers a reload.
        startActivityForResult(intent, 1);
    }

    private void skip2SupplierDetail(OrderBean bean) {
        Intent intent = new Intent(getContext(), SupplierActivity.class);
        intent.putExtra("supplierId", bean.supplierId);
        startActivity(intent);
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        // true shows the indicator from code, as pull down would; false ends any refresh that is
        // in progress, including one started by the user's gesture.
        if (isRefresh) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    /**
     * 强制刷新
     */
    public void forceRefresh() {
        // Reloads from page 0 without showing the indicator; the rows are replaced once data
        // arrives.
        mPresenter.searchOrder(null, false);
    }

    @Override
    public void showOrder(List<OrderBean> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        // The empty-state view follows only full reloads; appendOrder never toggles it, so rows
        // shown earlier keep it hidden.
        llNoData.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendOrder(List<OrderBean> data) {
        // An empty extra page is taken to mean the end of the list: the user is told and the rows
        // stay as they are.
        if (data.isEmpty()) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mData.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public RefundOrderListContract.Presenter createPresenter() {
        // Relies on the arguments set in newInstance; building this fragment without them leaves
        // getArguments returning null.
        int type = getArguments().getInt("type");
        return new RefundOrderListPresenter(this, type);
    }

    @Override
    public void onSearch(String keyword) {
        // Searching opens a separate screen for refund orders with the keyword, instead of
        // filtering this list.
        Intent intent = new Intent(getContext(), OrderSearchActivity.class);
        intent.putExtra("orderType", OrderType.REFUND);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible, so switching tabs refreshes the data. It is
        // skipped while no presenter exists yet.
        if (isVisibleToUser && mPresenter != null) {
            mPresenter.searchOrder(null, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //物流信息页返回
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            mPresenter.searchOrder(null, true);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mPresenter.searchOrder(null, true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
