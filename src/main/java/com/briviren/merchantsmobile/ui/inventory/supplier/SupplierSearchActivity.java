/*
 * Searches suppliers by name as the user types, showing results in the same SupplierAdapter rows
 * as the main list. Each change to the search field sends a supplierSearch with the whole current
 * text. The list is updated only when the reply for that text arrives, and it is delivered on the
 * main thread. Tapping a row opens SupplierDetailActivity with its supplierId.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierWrapBean;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SupplierSearchActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;

    /**
     * Starts empty; no request is sent until the user first edits the field.
     */
    private SupplierAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initialUI, which attaches listeners to the injected views.
        ViewUtils.inject(this);

        initialUI();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_supplier_search;
    }

    private void initialUI() {
        mAdapter = new SupplierAdapter(null, this,
                R.layout.item_supplier_2);
        lvItemList.setAdapter(mAdapter);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added on this screen, so the position maps straight to the
                // adapter's item.
                SupplierBean supplierBean = (SupplierBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(SupplierSearchActivity.this, SupplierDetailActivity.class);
                intent.putExtra("supplierId", supplierBean.getSupplierId());
                startActivity(intent);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires one request per edit, including clearing the field, which then searches
                // with an empty name. Responses may arrive out of order, so only the one
                // matching the current search text is shown.
                requestSupplierInfo(etSearch.getText().toString());
            }
        });
    }

    private void requestSupplierInfo(String supplierName) {
        showLoading();
        // Copied into a final local so the callback can compare it with the field's text when the
        // reply arrives.
        final String query = supplierName;
        InventoryManagerImpl.getInstance()
                .supplierSearch(supplierName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupplierWrapBean>() {
                    @Override
                    public void call(SupplierWrapBean supplierWrapBean) {
                        // hideLoading runs for every reply, including the ones discarded just
                        // below.
                        hideLoading();
                        // For example, typing "ab" sends "a" and then "ab"; if the reply for "a"
                        // comes back last, "a" no longer equals "ab" and that reply is dropped.
                        if (!query.equals(etSearch.getText().toString())) {
                            return;
                        }
                        refreshUI(supplierWrapBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        // Errors are shown for any request, whether or not its text still matches
                        // the field.
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    private void refreshUI(SupplierWrapBean supplierWrapBean) {
        if (supplierWrapBean == null) {
            return;
        }
        mAdapter.set(supplierWrapBean.getSupplierList());
    }

    @OnClick({R.id.imgBtBack})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtBack:
                onBackPressed();
                break;
        }
    }
}
