/*
 * Shows a new version's version text and description in a themed dialog and leaves the update
 * action to the subclass. Views are bound only in onCreate, so the ApkInfo given to the
 * constructor is read when the dialog is first shown. The close icon only dismisses. The update
 * button calls beginUpdate with the stored ApkInfo and then dismisses.
 */
package com.alrinor.update.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.update.R;
import com.alrinor.update.data.ApkInfo;

/**
 * 更新对话框
 */
public abstract class UpdateDialog extends Dialog {

	private ImageView ivClose;
	private TextView tvVersion;
	private TextView tvDesc;
	private Button btnUpdate;

	private ApkInfo mApkInfo;

	public UpdateDialog(Context context, ApkInfo apk) {
		super(context, R.style.Theme_Dialog);
		mApkInfo = apk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		initialView();
	}

	private void initialView() {
		ivClose = (ImageView) findViewById(R.id.ivClose);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvVersion.setText(mApkInfo.version);
		tvDesc = (TextView) findViewById(R.id.tvDesc);
		tvDesc.setText(mApkInfo.updateDesc);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		btnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// beginUpdate is called before dismiss, on the UI thread.
				beginUpdate(mApkInfo);
				dismiss();
			}
		});
	}

	public abstract void beginUpdate(ApkInfo result);

}
