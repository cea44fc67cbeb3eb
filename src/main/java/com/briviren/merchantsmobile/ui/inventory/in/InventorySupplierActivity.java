/*
 * Lets the user pick a supplier. The list loads through InventoryManagerImpl.supplierSearch, first
 * with an empty name and again after every edit of the search box. A tapped row goes back to the
 * caller as JSON in the "supplierBean" extra with RESULT_OK, and the screen closes. Results are
 * applied on the main thread; errors show a toast with the throwable's message.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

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
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.inventory.supplier.SupplierAdapter;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 进货选择供应商, 选中后以 supplierBean 回传
 */
public class InventorySupplierActivity extends BaseCompatActivity {

    @ViewInject(R.id.lvItemList)
    private ListView lvItemList;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;

    /**
     * Created with a null list in initialUI and filled by mAdapter.set each time a search returns
     * a non-null wrapper.
     */
    private SupplierAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before initialUI, which uses lvItemList and etSearch.
        ViewUtils.inject(this);

        initialUI();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_supplier_search;
    }

    private void initialUI() {
        mAdapter = new SupplierAdapter(null, this, R.layout.item_supplier_2);
        lvItemList.setAdapter(mAdapter);
        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the list's own adapter and serialised with the shared Gson
                // in Global, so the caller has to parse the same JSON form.
                SupplierBean supplierBean = (SupplierBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("supplierBean", Global.gson.toJson(supplierBean));
                // setResult comes before finish so the chosen supplier is delivered with the
                // result.
                setResult(RESULT_OK, intent);
                finish();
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
                // Each change in the text, including clearing it, starts a new search with the
                // whole current text; every response replaces the list contents.
                requestSupplierInfo(etSearch.getText().toString());
            }
        });
        // Loads the list before anything is typed, using the same empty name that a cleared search
        // box sends.
        requestSupplierInfo("");
    }

    private void requestSupplierInfo(String supplierName) {
        // Every request shows loading, and both callbacks hide it.
        showLoading();
        InventoryManagerImpl.getInstance()
                .supplierSearch(supplierName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupplierWrapBean>() {
                    @Override
                    public void call(SupplierWrapBean supplierWrapBean) {
                        hideLoading();
                        // A null wrapper leaves the current list unchanged; only the loading
                        // indicator is hidden.
                        if (supplierWrapBean != null) {
                            mAdapter.set(supplierWrapBean.getSupplierList());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * The header's back button routes through onBackPressed, the same path as the system back key,
     * so no result is set here.
     */
    @OnClick({R.id.imgBtBack})
    private void onClick(View view) {
        onBackPressed();
    }
}
