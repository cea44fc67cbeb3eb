/*
 * Dialog for entering one package-card item: a use count or the unlimited flag, plus an item
 * amount. The item name and sale price come from the constructor or from an existing bean in edit
 * mode and are only displayed. On confirm, empty fields are rejected with a toast. Otherwise a new
 * ProjectEntityBean is built from the name and the inputs, passed to OnConfirmListener, and the
 * dialog dismisses.
 */
package com.briviren.merchantsmobile.ui.member.mgr.goods;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.member.ProjectEntityBean;
import com.briviren.merchantsmobile.utils.DigitUtils;
import com.briviren.merchantsmobile.utils.Prompt;

/**
 * Dialog for a package card item: its count (or unlimited) and its amount; reports a new
 * ProjectEntityBean carrying goodsName, qty, unlimit and saleAmount through OnConfirmListener.
 */
public class ProjectEntityDialog extends Dialog {

    private String name;
    private double salePrice;
    /**
     * Null when the dialog creates a new item; set only by the edit constructor, and read only to
     * prefill the fields.
     */
    private ProjectEntityBean mProjectEntity;

    private EditText etQty;
    private CheckBox cbUnlimit;
    private EditText etSaleAmount;

    public ProjectEntityDialog(@NonNull Context context, String name, double salePrice) {
        super(context, R.style.bg_province);
        this.name = name;
        this.salePrice = salePrice;
    }

    /**
     * Edit mode: starts from the entry's own values.
     */
    public ProjectEntityDialog(@NonNull Context context, ProjectEntityBean projectEntity) {
        super(context, R.style.bg_province);
        this.name = projectEntity.goodsName;
        this.salePrice = projectEntity.salePrice;
        mProjectEntity = projectEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_project_entity);

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        TextView tvAmount = (TextView) findViewById(R.id.tvAmount);
        etQty = (EditText) findViewById(R.id.etQty);
        cbUnlimit = (CheckBox) findViewById(R.id.cbUnlimit);
        etSaleAmount = (EditText) findViewById(R.id.etSaleAmount);

        tvTitle.setText(name);
        tvAmount.setText(String.format("售价%s", DigitUtils.fitMoney(salePrice)));
        // Registered before the prefill below, so checking the box in edit mode also disables the
        // count field.
        cbUnlimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                etQty.setEnabled(!checked);
            }
        });
        if (mProjectEntity != null) {
            // An entry counts as unlimited if either its flag is set or its qty is -1.
            cbUnlimit.setChecked(mProjectEntity.unlimit || mProjectEntity.qty == -1);
            // An unlimited entry leaves the count field empty rather than showing -1.
            if (mProjectEntity.qty != -1) {
                etQty.setText("" + mProjectEntity.qty);
            }
            etSaleAmount.setText(DigitUtils.begdecimalNumber("" + mProjectEntity.saleAmount));
        }

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String qtyStr = etQty.getText().toString().trim();
                String amountStr = etSaleAmount.getText().toString().trim();
                // A count is required only when unlimited is off; the amount is always required.
                if (!cbUnlimit.isChecked() && TextUtils.isEmpty(qtyStr)) {
                    Prompt.showToast("次数不能为空");
                    return;
                }
                if (TextUtils.isEmpty(amountStr)) {
                    Prompt.showToast("项目金额不能为空");
                    return;
                }
                // A new bean is built even in edit mode, so fields of the edited entry other than
                // these four, salePrice among them, are not copied onto it.
                ProjectEntityBean bean = new ProjectEntityBean();
                bean.goodsName = name;
                bean.unlimit = cbUnlimit.isChecked();
                // -1 stands for unlimited, as the item lists show it
                bean.qty = bean.unlimit ? -1 : Integer.parseInt(qtyStr);
                bean.saleAmount = Double.parseDouble(amountStr);
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm(bean);
                }
                // Dismissed only after the listener runs; a failed check returns earlier and keeps
                // the dialog open.
                dismiss();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    private OnConfirmListener mOnConfirmListener;

    public interface OnConfirmListener {
        void onConfirm(ProjectEntityBean projectEntityBean);
    }
}
