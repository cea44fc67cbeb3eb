/*
 * Collects either a discount or an actual received amount, chosen with a radio group, and reports
 * it to OnDiscountListener as type 1 or 2. While the user types, a TextWatcher reshapes the input:
 * two decimals at most, a leading "." becomes "0.", a leading zero followed by a digit is cut to
 * "0", and in discount mode the integer part is held at 100. Switching modes clears the field and
 * changes its hint. Confirm checks the text, converts it, calls the listener and dismisses.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.Prompt;

public class DiscountDialog extends Dialog implements View.OnClickListener {

    private RadioGroup rgTabGroup;
    private RadioButton rbDiscount;
    private RadioButton rbShishou;
    private Context mContext;
    private Button btnConfirm;
    private Button btnCancel;
    private EditText etDiscount;
    private OnDiscountListener mOnDiscountListener;
    private View ivClear;
    /**
     * When this is false the radio group is hidden and confirm takes the input as a discount.
     */
    private boolean mShowFuctionButton;
    private TextView tvOriginalPrice;
    private String mOriginalPrice;


    public void setOnDiscountListener(OnDiscountListener onDiscountListener) {
        this.mOnDiscountListener = onDiscountListener;
    }


    /**
     * originalPrice is shown unchanged in tvOriginalPriceTitle.
     */
    public DiscountDialog(Context context, String originalPrice, final boolean showFuctionButton) {
        super(context, R.style.bg_province);
        mContext = context;
        mOriginalPrice = originalPrice;
        mShowFuctionButton = showFuctionButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discount);
        initialUI();
    }

    private void initialUI() {

        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        tvOriginalPrice = (TextView) findViewById(R.id.tvOriginalPriceTitle);
        tvOriginalPrice.setText(mOriginalPrice);

        ivClear = findViewById(R.id.ivClear);
        ivClear.setOnClickListener(this);

        etDiscount = (EditText) findViewById(R.id.etDiscount);
        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 判断小数点前后输入的数字
                int posDot = s.toString().indexOf(".");
                // Cuts everything past two decimals, so "12.345" becomes "12.34", and moves the
                // cursor to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - posDot > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etDiscount.setText(s);
                        etDiscount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot, and posDot is recomputed
                // because the text has changed.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etDiscount.setText(s);
                    etDiscount.setSelection(2);
                    posDot = s.toString().indexOf(".");
                }
                //第一个数为0 而且第二位是数字 而不是 小数点的时候 输入无效
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // "05" becomes "0", and return skips the discount cap below.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etDiscount.setText(s.subSequence(0, 1));
                        etDiscount.setSelection(1);
                        return;
                    }
                }


                //判断是否为折扣，如果为折扣，输入100限制
                if (rgTabGroup.getCheckedRadioButtonId() == R.id.rbDiscount) {
                    // Runs only when a single character is added and the text does not start with
                    // a dot. If the integer part goes over 100, the digit just before the dot (or
                    // the last digit) is dropped: "101" becomes "10" and "1005" becomes "100". The
                    // setText call reports a count equal to the whole text length, so this check
                    // does not run again on its own edit.
                    if (s.length() > 0 && count == 1 && posDot != 0) {
                        if (posDot == -1) {
                            posDot = s.length();
                        }
                        int doubleString = Integer.parseInt(s.subSequence(0, posDot).toString());
                        if (doubleString > 100) {
                            String newText = s.subSequence(0, posDot - 1) + s.subSequence
                                    (posDot, s.length()).toString();
                            etDiscount.setText(newText);
                            etDiscount.setSelection(posDot - 1);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // INVISIBLE keeps the clear icon's space in the layout, so the field does not
                // shift as it appears.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        rgTabGroup = (RadioGroup) findViewById(R.id.rgTabGroup);
        rbDiscount = (RadioButton) findViewById(R.id.rbDiscount);
        rbShishou = (RadioButton) findViewById(R.id.rbShishou);
        rgTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The same number means different things in the two modes, so the old input is
                // cleared.
                etDiscount.setText(null);
                switch (checkedId) {
                    case R.id.rbDiscount:
                        etDiscount.setHint("请输入折扣（1-100）");
                        break;
                    case R.id.rbShishou:
                        etDiscount.setHint("请输入实收价格");
                        break;
                    default:
                        break;
                }
            }
        });

        if (mShowFuctionButton) {
            rgTabGroup.setVisibility(View.VISIBLE);
        } else {
            rgTabGroup.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:

                if (mOnDiscountListener != null) {
                    String temp = etDiscount.getText().toString();
                    // In discount mode, empty text, text that does not parse, or a value above 100
                    // shows a toast; the other mode only needs a number. Each failure returns
                    // before dismiss, so the dialog stays open for a correction.
                    if (rgTabGroup.getCheckedRadioButtonId() == R.id.rbDiscount) {
                        if ("".equals(temp)) {
                            Prompt.showToast("折扣不能为空");
                            return;
                        }
                        try {
                            double parseDouble = Double.parseDouble(temp);
                            if (parseDouble > 100) {
                                Prompt.showToast("折扣输入不正确");
                                return;
                            }
                        } catch (Exception e) {
                            Prompt.showToast("折扣输入不正确");
                            return;
                        }
                    } else {
                        if ("".equals(temp)) {
                            Prompt.showToast("金额不能为空");
                            return;
                        }
                        try {
                            double parseDouble = Double.parseDouble(temp);
                        } catch (Exception e) {
                            Prompt.showToast("金额输入不正确");
                            return;
                        }
                    }
                    // Type 1 is discount and 2 is received amount; it stays 1 when neither radio
                    // id matches.
                    int type = 1;
                    switch (rgTabGroup.getCheckedRadioButtonId()) {
                        case R.id.rbDiscount:
                            type = 1;
                            break;
                        case R.id.rbShishou:
                            type = 2;
                            break;
                        default:
                            break;
                    }
                    // A discount is divided by 10, so 85 is sent as "8.5"; an amount passes
                    // through the Double, so "20" is sent as "20.0".
                    Double value = Double.parseDouble(etDiscount.getText().toString());
                    if (type == 1) {
                        value = value / 10;
                    }
                    mOnDiscountListener.discount(value + "", type);
                }

                // Without a listener, the input is not checked and the dialog simply closes.
                dismiss();

                break;
            case R.id.btnCancel:
                dismiss();

                break;
            case R.id.ivClear:
                etDiscount.setText(null);

                break;
            default:
                break;
        }
    }

    public interface OnDiscountListener {
        /**
         * type:1折扣，2实收
         **/
        void discount(String discount, int type);
    }

}
