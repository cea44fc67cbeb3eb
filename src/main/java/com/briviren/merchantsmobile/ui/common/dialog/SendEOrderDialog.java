/*
 * Modal prompt for a phone number, built on the dialog_send_e_order layout. Send passes the typed
 * number to getPhone only if it is non-empty and accepted by PhoneNumberUtils.isPhoneNumber;
 * otherwise it shows a toast and leaves the dialog open. Not Send calls close. Both buttons
 * dismiss after notifying an optional listener. showKeyboard has an effect only once onCreate has
 * bound the phone field.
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
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;

public class SendEOrderDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private Button btnNotSend;
	private Button btnSend;
	private EditText etPhone;

	public SendEOrderDialog(Context context) {
		super(context, R.style.bg_province);
		this.mContext = context;
	}

	private OnInputPhoneListener mOnInputPhoneListener;

	public void setOnInputPhoneListener(OnInputPhoneListener listenter) {
		this.mOnInputPhoneListener = listenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_send_e_order);
		initialUI();
		// Back and outside touches are ignored, so the two buttons are the only ways out and each
		// tells the listener.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

	}

	private void initialUI() {
		btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		btnNotSend = (Button) findViewById(R.id.btnNotSend);
		btnNotSend.setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.etPhone);
	}

	/**
	 * Forces focusability and focus onto etPhone so that InputMethodManager has a focused target;
	 * before onCreate etPhone is null and the call is skipped.
	 */
	public void showKeyboard() {
		if (etPhone != null) {
			etPhone.setFocusable(true);
			etPhone.setFocusableInTouchMode(true);
			etPhone.requestFocus();
			InputMethodManager imm = (InputMethodManager) etPhone.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(etPhone, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend:
			String phoneNo = etPhone.getText().toString();
			// Each failed check returns before dismiss, leaving the entry editable and the
			// listener untouched.
			if ("".equals(phoneNo)) {
				Prompt.showToast("手机号不能为空");
				return;
			} else if (!PhoneNumberUtils.isPhoneNumber(phoneNo)) {
				Prompt.showToast("手机号格式不正确");
				return;
			}
			if (mOnInputPhoneListener != null) {
				mOnInputPhoneListener.getPhone(phoneNo);
			}
			dismiss();
			break;
		case R.id.btnNotSend:
			if (mOnInputPhoneListener != null) {
				mOnInputPhoneListener.close();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * getPhone is called only with a validated number; close means the user declined to send.
	 */
	public interface OnInputPhoneListener {
		void getPhone(String phoneNo);
		void close();
	}
}
