/*
 * Drives the sale-order work screens in Robolectric against BackendStub, checking both the
 * requests they send and what they show or return. openOrder stubs the order-detail reply with a
 * chosen billStatus and waits for the licence plate to appear before a test touches the screen.
 * ModifyPriceActivity and ModifyRemarkActivity are built directly from intents carrying their
 * extras. Each flow clicks through the dialogs in order, then waits for the recorded request and,
 * where the screen closes, for the activity to finish.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work an order: reprice or discount a line or the whole order, cancel it, and release the car
 * against the pickup code or by force.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {
    /**
     * Order-detail path; openOrder answers it before each SaleOrderInfoActivity is built.
     */
    private static final String DETAIL = "/api/service/get-orderdetail-byorderid";
    /**
     * Two lines of 150 and 50, which add up to the 200 passed as fullPrice and totalPrice below.
     */
    private static final String ITEMS = "[{\"itemId\":\"i1\",\"itemName\":\"机油\",\"count\":\"1\",\"amount\":\"150\",\"itemFullAmount\":\"150\"},"
            + "{\"itemId\":\"i2\",\"itemName\":\"工时\",\"count\":\"1\",\"amount\":\"50\",\"itemFullAmount\":\"50\"}]";

    @Before
    public void setUp() {
        // Every test starts from the stub's reset state, with the token and the cancel permission
        // stored in preferences before any screen is built.
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
        SPUtils.setString2SP("authOrderCancel", "true");
    }

    /**
     * Only billStatus changes between callers: 20 is the paid case and 10 the open case in the
     * cancel test.
     */
    private SaleOrderInfoActivity openOrder(int billStatus) throws Exception {
        BackendStub.answer(DETAIL, "{\"orderId\":\"o1\",\"carno\":\"粤A12345\",\"billStatus\":" + billStatus
                + ",\"details\":[{\"itemList\":[]}]}");
        // keyCard K8 reappears in the pickup-code prompt.
        Intent intent = new Intent().putExtra("order_id", "o1").putExtra("keyCard", "K8");
        SaleOrderInfoActivity activity = Robolectric.buildActivity(SaleOrderInfoActivity.class, intent).setup().get();
        final TextView plate = (TextView) activity.findViewById(R.id.tvLicensePlate);
        // A non-empty plate view is the sign used here that the detail reply has been applied.
        Waits.until("order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plate.getText().length() > 0;
            }
        });
        return activity;
    }

    /**
     * Shared by the flows whose success closes the screen.
     */
    private static void until(final Activity activity) throws Exception {
        Waits.until("finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void aLineAndThenTheWholeOrderAreRepriced() throws Exception {
        Intent intent = new Intent().putExtra("order_id", "o1").putExtra("order_detail", ITEMS)
                .putExtra("fullPrice", "200").putExtra("totalPrice", "200");
        ModifyPriceActivity activity = Robolectric.buildActivity(ModifyPriceActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lvSaleEntry);
        // The adapter builds row 0, line i1, so only that line is selected before the discount
        // dialog opens.
        list.getAdapter().getView(0, null, list).findViewById(R.id.cbSelected).performClick();
        activity.findViewById(R.id.btnDiscount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etDiscount)).setText("80");
        // The reply must be stubbed before confirm is clicked; it sets line i1 to 120.
        BackendStub.answer("/api/service/modify-item-price", "{\"itemId\":\"i1\",\"itemName\":\"机油\",\"count\":\"1\",\"amount\":\"120\",\"itemFullAmount\":\"150\"}");
        dialog.findViewById(R.id.btnConfirm).performClick();

        Map<String, String> line = Waits.request("/api/service/modify-item-price");
        assertEquals("i1", line.get("itemId"));
        // The 80 typed in the dialog is sent as 8.0.
        assertEquals("8.0", line.get("itemPrice"));
        final TextView amount = (TextView) activity.findViewById(R.id.tvAmount);
        // With i1 at 120 from the stubbed reply and i2 still 50, the shown price becomes 120 + 50
        // = 170.
        Waits.until("new price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return amount.getText().toString().contains("现价170");
            }
        });
        // A repriced order sets result code 1, not RESULT_OK (-1).
        assertEquals(1, shadowOf(activity).getResultCode());

        // Second pass, on the whole order: the screen-level checkbox, then the rbShishou option
        // with 160.
        activity.findViewById(R.id.cbSelected).performClick();
        activity.findViewById(R.id.btnDiscount).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rbShishou).performClick();
        ((EditText) dialog.findViewById(R.id.etDiscount)).setText("160");
        dialog.findViewById(R.id.btnConfirm).performClick();
        Map<String, String> whole = Waits.request("/api/service/modify-whole-price");
        assertEquals("o1", whole.get("orderId"));
        // Same type value the pay screen sends when its actual receipt is changed.
        assertEquals("2", whole.get("type"));
    }

    @Test
    public void anOpenOrderIsCancelledButAPaidOneIsNot() throws Exception {
        // A paid order is refused with a toast, and no close request is made.
        SaleOrderInfoActivity paid = openOrder(20);
        paid.findViewById(R.id.tvMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelOrder).performClick();
        assertEquals("已买单，不允许整单取消", ShadowToast.getTextOfLatestToast());

        SaleOrderInfoActivity activity = openOrder(10);
        activity.findViewById(R.id.tvMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelOrder).performClick();
        // Cancelling an open order takes a second confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        assertEquals("o1", Waits.request("/api/service/close-sale-order").get("orderId"));
        until(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Exactly one close request was made, so the paid order's attempt sent nothing.
        assertEquals(1, BackendStub.requests("/api/service/close-sale-order").size());
    }

    @Test
    public void theCarIsReleasedByThePickupCode() throws Exception {
        SaleOrderInfoActivity activity = openOrder(20);
        activity.findViewById(R.id.tvTakeCar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The prompt is built from the keyCard extra.
        assertEquals("钥匙牌为K8，请输入提车码", ((TextView) dialog.findViewById(R.id.tvKeyNoTip)).getText().toString());
        int[] boxes = {R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4};
        // Each box is focused and then filled with digits 1 to 4; no confirm button is pressed, so
        // filling the last box is expected to send the code.
        for (int i = 0; i < boxes.length; i++) {
            EditText box = (EditText) dialog.findViewById(boxes[i]);
            box.requestFocus();
            box.setText(String.valueOf(i + 1));
        }

        Map<String, String> sent = Waits.request("/api/service/get-takecar-verifycode");
        assertEquals("o1", sent.get("orderId"));
        assertEquals("1234", sent.get("verifycode"));
        until(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theCarIsReleasedByForce() throws Exception {
        SaleOrderInfoActivity activity = openOrder(20);
        activity.findViewById(R.id.tvTakeCar).performClick();
        Dialog take = ShadowDialog.getLatestDialog();
        // Force release opens its own confirm dialog on top of the code dialog.
        take.findViewById(R.id.btnForceTakeVehicle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        assertEquals("o1", Waits.request("/api/service/get-takecar-forcetake").get("orderId"));
        until(activity);
        // Once the release succeeds, the code dialog has been dismissed.
        assertTrue(!take.isShowing());
    }

    @Test
    public void anEditedRemarkIsSavedForTheOrder() throws Exception {
        // The remark extra prefills the edit box.
        Intent intent = new Intent().putExtra("order_id", "o1").putExtra("remark", "客户自带机油");
        final ModifyRemarkActivity activity = Robolectric.buildActivity(ModifyRemarkActivity.class, intent).setup().get();
        EditText etRemark = (EditText) activity.findViewById(R.id.etRemark);
        assertEquals("客户自带机油", etRemark.getText().toString());
        // The surrounding spaces are expected to be trimmed from the sent remark.
        etRemark.setText(" 下次换刹车片 ");
        activity.findViewById(R.id.tvRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = Waits.request("/api/service/modify-order-remark-new");
        assertEquals("o1", sent.get("orderId"));
        assertEquals("下次换刹车片", sent.get("remark"));
        until(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
