/*
 * Two-button message dialog whose layout is built in the constructor, so the text and button
 * setters work before show(). Confirm reports the constructor's request code to the listener and
 * then closes. Cancel only closes.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;

/**自定义对话框*/
public class ConfirmDialog extends Dialog implements View.OnClickListener{

    /**内容*/
    private String mContent;
    /**显示内容*/
    private TextView tvMessage;
    /**确认按钮*/
    private Button btnConfirm;
    private Button btnCancel;
    private View vDivider;

    /**区分不同的对话框的标识*/
    private int mRequestCode;

    /**构造方法，并传入提示内容*/
    public ConfirmDialog(Context context,String content,int requestCode) {
        super(context,R.style.bg_province);
        mContent = content;
        mRequestCode = requestCode;
        // Setting the content and looking up views here lets callers change buttons right after
        // construction.
        setContentView(R.layout.dialog_confirm);
        tvMessage = (TextView)findViewById(R.id.tvDialogMessage);
        btnConfirm = (Button)findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        vDivider = findViewById(R.id.vDivider);

        tvMessage.setText(mContent);
    }

    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener){
        this.onConfirmListener = onConfirmListener;
    }

    /**设置确认按钮的文本*/
    public void setConfirmButtonText(String text){
        btnConfirm.setText(text);
    }

    /**设置取消按钮的文本*/
    public void setCancelButtonText(String text){
        btnCancel.setText(text);
    }

    /**单个按钮时，隐藏取消按钮*/
    public void hideCancelButton(){
        // The divider is hidden as well, and the confirm button takes the centred-button
        // background so the single button does not look like half of a pair.
        btnCancel.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);
        btnConfirm.setBackgroundResource(R.drawable.bg_btn_center_selector);
    }


    @Override
    public void onClick(View v) {
        // Confirm notifies first and dismisses afterwards, so the listener runs while the dialog
        // is still showing; cancel never calls the listener.
        switch (v.getId()){
            case R.id.btnConfirm:
                // When no listener is set, confirm behaves exactly like cancel.
                if(onConfirmListener != null){
                    onConfirmListener.onConfirm(mRequestCode);
                }
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }
}
