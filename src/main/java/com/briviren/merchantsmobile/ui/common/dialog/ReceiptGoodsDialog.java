/*
 * Confirmation dialog for receiving goods. Cancel only dismisses it, while confirm dismisses it
 * and then calls the listener given to setOnReceiptGoodsListener.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

/**
 * 确认收货对话框，确定后回调receiptGoods
 */
public class ReceiptGoodsDialog extends Dialog {

    /**
     * May stay null, in which case confirm only dismisses; it is read when confirm is clicked, so
     * it can be set any time before that.
     */
    private OnReceiptGoodsListener mOnReceiptGoodsListener;

    public ReceiptGoodsDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    public void setOnReceiptGoodsListener(OnReceiptGoodsListener listener) {
        this.mOnReceiptGoodsListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_receipt_goods);
        initialView();
    }

    private void initialView() {
        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens another dialog or
                // finishes the activity does not leave this one showing.
                dismiss();
                if (mOnReceiptGoodsListener != null)
                    mOnReceiptGoodsListener.receiptGoods();
            }
        });
    }

    /**
     * Its single callback fires only on confirm, never on cancel or back.
     */
    public interface OnReceiptGoodsListener {
        void receiptGoods();
    }
}
