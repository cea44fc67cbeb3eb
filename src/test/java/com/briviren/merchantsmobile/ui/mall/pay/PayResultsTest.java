/*
 * Robolectric tests that walk the screens shown after a mall payment, with BackendStub answering
 * each API path from canned JSON and recording what the app sends. The first test covers an
 * offline payment. It submits the order, finishes the pay screen with RESULT_OK and opens the
 * success page, which fetches the consignee and links to the order detail. A page for several
 * orders links back to the mall instead. The second test posts a payment result event so the pay
 * screen opens the failure page, and that page restarts payment with the same extras.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;
import com.briviren.merchantsmobile.global.CEventBus;
import com.briviren.merchantsmobile.ui.mall.MallActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.OrderDetailActivity;
import com.ypy.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayResultsTest {

    /**
     * Single consignee record returned by the lookup; its customer name is what the success page
     * must show in the receiver label.
     */
    private static final String CONSIGNEE = "{\"fid\":\"c1\",\"customerName\":\"张三\",\"customerPhone\":\"13800000000\","
            + "\"provinceName\":\"浙江省\",\"cityName\":\"杭州市\",\"detailAddress\":\"文一路1号\"}";

    @Before
    public void setUp() {
        // Starting then resetting before each test leaves no answers or recorded requests from an
        // earlier test, so the get(0) lookups below read this test's own first call.
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void offlinePaymentIsSubmittedAndItsResultLeadsToTheOrder() throws Exception {
        BackendStub.answer("/api/mall/buy-order", "{}");
        BackendStub.answer("/api/mall/get-consignee-byorderno", CONSIGNEE);
        // setup() runs the activity through create, start and resume; the one-entry supplier list
        // is why the adapter below must hold exactly 1 row.
        OfflinePayActivity activity = Robolectric.buildActivity(OfflinePayActivity.class, new Intent()
                .putExtra("order_id", "PO1").putExtra("supplierInfos", suppliers())).setup().get();
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvSupplier)).getAdapter().getCount());
        activity.findViewById(R.id.btnConfirm).performClick();
        // The order id passes through unchanged as orderNos, and an offline submission carries
        // payType "1".
        assertEquals("PO1", Waits.request("/api/mall/buy-order").get("orderNos"));
        assertEquals("1", BackendStub.requests("/api/mall/buy-order").get(0).get("payType"));
        final Activity pay = activity;
        // The result code and the started intent are read only once the activity is finishing,
        // after the buy-order reply has been handled.
        Waits.until("submitted", new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would return the next one or null.
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflinePaySuccessfulActivity.class.getName(), done.getComponent().getClassName());

        // The success page is built from the exact intent the pay screen started, so it sees the
        // same order_id extra that it then sends as orderNo to the consignee lookup.
        OfflinePaySuccessfulActivity successful = Robolectric.buildActivity(OfflinePaySuccessfulActivity.class, done)
                .setup().get();
        final TextView name = (TextView) successful.findViewById(R.id.tvCustomerName);
        Waits.until("consignee", new Callable<Boolean>() {
            public Boolean call() {
                return "收货人：张三".equals(name.getText().toString());
            }
        });
        assertEquals("PO1", BackendStub.requests("/api/mall/get-consignee-byorderno").get(0).get("orderNo"));
        successful.findViewById(R.id.btnCheckOrder).performClick();
        Intent order = shadowOf(successful).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("PO1", order.getStringExtra("order_id"));

        // Order ids joined by a comma make this a several-order page: its check-order button leads
        // to the mall's list tab rather than to one order detail.
        PaySuccessfulActivity several = Robolectric.buildActivity(PaySuccessfulActivity.class, new Intent()
                .putExtra("order_id", "PO1,PO2").putExtra("totalPrice", 40.0)).setup().get();
        several.findViewById(R.id.btnCheckOrder).performClick();
        Intent orders = shadowOf(several).getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), orders.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so reading 2 shows the extra was really set.
        assertEquals(2, orders.getIntExtra("pageIndex", 0));
    }

    @Test
    public void anUnfinishedWeChatPaymentOffersToPayAgain() throws Exception {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("order_id", "PO1").putExtra("totalPrice", 20.0)
                .putExtra("supplierInfos", suppliers())).setup().get();
        // The screen is subscribed once setup() has run; posting a result code of -2 on the
        // default bus makes it start the failure page.
        EventBus.getDefault().post(new CEventBus.PayResultEventBus(-2));
        Intent failed = Waits.nextStarted(activity);
        assertEquals(PayFailedActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals("PO1", failed.getStringExtra("order_id"));

        PayFailedActivity page = Robolectric.buildActivity(PayFailedActivity.class, failed).setup().get();
        page.findViewById(R.id.btnPayAgain).performClick();
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), again.getComponent().getClassName());
        // Doubles are compared with a 0.001 tolerance; the 20.0 total and the one-supplier list
        // must both come back unchanged in the restart intent.
        assertEquals(20.0, again.getDoubleExtra("totalPrice", 0), 0.001);
        assertEquals(1, ((List<?>) again.getSerializableExtra("supplierInfos")).size());
        assertTrue(page.isFinishing());
    }

    /**
     * Builds a one-entry ArrayList, which is Serializable and so can travel as the supplierInfos
     * extra.
     */
    private static ArrayList<SupplierBean> suppliers() {
        SupplierBean supplier = new SupplierBean();
        supplier.supplierId = "s1";
        supplier.supplierName = "供应商A";
        ArrayList<SupplierBean> list = new ArrayList<>();
        list.add(supplier);
        return list;
    }
}
