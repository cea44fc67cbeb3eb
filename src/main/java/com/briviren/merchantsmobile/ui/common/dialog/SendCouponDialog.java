/*
 * Modal dialog that collects a phone number for sending, with Send and Not Send buttons. Send
 * checks the text for emptiness first, then with PhoneNumberUtils.isPhoneNumber; on failure it
 * shows a toast and stays open, and on success it passes the number to getPhone and dismisses. Not
 * Send calls close and dismisses. showKeyboard relies on etPhone, which is bound only in onCreate;
 * called earlier, it does nothing.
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

public class SendCouponDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private Button btnNotSend;
	private Button btnSend;
	private EditText etPhone;

	public SendCouponDialog(Context context) {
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
		setContentView(R.layout.dialog_send_coupon);
		initialUI();
		// With cancelling disabled, only Send or Not Send can end the dialog, and each notifies
		// the listener when one is set.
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
	 * The field is made focusable and given focus before showSoftInput is called, because the soft
	 * keyboard attaches to the view that holds focus.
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
			// Returning before dismiss keeps the dialog up after an empty or badly formatted
			// entry, so a rejected number never reaches getPhone.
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
	 * getPhone receives only numbers that passed both checks; close reports that the user chose
	 * not to send.
	 */
	public interface OnInputPhoneListener {
		void getPhone(String phoneNo);
		void close();
	}
}
