/*
 * Modal phone-number prompt that can start with a number already filled in and checks the entered
 * number before passing it to an OnAnswerListenter. Both buttons go through onClick. Cancel calls
 * onCancel and closes the dialog. Confirm rejects an empty field, then any text
 * PhoneNumberUtils.isPhoneNumber refuses; in either case it shows a toast and stays open, and
 * otherwise it calls onConfirm and closes. The listener is optional, and each path still dismisses
 * without one.
 */
package com.briviren.merchantsmobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.StringUtils;

public class SendAnswerDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Button btnCancel;
	private Button btnConfirm;
	private EditText etPhone;
	private String userPhone;

	/**
	 * userPhone is held until initialUI, because etPhone exists only after setContentView in
	 * onCreate.
	 */
	public SendAnswerDialog(Context context, String userPhone) {
		super(context, R.style.bg_province);
		this.mContext = context;
		this.userPhone = userPhone;
	}

	private OnAnswerListenter mOnAnswerListenter;

	public void setOnAnswerListenter(OnAnswerListenter listenter) {
		this.mOnAnswerListenter = listenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_send_answer);
		initialUI();
		// The Back key and outside taps cannot close it, so the dialog ends only through Cancel or
		// Confirm.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

	}

	private void initialUI() {
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.etPhone);
		// A number is filled in only when one was given; otherwise the field keeps whatever the
		// layout sets.
		if (!StringUtils.isEmptyString(userPhone)) {
			etPhone.setText(userPhone);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			if (mOnAnswerListenter != null) {
				mOnAnswerListenter.onCancel();
			}
			dismiss();
			break;
		case R.id.btnConfirm:
			String phoneNo = etPhone.getText().toString();
			// Returning skips dismiss, so the user can correct the number in place; an empty field
			// gets its own toast before the format check is reached.
			if ("".equals(phoneNo)) {
				Prompt.showToast("手机号不能为空");
				return;
			} else if (!PhoneNumberUtils.isPhoneNumber(phoneNo)) {
				Prompt.showToast("手机号格式不正确");
				return;
			}
			if (mOnAnswerListenter != null) {
				mOnAnswerListenter.onConfirm(phoneNo);
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnAnswerListenter {  
        /** 
		 * 确定 
		 */  
		void onConfirm(String phone);

		void onCancel();
    }  
}
