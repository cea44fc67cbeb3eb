/*
 * Checks the plate step of paying on company credit. The screen opens with an order id, company
 * id, company name, credit limit and plate in its intent. It posts them with the typed plate to
 * the add-credit endpoint and finishes with RESULT_OK, carrying the company data and the reply's
 * amounts. A refused booking must leave the screen open with the server's message, and an empty
 * plate must be stopped before any request.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.credit;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pay on company credit: the plate screen books the credit for the chosen company and hands the
 * company, plate, limit and the new order amounts back to the pay screen (through CompanyActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class LicensePlateActivityTest {
    private static final String ADD_CREDIT = "/api/sale/opensale/add-credit";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
    }

    @Test
    public void confirmBooksTheCreditAndReturnsTheAmounts() throws Exception {
        // Only the two amounts come from the reply. fid, company and limit in the result are
        // echoed from the opening intent.
        BackendStub.answer(ADD_CREDIT, "{\"orderAmount\":300,\"depositAmount\":50}");
        final LicensePlateActivity activity = open();
        ((EditText) activity.findViewById(R.id.etLicensePlate)).setText("粤B54321");
        activity.findViewById(R.id.btnConfirm).performClick();
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        Map<String, String> sent = BackendStub.requests(ADD_CREDIT).get(0);
        // orderId is taken from the order_id extra, and the company id goes out as fid.
        assertEquals("o1", sent.get("orderId"));
        assertEquals("c1", sent.get("fid"));
        assertEquals("粤B54321", sent.get("licensePlate"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("c1", result.getStringExtra("fid"));
        assertEquals("宏达物流", result.getStringExtra("company"));
        assertEquals("粤B54321", result.getStringExtra("licensePlate"));
        // The doubles are compared with a tolerance of 0.001.
        assertEquals(5000d, result.getDoubleExtra("balanceAmountLimit", 0), 0.001);
        assertEquals(300d, result.getDoubleExtra("orderAmount", 0), 0.001);
        assertEquals(50d, result.getDoubleExtra("depositAmount", 0), 0.001);
    }

    @Test
    public void aRefusedCreditShowsTheMessageAndStays() throws Exception {
        // The endpoint is made to fail with the given message, which the screen must show as a
        // toast.
        BackendStub.fail(ADD_CREDIT, 1, "超出授信额度");
        LicensePlateActivity activity = open();
        // No plate is typed here. Reaching the refusal means the request went out, so the field
        // must already hold a plate when the screen opens.
        activity.findViewById(R.id.btnConfirm).performClick();
        Waits.until("a toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("超出授信额度", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * No wait is used: validation runs within the click, and the check is that nothing was sent.
     */
    @Test
    public void anEmptyPlateIsNotSent() {
        LicensePlateActivity activity = open();
        ((EditText) activity.findViewById(R.id.etLicensePlate)).setText("");
        activity.findViewById(R.id.btnConfirm).performClick();
        assertTrue(BackendStub.requests(ADD_CREDIT).isEmpty());
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the screen with the extras every test needs. The limit is put as a double because the
     * result is read back with getDoubleExtra.
     */
    private static LicensePlateActivity open() {
        Intent intent = new Intent();
        intent.putExtra("order_id", "o1");
        intent.putExtra("fid", "c1");
        intent.putExtra("company", "宏达物流");
        intent.putExtra("balanceAmountLimit", 5000d);
        intent.putExtra("licensePlate", "粤A12345");
        return Robolectric.buildActivity(LicensePlateActivity.class, intent).setup().get();
    }
}
