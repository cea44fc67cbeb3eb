/*
 * Settles an amount owed to one supplier for a set of documents. The supplierId, idList, total
 * item count and balance amount arrive as intent extras. tvBalanceAmount (the settlement amount)
 * and tvAmount (the amount actually paid) both start at the balance, and the user can edit either
 * one in a dialog with limits. Tapping a pay-type cell asks for confirmation, then sends both
 * displayed amounts and the pay type id to supplierBalance. On success it opens
 * BalanceDetailActivity with the returned number and leaves this screen.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.module.impl.InventoryManagerImpl;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.inventory.dialog.BalanceModifyAmountDialog;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BalancePayActivity extends BaseCompatActivity {

  @ViewInject(R.id.tvAmount) private TextView tvAmount;
  @ViewInject(R.id.tvBalanceAmount) private TextView tvBalanceAmount;
  @ViewInject(R.id.gvPayType) private GridView gvPayType;
  /**
   * Passed unchanged to supplierBalance together with idList.
   */
  private String supplierId;
  private String idList;
  /**
   * Used only for the item count in the confirmation message.
   */
  private double qty;
  /**
   * The original balance from the intent. It is the upper limit for any edited settlement amount.
   */
  private double mAmount;
  /**
   * Kept so a second tap while the dialog is open does not stack another dialog.
   */
  private BalanceModifyAmountDialog mDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.inject(this);
    initialUI();
  }

  private void initialUI() {
    supplierId = getIntent().getStringExtra("supplierId");
    idList = getIntent().getStringExtra("idList");
    // Both numeric extras default to 0 when missing.
    qty = getIntent().getDoubleExtra("totalCount", 0);
    mAmount = getIntent().getDoubleExtra("balanceAmount", 0);
    // From here on, the text in the two views is the source of truth: it is what gets validated,
    // shown and sent to the server.
    String amount = DigitUtils.fixDouble(mAmount);
    tvBalanceAmount.setText(amount);
    tvAmount.setText(amount);
    // The underline marks the settlement amount as tappable for editing.
    tvBalanceAmount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    BalancePayAdapter adapter = new BalancePayAdapter(this);
    gvPayType.setAdapter(adapter);
    gvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the last two cells are hidden placeholders
        if (position == parent.getAdapter().getCount()-1 ||
            position == parent.getAdapter().getCount()-2) {
          return;
        }
        // BalancePayAdapter returns a PayTypeEnum from getItem, which is why this cast is used.
        PayTypeEnum item = (PayTypeEnum) parent.getAdapter().getItem(position);
        showConfirmDialog(item);
      }
    });
  }

  private void showConfirmDialog(final PayTypeEnum item) {
    String title = "是否确认结算";
    // Builds the prompt from the pay type name, the current paid-amount text and the formatted
    // item count, for example "已选择…支付80.00元，共3项".
    String info = "已选择" + item.getName()+"支付"+tvAmount.getText().toString()+"元，共"+ DigitUtils.fixDouble(qty) +"项";
    UIUtils.showConfirmDialogWithContent(this, title, info,
        new OnConfirmListener() {
          @Override
          public void onConfirm(int which) {
            // The enum's id is sent as the payType parameter.
            requestConfirmBalance(item.getId());
          }
        });
  }

  /**
   * 确认结算
   */
  private void requestConfirmBalance(String payType) {
    showLoading();
    // The settlement amount and the paid amount are sent as the strings currently shown, not as
    // the doubles held in fields.
    InventoryManagerImpl.getInstance()
        .supplierBalance(supplierId,idList,tvBalanceAmount.getText().toString(),tvAmount.getText().toString(),payType)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<String>() {
          @Override
          public void call(String s) {
            hideLoading();
            // The returned string is used as the settlement document number.
            skip2BalanceDetail(s);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            hideLoading();
            Prompt.showToast(throwable.getMessage());
          }
        });
  }

  private void skip2BalanceDetail(String number) {
    Intent intent = new Intent(this, BalanceDetailActivity.class);
    intent.putExtra("number",number);
    // Tells the detail screen which screen opened it.
    intent.putExtra("fromActivity",BalancePayActivity.class.getName());
    startActivity(intent);
    // Leaves this screen after starting the detail screen.
    onBackPressed();
  }

  @OnClick({R.id.tvCancel, R.id.tvBalanceAmount, R.id.llModifyPayAmount})
  private void onClick(View view) {
    switch (view.getId()) {
      case R.id.tvCancel:
        onBackPressed();
        break;
      case R.id.tvBalanceAmount:
        // Type "1" edits the settlement amount and type "2" edits the paid amount. The type
        // decides which limit the listener applies.
        showModifyAmountDialog("1",tvBalanceAmount);
        break;
      case R.id.llModifyPayAmount:
        showModifyAmountDialog("2",tvAmount);
        break;
    }
  }


  /**
   * Opens the amount dialog prefilled with the target view's current text. The listener only
   * writes back a value that passes the limit for its type.
   */
  private void showModifyAmountDialog(final String type, final TextView mTextAmount){
    if (mDialog!=null&&mDialog.isShowing()) {
      return;
    }
    mDialog = new BalanceModifyAmountDialog(this,type,mTextAmount.getText().toString());
    mDialog.setOnInputAmountListener(new BalanceModifyAmountDialog.OnInputAmountListener() {
      @Override
      public void getAmount(String amount) {
        if ("1".equals(type)) {
          // A new settlement amount may not exceed the original balance. With mAmount 100,
          // entering 120 shows a toast and changes nothing, while entering 80 is accepted.
          if (Double.parseDouble(amount)>mAmount) {
            Prompt.showToast("结算金额["+amount+"]不能大于原结算金额["+mAmount+"]");
            return;
          }
          // An accepted settlement amount also resets the paid amount, so both views then show 80.
          tvAmount.setText(amount);
        } else {
          // A paid amount is checked against the current settlement text, not against mAmount.
          // After the settlement is set to 80, a paid amount of 90 is rejected.
          if (Double.parseDouble(amount)>Double.parseDouble(tvBalanceAmount.getText().toString())) {
            Prompt.showToast("实付金额["+amount+"]不能大于原结算金额["+tvBalanceAmount.getText().toString()+"]");
            return;
          }
        }
        // Writes the accepted value into the view that was being edited.
        mTextAmount.setText(amount);
      }
    });
    mDialog.show();
  }

  @Override protected int getLayoutResID() {
    return R.layout.activity_balance_pay;
  }
}
