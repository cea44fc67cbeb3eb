/*
 * Shows a pageable list of supplier goods, with a header row that holds inventory quantity and
 * cost totals. The index given to newInstance is sent as the classifyId in every request.
 * SupplierGoodsPresenter does the fetching and calls back into setRefreshing, showGoodsList,
 * appendGoodsList and showTotalInventoryInfo. Pulling down starts again from the first page, and
 * pulling up asks for the next page. Tapping a goods row opens SupplierGoodsDetailActivity with
 * that goods id.
 */
package com.briviren.merchantsmobile.ui.inventory.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SupplierGoodsFragment extends BaseMvpCompatFragment<SupplierGoodsContact.Presenter> implements SupplierGoodsContact.View {
    /**
     * Read from the arguments and sent as a string with each search and load request, so one
     * fragment instance always asks for the same list.
     */
    private int position;
    private SupplierGoodsAdapter mAdapter;
    private List<SupplierGoodsBean> mList = new ArrayList<>();

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    private TextView tvInventoryQty;
    private TextView tvInventoryCost;

    /**
     * The index goes into the argument bundle under the key that initialView reads, so it is still
     * there when the system recreates the fragment.
     */
    public static SupplierGoodsFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        SupplierGoodsFragment fragment = new SupplierGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_goods, container, false);
        ViewUtils.inject(this, view);
        initialView();
        return view;
    }

    private void initialView() {
        position = getArguments().getInt("position");
        mAdapter = new SupplierGoodsAdapter(mList, getActivity(), R.layout.item_supplier_goods);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(String.valueOf(position), null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(String.valueOf(position), null);
            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This parameter shadows the field. Because a header was added, the ListView
                // supplies a wrapping adapter whose positions count the header rows. getItem
                // returns null for a header, and the null check ignores taps on it.
                SupplierGoodsBean item = (SupplierGoodsBean) parent.getAdapter().getItem(position);
                if (item == null) return;

                Intent intent = new Intent(SupplierGoodsFragment.this.getActivity(), SupplierGoodsDetailActivity.class);
                intent.putExtra("fid", item.getGoodsId());
                startActivity(intent);
            }
        });

        initHeader();
        // The first search runs only after the adapter and the header exist, because its callbacks
        // write into both.
        mPresenter.search(String.valueOf(position), null);
    }

    private void initHeader() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_supplier_goods_header, null);
        tvInventoryQty = (TextView) view.findViewById(R.id.tvInventoryQty);
        tvInventoryCost = (TextView) view.findViewById(R.id.tvInventoryCost);
        lvResult.getRefreshableView().addHeaderView(view);
    }

    @Override
    public SupplierGoodsContact.Presenter createPresenter() {
        return new SupplierGoodsPresenter(this);
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        // true shows the refreshing indicator, and false ends the pull-to-refresh state started by
        // a gesture or by search.
        if(isRefresh)lvResult.setRefreshing(true, true);
        else lvResult.onRefreshComplete();
    }

    @Override
    public void showGoodsList(List<SupplierGoodsBean> list) {
        // mList is the list that was passed to the adapter's constructor. It is cleared before the
        // new first page is added through the adapter.
        mList.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void appendGoodsList(List<SupplierGoodsBean> list) {
        // An empty page from a load-more means there is no further data. Only a toast is shown and
        // the rows already on screen stay.
        if(list.size() == 0) Prompt.showToast("已经没有更多数据了");
        else mAdapter.addAll(list);
    }

    @Override
    public void showTotalInventoryInfo(String qty, String amount) {
        // Both totals arrive as strings and are formatted with DigitUtils.fixDouble. The presenter
        // calls this after every successful response, whether the page replaced the rows or was
        // appended.
        tvInventoryQty.setText(DigitUtils.fixDouble(qty));
        tvInventoryCost.setText(DigitUtils.fixDouble(amount));
    }
}
