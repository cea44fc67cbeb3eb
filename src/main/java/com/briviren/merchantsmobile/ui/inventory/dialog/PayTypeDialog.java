/*
 * Presents a list of payment methods and reports the chosen one's PayTypeEnum id and display name
 * to OnPayTypeListener, then closes; the cancel targets close it without reporting anything.
 */
package com.briviren.merchantsmobile.ui.inventory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.PayTypeEnum;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 选择支付方式
 */
public class PayTypeDialog extends Dialog {

    private OnPayTypeListener mListener;

    public PayTypeDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_inventory_pay_type, null, false);
        // Content fills the window, which is also widened to full screen below; tapping outside
        // cancels.
        setContentView(v, new WindowManager.LayoutParams(-1, -1));
        ViewUtils.inject(this, v);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.tvCash, R.id.tvWechat, R.id.tvCheque, R.id.tvCredit, R.id.tvBank, R.id.tvRemits, R.id.tvAliPay})
    private void onClick(View view) {
        // With no listener registered a tap does nothing and the dialog stays open.
        if (mListener == null) {
            return;
        }
        PayTypeEnum id;
        switch (view.getId()) {
            case R.id.tvCash:
                id = PayTypeEnum.CASH;
                break;
            case R.id.tvWechat:
                id = PayTypeEnum.WECHAT;
                break;
            case R.id.tvCheque:
                id = PayTypeEnum.CHEQUE;
                break;
            case R.id.tvCredit:
                id = PayTypeEnum.CREDIT;
                break;
            case R.id.tvBank:
                id = PayTypeEnum.BANKCARD;
                break;
            case R.id.tvRemits:
                id = PayTypeEnum.REMITS;
                break;
            case R.id.tvAliPay:
                id = PayTypeEnum.ALIPAY;
                break;
            default:
                // Any unmapped view falls back to cash.
                id = PayTypeEnum.CASH;
                break;
        }
        // The enum's name is relabelled only for "企业挂账", which is reported as "账期结"; every other
        // name passes through unchanged.
        mListener.selectPayType(id.getId(), "企业挂账".equals(id.getName()) ? "账期结" : id.getName());
        dismiss();
    }

    @OnClick({2131298058, R.id.tvCancel})
    private void bDismiss(View view) {
        dismiss();
    }

    public void setOnPayTypeListener(OnPayTypeListener onPayTypeListener) {
        mListener = onPayTypeListener;
    }

    /**
     * Receives the enum id and the label to display for the chosen method.
     */
    public interface OnPayTypeListener {
        void selectPayType(String id, String text);
    }
}
