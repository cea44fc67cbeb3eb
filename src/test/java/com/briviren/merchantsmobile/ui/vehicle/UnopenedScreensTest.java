/*
 * Builds each screen straight from an Intent holding the extras it reads, then checks the backend
 * requests it sends and the result code it sets. setUp starts and resets BackendStub before each
 * test, and item makes a minimal order line. The claim and the forced release both confirm through
 * btnConfirm. That button is taken from ShadowDialog.getLatestDialog right after the click that
 * shows the dialog.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.ui.vehicle.marketing.MarketingClaimActivity;
import com.briviren.merchantsmobile.ui.vehicle.take.TakeVehicleActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of the part that no code opens, reached by an Intent with the extras they read: the
 * per-order sales claim and the pickup by code.
 */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    /**
     * Builds an order line whose name is a fixed prefix plus the id, so I1 and I2 stay distinct.
     */
    private static VehicleDetailItem item(String id) {
        VehicleDetailItem item = new VehicleDetailItem();
        item.setItemId(id);
        item.setItemName("项目" + id);
        return item;
    }

    @Test
    public void allProjectsOfAnOrderAreClaimedAtOnce() throws Exception {
        // Sets the authQC preference to "true" before the activity is built. The claim button is
        // asserted enabled right after creation.
        SPUtils.setString2SP("authQC", "true");
        // The answer marks both items as claimed.
        BackendStub.answer("/api/service/all-projects-claim", "[{\"itemId\":\"I1\",\"claimed\":true,\"salesMan\":\"李四\"},"
                + "{\"itemId\":\"I2\",\"claimed\":true,\"salesMan\":\"李四\"}]");
        SaleOrderDetailBean order = new SaleOrderDetailBean();
        order.setOrderId("O1");
        List<VehicleDetailItem> details = new ArrayList<>();
        details.add(item("I1"));
        details.add(item("I2"));
        order.setDetails(details);
        final MarketingClaimActivity activity = Robolectric.buildActivity(MarketingClaimActivity.class,
                new Intent().putExtra("order_id", "O1").putExtra("vehicleDetail", order)).setup().get();
        assertTrue(activity.findViewById(R.id.btnAllClaim).isEnabled());

        activity.findViewById(R.id.btnAllClaim).performClick();
        // Confirming the dialog is what sends the claim request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        // Item ids are sent comma-joined in the order's detail order, so I1 and I2 give "I1,I2".
        assertEquals("I1,I2", Waits.request("/api/service/all-projects-claim").get("itemIds"));
        // The button turns disabled once the claim reply is applied, and the test polls for that
        // state.
        Waits.until("claimed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.findViewById(R.id.btnAllClaim).isEnabled();
            }
        });
        // Result code 1 equals RESULT_FIRST_USER.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void theCarIsReleasedAgainstTheFourDigitCode() throws Exception {
        final TakeVehicleActivity activity = Robolectric.buildActivity(TakeVehicleActivity.class,
                new Intent().putExtra("order_id", "O1").putExtra("keyCard", "K12")).setup().get();
        // The keyCard extra appears as the tip text.
        assertEquals("K12", ((TextView) activity.findViewById(R.id.tvKeyNoTip)).getText().toString());

        // Robolectric reports the focus the test sets, so each box is focused as the user would tap it.
        int[] boxes = {R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4};
        for (int i = 0; i < boxes.length; i++) {
            EditText box = (EditText) activity.findViewById(boxes[i]);
            shadowOf(activity).setCurrentFocus(box);
            // Box i receives digit i+1, which gives 1, 2, 3, 4 in box order.
            box.setText(String.valueOf(i + 1));
        }

        // No submit button is clicked. Filling the four boxes leads to the verify request, whose
        // code is the digits joined in box order, "1234".
        Map<String, String> sent = Waits.request("/api/service/get-takecar-verifycode");
        assertEquals("O1", sent.get("orderId"));
        assertEquals("1234", sent.get("verifycode"));
        // After the verify reply the activity finishes with result code 1.
        Waits.until("released", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void aForcedReleaseNeedsNoCode() throws Exception {
        TakeVehicleActivity activity = Robolectric.buildActivity(TakeVehicleActivity.class,
                new Intent().putExtra("order_id", "O1")).setup().get();
        // Without a keyCard extra the key tip row is not shown.
        assertFalse(activity.findViewById(R.id.llKeyNoTip).isShown());

        activity.findViewById(R.id.btnForceTakeVehicle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        assertEquals("O1", Waits.request("/api/service/get-takecar-forcetake").get("orderId"));
        // The forced release goes through its own path and sends no verify-code request.
        assertTrue(BackendStub.requests("/api/service/get-takecar-verifycode").isEmpty());
    }
}
