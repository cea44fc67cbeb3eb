/*
 * One-button message dialog that touching outside cannot close. Content, button label and
 * alignment are stored up front and applied in onCreate, so setGravity called after creation does
 * not change the shown text. The button reports onConfirm(0) to the listener, if one is set, and
 * then dismisses.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;

/**
 * 自定义提示框
 */

public class TipDialog extends Dialog {

    private TextView tvMessageLeft, tvMessageCenter;
    private Button btnOK;

    private String mContent;    //提示内容
    private String mBtnMessage; //按扭名称
    /**
     * Left alignment unless setGravity is called before the dialog is created.
     */
    private Gravity gravity = Gravity.GRAVITY_LEFT;
    private OnConfirmListener mOnConfirmListener;

    public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    public TipDialog(Context context, String content, String btnMessage) {
        super(context, R.style.bg_province);
        this.mContent = content;
        this.mBtnMessage = btnMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        setCanceledOnTouchOutside(false);

        tvMessageLeft = (TextView) findViewById(R.id.tvMessageLeft);
        tvMessageCenter = (TextView) findViewById(R.id.tvMessageCenter);
        btnOK = (Button) findViewById(R.id.btnOK);
        // An empty or null label keeps the button text from the layout.
        if (!TextUtils.isEmpty(mBtnMessage))
            btnOK.setText(mBtnMessage);

        btnOK.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mOnConfirmListener != null)
                    mOnConfirmListener.onConfirm(0);
                dismiss();
            }

        });

        // GRAVITY_LEFT writes into the left view; any other value hides the left view and shows
        // the text in the centred one.
        if (gravity == Gravity.GRAVITY_LEFT) {
            tvMessageLeft.setText(mContent);
        } else {
            tvMessageLeft.setVisibility(View.GONE);
            tvMessageCenter.setVisibility(View.VISIBLE);
            tvMessageCenter.setText(mContent);
        }
    }

    public enum Gravity {
        GRAVITY_LEFT, GRAVITY_CENTENT
    }
}
