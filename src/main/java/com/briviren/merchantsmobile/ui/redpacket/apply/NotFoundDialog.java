/*
 * Builds its content in onCreate, where the retry button is wired. Pressing the button dismisses
 * the dialog and then calls the retry listener if one is set.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.briviren.merchantsmobile.R;

/**
 * 提示无法找到对应的商品
 */
class NotFoundDialog extends Dialog {

    private OnRetryClickListener mOnRetryClickListener;

    public NotFoundDialog(@NonNull Context context) {
        super(context, R.style.bg_province);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_redpacket_goods_not_found);
        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed by the time onRetry runs.
                dismiss();

                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onRetry();
                }
            }
        });

        //点击别处 不dismiss
        setCanceledOnTouchOutside(false);
    }

    /**
     * The listener is read at click time, so it may be set before or after show. With null, retry
     * only closes the dialog.
     */
    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    public interface OnRetryClickListener {
        void onRetry();
    }
}
