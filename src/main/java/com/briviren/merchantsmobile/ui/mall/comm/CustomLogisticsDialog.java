/*
 * Dialog that asks for a courier company name and hands it to an optional OnConfirmListener.
 * Confirm rejects an empty name, or one containing emoji, with a toast and keeps the dialog open.
 * Otherwise it notifies the listener and dismisses. Cancel, and a touch outside the dialog, only
 * dismiss.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;

class CustomLogisticsDialog extends Dialog {
    private EditText etName;

    public CustomLogisticsDialog(@NonNull Context context) {
        super(context, R.style.bg_province);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_logistics);
        setCanceledOnTouchOutside(true);
        initialView();
    }

    private void initialView() {
        // These views exist only after setContentView in onCreate, so this lookup must follow it.
        etName = (EditText) findViewById(R.id.etName);
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeCancel(v);
            }
        });
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeCommit(v);
            }
        });
    }

    private void invokeCancel(View v) {
        dismiss();
    }

    private void invokeCommit(View v) {
        String logName = etName.getText().toString();
        if (TextUtils.isEmpty(logName)) {
            Prompt.showToast("快递公司名称不能为空");
            return;
        }
        if (FilterEmojiUtils.containsEmoji(logName)) {
            Prompt.showToast("快递公司名称不支持表情符号");
            return;
        }
        // With no listener set, confirming still dismisses, but the entered name goes nowhere.
        if (mListener != null)
            mListener.onConfirm(logName);
        dismiss();
    }

    /**
     * Read only when confirm is tapped, so the listener can be set any time before that.
     */
    private OnConfirmListener mListener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public interface OnConfirmListener {

        void onConfirm(String logisticsName);
    }
}
