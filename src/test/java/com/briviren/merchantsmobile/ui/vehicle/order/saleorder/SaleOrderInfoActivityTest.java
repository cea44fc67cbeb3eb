/*
 * Checks the order screen under Robolectric once the stubbed order detail has loaded. Its remark,
 * plate, vehicle info link and repricing must show or pass on values from the loaded order.
 * Loading is awaited by idling the main looper in a bounded loop until a view receives text.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.info.VehicleInfoActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work an order: the order screen shows the loaded order and its remark; tapping the remark opens
 * the remark editor for that order.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleOrderInfoActivityTest {
    private static final String DETAIL = "/api/service/get-orderdetail-byorderid";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
    }

    @Test
    public void theRemarkOpensTheRemarkEditor() throws Exception {
        BackendStub.answer(DETAIL, "{\"orderId\":\"o1\",\"carno\":\"粤A12345\",\"name\":\"赵六\",\"billStatus\":10,"
                + "\"remark\":\"客户自带机油\",\"totalAmount\":200,\"totalFullAmount\":220,\"details\":[]}");
        Intent intent = new Intent().putExtra("order_id", "o1");
        SaleOrderInfoActivity activity = Robolectric.buildActivity(SaleOrderInfoActivity.class, intent).setup().get();
        TextView tvRemark = (TextView) activity.findViewById(R.id.tvRemark);
        // The loop idles the main looper and sleeps up to 500 times, about five seconds, until the
        // remark has text.
        for (int i = 0; i < 500 && tvRemark.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The shown remark carries a prefix before the order's own remark.
        assertEquals("备注信息：客户自带机油", tvRemark.getText().toString());
        assertEquals("粤A12345", ((TextView) activity.findViewById(R.id.tvLicensePlate)).getText().toString());

        View camera = activity.findViewById(R.id.img1);
        // The first photo slot must be visible and laid out with a height.
        assertTrue(camera.isShown() && camera.getHeight() > 0);
        activity.findViewById(R.id.llVehicleInfo).performClick();
        assertEquals(VehicleInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tvRemark.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyRemarkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o1", next.getStringExtra("order_id"));
        // The editor receives the order id and the remark without its prefix.
        assertEquals("客户自带机油", next.getStringExtra("remark"));
    }

    @Test
    public void repricingGetsTheOriginalPriceOfTheLoadedOrder() throws Exception {
        SPUtils.setString2SP("authDiscount", "true");
        BackendStub.answer(DETAIL, "{\"orderId\":\"o1\",\"carno\":\"粤A12345\",\"billStatus\":10,\"totalAmount\":200,"
                + "\"totalFullAmount\":220,\"details\":[{\"itemList\":[]}]}");
        // The intent also carries a bean with 100 for both amounts. The expected 220.0 and 200.0
        // come from the loaded order's totalFullAmount 220 and totalAmount 200, so the screen must
        // reprice from the loaded order.
        SaleOrderDetailBean vehicleDetail = new SaleOrderDetailBean();
        vehicleDetail.setTotalAmount("100");
        vehicleDetail.setFullAmount("100");
        Intent intent = new Intent().putExtra("order_id", "o1").putExtra("vehicleDetail", vehicleDetail);
        SaleOrderInfoActivity activity = Robolectric.buildActivity(SaleOrderInfoActivity.class, intent).setup().get();
        TextView tvLicensePlate = (TextView) activity.findViewById(R.id.tvLicensePlate);
        for (int i = 0; i < 500 && tvLicensePlate.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        activity.findViewById(R.id.tvDiscount).performClick();
        Intent next = null;
        // The repricing screen can start after background work, so the looper is idled until an
        // intent appears, for up to 500 rounds.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(ModifyPriceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("220.0", next.getStringExtra("fullPrice"));
        assertEquals("200.0", next.getStringExtra("totalPrice"));
    }
}
