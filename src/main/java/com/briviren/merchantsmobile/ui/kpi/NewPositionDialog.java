/*
 * Dialog that collects a new position's name and, optionally, a work-group category, then reports
 * them to a listener. Ticking the checkbox shows the radio group, and tapping its label toggles
 * the checkbox. On confirm the input is validated. If a check fails, a toast appears and the
 * dialog stays open; otherwise the listener gets a PositionBean and the work type, and the dialog
 * dismisses itself.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.kpi.PositionBean;
import com.briviren.merchantsmobile.utils.FilterEmojiUtils;
import com.briviren.merchantsmobile.utils.Prompt;

/**
 * 新建一个职位的对话框
 */
class NewPositionDialog extends Dialog {

    private CheckBox cbWorkGroup;
    private TextView tvWorkGroupLabel;
    private RadioGroup rgWorkGroup;
    private RadioButton rbMeirong;
    private RadioButton rbJixiu;
    private EditText etName;
    private View btnCancel;
    private View btnConfirm;

    /**
     * Optional; if unset, confirm still validates and dismisses but reports nothing.
     */
    private OnNewPositionListener mOnNewPositionListener;

    public NewPositionDialog(@NonNull Context context) {
        super(context, R.style.bg_province);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_new_position);

        cbWorkGroup = (CheckBox) findViewById(R.id.cbWorkGroup);
        tvWorkGroupLabel = (TextView) findViewById(R.id.tvWorkGroupLabel);
        rgWorkGroup = (RadioGroup) findViewById(R.id.rgWorkGroup);
        rbMeirong = (RadioButton) findViewById(R.id.rbMeirong);
        rbJixiu = (RadioButton) findViewById(R.id.rbJixiu);
        etName = (EditText) findViewById(R.id.etName);
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm = findViewById(R.id.btnConfirm);

        cbWorkGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the group does not clear the radio selection, but invokeConfirmClickEvent
                // ignores the radios whenever the box is unchecked.
                rgWorkGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        tvWorkGroupLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the checkbox and fires its change listener, so the label
                // acts as part of the checkbox.
                cbWorkGroup.performClick();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeConfirmClickEvent();
            }
        });
    }

    /**
     * Mapping: unchecked gives type 0 and a null workType. Checked gives type 1, with workType 0
     * for rbMeirong or 1 for rbJixiu. Example: box ticked, rbJixiu selected and name " Sales "
     * yield type 1, name "Sales" and workType 1. The category check runs before the name checks,
     * so a missing category is reported first.
     */
    private void invokeConfirmClickEvent() {
        boolean checked = cbWorkGroup.isChecked();
        PositionBean positionBean = new PositionBean();
        Integer workType = null;
        if (checked) {
            positionBean.type = 1;
            if (rbMeirong.isChecked()) {
                workType = 0;
            } else if (rbJixiu.isChecked()) {
                workType = 1;
            }
            if (workType == null) {
                Prompt.showToast("工作组分类不能为空");
                return;
            }
        } else {
            positionBean.type = 0;
        }

        // Trimming makes a whitespace-only name count as empty.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Prompt.showToast("职位名称不能为空");
            // Focus returns to the name field so the user can correct it at once.
            etName.requestFocus();
            return;
        }
        if (FilterEmojiUtils.containsEmoji(name)) {
            Prompt.showToast("职位名称不支持表情符号");
            etName.requestFocus();
            return;
        }

        positionBean.name = name;

        if (mOnNewPositionListener != null) {
            mOnNewPositionListener.onNewPosition(positionBean, workType);
        }

        // Dismissal happens only after the listener call, and only when every check passed.
        dismiss();
    }

    public void setOnNewPositionListener(OnNewPositionListener onNewPositionListener) {
        mOnNewPositionListener = onNewPositionListener;
    }

    public interface OnNewPositionListener {
        void onNewPosition(PositionBean positionBean, Integer workType);
    }
}
