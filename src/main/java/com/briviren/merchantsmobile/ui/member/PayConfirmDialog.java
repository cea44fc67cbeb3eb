/*
 * Dialog that confirms payment amounts. It shows the stored-value amount in an editable field and
 * the package cards' sum as fixed text. On confirm it parses the edited amount and hands it, with
 * the unchanged sum, to the listener, then closes. The caller must call setOnConfirmClickListener
 * to get the values back.
 */
package com.briviren.merchantsmobile.ui.member;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;

/**
 * Confirms the amounts before payment: the stored-value amount (editable, starting at the card's
 * purchase amount) and the package cards' sum.
 */
public class PayConfirmDialog extends Dialog {
    private double amount;
    /**
     * The package cards' sum is never edited. It is passed back to the listener as it came in.
     */
    private double amountSum;
    private EditText etAmount;

    public PayConfirmDialog(@NonNull Context context, double amount, double amountSum) {
        super(context, R.style.bg_province);
        this.amount = amount;
        this.amountSum = amountSum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_pay_confirm);

        etAmount = (EditText) findViewById(R.id.etAmount);
        TextView tvCardAmount = (TextView) findViewById(R.id.tvCardAmount);
        // The amount is turned into a string and formatted by DigitUtils before it is shown.
        etAmount.setText(DigitUtils.begdecimalNumber("" + amount));
        tvCardAmount.setText(String.format("￥%s", DigitUtils.fixDouble(amountSum)));

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sAmount = etAmount.getText().toString().trim();
                // An empty or unparsable amount only shows a toast, and the dialog stays open for
                // another try.
                if (TextUtils.isEmpty(sAmount)) {
                    Prompt.showToast("储值金额不能为空");
                    return;
                }
                double dAmount;
                try {
                    // Example: "100.50" is parsed to 100.5.
                    dAmount = Double.parseDouble(sAmount);
                } catch (NumberFormatException e) {
                    Prompt.showToast("储值金额格式不正确");
                    return;
                }
                // With no listener set, confirm just closes the dialog.
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirm(dAmount, amountSum);
                }
                dismiss();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    private OnConfirmClickListener mOnConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirm(double moncalAmout, double cardAmount);
    }
}
