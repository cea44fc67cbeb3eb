/*
 * Loads the suppliers that still need settling, along with their payable amounts. A summary line
 * shows the supplier count and the total payable. Each row, when tapped, opens BalanceActivity for
 * that supplier. The data is requested once in onCreate and drawn in refreshUI on the main thread.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.PaySupplierBean;
import com.briviren.merchantsmobile.bean.inventory.SupplierItemBean;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PaySupplierActivity extends BaseCompatActivity {

  @ViewInject(R.id.tvTotal) private TextView tvTotal;
  @ViewInject(R.id.lvItemList) private ListView lvItemList;
  private PaySupplierAdapter mAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    requestPaySupplierList();
  }

  /**
   * 获取需结算的供应商列表
   */
  private void requestPaySupplierList() {
    // The indicator shown here is hidden again in both the success and the error callback.
    showLoading();
    InventoryManagerImpl.getInstance()
        .getPaySupplierList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<PaySupplierBean>() {
      @Override
      public void call(PaySupplierBean paySupplierBean) {
        hideLoading();
        refreshUI(paySupplierBean);
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        hideLoading();
        Prompt.showToast(throwable.getMessage());
      }
    });
  }

  private void refreshUI(PaySupplierBean paySupplierBean) {
    // The count is shown as received and the total goes through fixDouble, giving text such as
    // "共3家，应付总计1200.00".
    tvTotal.setText("共"+paySupplierBean.getTotalQty()+"家，应付总计"+ DigitUtils.fixDouble(paySupplierBean.getTotalPayAmount()));
    mAdapter = new PaySupplierAdapter(paySupplierBean.getSupplierList(),this,R.layout.item_pay_supplier);
    lvItemList.setAdapter(mAdapter);
    lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on PaySupplierAdapter holding SupplierItemBean items.
        SupplierItemBean supplierItemBean = (SupplierItemBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(PaySupplierActivity.this,BalanceActivity.class);
        // Passes the supplier id under the "supplierId" key, the same key BalanceRecordActivity
        // and BalancePayActivity read.
        intent.putExtra("supplierId",supplierItemBean.getSupplierId());
        startActivity(intent);
      }
    });
  }



  @Override protected int getLayoutResID() {
    return R.layout.activity_pay_supplier;
  }
}
