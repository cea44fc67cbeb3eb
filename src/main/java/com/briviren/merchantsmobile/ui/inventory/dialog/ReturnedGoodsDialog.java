/*
 * Shows a full-screen dialog for returning one goods item. It displays the item's name and
 * supplier from a GoodsDetailBean, pre-fills the return quantity, and takes a total return amount.
 * While typing, both entry fields are cut back to two decimal places. On confirm, both fields must
 * be non-empty; their raw text then goes to the registered listener and the dialog closes, while
 * the close buttons dismiss without reporting anything.
 */
package com.briviren.merchantsmobile.ui.inventory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.GoodsDetailBean;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 退货商品详情弹框
 */
public class ReturnedGoodsDialog extends Dialog {
    @ViewInject(R.id.tvGoodsName)
    private TextView tvGoodsName;
    @ViewInject(R.id.tvSupplierName)
    private TextView tvSupplierName;
    @ViewInject(R.id.etQty)
    private EditText etQty;
    @ViewInject(R.id.etReturnedTotalAmount)
    private EditText etReturnedTotalAmount;

    /**
     * Read in initialUI during onCreate, so it must be non-null by the time the dialog is shown.
     */
    private GoodsDetailBean mDetailBean;
    private OnReturnedGoodsListener mOnReturnedGoodsListener;

    public interface OnReturnedGoodsListener {
        /**
         * Receives the text exactly as typed, total amount first and quantity second; neither
         * value is parsed or converted here.
         */
        void getReturnedInfo(String totalAmount, String qty);
    }

    public ReturnedGoodsDialog(@NonNull Context context, GoodsDetailBean bean) {
        super(context, R.style.AppCompatTheme_Dialog);
        this.mDetailBean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_returned_goods, null, false);
        setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Injection runs after setContentView so the annotated fields are bound to the inflated
        // views before initialUI touches them.
        ViewUtils.inject(this, view);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
        initialUI();
    }

    private void initialUI() {
        tvGoodsName.setText(mDetailBean.getGoodsName());
        tvSupplierName.setText("供应商：" + mDetailBean.getSupplierName());
        // An empty inventory quantity falls back to "1", so the quantity field is never empty when
        // the dialog opens.
        etQty.setText(StringUtils.isEmptyString(mDetailBean.getInventoryQty()) ? "1" : mDetailBean.getInventoryQty());
        etReturnedTotalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the Editable here makes Android call this watcher again. A third decimal
                // is therefore removed on the next pass: "1.234" loses the character at posDot + 3
                // and becomes "1.23". A lone "." is cleared, while ".5" is left as it is.
                String temp = s.toString();
                // 保留两位小数
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                } else if (posDot == 0) {
                    if (s.length() == 1) {
                        s.clear();
                    }
                }
            }
        });
        // Applies the same two-decimal trimming to the quantity, so fractional quantities such as
        // "2.5" are accepted.
        etQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // 保留两位小数
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                } else if (posDot == 0) {
                    if (s.length() == 1) {
                        s.clear();
                    }
                }
            }
        });
    }

    /**
     * Both close controls dismiss without calling the listener.
     */
    @OnClick({R.id.bDismiss, R.id.ibClose})
    private void bDismiss(View view) {
        dismiss();
    }

    @OnClick({R.id.tvConfirm})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                // The dialog stays open when validation fails, so the toast explains the rejected
                // input and it can be corrected.
                if (!checkInput()) {
                    break;
                }
                // Without a listener the confirmed values are dropped, but the dialog still
                // closes.
                if (mOnReturnedGoodsListener != null) {
                    mOnReturnedGoodsListener.getReturnedInfo(etReturnedTotalAmount.getText().toString(), etQty.getText().toString());
                }
                dismiss();
                break;
        }
    }

    private boolean checkInput() {
        // The amount is checked before the quantity, so only the first empty field gets a toast.
        if (etReturnedTotalAmount.length() == 0) {
            Prompt.showToast("退货总价不能为空");
            return false;
        }
        if (etQty.length() == 0) {
            Prompt.showToast("退货数量不能为空");
            return false;
        }
        return true;
    }

    /**
     * Only read when confirm is tapped, so it can be set before or after the dialog is shown.
     */
    public void setOnReturnedGoodsListener(OnReturnedGoodsListener listener) {
        this.mOnReturnedGoodsListener = listener;
    }

}
