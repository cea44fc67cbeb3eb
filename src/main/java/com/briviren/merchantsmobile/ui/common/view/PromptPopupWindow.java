/*
 * Non-interactive popup that shows one line of text. The tip may be a format pattern that
 * setProgress fills in with a number.
 */
package com.briviren.merchantsmobile.ui.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

/**
 * 提示框（图片处理、上传进度、录音提示）
 */
public class PromptPopupWindow extends PopupWindow {

    private TextView tvTip;
    private String mTip;

    public PromptPopupWindow(Context context) {
        this(context, "");
    }

    /**
     * @param tip 提示内容，可含%d，由setProgress填入
     */
    public PromptPopupWindow(Context context, String tip) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_prompt, null);
        tvTip = (TextView) view.findViewById(R.id.tvTip);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setTip(tip);
    }

    public void setTip(String tip) {
        mTip = tip;
        tvTip.setText(tip);
    }

    public void setProgress(int progress) {
        // The stored tip is formatted again on each call, so progress can be set repeatedly. For
        // example, the tip "Uploading %d%%" with 40 shows "Uploading 40%". A tip with no format
        // specifier shows unchanged, because String.format ignores extra arguments.
        tvTip.setText(String.format(mTip, progress));
    }
}
