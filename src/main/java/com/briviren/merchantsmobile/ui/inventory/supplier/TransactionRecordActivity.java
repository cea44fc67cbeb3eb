/*
 * Shows one supplier's transaction record: it reads a supplier id from the launching intent, asks
 * the inventory manager for the record, and fills the payable total and a list of transactions
 * from the result. The request is observed on the main thread so that refreshUI can touch views
 * directly. Tapping a row opens a detail screen for that transaction.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierTransactionBean;
import com.briviren.merchantsmobile.bean.inventory.TransactionItemBean;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TransactionRecordActivity extends BaseCompatActivity {
    @ViewInject(R.id.tvPayTotalAmount)
    private TextView tvPayTotalAmount;
    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvNoData)
    private TextView tvNoData;

    private TransactionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // The record is requested once per creation of the activity, after view injection so that
        // the injected views exist when the result arrives.
        requestTransactionRecord();
    }

    private void requestTransactionRecord() {
        showLoading();
        // The id is passed on as-is; if the extra is absent this is null and the request receives
        // null.
        String supplierId = getIntent().getStringExtra("supplierId");
        InventoryManagerImpl.getInstance()
                .getSupplierTransactionRecord(supplierId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupplierTransactionBean>() {
                    @Override
                    public void call(SupplierTransactionBean transactionBean) {
                        // Loading is hidden on success and on error alike, so the indicator never
                        // outlives the request.
                        hideLoading();
                        refreshUI(transactionBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void refreshUI(final SupplierTransactionBean transactionBean){
        // A null record leaves every view as it was, including the total label.
        if(transactionBean == null){
            return;
        }
        // The payable amount is appended to a fixed label by string concatenation, so a null
        // amount shows as the text "null".
        tvPayTotalAmount.setText("应付总计" + transactionBean.getPayableAmount());
        // A null or empty list switches to the empty-state view and hides the list; no adapter or
        // click listener is set in that case.
        if(transactionBean.getList() == null
                || transactionBean.getList().isEmpty()){
            tvNoData.setVisibility(View.VISIBLE);
            lvItemList.setVisibility(View.GONE);
            return;
        }
        mAdapter = new TransactionAdapter(transactionBean.getList(), this, R.layout.item_transaction_record);
        lvItemList.setAdapter(mAdapter);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter's items being TransactionItemBean, as built from
                // transactionBean.getList() above.
                TransactionItemBean transactionItemBean = (TransactionItemBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(TransactionRecordActivity.this,TransactionDetailActivity.class);
                // The row's fid and billType go to the detail screen under the keys "fid" and
                // "billType".
                intent.putExtra("fid",transactionItemBean.getFid());
                intent.putExtra("billType",transactionItemBean.getBillType());
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_transaction_record;
    }
}
