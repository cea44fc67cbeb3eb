/*
 * Dialog for entering a new received amount. Every edit to the field passes through
 * UIUtils.save2Decimals, and a clear icon shows while the field holds text. Confirm checks that
 * the text is non-empty and parses as a double, then passes the raw string to the listener; cancel
 * just closes the dialog.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.UIUtils;

/**
 * 标题：修改实收金额对话框
 */
public class ModifyActuralReceiveDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Button btnConfirm,btnCancel;
	private EditText etAmount;
	private View ivClear;
	/** 修改实收金额的监听 */
	private OnModifyTotalAmountListener mOnModifyTotalAmountListener;

	public void setOnModifyTotalAmountListener(OnModifyTotalAmountListener modifyTotalAmountListener) {
		mOnModifyTotalAmountListener = modifyTotalAmountListener;
	}

	public ModifyActuralReceiveDialog(Context context) {
		super(context, R.style.bg_province);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_modify_actural_receive);

		initialUI();
	}

	private void initialUI() {
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		ivClear = findViewById(R.id.ivClear);
		ivClear.setOnClickListener(this);

		etAmount = (EditText) findViewById(R.id.etAmount);
		etAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				UIUtils.save2Decimals(s,etAmount);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
				// as text appears or clears.
				if (s.length() > 0) {
					ivClear.setVisibility(View.VISIBLE);
				} else {
					ivClear.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivClear:
			// Clearing the text triggers the watcher, which then hides the clear icon.
			etAmount.setText(null);
			break;
		case R.id.btnCancel:
			dismiss();
			break;
		case R.id.btnConfirm:
			// With no listener set, confirm skips every check and just dismisses the dialog.
			if (mOnModifyTotalAmountListener != null) {
				String text = etAmount.getText().toString();
				if ("".equals(text)) {
					Prompt.showToast("实收金额不能为空");
					return;
				}
				try {
					// The parse only checks the format and its result is thrown away, so "12.5"
					// reaches the listener as the string "12.5".
					Double.parseDouble(text); 
				} catch (Exception e) {
					Prompt.showToast("实收金额输入不正确");
					return ;
				}
				mOnModifyTotalAmountListener.modifyTotalAmount(text);
			}
			dismiss();
			break;
		}
	}

	/** 修改实收金额接口 */
	public interface OnModifyTotalAmountListener {

		public void modifyTotalAmount(String amount);
	}

}
