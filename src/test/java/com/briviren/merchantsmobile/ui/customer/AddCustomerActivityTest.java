/*
 * Robolectric tests for AddCustomerActivity opened with a searched plate in the carno extra.
 * Before each test the phone and name are typed in. Confirming posts the plate, phone and name to
 * ADD. On success the screen closes and opens VehicleDetailActivity for the plate. On a refusal
 * the server message is toasted, and the screen stays open without starting anything.
 */
package com.briviren.merchantsmobile.ui.customer;

import android.content.Intent;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a customer from the home search: plate, phone and name are posted, then the vehicle's file opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCustomerActivityTest {

    /**
     * The add-customer endpoint, stubbed with a refusal in the second test.
     */
    private static final String ADD = "/api/customer/appoint/add-new-customer";

    private AddCustomerActivity activity;

    /**
     * The plate comes only from the carno extra; phone and name are typed here for both tests.
     */
    @Before
    public void openWithTheSearchedPlate() {
        BackendStub.start();
        BackendStub.reset();
        activity = Robolectric.buildActivity(AddCustomerActivity.class, new Intent().putExtra("carno", "粤A12345"))
                .setup().get();
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.etName)).setText("张三");
    }

    @Test
    public void aNewCustomerIsPostedAndTheVehiclesFileOpens() throws Exception {
        activity.findViewById(R.id.btnConfirm).performClick();
        // The post is asynchronous, so the test waits for the screen to finish before reading the
        // request.
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Map<String, String> sent = BackendStub.requests(ADD).get(0);
        // The request uses the field names carNo, mobile and name.
        assertEquals("粤A12345", sent.get("carNo"));
        assertEquals("13800000000", sent.get("mobile"));
        assertEquals("张三", sent.get("name"));
        // The vehicle's file opens with the same plate in its carno extra.
        Intent file = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("粤A12345", file.getStringExtra("carno"));
    }

    @Test
    public void aRefusedCustomerKeepsTheScreenWithTheMessage() throws Exception {
        // A failure with code 1 makes the server message the expected toast.
        BackendStub.fail(ADD, 1, "该车牌已存在");
        activity.findViewById(R.id.btnConfirm).performClick();
        Waits.until("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该车牌已存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After a refusal the screen stays open and no activity has been started.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
