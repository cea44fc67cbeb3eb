/*
 * Shows a full-screen dialog for entering a stock loss or gain count for one goods item and its
 * supplier, then hands the entered text to a listener. The type string sets the form: "2" adds a
 * cost price row and makes it required. Views exist only after onCreate inflates and injects the
 * content, and initialUI and the click handlers depend on that order. The listener should be set
 * before confirm is tapped.
 */
package com.briviren.merchantsmobile.ui.inventory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.inventory.GoodsDetailBean;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 描述：供应商盘亏/盘盈对话框
 */

public class SupplierLossesProfitDialog extends Dialog {
    /**
     * Receives the raw text of both fields. Cost price text is passed even when its row is hidden,
     * and is then whatever the hidden field holds.
     */
    public interface OnLossesProfitListener {
        void getLossesProfitQty(String qty, String costPrice);
    }


    @ViewInject(R.id.tvGoodsName)
    private TextView tvGoodsName;
    @ViewInject(R.id.tvSupplierName)
    private TextView tvSupplierName;
    @ViewInject(R.id.etLossesProfitQty)
    private EditText etLossesProfitQty;
    @ViewInject(R.id.llCostPrice)
    private LinearLayout llCostPrice;
    @ViewInject(R.id.etCostPrice)
    private EditText etCostPrice;


    private GoodsDetailBean mDetailBean;
    private String mType;
    private OnLossesProfitListener mOnLossesProfitListener;

    public void setOnLossesProfitListener(OnLossesProfitListener listener) {
        mOnLossesProfitListener = listener;
    }

    /**
     * Only stores the bean and type; no view exists yet. The bean must be non-null by onCreate,
     * because initialUI reads it without a check.
     */
    public SupplierLossesProfitDialog(@NonNull Context context, GoodsDetailBean detailBean, String type) {
        super(context, R.style.AppCompatTheme_Dialog);
        this.mDetailBean = detailBean;
        this.mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(getContext()).inflate(R.layout.dialog_supplier_losses_profit, null, false);
        setContentView(content, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        // Injection has to follow inflation, since it binds the annotated fields and click methods
        // against this content view; initialUI below would otherwise meet unbound fields.
        ViewUtils.inject(this, content);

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
        tvSupplierName.setText("供应商：" + StringUtils.getAvailableString(mDetailBean.getSupplierName()));
        // Type "2" is the only value that shows the cost price row, and checkInput uses the same
        // test to require it.
        if ("2".equals(mType)) {
            llCostPrice.setVisibility(View.VISIBLE);
        } else {
            llCostPrice.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.vMask, 2131297470})
    private void bDismiss(View view) {
        dismiss();
    }

    @OnClick(R.id.tvConfirm)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                if(checkInput()){
                    if(mOnLossesProfitListener!=null){
                        // The listener runs before dismiss. With no listener set, a valid entry
                        // simply closes the dialog.
                        mOnLossesProfitListener.getLossesProfitQty(etLossesProfitQty.getText().toString(),etCostPrice.getText().toString());
                    }
                    // The dialog stays open when validation fails, so the entry can be corrected.
                    this.dismiss();
                }
                break;
        }
    }

    private boolean checkInput() {
        // length() counts characters, so only an empty field fails here; any non-empty text
        // reaches the listener unchanged.
        if(etLossesProfitQty.length()==0){
            Prompt.showToast("盘点数量不能为空");
            return false;
        }
        // Cost price is checked only for type "2"; for any other type an empty cost field is
        // accepted.
        if("2".equals(mType)&&etCostPrice.length()==0){
            Prompt.showToast("成本价不能为空");
            return false;
        }
        return true;
    }
}
