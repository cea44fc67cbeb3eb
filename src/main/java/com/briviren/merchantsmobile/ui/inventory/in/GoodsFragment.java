/*
 * Shows one goods type of a supplier as a pull-to-refresh list inside InventoryGoodsActivity's
 * pager. The tab index from the arguments becomes the type code position + 1 for every presenter
 * request. Pulling down reloads the first page and pulling up appends the next. Tapping a row
 * opens SelectGoodsDialog, whose result replaces that row and goes to the activity's selection. In
 * inbound mode a header, and after the first non-empty load a footer, open CreateGoodsDialog,
 * whose new goods go to the activity's addGoodsBean.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.inventory.dialog.CreateGoodsDialog;
import com.briviren.merchantsmobile.ui.inventory.dialog.SelectGoodsDialog;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseMvpCompatFragment<GoodsContact.Presenter> implements GoodsContact.View {

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;

    /**
     * Backing list handed to the adapter. showGoodsList clears it before refilling through the
     * adapter.
     */
    private List<SupplierGoodsBean> mList = new ArrayList<>();
    private GoodsAdapter mAdapter;

    private int position;
    private String supplierId;
    private boolean isInventoryOut;
    private boolean isShowCheckBox;

    /**
     * Packs the tab index, supplier and mode flags into arguments, which initialView reads back.
     * For example, position 2 yields type code "3" in every request.
     */
    public static GoodsFragment newInstance(int position, String supplierId, boolean isInventoryOut, boolean isShowCheckBox) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("supplierId", supplierId);
        bundle.putBoolean("isInventoryOut", isInventoryOut);
        bundle.putBoolean("isShowCheckBox", isShowCheckBox);

        GoodsFragment fragment = new GoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_goods, container, false);

        // Injection must run before initialView, which uses the injected lvResult.
        ViewUtils.inject(this, view);

        initialView();
        return view;
    }

    private void initialView() {

        position = getArguments().getInt("position");
        supplierId = getArguments().getString("supplierId");
        isInventoryOut = getArguments().getBoolean("isInventoryOut");
        isShowCheckBox = getArguments().getBoolean("isShowCheckBox");

        mAdapter = new GoodsAdapter(mList, getActivity(), R.layout.item_goods);
        lvResult.setAdapter(mAdapter);

        // Both directions pass a null keyword, so the tab lists all goods of its type.
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.search(supplierId, String.valueOf(position + 1), null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(supplierId, String.valueOf(position + 1), null);
            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {

                SupplierGoodsBean supplierGoodsBean = (SupplierGoodsBean) parent.getAdapter().getItem(position);
                showSelectGoodsDialog(supplierGoodsBean, position);
            }
        });

        // Only inbound mode offers creating goods, so the header is skipped when picking goods for
        // an outbound order.
        if (!isInventoryOut) {
            initHeader();
        }
        // The first search runs as soon as the view is built, so each tab loads when it is
        // created.
        mPresenter.search(supplierId, String.valueOf(position + 1), null);
    }

    private void initHeader() {
        android.view.View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_supplier_header, null);
        TextView tvType = headerView.findViewById(R.id.tvType);
        tvType.setText("新建新商品");
        lvResult.getRefreshableView().addHeaderView(headerView);

        headerView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                createSupplierGoods();
            }
        });
    }

    private void initFooter() {
        android.view.View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_supplier_footer, null);
        TextView tvType = footerView.findViewById(R.id.tvType);
        tvType.setText("新建新商品");
        lvResult.getRefreshableView().addFooterView(footerView);

        footerView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                createSupplierGoods();
            }
        });
    }

    private SelectGoodsDialog mSelectDialog;
    private void showSelectGoodsDialog(final SupplierGoodsBean bean, final int position) {

        // A second tap while the dialog is open is ignored, so dialogs never stack.
        if (mSelectDialog != null && mSelectDialog.isShowing()) {
            return;
        }

        mSelectDialog = new SelectGoodsDialog(getActivity(), bean);
        mSelectDialog.setOnSelectGoodsListener(new SelectGoodsDialog.OnSelectGoodsListener() {
            @Override
            public void selectGoods(SupplierGoodsBean bean) {

                // The row index counts header rows. One is subtracted in outbound mode and two in
                // inbound mode, where initHeader added another header. So the first goods in an
                // inbound tab arrives as index 2 and is written to adapter slot 0.
                if (isInventoryOut){
                    mAdapter.set(position - 1, bean);
                }else {
                    mAdapter.set(position - 2, bean);
                }

                ((InventoryGoodsActivity)getActivity()).setGoodsBean(bean);
            }
        });
        mSelectDialog.setInventoryOut(isInventoryOut);
        mSelectDialog.setShowCheckBox(isShowCheckBox);
        mSelectDialog.show();
    }

    private CreateGoodsDialog mDialog;

    private void createSupplierGoods() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        // The tab's type code is passed, so the new goods is created under this tab's type.
        mDialog = new CreateGoodsDialog(getActivity(), supplierId, position + 1);
        mDialog.setOnCreateGoodsListener(new CreateGoodsDialog.OnCreateGoodsListener() {
            @Override
            public void selectGoods(SupplierGoodsBean bean) {
                ((InventoryGoodsActivity)getActivity()).addGoodsBean(bean);
            }
        });
        mDialog.setShowCheckBox(isShowCheckBox);
        mDialog.show();
    }

    /**
     * Cleared by the first non-empty showGoodsList in inbound mode, so the footer is added once
     * per fragment instance.
     */
    private boolean firstLoad = true;

    /**
     * Inserts at the top, so a goods added from the search screen or created in a dialog is
     * visible without scrolling.
     */
    public void addGoodsBean(SupplierGoodsBean bean) {
        mAdapter.add(0, bean);
    }

    @Override
    public GoodsContact.Presenter createPresenter() {
        return new GoodsPresenter(this);
    }

    @Override
    public void setRefreshing(boolean refresh) {
        if (refresh) {
            lvResult.setRefreshing(true, true);
        } else {
            lvResult.onRefreshComplete();
        }
    }

    @Override
    public void showGoodsList(List<SupplierGoodsBean> list) {
        mList.clear();
        mAdapter.addAll(list);

        // The check reads mList after the adapter fills it. It adds the footer only when the first
        // non-empty page arrives in inbound mode.
        if (mList.size() > 0 && firstLoad && !isInventoryOut) {
            firstLoad = false;
            initFooter();
        }
    }

    @Override
    public void appendGoodsList(List<SupplierGoodsBean> list) {

        // An empty page leaves the rows unchanged and only reports that nothing more exists.
        if (list.size() == 0) {
            Prompt.showToast("已经没有更多数据了");
        } else {
            mAdapter.addAll(list);
        }
    }

}
