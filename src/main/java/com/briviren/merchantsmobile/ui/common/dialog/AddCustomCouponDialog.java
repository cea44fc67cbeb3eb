/*
 * Dialog for adding one custom item to a coupon: it shows the total amount passed in and collects
 * an item name and a unit price. On confirm it hands a CouponRealPriceItemBean to the registered
 * listener. Views are looked up in onCreate, so they exist only after the dialog has been shown.
 * Cancel closes without any callback, while confirm with an empty field keeps the dialog open and
 * shows a toast.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.coupon.CouponRealPriceItemBean;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;

/**
 * 自定义卡券时自定义项目对话框
 */
public class AddCustomCouponDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    /// 总价
    private TextView tvTotalAmount;
    /**
     * The total amount text given to the constructor, shown after the label; it plays no part in
     * validation.
     */
    private String mTotalAmount;
    private Button btnConfirm;
    private Button btnCancel;
    /// 项目名称
    private EditText etGoodsName;
    /// 单价
    private EditText etPrice;

    public void setOnAddCouponRealPriceListener(OnAddCouponRealPriceListener listener) {
        mOnAddCouponRealPriceListener = listener;
    }

    public AddCustomCouponDialog(Context mContext, String totalAmount) {
        super(mContext, R.style.bg_province);
        this.mContext = mContext;
        mTotalAmount = totalAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_custom_coupon);
        initialUI();
    }

    private void initialUI() {
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        // Label and amount are joined with no separator, so 120.00 shows as 总价120.00.
        tvTotalAmount.setText("总价" + mTotalAmount);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        etGoodsName = (EditText) findViewById(R.id.etGoodsName);
        etPrice = (EditText) findViewById(R.id.etPrice);
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the price text is passed to UIUtils.save2Decimals together with
                // the price field itself.
                UIUtils.save2Decimals(s, etPrice);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnConfirm:
                String price = etPrice.getText().toString();
                String goodsName = etGoodsName.getText().toString();
                // Only fully empty text is rejected, so a name or price made of spaces passes. The
                // price is never parsed and is stored exactly as typed.
                if ("".equals(goodsName)) {
                    Prompt.showToast("项目名称不能为空");
                    return;
                }
                if ("".equals(price)) {
                    Prompt.showToast("单价不能为空");
                    return;
                }
                // Without a listener the item is dropped, but the dialog still closes.
                if (mOnAddCouponRealPriceListener != null) {
                    CouponRealPriceItemBean itemBean = new CouponRealPriceItemBean();
                    itemBean.setProjectName(goodsName);
                    itemBean.setProjectPrice(price);
                    mOnAddCouponRealPriceListener.add(itemBean);
                }
                dismiss();
                break;
        }
    }

    private OnAddCouponRealPriceListener mOnAddCouponRealPriceListener;

    /**
     * Receives each confirmed item, called once per valid confirm click, just before the dialog is
     * dismissed.
     */
    public interface OnAddCouponRealPriceListener {

        void add(CouponRealPriceItemBean item);
    }
}
