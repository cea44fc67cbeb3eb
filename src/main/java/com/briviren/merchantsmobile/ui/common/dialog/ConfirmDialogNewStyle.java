/*
 * Dialog with a title, subtitle and content whose views and both click handlers are set up
 * entirely in the constructor. The second constructor reuses the first with empty content, then
 * puts a caller-supplied view into flContent. Confirm calls the listener with request code 0 and
 * dismisses; cancel only dismisses.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;

/**
 * 自定义对话框 新的样式
 */
public class ConfirmDialogNewStyle extends Dialog {

    private TextView tvTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private ViewGroup flContent;
    private TextView btnConfirm;
    private TextView btnCancel;
    /**
     * Taken from the constructor and may be null; in that case confirm only dismisses.
     */
    private OnConfirmListener mOnConfirmListener;

    /**
     *
     * @param context
     * @param title 主标题
     * @param secondTitle 副标题
     * @param content 内容
     * @param confirmTxt 确认的文本
     * @param cancelTxt 取消的文本
     */
    public ConfirmDialogNewStyle(Context context, String title, String secondTitle,
                                 String content, String confirmTxt, String cancelTxt,
                                 OnConfirmListener listener) {
        super(context, R.style.bg_province);
        setContentView(R.layout.dialog_confirm_new_style);
        mOnConfirmListener = listener;

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSecondTitle = (TextView) findViewById(R.id.tvSecondTitle);
        flContent = (ViewGroup) findViewById(R.id.flContent);
        tvContent = (TextView) findViewById(R.id.tvContent);
        btnConfirm = (TextView) findViewById(R.id.btnConfirm);
        btnCancel = (TextView) findViewById(R.id.btnCancel);

        tvTitle.setText(title);
        // An empty or null subtitle hides its row instead of leaving a blank line; the content row
        // below follows the same rule.
        if (TextUtils.isEmpty(secondTitle)) {
            tvSecondTitle.setVisibility(View.GONE);
        } else {
            tvSecondTitle.setText(secondTitle);
        }
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }

        btnConfirm.setText(confirmTxt);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmListener != null) {
                    // The code is always 0, so a listener shared with other dialogs cannot tell
                    // this one apart by its code.
                    mOnConfirmListener.onConfirm(0);
                }
                dismiss();
            }
        });
        btnCancel.setText(cancelTxt);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     *
     * @param context
     * @param title 主标题
     * @param secondTitle 副标题
     * @param child 自定义View
     * @param confirmTxt 确认的文本
     * @param cancelTxt 取消的文本
     * @param listener
     */
    public ConfirmDialogNewStyle(Context context, String title, String secondTitle,
                                 View child, String confirmTxt, String cancelTxt,
                                 OnConfirmListener listener) {
        // Passing "" hides tvContent through the empty check in the delegated constructor, before
        // flContent's children are replaced.
        this(context, title, secondTitle, "", confirmTxt, cancelTxt, listener);
        // Clearing first leaves child as the only view in flContent, whatever the layout had
        // placed there.
        flContent.removeAllViews();
        flContent.addView(child);
    }
}
