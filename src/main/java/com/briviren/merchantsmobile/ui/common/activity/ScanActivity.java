/*
 * Scans a code with the ZBar camera view and sends the decoded text to the server as
 * "barcode_info". On a hit the phone vibrates, the request is posted, the server message (or error
 * text) is shown as a toast, and the activity closes either way. The camera follows the activity
 * lifecycle: the camera runs from onStart to onStop, and recognition runs from onResume to
 * onPause. If the camera cannot open, a dialog offers the app's settings screen, and closing that
 * dialog also ends the activity.
 */
package com.briviren.merchantsmobile.ui.common.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.google.gson.reflect.TypeToken;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.dialog.TipDialog;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SystemUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

public class ScanActivity extends
		BaseCompatActivity implements QRCodeView.Delegate, OnConfirmListener {

	private QRCodeView mQRCodeView;
	private HttpSender httpSender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialUI();
	}

	
	private void initialUI() {
		httpSender = new HttpSender(this);
		// The view with this id in activity_scan must be a ZBarView, or this cast throws
		// ClassCastException.
		mQRCodeView = (ZBarView) findViewById(R.id.zbarview);
		// Registers this activity to get the decoded result in onScanQRCodeSuccess and camera
		// failures in onScanQRCodeOpenCameraError.
		mQRCodeView.setDelegate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mQRCodeView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
		mQRCodeView.showScanRect();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with stopSpot in onPause, so decoding only happens while the activity is in the
		// foreground and restarts on each return.
		mQRCodeView.startSpot(); // 开始识别
	}

	@Override
	protected void onPause() {
		super.onPause();
		mQRCodeView.stopSpot();
	}
	
	@Override
	protected void onStop() {
		// Releases the camera opened in onStart before the base class handles onStop.
		mQRCodeView.stopCamera();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mQRCodeView.onDestroy();
		super.onDestroy();
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	@Override
	public void onScanQRCodeSuccess(String result) {
		vibrate();
		authorization(result);
	}
	
	private void authorization(final String result) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("barcode_info", result);
		// Both the success and failure paths finish the activity, so one scan leads to at most one
		// shown result.
		httpSender.sendPost(UrlConfig.getInstance(this).getUrlCheckQrCode(), params, new HttpCallback() {

			@Override
			public void onSuccess(String dataResult) {
				// The TypeToken keeps the generic JsonBean<Object> type for Gson. Only the msg
				// field is used, and it is shown whatever the server's status.
				JsonBean<Object> bean = Global.gson.fromJson(dataResult,
						new TypeToken<JsonBean<Object>>(){}.getType());
				
				Prompt.showToast(bean.getMsg());
				ScanActivity.this.finish();
			}

			@Override
			public void onFailure(int errorCode, HttpException exception,
					String errorMessage) {
				Prompt.showToast(errorMessage);
				ScanActivity.this.finish();
			}

			@Override
			public void onRequestAgain() {
				// Retries by calling authorization again with the same decoded text, which builds
				// fresh request params.
				authorization(result);
			}
		});
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		showPessionHint();
	}

	private void showPessionHint() {
		TipDialog dialog = new TipDialog(this, "相机无法启动，请到设置打开相机权限", "去设置");
		dialog.setmOnConfirmListener(this);
		// Any dismissal of the dialog finishes the activity, because scanning cannot go on without
		// the camera.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ScanActivity.this.finish();
			}
		});
		dialog.setGravity(TipDialog.Gravity.GRAVITY_CENTENT);
		dialog.show();
	}

	@Override
	public void onConfirm(int which) {
		// Opens this app's system details page so the user can grant the camera permission.
		SystemUtils.startAppDetails(this, this.getPackageName());
	}

	@Override
	protected int getLayoutResID() {
		// This layout must contain R.id.zbarview, which initialUI looks up.
		return R.layout.activity_scan;
	}
}
