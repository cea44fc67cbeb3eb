/*
 * Lets the user edit how many copies of a coupon are given away. The coupon arrives as JSON in the
 * "coupon" intent extra and is parsed with Global.gson; its name, amount and give quantity then
 * fill the form. A text watcher keeps the summary line in step with the quantity field. The back
 * button writes the quantity into the bean, puts the bean back as JSON under the same extra of the
 * launching intent, and returns that intent with RESULT_OK.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crmnew.CouponBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CouponSettingActivity extends BaseCompatActivity {
    @ViewInject(R.id.etCouponName)
    private EditText etCouponName;
    @ViewInject(R.id.etAmount)
    private EditText etAmount;
    @ViewInject(R.id.etGiveQty)
    private EditText etGiveQty;
    @ViewInject(R.id.tvDesc)
    private TextView tvDesc;

    private CouponBean mCouponBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initialUI();
    }

    private void initialUI() {
        String strCoupon = getIntent().getStringExtra("coupon");
        // The caller must pass a non-empty "coupon" extra, because the lines below read
        // mCouponBean unconditionally.
        if (!StringUtils.isEmptyString(strCoupon)) {
            mCouponBean = Global.gson.fromJson(strCoupon, CouponBean.class);
        }

        etCouponName.setText(mCouponBean.getCouponName());
        etAmount.setText(DigitUtils.fixDouble(mCouponBean.getAmount()));
        // An empty or missing give quantity is shown as 0, so neither the field nor the summary
        // starts blank.
        String giveQty = "0";
        if (!StringUtils.isEmptyString(mCouponBean.getGiveQty())) {
            giveQty = mCouponBean.getGiveQty();
        }
        etGiveQty.setText(giveQty);
        etGiveQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The summary repeats the field text as typed, so clearing the field leaves an
                // empty count in the sentence.
                tvDesc.setText("车主可用1张，" + etGiveQty.getText().toString() + "张用于赠送");
            }
        });
        tvDesc.setText("车主可用1张，" + giveQty + "张用于赠送");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_coupon_setting;
    }

    /**
     * The quantity is saved as whatever text the field holds, with no numeric check. Because
     * getIntent() is reused as the result, the caller gets back the original extras with only the
     * coupon replaced.
     */
    @OnClick(R.id.ivBack)
    private void onClick(View v) {
        mCouponBean.setGiveQty(etGiveQty.getText().toString());
        getIntent().putExtra("coupon", Global.gson.toJson(mCouponBean));
        setResult(RESULT_OK, getIntent());

        finish();
    }
}
