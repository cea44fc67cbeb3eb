/*
 * Shows a full-screen dialog with one text field; confirm passes the text to OnContentListener and
 * closes, while tapping the mask or outside closes without reporting anything. ViewUtils injects
 * etContent and the click handler in onCreate, so showKeyboard and setEtContentHint do nothing
 * until the dialog has been created.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class EditTextDialog extends Dialog {
    @ViewInject(R.id.etContent)
    private EditText etContent;

    private OnContentListener mOnContentListener;

    public EditTextDialog(@NonNull Context context, OnContentListener onContentListener) {
        super(context, R.style.AppCompatTheme_Dialog);
        mOnContentListener = onContentListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edittext, null, false);
        setContentView(rootView, new WindowManager.LayoutParams(-1, -1));
        ViewUtils.inject(this, rootView);

        // Applies the popup animation and stretches the window to MATCH_PARENT (-1) in both
        // directions.
        if (null != getWindow()) {
            getWindow().setWindowAnimations(R.style.popupAnimation);
            getWindow().getAttributes().width = -1;
            getWindow().getAttributes().height = -1;
        }

        setCanceledOnTouchOutside(true);

    }

    /**
     * The dialog closes in both cases; only tvConfirm reports the text, which can be empty.
     */
    @OnClick({R.id.vMask, R.id.tvConfirm})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.vMask:
                dismiss();
                break;
            case R.id.tvConfirm:

                if (null != mOnContentListener) {
                    mOnContentListener.getContent(etContent.getText().toString());
                }
                dismiss();
                break;
        }
    }

    /**
     * Makes the field focusable and focused before asking the input method to show, because the
     * soft keyboard attaches only to the focused view; the flag 0 requests no special behaviour.
     */
    public void showKeyboard() {
        if (etContent != null) {
            etContent.setFocusable(true);
            etContent.setFocusableInTouchMode(true);
            etContent.requestFocus();
            InputMethodManager imm = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etContent, 0);
        }
    }

    /**
     * Guarded like showKeyboard, so it has to be called after the dialog is shown for the hint to
     * take effect.
     */
    public void setEtContentHint(String hint) {
        if (etContent != null) {
            etContent.setHint(hint);
        }
    }

    public interface OnContentListener {
        public void getContent(String content);
    }

}
