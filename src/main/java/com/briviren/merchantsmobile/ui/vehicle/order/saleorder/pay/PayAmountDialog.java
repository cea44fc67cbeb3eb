/*
 * Dialog that asks for the amount to pay with one chosen payment type and writes it back to that
 * type. The constructor stores the type, the still-unassigned order amount as text, a
 * deposit-return flag and a credit limit. onCreate builds the views and pre-fills the input, and a
 * TextWatcher keeps the input in money form. On confirm, onClick checks the value against the
 * limits, sets payType.amount, hands the same bean to OnPayAmountListener.payAmount, then
 * dismisses.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.payorder.SelectedPayTypeBean;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;

public class PayAmountDialog extends Dialog implements View.OnClickListener {

    public interface OnPayAmountListener {
        void payAmount(SelectedPayTypeBean payType);
    }

    private OnPayAmountListener mOnPayAmountListener;

    public void setOnPayAmountListener(OnPayAmountListener mOnPayAmountListener) {
        this.mOnPayAmountListener = mOnPayAmountListener;
    }

    private Button btnConfirm, btnCancel;
    private EditText etPrice;
    private ImageView ivClear;
    private TextView tvTitle;

    // Model
    private String mTitle;
    private SelectedPayTypeBean mPayType;
    private String mNotChoosedAmount;
    private boolean mIsReturnDeposit;
    private double mCreditAmountLimit;

    /**
     * Holds the amount this type had when the dialog opened. The confirm check adds it back to the
     * unassigned amount, because re-entering this type frees what it had taken: unassigned 30 plus
     * this type's 20 accepts up to 50.
     */
    private double chooseAmount;

    public PayAmountDialog(Context context, SelectedPayTypeBean payType, String notChoosedAmount, boolean isReturnDeposit, double creditAmoutLimit) {
        super(context, R.style.bg_province);
        mTitle = payType.name;
        mPayType = payType;
        mNotChoosedAmount = notChoosedAmount;
        chooseAmount=payType.amount;
        mIsReturnDeposit = isReturnDeposit;
        mCreditAmountLimit = creditAmoutLimit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_amount);

        initialUI();
    }

    private void initialUI() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        }

        ivClear = (ImageView) findViewById(R.id.ivClear);
        ivClear.setOnClickListener(this);

        etPrice = (EditText) findViewById(R.id.etPrice);
        etPrice.setHint(String.format("请输入%s金额", mTitle));
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    // Cuts the input to two decimals. For 12.345 (length 6, dot at 2), 6-1-2=3 >
                    // 2, so the text becomes subSequence(0, 5) = 12.34 with the cursor at the end;
                    // setText runs the watcher again on the shorter text, which passes.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                        etPrice.setText(charSequence);
                        etPrice.setSelection(charSequence.length());
                    }
                }
                //判断第一位是否为小数点
                if (charSequence.toString().trim().equals(".")) {
                    // A lone dot becomes 0. with the cursor after the dot.
                    charSequence = "0" + charSequence;
                    etPrice.setText(charSequence);
                    etPrice.setSelection(2);
                }
                //如果第一位数字为0 第二位不是小数点时
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    // A leading zero followed by a digit, e.g. 05, is cut back to 0, so only forms
                    // like 0.5 keep a leading zero.
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(charSequence.subSequence(0, 1));
                        etPrice.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the field has text.
                ivClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // 金额大于0时显示金额，否则非退预付款时显示未支付金额
        if (mPayType != null) {
            // The unassigned amount is used only when it is non-empty; if neither branch applies
            // the field stays empty and the hint shows.
            if (mPayType.amount > 0) {
                etPrice.setText(DigitUtils.begdecimalNumber("" + mPayType.amount));
            } else {
                if (!StringUtils.isEmptyString(mNotChoosedAmount) && !mIsReturnDeposit) {
                    etPrice.setText(mNotChoosedAmount);
                }
            }

            // Puts the cursor after whatever was pre-filled.
            etPrice.setSelection(etPrice.getText().toString().length());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnConfirm:
                // With no listener set, confirm skips every check and just dismisses.
                if (mOnPayAmountListener != null) {
                    String strPrice = etPrice.getText().toString();
                    if ("".equals(strPrice)) {
                        Prompt.showToast("实收金额不能为空");
                        return;
                    }

                    double price;
                    try {
                        // Any text Double.parseDouble cannot read shows a toast and keeps the
                        // dialog open.
                        price = Double.parseDouble(strPrice);
                    } catch (Exception e) {
                        Prompt.showToast("金额输入不正确");
                        return;
                    }

                    // For the COMPANYVIP type the amount may not exceed mCreditAmountLimit; with a
                    // limit of 100, an input of 120 is rejected.
                    if (PayTypeEnum.COMPANYVIP.getId().equals(mPayType.uid)) {
                        if (price > mCreditAmountLimit) {
                            Prompt.showToast("余额支付金额不能大于该企业预付款余额(" + mCreditAmountLimit + ")");
                            return;
                        }
                    }

                    // 输入支付方式金额大于未支付金额,提示预付款除外
                    if (!mIsReturnDeposit && !StringUtils.isEmptyString(mNotChoosedAmount)
                            && Double.valueOf(mNotChoosedAmount) + chooseAmount > 0
                            && Double.valueOf(etPrice.getText().toString()) > Double.valueOf(mNotChoosedAmount)+chooseAmount) {
                        // The cap is the unassigned amount plus chooseAmount, and applies only
                        // when that sum is positive; unassigned 0 with this type at 0 leaves the
                        // input uncapped.
                        Prompt.showToast("金额不可大于订单金额");
                        return;
                    }

                    if (mPayType != null) {
                        // Mutates the bean passed to the constructor, so the caller's object holds
                        // the new amount before payAmount is even called.
                        mPayType.amount = Double.valueOf(etPrice.getText().toString());
                        mOnPayAmountListener.payAmount(mPayType);
                    }

                }

                dismiss();
                break;
            case R.id.ivClear:
                // Clearing the text also hides ivClear through the watcher's afterTextChanged.
                etPrice.setText(null);
                break;
        }
    }
}
