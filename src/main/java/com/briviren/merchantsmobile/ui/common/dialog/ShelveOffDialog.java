/*
 * Confirmation dialog for taking goods off the shelf. Cancel only dismisses it, while confirm
 * dismisses it and then calls the listener given to setOnShelveOffListener.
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
 * 商品下架确认对话框，确定后回调shelveOff
 */
public class ShelveOffDialog extends Dialog {

    /**
     * May stay null, in which case confirm only dismisses; it is read when confirm is clicked.
     */
    private OnShelveOffListener mOnShelveOffListener;

    public ShelveOffDialog(@NonNull Context context) {
        super(context, R.style.AppCompatTheme_Dialog);
    }

    public void setOnShelveOffListener(OnShelveOffListener listener) {
        this.mOnShelveOffListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shelves_off);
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
                // Dismissing first means a listener that opens another screen or dialog does not
                // leave this one showing.
                dismiss();
                if (mOnShelveOffListener != null)
                    mOnShelveOffListener.shelveOff();
            }
        });
    }

    /**
     * Its single callback fires only on confirm, never on cancel or back.
     */
    public interface OnShelveOffListener {
        void shelveOff();
    }
}
