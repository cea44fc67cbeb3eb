/*
 * Checks PayOrderNewActivity against stubbed pay types. open builds the screen with an order
 * amount, a held deposit and a phone, then waits until the total shows. pay and confirmCheckOrder
 * stand for the two steps every flow repeats: enter one amount through a pay-type dialog, then
 * confirm the order. The tests cover mixed pay lines with the e-order SMS and hand-off to the
 * after-payment page, deposit intake and return, and changing the actual receipt before paying.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collect payment for an order (opened from the order screen with order_id, licensePlate, phone,
 * vehicleDetail): mixed pay types, the e-order SMS, deposit in and out, and the actual receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderNewActivityTest {
    /**
     * Pay-type path; open answers it with the order and deposit amounts the test needs.
     */
    private static final String PAY_TYPE = "/api/service/getpaytype-by-orderid-new";
    private static final String BUY = "/api/sale/opensale/confirm-buyorder/new";
    /**
     * Both deposit intake and return post to this one path; the datas direction tells them apart.
     */
    private static final String DEPOSIT = "/api/service/deposit_addaut";

    /**
     * open reassigns it, so a test that calls open twice works on the second screen from then on.
     */
    private PayOrderNewActivity activity;

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
    }

    /**
     * The reply offers a bank card with a uid, an other type without one, and the return-deposit
     * option.
     */
    private void open(double orderAmount, double depositAmount, String phone) throws Exception {
        BackendStub.answer(PAY_TYPE, "{\"orderAmount\":" + orderAmount + ",\"depositAmount\":" + depositAmount
                + ",\"payTypeMethod\":{\"showReturnDeposit\":true,\"normal_pay\":[{\"uid\":\"0e70b821-a14b-4439-8483-4c2e0e447206\",\"name\":\"银行卡\"},"
                + "{\"name\":\"其他\"}],\"other_pay\":[]}}");
        SaleOrderDetailBean detail = new SaleOrderDetailBean();
        detail.setOrderId("o1");
        Intent intent = new Intent().putExtra("order_id", "o1").putExtra("licensePlate", "粤A12345")
                .putExtra("phone", phone).putExtra("vehicleDetail", detail);
        activity = Robolectric.buildActivity(PayOrderNewActivity.class, intent).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.tvTotalAmount);
        Waits.until("pay types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The total appears only after the pay-type reply is applied, so tests wait for it
                // before clicking.
                return total.getText().length() > 0;
            }
        });
    }

    /**
     * Takes the latest dialog, so the button must open a dialog with etPrice and btnConfirm.
     */
    private void pay(int buttonId, String amount) {
        activity.findViewById(buttonId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPrice)).setText(amount);
        dialog.findViewById(R.id.btnConfirm).performClick();
    }

    private void confirmCheckOrder() {
        activity.findViewById(R.id.btnCheckOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void mixedPayTypesSettleTheOrderAndTheEOrderGoesByTheTypedPhone() throws Exception {
        // An empty phone, so the e-order dialog needs a typed number.
        open(200, 0, "");
        pay(R.id.btnXianjin, "120");
        activity.findViewById(R.id.btnCheckOrder).performClick();
        // 120 of 200 entered, so the check is refused and no buy request is sent.
        assertEquals("录入金额不等于订单应收金额！", ShadowToast.getTextOfLatestToast());

        // The bank card adds 80, making 120 + 80 = 200.
        pay(R.id.btnYinhangka, "80");
        ((android.widget.CheckBox) activity.findViewById(R.id.cbSendMsg)).setChecked(true);
        confirmCheckOrder();

        Map<String, String> buy = Waits.request(BUY);
        assertEquals("o1", buy.get("orderId"));
        assertEquals("true", buy.get("sendReceivableDetailMsg"));
        // The payEntry holds one id per pay line; the second is the bank card uid from the stubbed
        // reply.
        assertTrue(buy.get("payEntry"), buy.get("payEntry").contains("b267b1e1-868b-4624-9276-d93eeacdda5d"));
        assertTrue(buy.get("payEntry"), buy.get("payEntry").contains("0e70b821-a14b-4439-8483-4c2e0e447206"));

        // The e-order dialog appears only after the buy request, so the test waits for a dialog
        // that has btnSend.
        Waits.until("e-order dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.btnSend) != null;
            }
        });
        Dialog eOrder = ShadowDialog.getLatestDialog();
        ((EditText) eOrder.findViewById(R.id.etPhone)).setText("13800000000");
        eOrder.findViewById(R.id.btnSend).performClick();
        Map<String, String> sms = Waits.request("/api/service/send-eorder");
        assertEquals("13800000000", sms.get("userPhone"));
        Waits.until("after-payment page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The typed phone, not the empty extra, is passed on to the after-payment page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o1", next.getStringExtra("order_id"));
        assertEquals("13800000000", next.getStringExtra("phone"));
    }

    @Test
    public void aDepositIsTakenAndAtMostTheHeldDepositIsReturned() throws Exception {
        // Opened with 50 already held as deposit.
        open(200, 50, "13800000000");
        activity.findViewById(R.id.btnDepositReceipt).performClick();
        // In receipt mode the check button shows the deposit-receipt label.
        assertEquals(activity.getString(R.string.btn_receipt_deposit),
                ((TextView) activity.findViewById(R.id.btnCheckOrder)).getText().toString());
        pay(R.id.btnXianjin, "100");
        confirmCheckOrder();
        Map<String, String> taken = Waits.request(DEPOSIT);
        // Intake is direction 1, tied to the order by parentId.
        assertTrue(taken.get("datas"), taken.get("datas").contains("\"direction\":1"));
        assertTrue(taken.get("datas"), taken.get("datas").contains("\"parentId\":\"o1\""));

        open(200, 50, "13800000000");
        activity.findViewById(R.id.btnDepositReturn).performClick();
        activity.findViewById(R.id.btnXianjin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText etPrice = (EditText) dialog.findViewById(R.id.etPrice);
        // In return mode the amount is prefilled with the 50 held.
        assertEquals("50.0", etPrice.getText().toString());
        etPrice.setText("60");
        dialog.findViewById(R.id.btnConfirm).performClick();
        // 60 is more than the 50 held, so it is refused and no pay line is added.
        assertEquals("金额不可大于订单金额", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnCheckOrder).performClick();
        // Because the 60 was refused, confirming now fails with the zero-deposit toast.
        assertEquals("定金金额不能为0！", ShadowToast.getTextOfLatestToast());

        // The same dialog is used for the second try.
        etPrice.setText("30");
        dialog.findViewById(R.id.btnConfirm).performClick();
        confirmCheckOrder();
        // The deposit path's second request, the first being the intake above.
        Map<String, String> returned = Waits.request(DEPOSIT, 2);
        assertTrue(returned.get("datas"), returned.get("datas").contains("\"direction\":-1"));
        assertTrue(returned.get("datas"), returned.get("datas").contains("\"amount\":\"30.0\""));
    }

    @Test
    public void theActualReceiptChangesTheAmountToPay() throws Exception {
        // The total shown must change before paying, so the test waits for it after the reply.
        open(200, 0, "13800000000");
        activity.findViewById(R.id.btnModifyAmount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etAmount)).setText("180");
        BackendStub.answer("/api/service/modify-whole-price", "{\"details\":[]}");
        dialog.findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = Waits.request("/api/service/modify-whole-price");
        // The typed 180 is sent as totalPrice, with type 2.
        assertEquals("180", sent.get("totalPrice"));
        assertEquals("2", sent.get("type"));
        final TextView total = (TextView) activity.findViewById(R.id.tvTotalAmount);
        Waits.until("new total", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return total.getText().toString().startsWith("180");
            }
        });
        // Paying 180 now matches the changed total and passes the check.
        pay(R.id.btnXianjin, "180");
        confirmCheckOrder();
        assertTrue(Waits.request(BUY).get("payEntry").contains("180"));
    }
}
