/*
 * Robolectric tests for VinScannerActivity as started by its two callers. VehicleInfoActivity
 * starts it from rlVin, and the web page starts it through the AndroidVinCode JavaScript
 * interface. The scan helper builds the scanner from the caller's intent, feeds it a padded VIN
 * and checks result code 1 with the trimmed VIN in the "vin" extra. The test then returns that
 * result to the caller with receiveResult and checks what the caller does with it: it fills a
 * field and queries the car model, or it loads a javascript: URL into the page.
 */
package com.briviren.merchantsmobile.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.ui.common.activity.VinScannerActivity;
import com.briviren.merchantsmobile.ui.common.fragment.WebViewFragment;
import com.briviren.merchantsmobile.ui.vehicle.info.VehicleInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import backend.BackendStub;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Read a VIN with VinScannerActivity and hand it back (result code 1, "vin") to
 * VehicleInfoActivity and to the web page's openVinScanner.
 */
@RunWith(RobolectricTestRunner.class)
public class VinScannerTest {
    /**
     * A 17-character VIN shared by both tests.
     */
    private static final String VIN = "LSVAU2180N2183294";
    private static final String QUERY_CAR_MODEL = "/api/parts/query/car-model";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void vehicleInfoGetsTheScannedVinAndLooksUpItsModel() throws Exception {
        // VehicleInfoActivity reads its customer from the customerInfo extra, so the customer id
        // and plate are set first.
        CustomerBean customer = new CustomerBean();
        customer.custId = "7";
        customer.licensePlate = "粤B12345";
        Intent open = new Intent();
        open.putExtra("customerInfo", customer);
        VehicleInfoActivity info = Robolectric.buildActivity(VehicleInfoActivity.class, open).setup().get();

        // Tapping rlVin starts the scanner for a result with request code 0.
        info.findViewById(R.id.rlVin).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(VinScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);

        Intent result = scan(started.intent);
        // The scanner's own result intent is returned with result code 1.
        shadowOf(info).receiveResult(started.intent, 1, result);

        assertEquals(VIN, ((EditText) info.findViewById(R.id.etVIN)).getText().toString());
        // Once etVIN is filled, a car model lookup for the VIN is expected.
        Waits.request(QUERY_CAR_MODEL);
        assertEquals(VIN, BackendStub.requests(QUERY_CAR_MODEL).get(0).get("vin"));
    }

    @Test
    public void webPageOpenVinScannerGetsTheVinThroughSetVinCode() throws Exception {
        // A null check-token answer lets the fragment go on to load its page.
        BackendStub.answer("/api/access/check-token", "null");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("web_url", "http://app.shop-main.example:8082/h5/vin");
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its view and WebView exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView webView = (WebView) fragment.getView().findViewById(R.id.webView1);
        final ShadowWebView shadowWeb = shadowOf(webView);
        Waits.until("the page to load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowWeb.getLastLoadedUrl() != null;
            }
        });
        // The URL is loaded with a token parameter appended; no token is stored in this test.
        assertEquals("http://app.shop-main.example:8082/h5/vin?token=", shadowWeb.getLastLoadedUrl());
        // The interface object is held only as Object, so openVinScanner is found and invoked by
        // reflection, with setAccessible in case its class is not public.
        Object js = shadowWeb.getJavascriptInterface("AndroidVinCode");
        Method openVinScanner = js.getClass().getMethod("openVinScanner");
        openVinScanner.setAccessible(true);
        openVinScanner.invoke(js);

        // The fragment starts the scanner for a result through its host activity, so the host's
        // shadow records the intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(VinScannerActivity.class.getName(), started.intent.getComponent().getClassName());

        Intent result = scan(started.intent);
        shadowOf(host).receiveResult(started.intent, 1, result);

        // The fragment hands the VIN to the page by loading a javascript: URL that calls
        // setVinCode with it.
        assertEquals("javascript:setVinCode(\"" + VIN + "\")", shadowWeb.getLastLoadedUrl());
    }

    /** Runs the scanner the caller started, lets the camera read the VIN and returns its result. */
    private static Intent scan(Intent intent) {
        VinScannerActivity scanner = Robolectric.buildActivity(VinScannerActivity.class, intent).setup().get();
        // The VIN is delivered with spaces around it, and the result extra is expected trimmed, so
        // the scanner trims what it reads.
        assertTrue(((QRCodeView) scanner.findViewById(R.id.zbarview)).deliverScanResult(" " + VIN + " "));
        // A successful read makes the scanner finish itself with result code 1.
        assertTrue(scanner.isFinishing());
        assertEquals(1, shadowOf(scanner).getResultCode());
        Intent data = shadowOf(scanner).getResultIntent();
        assertEquals(VIN, data.getStringExtra("vin"));
        return data;
    }
}
