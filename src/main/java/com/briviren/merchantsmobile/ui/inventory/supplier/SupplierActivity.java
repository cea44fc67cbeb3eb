/*
 * Shows the supplier list with its total and payable sums, fetched once on creation by a
 * supplierSearch with an empty name through InventoryManagerImpl and delivered on the main thread.
 * Tapping a row opens SupplierDetailActivity with that row's supplierId. The list header starts
 * CreateSupplierActivity for result with request code 1, and a supplier returned from it is
 * inserted at the top of the list without a new search. The search, balance and back buttons go
 * through the xUtils @OnClick handler.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierWrapBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.inventory.CreateSupplierActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SupplierActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.tvBalanceAmount)
    private TextView tvBalanceAmount;
    private SupplierAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @ViewInject fields and the @OnClick handler; it must run before initialUI and
        // the request, since both use those views.
        ViewUtils.inject(this);

        initialUI();

        requestSupplierInfo();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_supplier;
    }

    private void initialUI() {
        // Starts with a null list; refreshUI fills it through set once the search reply arrives.
        mAdapter = new SupplierAdapter(null, this,
                R.layout.item_supplier_2);
        lvItemList.setAdapter(mAdapter);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from parent.getAdapter() rather than mAdapter because addHeaderView wraps
                // the adapter, so positions count the header row; position 1 is mAdapter's first
                // supplier.
                SupplierBean supplierBean = (SupplierBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(SupplierActivity.this, SupplierDetailActivity.class);
                intent.putExtra("supplierId", supplierBean.getSupplierId());
                startActivity(intent);
            }
        });

        // The header serves as the create-supplier button; the click listener set on it sends its
        // taps to createSupplier.
        View view = LayoutInflater.from(this).inflate(R.layout.item_supplier_header, null);
        lvItemList.addHeaderView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSupplier();
            }
        });
    }

    private void createSupplier() {
        Intent intent = new Intent(this, CreateSupplierActivity.class);
        // Request code 1 is the value onActivityResult checks to pick up the new supplier.
        startActivityForResult(intent, 1);
    }

    private void requestSupplierInfo() {
        showLoading();
        // Uses the same search call as SupplierSearchActivity, here with an empty name; the reply
        // also carries the two sums shown above the list.
        InventoryManagerImpl.getInstance()
                .supplierSearch("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupplierWrapBean>() {
                    @Override
                    public void call(SupplierWrapBean supplierWrapBean) {
                        // Both the success path and the error path hide the loading indicator
                        // shown above.
                        hideLoading();
                        refreshUI(supplierWrapBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void refreshUI(SupplierWrapBean supplierWrapBean) {
        // A null reply leaves the list and both sums unchanged.
        if (supplierWrapBean == null) {
            return;
        }
        mAdapter.set(supplierWrapBean.getSupplierList());
        tvTotalAmount.setText(DigitUtils.fixDouble(supplierWrapBean.getTotalAmount()));
        tvBalanceAmount.setText(DigitUtils.fixDouble(supplierWrapBean.getPayableAmount()));
    }

    @OnClick({R.id.tvSearch, R.id.llBalance, R.id.imgBtBack})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                onBackPressed();
                break;
            case R.id.tvSearch:
                startActivity(new Intent(this, SupplierSearchActivity.class));
                break;
            case R.id.llBalance:
                startActivity(new Intent(this, PaySupplierActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the create screen started by createSupplier is handled; a
        // cancelled create leaves the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String json = data.getStringExtra("supplierBean");
            // The new supplier comes back as JSON in the supplierBean extra.
            final SupplierBean supplierBean = Global.gson.fromJson(json, SupplierBean.class);
            // Inserting at index 0 shows the new supplier first without another search; the total
            // and payable sums are not recomputed.
            mAdapter.add(0, supplierBean);
        }
    }
}
