/*
 * Dialog for entering one pay type's amount, prefilled from the caller's values and checked
 * against an upper limit before the amount goes to the listener. The four-argument constructor
 * takes the entry's current amount and the unpaid amount. The three-argument constructor sets the
 * unpaid amount to -1, which turns the limit off and, for a new entry, leaves the field empty. The
 * views are looked up in onCreate. If no listener is set, tapping confirm just closes the dialog.
 */
package com.briviren.merchantsmobile.ui.member.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.utils.Prompt;

public class PayAmountDialog extends Dialog {

    private PayTypeEnum mPayType;
    /**
     * Previous amount of the entry being edited; 0 is treated as a new entry.
     */
    private double mAmount;
    /**
     * Unpaid amount from the caller, or -1 for no limit.
     */
    private double mNotChoosedAmount;
    private TextView tvTitle;
    private Button btnConfirm;
    private Button btnCancel;
    private EditText etPrice;
    private ImageView ivClear;
    private OnPayAmountListener mOnPayAmountListener;

    public PayAmountDialog(@NonNull Context context, PayTypeEnum payType, double amount, double notChoosedAmount) {
        super(context, R.style.bg_province);
        mPayType = payType;
        mAmount = amount;
        mNotChoosedAmount = notChoosedAmount;
    }

    public PayAmountDialog(@NonNull Context context, PayTypeEnum payType, double amount) {
        super(context, R.style.bg_province);
        mPayType = payType;
        mAmount = amount;
        mNotChoosedAmount=-1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_amount);
        initialView();
    }

    private void initialView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        etPrice = (EditText) findViewById(R.id.etPrice);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        tvTitle.setText(mPayType.getName());
        etPrice.setHint(String.format("请输入%s金额", mPayType.getName()));
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear icon hides itself through afterTextChanged once the field is empty.
                etPrice.setText(null);
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same input rules as the gift field: at most two decimals, "." becomes "0.", and
                // "07" falls back to "0".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPayAmountListener != null) {
                    String priceStr = etPrice.getText().toString();
                    // An empty field is refused with a toast and the dialog stays open.
                    if ("".equals(priceStr)) {
                        Prompt.showToast("金额不能为空");
                        return;
                    }
                    double price = 0;
                    try {
                        // Input that does not parse as a number is refused the same way.
                        price = Double.parseDouble(priceStr);
                    } catch (Exception ex) {
                        Prompt.showToast("金额输入不正确");
                        return;
                    }
                    // The limit is the unpaid amount plus this entry's previous amount. For
                    // example, with 30 unpaid and editing an entry of 20, up to 50 is accepted. With
                    // no limit (-1), or a sum of 0 or less, the check is skipped.
                    if (mNotChoosedAmount >= 0 && mNotChoosedAmount + mAmount > 0 && price > mNotChoosedAmount+mAmount) {
                        Prompt.showToast("金额不可大于总代付金额");
                        return;
                    }

                    // Only an amount that parses and is within the limit reaches the listener.
                    mOnPayAmountListener.payAmount(mPayType, price);
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                dismiss();
            }
        });
        // For the prefill, a new entry shows the unpaid amount and an edited entry shows its own
        // amount, both as the double's text, e.g. "30.0".
        if(mAmount==0){
            etPrice.setText(mNotChoosedAmount+"");
        }else {
            etPrice.setText(mAmount + "");
        }
        // With no limit and no previous amount, the field starts empty instead of showing "-1.0".
        if (mAmount == 0&&mNotChoosedAmount==-1) {
            etPrice.setText(null);
        }
    }

    public interface OnPayAmountListener {
        public void payAmount(PayTypeEnum payType, double amount);
    }

    /**
     * Must be called for confirm to deliver an amount.
     */
    public void setOnPayAmountListener(OnPayAmountListener onPayAmountListener) {
        mOnPayAmountListener = onPayAmountListener;
    }
}
