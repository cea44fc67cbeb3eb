/*
 * Asks for a code in a small dialog with a caller-supplied title, hint and field name. Confirm
 * passes the input to the listener only when it is non-empty and at least four characters long;
 * otherwise a toast built from the keyword is shown and the dialog stays open. Each showing starts
 * with an empty field that takes focus and opens the keyboard, and every dismiss asks ScreenUtils
 * to close the keyboard first.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.ScreenUtils;

public class VerifyCodeDialog extends Dialog {
    private TextView tvTitle;
    private EditText etCode;

    private OnConfirmClickListener mOnConfirmClickListener;

    /**
     * mHit becomes the field hint; mKeyword names the field inside the error toasts.
     */
    private String mTitle, mHit, mKeyword;

    public VerifyCodeDialog(@NonNull Context context, String title, String hit, String keyword) {
        super(context, R.style.bg_province);
        mTitle = title;
        mHit = hit;
        mKeyword = keyword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_code);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etCode = (EditText) findViewById(R.id.etCode);
        tvTitle.setText(mTitle);
        etCode.setHint(mHit);

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeCancelEvent(v);
            }
        });
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeConfirmEvent(v);
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                etCode.requestFocus();
                ScreenUtils.openKeyBoard(getContext(), etCode);
            }
        });
    }

    private void invokeCancelEvent(View v) {
        dismiss();
    }

    private void invokeConfirmEvent(View v) {
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Prompt.showToast(String.format("%s不能为空", mKeyword));
            return;
        }
        // Only a minimum length is checked: "123" is rejected, while "1234" and anything longer
        // pass whatever characters they hold.
        if (code.length() < 4) {
            Prompt.showToast(String.format("%s长度不正确", mKeyword));
            return;
        }
        if (mOnConfirmClickListener != null) {
            mOnConfirmClickListener.onConfirm(code);
        }
        dismiss();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public void show() {
        super.show();
        // super.show creates the views on first use, so etCode exists here; clearing it drops a
        // code typed during an earlier showing.
        if (etCode != null) {
            etCode.setText(null);
        }
    }

    @Override
    public void dismiss() {
        // Runs for the cancel button, after a successful confirm and for any other dismiss, so the
        // keyboard is always handled here.
        ScreenUtils.closeKeyBoard(getContext(), etCode);
        super.dismiss();
    }

    public interface OnConfirmClickListener {
        void onConfirm(String code);
    }
}
