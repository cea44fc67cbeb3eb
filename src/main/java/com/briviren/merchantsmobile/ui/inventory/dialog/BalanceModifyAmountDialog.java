/*
 * Shows a one-field amount editor whose caption and hint depend on modifyType, pre-filled with the
 * given amount; Confirm hands the typed text to the registered OnInputAmountListener and closes,
 * Cancel just closes.
 */
package com.briviren.merchantsmobile.ui.inventory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

/*
 *
 * 调整金额对话框
 *
 */
public class BalanceModifyAmountDialog extends Dialog implements View.OnClickListener {

    private TextView tvMessage;

    private EditText etAmount;

    private Button btnConfirm, btnCancel;

    private OnInputAmountListener mOnInputAmountListener;

    public void setOnInputAmountListener(OnInputAmountListener onInputAmountListener) {
        mOnInputAmountListener = onInputAmountListener;
    }

    public BalanceModifyAmountDialog(Context context, String modifyType, String amount) {
        super(context, R.style.bg_province);
        setContentView(R.layout.dialog_balance_modify_amount);

        tvMessage = (TextView) findViewById(R.id.tvDialogMessage);

        etAmount = (EditText) findViewById(R.id.etAmount);

        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        // A modifyType of "1" selects the settlement-amount wording; every other value, including
        // null, selects the actual-payment wording.
        tvMessage.setText("1".equals(modifyType) ? "改结算金额" : "实际付款金额");
        etAmount.setHint("1".equals(modifyType) ? "请输入结算金额" : "请输入实付金额");

        etAmount.setText(amount);
        // Puts the cursor after the pre-filled text so typing appends, e.g. amount "120" gives
        // selection index 3.
        etAmount.setSelection(amount.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // The raw text is passed without validation and may be empty; the dialog dismisses
                // whether or not a listener is set.
                if (null != mOnInputAmountListener)
                    mOnInputAmountListener.getAmount(etAmount.getText().toString());
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    public interface OnInputAmountListener {
        void getAmount(String amount);
    }

}
