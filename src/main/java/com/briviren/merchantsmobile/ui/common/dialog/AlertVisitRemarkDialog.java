/*
 * Dialog that asks for one follow-up remark, either a maintenance mileage or a beauty project
 * name, depending on the type given to the constructor. initialUI sets the title, hint and
 * keyboard kind for that type. Confirm passes non-empty text to OnContentListener.getContent, and
 * cancel calls close. Back presses and outside touches are disabled, so only the two buttons end
 * the dialog.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.Prompt;

/**
 * 提醒回访备注输入对话框
 */
public class AlertVisitRemarkDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    /// 标题
    private TextView tvTitle;
    private Button btnConfirm;
    private Button btnCancel;
    /// 内容
    private EditText etContent;
    /// 类型
    private int mType;

    public void setOnContentListener(OnContentListener listener) {
        mOnContentListener = listener;
    }

    /**
     * @param type    类型,1表示公里数,2表示美容项目
     */
    public AlertVisitRemarkDialog(Context context, int type) {
        super(context, R.style.bg_province);
        this.mContext = context;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_visit_remark);
        initialUI();
        // With both disabled, a user can leave only through a button, and each button reports to
        // the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initialUI() {
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etContent = (EditText) findViewById(R.id.etContent);

        // Type 1 gets a number-only field for kilometres and type 2 a text field for a project
        // name; any other type keeps the layout's own title, hint and input type.
        if (mType == 1) {
            tvTitle.setText("保养到期公里数");
            etContent.setHint("请输入公里数（KM）");
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (mType == 2) {
            tvTitle.setText("美容项目提醒");
            etContent.setHint("请输入项目名称");
            etContent.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public void showKeyboard() {
        // Does nothing until onCreate has created etContent, so call it after show.
        if (etContent != null) {
            // 设置是否可以获取焦点
            etContent.setFocusable(true);
            // 设置是否可以触摸
            etContent.setFocusableInTouchMode(true);
            // 获取焦点
            etContent.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) etContent.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            // 显示
            inputManager.showSoftInput(etContent, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnCancel:
                if (mOnContentListener != null) {
                    mOnContentListener.close();
                }
                dismiss();
                break;
            case R.id.btnConfirm:
                String content = etContent.getText().toString();
                if ("".equals(content)) {
                    // Type 1 gets the mileage message, and every other type gets the project-name
                    // message.
                    Prompt.showToast(mType == 1 ? "公里数不能为空" : "项目名称不能为空");
                    return;
                }
                if (mOnContentListener != null) {
                    // The text is passed as typed, without trimming or number parsing, even for
                    // type 1.
                    mOnContentListener.getContent(content);
                }
                dismiss();
                break;
        }
    }

    private OnContentListener mOnContentListener;

    /**
     * close fires only from the cancel button and getContent only from a non-empty confirm, and
     * each is followed by dismiss.
     */
    public interface OnContentListener {

        void getContent(String content);

        void close();
    }
}
