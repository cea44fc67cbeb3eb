/*
 * Lists the past settlements for the supplier named by the "supplierId" extra. The list is fetched
 * once in onCreate. refreshUI then shows either a no-data placeholder or the list. Tapping a row
 * opens BalanceDetailActivity with that record's number.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.SupplierBalanceBean;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BalanceRecordActivity extends BaseCompatActivity {


  @ViewInject(R.id.lvItemList) private ListView lvItemList;
  @ViewInject(R.id.tvNoData) private TextView tvNoData;

  private BalanceRecordAdapter mAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    requestBalanceRecord();
  }

  /**
   * 供应商结算记录
   */
  private void requestBalanceRecord() {
    showLoading();
    // A missing extra gives null, which is passed on to the request unchanged.
    String supplierId = getIntent().getStringExtra("supplierId");
    InventoryManagerImpl.getInstance()
        .getSupplierBalanceRecord(supplierId)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Action1<List<SupplierBalanceBean>>() {
        @Override
        public void call(List<SupplierBalanceBean> supplierBalanceBeen) {
          hideLoading();
          refreshUI(supplierBalanceBeen);
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          hideLoading();
          Prompt.showToast(throwable.getMessage());
        }
      });
  }

  private void refreshUI(List<SupplierBalanceBean> supplierBalanceBeen) {
    // A null or empty result shows tvNoData, hides the list and returns before any adapter or
    // click listener is set.
    if (supplierBalanceBeen == null || supplierBalanceBeen.isEmpty()) {
      tvNoData.setVisibility(View.VISIBLE);
      lvItemList.setVisibility(View.GONE);
      return;
    }
    // A new adapter is built from the result list with the item_balance_record row layout.
    mAdapter = new BalanceRecordAdapter(supplierBalanceBeen,this,R.layout.item_balance_record);
    lvItemList.setAdapter(mAdapter);
    lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on BalanceRecordAdapter holding SupplierBalanceBean items.
        SupplierBalanceBean bean = (SupplierBalanceBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(BalanceRecordActivity.this, BalanceDetailActivity.class);
        // Only the record number is passed; no fromActivity extra is set, unlike the hand-off from
        // BalancePayActivity.
        intent.putExtra("number",bean.getNumber());
        startActivity(intent);
      }
    });
  }

  @Override protected int getLayoutResID() {
    return R.layout.activity_balance_record;
  }

}
