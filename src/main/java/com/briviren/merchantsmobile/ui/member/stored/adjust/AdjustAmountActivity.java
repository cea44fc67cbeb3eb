/*
 * Lets staff change a member's stored-card balance by entering an amount and a reason. It shows
 * the current balance, keeps the amount field in a money shape as the user types, and checks the
 * inputs on confirm. Valid input goes to AdjustAmountPresenter, which submits it for the member id
 * taken from the launching intent.
 */
package com.briviren.merchantsmobile.ui.member.stored.adjust;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseMvpCompatActivity;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;

public class AdjustAmountActivity extends BaseMvpCompatActivity<AdjustAmountContract.Presenter> implements
        AdjustAmountContract.View {

    @ViewInject(R.id.tvTotalAmount)
    private TextView tvTotalAmount;
    @ViewInject(R.id.etAmount)
    private EditText etAmount;
    @ViewInject(R.id.etReason)
    private EditText etReason;
    /**
     * The pattern always gives at least one integer digit and exactly two decimals, so 5 becomes
     * "5.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat mMoneyFormat = new DecimalFormat("######0.00");


    @Override
    public AdjustAmountContract.Presenter createPresenter(Intent intent) {
        // The member id comes from the activity's own intent. If the extra is absent, the
        // presenter gets null and passes it on as the member id.
        return new AdjustAmountPresenter(this, getIntent().getStringExtra("memberId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialView();
    }

    private void initialView() {
        // If the launching intent has no "balanceAmount" extra, the balance shows as "0.00".
        tvTotalAmount.setText(String.format("当前余额 ￥%s",
                mMoneyFormat.format(getIntent().getDoubleExtra("balanceAmount", 0.00))));
        etAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The three checks run in order on the same sequence s, and each one that rewrites the
            // field also moves the cursor to a fixed place. For example, "12.345" has three digits
            // after the dot at index 2 (6 - 1 - 2 = 3 > 2), so it is cut to subSequence(0, 5) =
            // "12.34".
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etAmount.setText(s);
                        etAmount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot. The check below then sees
                // "." at index 1 and leaves it alone.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etAmount.setText(s);
                    etAmount.setSelection(2);
                }

                // A leading zero may only be followed by a dot. For example, "05" is reset to "0",
                // while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etAmount.setText(s.subSequence(0, 1));
                        etAmount.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.tvConfirm)
    private void invokeConfirmClickEvent(View view) {
        // The value is read before any check, but it is only used once the text is known to be
        // non-empty.
        double adjustAmount = getAdjustAmount();
        // getAdjustAmount returns -1 for an empty field, so emptiness is checked on the text itself
        // and a typed amount of exactly -1 is accepted.
        if (TextUtils.isEmpty(etAmount.getText().toString().trim())) {
            Prompt.showToast("调整余额不能为空");
            etAmount.requestFocus();
            return;
        }
        // This also rejects text that does not parse, such as a bare "-", because getAdjustAmount
        // returns 0 for it. Negative amounts pass through.
        if (adjustAmount == 0) {
            Prompt.showToast("调整余额不能为0");
            etAmount.requestFocus();
            return;
        }
        String reason = getReason();
        if (TextUtils.isEmpty(reason)) {
            Prompt.showToast("调整原因不能为空");
            etReason.requestFocus();
            return;
        }
        // The reason is trimmed by getReason before both the empty check and the emoji check.
        if (FilterEmojiUtils.containsEmoji(reason)) {
            Prompt.showToast("调整原因不支持表情符号");
            etReason.requestFocus();
            return;
        }
        // This runs only when the amount is non-empty and non-zero and the reason is non-empty and
        // has no emoji.
        mPresenter.adjustAmount(adjustAmount, reason);
    }

    /**
     * Returns -1 when the trimmed text is empty; a non-numeric entry such as "-" returns 0.
     */
    @Override
    public double getAdjustAmount() {
        String adjustAmount = etAmount.getText().toString().trim();
        if (!TextUtils.isEmpty(adjustAmount)) {
            try {
                return Double.parseDouble(adjustAmount);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public String getReason() {
        return etReason.getText().toString().trim();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_member_stored_card_adjust_amount;
    }

}
