/*
 * Asks the user for a custom category name and passes any non-empty entry to an
 * OnInputCustomTypeListener. onCreate sets the layout, and initialUI then finds the two buttons
 * and the input field and registers the dialog itself as their click listener. onClick checks the
 * text on confirm and dismisses on a valid confirm or on cancel. showKeyboard focuses the field
 * and opens the soft keyboard, but it has no effect before onCreate has found the field.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.Prompt;

/**
 * 自定义分类对话框
 */
public class OtherTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; when it is null, a valid confirm still closes the dialog and the typed text is
     * discarded.
     */
    private OnInputCustomTypeListener mOnInputCustomTypeListener;
    public void setOnInputCustomTypeListener(OnInputCustomTypeListener onInputCustomTypeListener) {
        this.mOnInputCustomTypeListener = onInputCustomTypeListener;
    }

    private Context mContext;
    private Button btnConfirm;
    private Button btnCancel;
    private EditText etCustomType;

    public OtherTypeDialog(Context context) {
        super(context, R.style.bg_province);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_other_type);

        initialUI();
    }

    private void initialUI() {
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        etCustomType = (EditText) findViewById(R.id.etCustomType);
    }

    /**
     * Call after show, because etCustomType is only set in onCreate; a call made before show
     * returns without doing anything.
     */
    public void showKeyboard() {
        if (etCustomType != null) {
            // Focus in touch mode is enabled before requestFocus, because in touch mode a view
            // that is not focusable in touch mode refuses the request.
            etCustomType.setFocusable(true);
            etCustomType.setFocusableInTouchMode(true);
            etCustomType.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) etCustomType.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etCustomType, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                String customType = etCustomType.getText().toString();
                // Only the exact empty string is rejected; a value made only of spaces is passed
                // on unchanged.
                if ("".equals(customType)) {
                    Prompt.showToast("自定义分类不能为空");
                    return;
                }
                if (mOnInputCustomTypeListener != null) {
                    mOnInputCustomTypeListener.getCustomType(customType);
                }
                // Reached only with non-empty text; the empty case returns above and keeps the
                // dialog open for another try.
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    public interface OnInputCustomTypeListener {
        void getCustomType(String customType);
    }
}
