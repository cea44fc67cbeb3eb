/*
 * Lets the user choose which settlement orders of one supplier to pay. The order list is loaded
 * with the supplierId extra and shown through BalanceAdapter. Each tap on a row's check icon flips
 * that row's selection and recomputes the count, the sum and the id string from scratch. Tapping
 * the body of a row opens BalanceOrderActivity for that order. The submit button passes the
 * current selection to BalancePayActivity.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.BalanceItemBean;
import com.briviren.merchantsmobile.bean.inventory.BalanceWrapBean;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BalanceActivity extends BaseCompatActivity{
    @ViewInject(R.id.tvSupplierName)
    private TextView tvSupplierName;
    @ViewInject(R.id.tvPayAmount)
    private TextView tvPayAmount;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvTotal)
    private TextView tvTotal;

    private BalanceAdapter mAdapter;
    private String supplierId;
    /**
     * Number of selected rows. It is stored as a double and sent as the totalCount extra in that
     * form.
     */
    private double qty = 0;
    private double amount = 0;
    /**
     * Fids of the selected rows joined by commas, built with a leading comma that onBalance
     * strips. An empty value means nothing is selected.
     */
    private StringBuffer idList = new StringBuffer();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        requestDetail();
    }

    private void requestDetail() {
        // Kept in a field because onBalance forwards it to the payment screen.
        supplierId = getIntent().getStringExtra("supplierId");
        showLoading();
        InventoryManagerImpl.getInstance().getPayOrderList(supplierId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BalanceWrapBean>() {
            @Override
            public void call(BalanceWrapBean bean) {
                hideLoading();
                refreshUI(bean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                Prompt.showToast(throwable.getMessage());
            }
        });
    }

    private void refreshUI(BalanceWrapBean bean) {
        if(bean == null)return;

        tvSupplierName.setText(bean.getSupplierName());
        tvPayAmount.setText("应付结算" + DigitUtils.fixDouble(bean.getTotalAmount()));

        // The adapter is created only when data arrives, so mAdapter is null before that.
        // calculateTotal runs only from this adapter's listener, which is after this point.
        mAdapter = new BalanceAdapter(bean.getBalanceList(), this, R.layout.item_balance_select);
        mAdapter.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(int position) {
                BalanceItemBean itemBean = mAdapter.getItem(position);
                // Flips the flag on the bean and writes the same bean back through set. The totals
                // are then rebuilt from every row.
                itemBean.setSelected(!itemBean.isSelected());

                mAdapter.set(position, itemBean);
                calculateTotal();
            }
        });
        lvItemList.setAdapter(mAdapter);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BalanceItemBean itemBean = (BalanceItemBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(BalanceActivity.this, BalanceOrderActivity.class);
                intent.putExtra("fid", itemBean.getFid());
                startActivity(intent);
            }
        });
    }

    private void calculateTotal() {
        // All three totals are cleared and then rebuilt from every row, so repeated toggles never
        // count a row twice.
        qty = 0;
        amount = 0;
        idList.setLength(0);
        if (mAdapter.getList() == null || mAdapter.getList().isEmpty()) return;

        for (BalanceItemBean itemBean : mAdapter.getList()) {
            if (itemBean.isSelected()) {
                qty ++;
                // Each amount is formatted with fixDouble and parsed back into a double, so the
                // sum adds up the values as they appear on screen.
                amount += Double.parseDouble(DigitUtils.fixDouble(itemBean.getAmount()));
                // Example: selecting fids 12 and 15 builds ",12,15", which onBalance turns into
                // "12,15".
                idList.append(",").append(itemBean.getFid());
            }
        }

        tvTotal.setText("已选" + DigitUtils.fixDouble(qty) + "项，合计￥" + DigitUtils.fixDouble(amount));

    }

    @OnClick(R.id.tvSubmit)
    private void onBalance(View view) {
        // The id text is empty when no row is selected or when no toggle has happened yet. In that
        // case the user is prompted and no screen is opened.
        if (idList.length() == 0) {
            Prompt.showToast("请选择结算单");
            return;
        }

        Intent intent = new Intent(this, BalancePayActivity.class);
        intent.putExtra("supplierId", supplierId);
        intent.putExtra("idList", idList.substring(1));
        // amount and qty are put into the intent as double extras.
        intent.putExtra("balanceAmount", amount);
        intent.putExtra("totalCount", qty);
        startActivity(intent);
    }
}
