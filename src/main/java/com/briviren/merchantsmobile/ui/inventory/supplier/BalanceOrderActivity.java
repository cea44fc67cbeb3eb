/*
 * Shows the detail of one stock document, identified by the "fid" intent extra. onCreate injects
 * the views, sets up the header and the type-code labels, then starts an asynchronous detail
 * request. On success, refreshUI fills the summary fields and a read-only goods list. On failure,
 * a toast shows the error message. Tapping tvManage closes the screen.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.BalanceOrderDetailBean;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.inventory.in.GoodsAdapter;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BalanceOrderActivity extends BaseCompatActivity {

  @ViewInject(R.id.tvSupplierName) private TextView tvSupplierName;
  @ViewInject(R.id.tvAmount) private TextView tvAmount;
  @ViewInject(R.id.tvTotalAmount) private TextView tvTotalAmount;
  @ViewInject(R.id.tvOperationPerson) private TextView tvOperationPerson;
  @ViewInject(R.id.tvQty) private TextView tvQty;
  @ViewInject(R.id.tvTime) private TextView tvTime;
  @ViewInject(R.id.tvNo) private TextView tvNo;
  @ViewInject(R.id.tvPayType) private TextView tvPayType;
  @ViewInject(R.id.tvBillType) private TextView tvBillType;
  @ViewInject(R.id.tvRemark) private TextView tvRemark;
  @ViewInject(R.id.lvItemList) private ListView lvItemList;

  /**
   * Maps the bill type code from the detail response to the label shown in tvBillType. It is
   * filled in initialUI before the request starts. A code outside "1" to "6" yields null from get.
   */
  private Map<String,String> typeMap = new HashMap();
  private GoodsAdapter mAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    // Runs before the request so the header and typeMap are ready before refreshUI can read them.
    initialUI();
    requestBalanceOrderInfo();
  }

  private void initialUI() {
    mLeftButton.setVisibility(View.GONE);
    mRightText.setVisibility(View.VISIBLE);
    mRightText.setText("完成");
    mRightText.setTextColor(getResources().getColor(R.color.colorBlue));

    typeMap.put("1", "入库");
    typeMap.put("2", "出库");
    typeMap.put("3", "急件");
    typeMap.put("4", "退货");
    typeMap.put("5", "盘亏");
    typeMap.put("6", "盘盈");
  }

  /**
   * 获取进货单据详情
   */
  private void requestBalanceOrderInfo() {
    // The id is passed to the request unchanged; if the extra is missing it is null.
    String fid = getIntent().getStringExtra("fid");
    showLoading();
    InventoryManagerImpl.getInstance()
        .getBalanceOrderDetail(fid)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BalanceOrderDetailBean>() {
          @Override
          public void call(BalanceOrderDetailBean balanceOrderDetailBean) {
            hideLoading();
            refreshUI(balanceOrderDetailBean);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            hideLoading();
            Prompt.showToast(throwable.getMessage());
          }
        });
  }

  private void refreshUI(BalanceOrderDetailBean balanceOrderDetailBean){
    // The pay amount, quantity and total all go through DigitUtils.fixDouble, so they share one
    // number format.
    tvAmount.setText(DigitUtils.fixDouble(balanceOrderDetailBean.getPayAmount()));
    tvSupplierName.setText(balanceOrderDetailBean.getSupplierName());
    tvTotalAmount.setText("采购总额" + DigitUtils.fixDouble(balanceOrderDetailBean.getTotalAmount()));
    // Turns the raw type code into its label, for example "4" into 退货.
    tvBillType.setText(typeMap.get(balanceOrderDetailBean.getType()));
    tvQty.setText(DigitUtils.fixDouble(balanceOrderDetailBean.getQty()));
    tvTime.setText(balanceOrderDetailBean.getBizTime());
    tvNo.setText(balanceOrderDetailBean.getNumber());
    tvOperationPerson.setText(balanceOrderDetailBean.getOperatePerson());
    // Only the code "1" counts as 现结. Any other value, null included, shows as 账期结. Calling equals
    // on the literal avoids a null dereference.
    tvPayType.setText("1".equals(balanceOrderDetailBean.getPayType()) ? "现结" : "账期结");
    tvRemark.setText(StringUtils.getAvailableString(balanceOrderDetailBean.getRemark()));
    // A new adapter is built on each refresh from the response's goods list and the item_goods row
    // layout. It is marked not clickable before it is attached to the list.
    mAdapter = new GoodsAdapter(balanceOrderDetailBean.getGoodsList(),this,R.layout.item_goods);
    mAdapter.setClickable(false);
    lvItemList.setAdapter(mAdapter);
  }

  /**
   * xUtils binds this handler to tvManage through the annotation. The id check leaves room for
   * more bound views.
   */
  @OnClick({R.id.tvManage}) private void onClick(View view){
    if (view.getId() == R.id.tvManage) {
      finish();
    }
  }

  /**
   * Gives the base class the layout for this screen.
   */
  @Override protected int getLayoutResID() {
    return R.layout.activity_balance_order;
  }
}
