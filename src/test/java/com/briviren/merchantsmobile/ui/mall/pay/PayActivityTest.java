/*
 * Checks the pay screen built from an order number, a total and a supplier list. The total is
 * shown; the Wx pay button, with no app to hand off to, shows a toast and sends no order request;
 * and offline pay opens a screen carrying the same order and suppliers.
 */
package com.briviren.merchantsmobile.ui.mall.pay;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.SupplierBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void weChatPayStaysUnpaidAndOfflinePayListsTheSuppliers() throws Exception {
        SupplierBean supplier = new SupplierBean();
        supplier.supplierId = "s1";
        supplier.supplierName = "供应商A";
        ArrayList<SupplierBean> suppliers = new ArrayList<>();
        suppliers.add(supplier);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("order_id", "PO001").putExtra("totalPrice", 20.0)
                .putExtra("supplierInfos", suppliers)).setup().get();
        // The total of 20.0 is shown without decimals, followed by the currency character.
        assertEquals("20元", ((TextView) activity.findViewById(R.id.tvTotalAmount)).getText().toString());

        activity.findViewById(R.id.btnWxPay).performClick();
        // A fixed 20 rounds of idling and 10 ms sleeps, about 200 ms, give any work posted by the
        // click time to run. There is no state change to wait on before checking that nothing was
        // sent.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The click ends in the asserted toast. No buy-order request is recorded, and the screen
        // stays open.
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests("/api/mall/buy-order").isEmpty());
        assertFalse(activity.isFinishing());

        // Offline pay starts its screen at once with no backend call, so the next started intent
        // can be read directly.
        activity.findViewById(R.id.btnOfflinePay).performClick();
        Intent offline = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflinePayActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("PO001", offline.getStringExtra("order_id"));
        // The supplier list passed in is forwarded, so its size is still 1.
        assertEquals(1, ((List<?>) offline.getSerializableExtra("supplierInfos")).size());
    }
}
