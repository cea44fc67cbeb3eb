/*
 * Confirm dialog with a title, an optional message, and an amount field that stays hidden until
 * setEditVisibleAndMessageUnVisibile is called. Views are looked up in the constructor, so the
 * setters work before show(). On confirm, the request code goes to OnConfirmListener and then the
 * raw field text to OnInputAmountListener, each only if set; cancel just closes.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.StringUtils;

/**自定义对话框*/
public class ConfirmNewDialog extends Dialog implements View.OnClickListener{

    /**标题*/
    private TextView tvTitle;
    /**内容*/
    private String mContent;
    /**显示内容*/
    private TextView tvMessage;
    /**输入金额*/
    private EditText etAmount;
    /**确认按钮*/
    private Button btnConfirm;

    private Button btnCancel;
    private View vDivider;

    /**区分不同的对话框的标识*/
    private int mRequestCode;

    /**构造方法，并传入提示内容*/
    public ConfirmNewDialog(Context context,String title,String content,int requestCode) {
        super(context,R.style.bg_province);
        mContent = content;
        mRequestCode = requestCode;
        setContentView(R.layout.dialog_confirm_new);
        tvTitle = (TextView) findViewById(R.id.tvDialogTitle);
        tvMessage = (TextView) findViewById(R.id.tvDialogMessage);
        etAmount = (EditText) findViewById(R.id.etAmount);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        vDivider = findViewById(R.id.vDivider);

        tvTitle.setText(title);
        // A message that StringUtils.isEmptyString treats as empty hides the row instead of
        // showing blank text.
        if (StringUtils.isEmptyString(mContent)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(mContent);
        }
    }

    /**
     * Receives the field's text exactly as typed, even an empty string; parsing it is left to the
     * caller.
     */
    private OnInputAmountListener mOnInputAmountListener;

    public void setOnInputAmountListener(OnInputAmountListener listener) {
        mOnInputAmountListener = listener;
    }

    public interface OnInputAmountListener {

        void getAmount(String amount);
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
        btnCancel.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);
        btnConfirm.setBackgroundResource(R.drawable.bg_btn_center_selector);
    }

    /**将自定义文本内容隐藏，并展示自定义编辑金额区域*/
    public void setEditVisibleAndMessageUnVisibile() {
        // Call this after construction to switch to amount mode; the input-limiting watcher is
        // added only here.
        tvMessage.setVisibility(View.GONE);
        etAmount.setVisibility(View.VISIBLE);
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                int index = string.indexOf(".");
                // Keeps at most two decimals when the user types one character at a time. For
                // "12.345" the dot is at 2, and 6-2-1 = 3 digits follow it, so the character at
                // index 5 is deleted, leaving "12.34".
                if (index > 0) {
                    if (string.length() - index - 1 > 2) {
                        s.delete(index+3, index+4);
                    }
                } else if (index == 0 && s.length() == 1) {
                    s.clear();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnConfirm:
                if(onConfirmListener != null){
                    onConfirmListener.onConfirm(mRequestCode);
                }
                // The amount is read even when the field is still hidden, so in message mode this
                // passes whatever the field holds.
                if (mOnInputAmountListener != null) {
                    mOnInputAmountListener.getAmount(etAmount.getText().toString());
                }
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }
}
