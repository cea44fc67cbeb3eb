/*
 * Collects a discount value and a priority for one goods item or group, then hands them with a
 * type code to an OnConfirmListener. One constructor starts a new entry and the other prefills
 * from an existing DiscountBean. Both constructors only store fields, and the views are built in
 * onCreate through initialView, which must run before any prefill because the prefill writes into
 * those views. The radio group chooses between a percentage discount and a fixed price, which
 * changes the value field's label and its validation. Confirm checks the inputs, reports the
 * parsed numbers and dismisses.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.DiscountBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;

public class DiscountsDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvAmount;
    private RadioGroup llGroup;
    private TextView tvValLabel;
    private EditText etVal;
    private View vValClear;
    private TextView tvPriorityLabel;
    private EditText etPriority;
    private View vPriorityClear;
    private View btnCancel;
    private View btnConfirm;
    private String name;
    /**
     * Sale price shown under the title; -1 hides that row instead of showing a price.
     */
    private double amount;
    /**
     * Whether the discount/price choice applies; when false the value is always validated as a
     * percentage and the reported type is 10.
     */
    private boolean showGroup;

    /**
     * Set only by the editing constructor; when non-null, onCreate prefills the fields and hides
     * the radio group.
     */
    private DiscountBean mDiscount;

    public DiscountsDialog(@NonNull Context context, String name, double amount, boolean showGroup) {
        super(context, R.style.bg_province);
        this.name = name;
        this.amount = amount;
        this.showGroup = showGroup;
    }

    public DiscountsDialog(@NonNull Context context, DiscountBean discountBean) {
        super(context, R.style.bg_province);
        name = discountBean.goodsOrGroupName;
        // Type 10 entries get no price row and no choice group; any other type keeps showGroup
        // true, so confirm still reports 20 or 30.
        if (discountBean.type == 10) {
            amount = -1;
            showGroup = false;
        } else {
            amount = discountBean.salePrice;
            showGroup = true;
        }
        mDiscount = discountBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discounts);
        initialView();

        // This runs after initialView, whose default check of the discount button has already
        // fired the listener, so checking the price button here relabels the field again. A type
        // other than 20 or 30 keeps the discount button.
        if (mDiscount != null) {
            if (mDiscount.type == 20) {
                llGroup.check(R.id.rbDiscounts);
            } else if (mDiscount.type == 30) {
                llGroup.check(R.id.rbPrice);
            }
            etVal.setText(DigitUtils.begdecimalNumber("" + mDiscount.value));
            etPriority.setText("" + mDiscount.priority);

            // The group is hidden, but showGroup keeps its value, so confirm still reads the
            // checked button to choose between 20 and 30.
            llGroup.setVisibility(View.GONE);
        }
    }

    private void initialView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        llGroup = (RadioGroup) findViewById(R.id.llGroup);
        tvValLabel = (TextView) findViewById(R.id.tvValLabel);
        etVal = (EditText) findViewById(R.id.etVal);
        vValClear = findViewById(R.id.vValClear);
        tvPriorityLabel = (TextView) findViewById(R.id.tvPriorityLabel);
        etPriority = (EditText) findViewById(R.id.etPriority);
        vPriorityClear = findViewById(R.id.vPriorityClear);
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm = findViewById(R.id.btnConfirm);

        tvTitle.setText(name);
        // Exact comparison with the -1 that the editing constructor stores for type 10.
        if (amount == -1) {
            tvAmount.setVisibility(View.GONE);
        } else {
            tvAmount.setText(String.format("售价%s", DigitUtils.fitMoney(amount)));
        }

        if (showGroup) {
            llGroup.setVisibility(View.VISIBLE);
            llGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
                    if (R.id.rbDiscounts == checkId) {
                        tvValLabel.setText("单品折扣(%)");
                        etVal.setHint("请输入折扣0-100");
                        etVal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    } else if (R.id.rbPrice == checkId) {
                        tvValLabel.setText("单品定价(￥)");
                        etVal.setHint("请输入价格");
                        etVal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }
                }
            });
            // Checking after the listener is attached makes it run once, so the label, hint and
            // input type start in discount mode.
            llGroup.check(R.id.rbDiscounts);
        } else {
            llGroup.setVisibility(View.GONE);
        }


        etVal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Keeps at most two decimals, turns "." into "0." and drops leading zeros
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Example: "1.234" has its dot at index 1 and 5 - 1 - 1 = 3 digits after it,
                    // so it is cut to subSequence(0, 4), giving "1.23". The setText call re-enters
                    // this watcher with text that now passes.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etVal.setText(s);
                        etVal.setSelection(s.length());
                    }
                }
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etVal.setText(s);
                    etVal.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etVal.setText(s.subSequence(0, 1));
                        etVal.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear button's space in the layout while
                // the field is empty.
                vValClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        vValClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etVal.setText(null);
            }
        });

        etPriority.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                vPriorityClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        vPriorityClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPriority.setText(null);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty value, then the cap of 100, which applies whenever
                // the price button is not the active choice (including when the group is hidden),
                // then empty priority.
                String valStr = etVal.getText().toString();
                if (TextUtils.isEmpty(valStr)) {
                    Prompt.showToast(
                            String.format("%s不能为空",
                                    (showGroup
                                            && llGroup.getCheckedRadioButtonId() == R.id.rbPrice)
                                            ? "价格" : "折扣")
                    );
                } else if (!(showGroup && llGroup.getCheckedRadioButtonId() == R.id.rbPrice)
                        && Double.parseDouble(valStr) > 100) {
                    Prompt.showToast("折扣不能大于100");
                } else {
                    String pStr = etPriority.getText().toString();
                    if (TextUtils.isEmpty(pStr)) {
                        Prompt.showToast("优先级不能为空");
                    } else {
                        if (mOnConfirmListener != null) {
                            // The reported type is 20 for the discount button, 30 for the price
                            // button and 10 when showGroup is false. The dialog is dismissed
                            // afterwards whether or not a listener is set.
                            mOnConfirmListener.onConfirm(Double.parseDouble(valStr),
                                    Integer.parseInt(pStr),
                                    (showGroup)
                                            ? (llGroup.getCheckedRadioButtonId()
                                            == R.id.rbDiscounts
                                            ? 20 : 30)
                                            : 10);
                        }

                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Set this before the user confirms; without a listener, confirm only dismisses the dialog.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    private OnConfirmListener mOnConfirmListener;

    public interface OnConfirmListener {
        /**
         * data is the percentage or price as typed, priority is the parsed integer, and type is
         * the 10/20/30 code chosen in the confirm handler.
         */
        void onConfirm(double data, int priority, int type);
    }
}
