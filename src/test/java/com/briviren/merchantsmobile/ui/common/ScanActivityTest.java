/*
 * Robolectric tests for ScanActivity with the validation endpoint stubbed. deliverScanResult plays
 * the part of the camera. A loading dialog is shown while the barcode is posted to the server.
 * Then the server message (success or failure) is toasted and the activity finishes.
 * waitUntilFinishing polls for that finish, because the request completes asynchronously.
 */
package com.briviren.merchantsmobile.ui.common;

import android.app.Dialog;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.common.activity.ScanActivity;
import com.briviren.merchantsmobile.ui.common.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Scan a QR code (Home ivScan → ScanActivity): the camera delivers a code, the server checks it and
 * its answer or failure message is shown, and the screen closes; a loading dialog shows meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private static final String CHECK = "/api/access/validate-2dbarcode-permission";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void scannedCodeIsCheckedAndTheAnswerShown() throws Exception {
        // answerRaw supplies the whole response envelope, so its msg field becomes the toast text.
        BackendStub.answerRaw(CHECK, "{\"success\":true,\"errorCode\":0,\"msg\":\"授权成功\",\"userObject\":null}");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();

        assertTrue(((QRCodeView) activity.findViewById(R.id.zbarview)).deliverScanResult("QR-123"));
        // The dialog is taken right after the scan, while the request is still pending, so it must
        // be showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        waitUntilFinishing(activity);
        // By the time the screen is finishing, the loading dialog has been dismissed.
        assertFalse(loading.isShowing());

        List<Map<String, String>> requests = BackendStub.requests(CHECK);
        // Exactly one request is posted, with the scanned text in barcode_info.
        assertEquals(1, requests.size());
        assertEquals("QR-123", requests.get(0).get("barcode_info"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedCodeShowsTheServerMessage() throws Exception {
        // A failure with code 1 makes the server message, not a fixed text, appear as the toast.
        BackendStub.fail(CHECK, 1, "二维码已失效");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();

        ((QRCodeView) activity.findViewById(R.id.zbarview)).deliverScanResult("QR-OLD");
        waitUntilFinishing(activity);

        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The assertion after the wait gives a clear message if the screen is still open.
     */
    private static void waitUntilFinishing(final ScanActivity activity) throws Exception {
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue("the screen did not close", activity.isFinishing());
    }
}
