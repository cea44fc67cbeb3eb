/*
 * Checks PayOrderSuccessActivity after payment. setUp builds the screen once per test with an
 * order detail whose alert and visit statuses are -1 and a stubbed one-coupon list, then waits for
 * that list request and for pending work to settle. The tests click the switches and expect one
 * request per switch, pick a coupon through its dialog and send the chosen coupons to the phone
 * extra on finish, and open the QR dialog.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The after-payment page (opened by the pay screen with order_id, phone, vehicleDetail): the
 * reminder and visit switches are saved for the order, chosen coupons go to the customer's phone,
 * and the shop QR code is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderSuccessActivityTest {
    private PayOrderSuccessActivity activity;

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
        // The single coupon c1 is what the coupon test later picks.
        BackendStub.answer("/api/crm/get-allcoupon-list", "[{\"couponId\":\"c1\",\"couponName\":\"洗车券\",\"amount\":20,\"couponType\":2}]");
        SaleOrderDetailBean detail = new SaleOrderDetailBean();
        detail.setTotalAmount("200.0");
        detail.setAlertStatus(-1);
        detail.setVisitStatus(-1);
        Intent intent = new Intent().putExtra("order_id", "o1").putExtra("phone", "13800000000").putExtra("vehicleDetail", detail);
        activity = Robolectric.buildActivity(PayOrderSuccessActivity.class, intent).setup().get();
        // The list request is waited for, then the rest is settled, so every test starts with the
        // coupons loaded.
        Waits.request("/api/crm/get-allcoupon-list");
        Waits.settle();
    }

    @Test
    public void theReminderAndVisitSwitchesAreSavedForTheOrder() throws Exception {
        // The shown amount comes from totalAmount 200.0 in the detail.
        assertEquals("实收200.0元", ((TextView) activity.findViewById(R.id.tvAmount)).getText().toString());
        // From the -1 set in setUp, one click sends status 1 with alert type 1 and 3 months.
        activity.findViewById(R.id.scModifyAlert).performClick();
        Map<String, String> alert = Waits.request("/api/service/set-order-alert");
        assertEquals("o1", alert.get("orderId"));
        assertEquals("1", alert.get("status"));
        assertEquals("1", alert.get("alertType"));
        assertEquals("3", alert.get("alertMonth"));

        activity.findViewById(R.id.scModifyVisit).performClick();
        // The visit switch sends its own request, with a 3-day visit.
        Map<String, String> visit = Waits.request("/api/service/set-order-visit");
        assertEquals("1", visit.get("status"));
        assertEquals("3", visit.get("visitDay"));
    }

    @Test
    public void chosenCouponsAreSentToTheCustomersPhone() throws Exception {
        ListView lvCoupon = (ListView) activity.findViewById(R.id.lvCoupon);
        // Row 0's click area opens the dialog that lists the coupons fetched in setUp.
        lvCoupon.getAdapter().getView(0, null, lvCoupon).findViewById(R.id.llClick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) dialog.findViewById(R.id.lvItemList);
        choices.getAdapter().getView(0, null, choices).findViewById(R.id.llCheck).performClick();
        dialog.findViewById(R.id.tvConfirm).performClick();
        // After the choice is confirmed, the list has two rows.
        assertEquals(2, lvCoupon.getAdapter().getCount());

        activity.findViewById(R.id.btnFinish).performClick();
        Map<String, String> sent = Waits.request("/api/customer/send-coupon");
        // The coupons go to the phone from the intent extra.
        assertEquals("13800000000", sent.get("userPhone"));
        assertTrue(sent.get("couponList"), sent.get("couponList").contains("\"couponId\":\"c1\""));
        Waits.until("closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void theShopQrCodeIsShown() {
        activity.findViewById(R.id.btnQrCode).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
