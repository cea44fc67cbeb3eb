/*
 * Shows a pull-to-refresh list of purchase orders and forwards user actions to the presenter built
 * in createPresenter. The type argument from newInstance decides, in initialView, whether rows
 * carry checkboxes and a bottom pay bar for paying one or several orders together. Row actions
 * either open other screens directly or call the presenter, which answers through showOrder,
 * appendOrder and the skip2 methods. Screens opened for a result return through onActivityResult,
 * which reloads the first page when the request code and result call for it.
 */
package com.briviren.merchantsmobile.ui.mall.order.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.OrderBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatFragment;
import com.briviren.merchantsmobile.ui.base.ISearchable;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.mall.appraise.AppraiseActivity;
import com.briviren.merchantsmobile.ui.mall.cart.ShoppingCartActivity;
import com.briviren.merchantsmobile.ui.mall.order.TradeSuccessfulActivity;
import com.briviren.merchantsmobile.ui.mall.order.search.OrderSearchActivity;
import com.briviren.merchantsmobile.ui.mall.order.search.OrderType;
import com.briviren.merchantsmobile.ui.mall.pay.PayActivity;
import com.briviren.merchantsmobile.ui.mall.supplier.SupplierActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PurchaseOrderListFragment extends BaseMvpCompatFragment<PurchaseOrderListContract.Presenter>
implements PurchaseOrderListContract.View,ISearchable{

    @ViewInject(R.id.lvResult)
    private PullToRefreshListView lvResult;
    @ViewInject(R.id.cbSelectAll)
    private CheckBox cbSelectAll;
    @ViewInject(R.id.llPay)
    private ViewGroup llPay;
    @ViewInject(R.id.btnPay)
    private TextView btnPay;
    @ViewInject(R.id.llNoData)
    private ViewGroup llNoData;

    /**
     * Backing list shared with the adapter; showOrder and appendOrder change it in place and then
     * notify the adapter, so replacing the field would leave the adapter on the old list.
     */
    private List<OrderBean> mData = new ArrayList<>(0);
    private PurchaseOrderAdapter mAdapter;

    /**
     * Assigned only in createPresenter from the "type" argument and 0 until then; 1 selects the
     * awaiting-payment layout with row selection and the pay bar.
     */
    private int mType;

    /**
     * 实例化
     * @param type 1:等待付款
     */
    public static PurchaseOrderListFragment newInstance(int type){
        // The type is stored in the arguments under "type" so createPresenter can read it back,
        // also when the fragment is recreated.
        PurchaseOrderListFragment fragment = new PurchaseOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_purchase_order_list,container,false);
        ViewUtils.inject(this,view);
        initialView();
        return view;
    }

    private void initialView() {
        // Only type 1 builds the adapter in selection mode and wires the pay bar and select-all
        // box; for other types neither listener is set.
        if(mType == 1){//等待付款
            mAdapter = new PurchaseOrderAdapter(getContext(),mData,true);
            llPay.setVisibility(View.VISIBLE);
            mAdapter.setOnCheckedChangeListener(new PurchaseOrderAdapter.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(OrderBean bean, boolean isChecked) {
                    // Rebuilds the pay bar from the adapter's whole selection on every row toggle,
                    // e.g. two checked rows give "合并付款 (2)" and an enabled button, none gives a
                    // disabled plain "付款".
                    int checkedItemCount = mAdapter.getCheckedItemCount();
                    if(checkedItemCount > 0){
                        btnPay.setEnabled(true);
                        if(checkedItemCount == 1){
                            btnPay.setText(String.format("付款 (%d)",checkedItemCount));
                        }else{
                            btnPay.setText(String.format("合并付款 (%d)",checkedItemCount));
                        }
                        // Select-all is ticked only while every row is checked.
                        cbSelectAll.setChecked(checkedItemCount == mAdapter.getCount());
                    }else{
                        btnPay.setEnabled(false);
                        btnPay.setText("付款");
                        cbSelectAll.setChecked(false);
                    }
                }
            });
            cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        mAdapter.checkAll();
                    }else if(mAdapter.getCheckedItemCount() == mAdapter.getCount()){
                        mAdapter.inverseAll();
                    }
                }
            });
        }else{
            mAdapter = new PurchaseOrderAdapter(getContext(),mData,false);
        }
        //订单item操作
        mAdapter.setOnOrderOperateListener(new PurchaseOrderAdapter.SampleOrderOperateAdapter(){
            @Override
            public void onPay(OrderBean bean) {
                skip2Pay(Collections.singletonList(bean));
            }

            @Override
            public void onCheckLogistics(OrderBean bean) {
                skip2OrderDetail(bean);
            }

            @Override
            public void onConfirmReceipt(final OrderBean bean) {
                // The presenter is called only once the dialog is confirmed; the which argument is
                // not consulted.
                UIUtils.showConfirmDialogNewStyle(getContext(),"请确认收货", "订货单号:" + bean.orderNo, "请确认收到所有商品，并检查无误！", new OnConfirmListener() {

                    @Override
                    public void onConfirm(int which) {
                        mPresenter.confirmReceipt(bean);
                    }
                });
            }

            @Override
            public void onComment(OrderBean bean) {
                skip2Comment(bean);
            }

            @Override
            public void onBuyAgain(OrderBean bean) {
                mPresenter.buyAgain(bean.orderNo);
            }
        });
        //订单item点击事件
        mAdapter.setOnItemClickListener(new PurchaseOrderAdapter.OnItemClickListener() {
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
        // Pull down reloads from the first page with the indicator; pull up asks for the next
        // page. Neither passes a shop name filter.
        lvResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.searchOrder(null,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.loadMore(null);
            }
        });

    }

    @OnClick(R.id.btnPay)
    private void payOrder(View v){
        skip2Pay(mAdapter.getCheckedItem());
    }
    /**
     * 设置刷新状态
     * @param refreshing
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if(refreshing){
            lvResult.setRefreshing(true,true);
        }else{
            lvResult.onRefreshComplete();
        }
    }

    /**
     * 展示订单数据
     * @param listAllData
     */
    @Override
    public void showOrder(List<OrderBean> listAllData) {
        // Replaces the rows and clears the selection, so for type 1 the pay bar is reset to its
        // no-selection state and hidden when there are no orders.
        mData.clear();
        mData.addAll(listAllData);
        mAdapter.clearChecked();
        mAdapter.notifyDataSetChanged();

        if(mType == 1){
            btnPay.setText("付款");
            btnPay.setEnabled(false);
            llPay.setVisibility(listAllData.isEmpty() ? View.GONE : View.VISIBLE);
        }
        llNoData.setVisibility(listAllData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendOrder(List<OrderBean> data) {
        // An empty page is taken as the end of the list: nothing is appended and a toast says
        // there is no more data.
        if(data.isEmpty()){
            Prompt.showToast("已经没有更多数据了");
        }else{
            mData.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the appraisal screen with request code 2; the list reloads when it returns RESULT_OK.
     */
    private void skip2Comment(OrderBean bean){
        Intent intent = new Intent(getContext(), AppraiseActivity.class);
        intent.putExtra("order_id",bean.orderNo);
        intent.putExtra("supplierLogo",bean.supplierLogoUrl);
        intent.putExtra("supplierName",bean.supplierName);
        intent.putExtra("phone",bean.phone);
        startActivityForResult(intent,2);
    }

    @Override
    public void skip2Pay(List<OrderBean> orders) {
        // Builds one payment for all given orders: order numbers joined by commas, amounts summed,
        // suppliers listed once. E.g. orders A1 (10.5) and B2 (4.5) give "A1,B2" and 15.0.
        StringBuilder orderIds = new StringBuilder();
        double totalPrice = 0;
        List<SupplierBean> supplierList = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            if(i != 0){
                orderIds.append(',');
            }
            OrderBean order = orders.get(i);
            orderIds.append(order.orderNo);
            totalPrice += order.amount;

            SupplierBean supplier = new SupplierBean();
            supplier.supplierId = order.supplierId;
            supplier.supplierLogoUrl = order.supplierLogoUrl;
            supplier.supplierName = order.supplierName;
            supplier.phone = order.phone;
            // contains relies on SupplierBean's equals to decide whether two orders from the same
            // supplier give one entry or two.
            if(!supplierList.contains(supplier)){
                supplierList.add(supplier);
            }
        }

        Intent intent = new Intent(getContext(), PayActivity.class);
        intent.putExtra("order_id",orderIds.toString());
        intent.putExtra("totalPrice",totalPrice);
        intent.putExtra("supplierInfos", (Serializable) supplierList);
        // Request code 0 marks payment; a RESULT_OK return reloads the list.
        startActivityForResult(intent,0);
    }

    @Override
    public void skip2ShoppingCart(ShoppingCartBean data) {
            // The cart data from the presenter is not used; the cart screen is started without
            // extras.
            startActivity(new Intent(getContext(), ShoppingCartActivity.class));

    }

    @Override
    public void skip2TradeSuccessful(OrderBean orderBean) {
        Intent intent = new Intent(getContext(), TradeSuccessfulActivity.class);
        intent.putExtra("order_id",orderBean.orderNo);
        intent.putExtra("supplierLogo",orderBean.supplierLogoUrl);
        intent.putExtra("supplierName",orderBean.supplierName);
        intent.putExtra("phone",orderBean.phone);
        // Request code 3: the list reloads whenever this screen returns, whatever its result.
        startActivityForResult(intent,3);
    }
    private void skip2OrderDetail(OrderBean bean){
        // Request code 1 lets a status change made on the detail screen reload the list when it
        // returns RESULT_OK.
        Intent intent = new Intent(getContext(),OrderDetailActivity.class);
        intent.putExtra("order_id",bean.orderNo);
        startActivityForResult(intent,1);
    }

    private void skip2SupplierDetail(OrderBean bean){
        Intent intent = new Intent(getContext(),SupplierActivity.class);
        intent.putExtra("supplierId",bean.supplierId);
        startActivity(intent);
    }
    @Override
    public PurchaseOrderListContract.Presenter createPresenter() {
        // mType is set here, so the presenter and initialView both use the value read from the
        // arguments.
        mType = getArguments().getInt("type");
        return new PurchaseOrderListPresenter(this,mType);
    }

    @Override
    public void onSearch(String key) {
        // Search is handed to a separate screen tagged as a purchase order search instead of
        // filtering this list.
        Intent intent = new Intent(getContext(),OrderSearchActivity.class);
        intent.putExtra("orderType", OrderType.PURCHASE);
        intent.putExtra("keyword",key);
        startActivity(intent);
    }

    /**
     * 强制刷新
     */
    public void forceRefresh(){

        mPresenter.searchOrder(null,false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 to 2 reload only on RESULT_OK, code 3 reloads on any result, and every other
        // code goes to the superclass.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){//支付成功
            mPresenter.searchOrder(null,true);
        }else if(requestCode == 1 && resultCode == Activity.RESULT_OK){//订单状态改变
            mPresenter.searchOrder(null,true);
        }else if(requestCode == 2 && resultCode == Activity.RESULT_OK){//评论成功
            mPresenter.searchOrder(null,true);
        }else if(requestCode == 3){//交易成功页
            mPresenter.searchOrder(null,true);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mPresenter is null until createPresenter has run, so earlier calls are skipped; after
        // that, each time the page becomes visible it reloads the first page without the
        // indicator.
        if(isVisibleToUser && mPresenter != null){
            mPresenter.searchOrder(null,false);
        }
    }
}
