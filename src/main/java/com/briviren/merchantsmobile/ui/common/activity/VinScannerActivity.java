/*
 * Runs the ZBar scanner view along the activity lifecycle. The camera opens in onStart and closes
 * in onStop, and recognition runs between onResume and onPause. onDestroy releases the view. A
 * scan vibrates, returns the trimmed text and finishes, while a camera failure shows a toast and
 * finishes.
 */
package com.briviren.merchantsmobile.ui.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.utils.Prompt;

/**
 * Scans the VIN barcode with the camera and hands it back to the caller as result code 1 with
 * the "vin" extra.
 */
public class VinScannerActivity extends BaseCompatActivity implements QRCodeView.Delegate {

    private QRCodeView mQRCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫描VIN码");
        mQRCodeView = (ZBarView) findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opening the camera in onStart and closing it in onStop lets other apps use it while this
        // screen is hidden.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mQRCodeView.stopSpot();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds, which needs the VIBRATE permission.
        vibrator.vibrate(200);
        Intent data = new Intent();
        // Trimming drops spaces or line breaks around the scanned code; a null result is passed on
        // as null.
        data.putExtra("vin", result == null ? null : result.trim());
        // Callers must test for result code 1, not RESULT_OK, which is -1.
        setResult(1, data);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Prompt.showToast("相机无法启动，请到设置打开相机权限");
        // Finishing here sets no result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vin_scanner;
    }
}
