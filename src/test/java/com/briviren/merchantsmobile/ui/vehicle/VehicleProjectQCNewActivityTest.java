/*
 * Opens VehicleProjectQCNewActivity with an in-memory order passed as vehicleDetail, together with
 * its order_id. The first test checks the header texts and project list, then turns on the visit
 * switch. Because the order's alert and visit status are -1, this sends set-order-visit with type
 * 1, 3 days and status 1. The second test grants the authQC preference and confirms completion QC
 * against a stubbed order-qc-new reply. It then checks the button label, the inspector shown in
 * the header and on the project item, and result code 1.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.bean.vehicle.VehicleDetailItem;
import com.briviren.merchantsmobile.ui.vehicle.construction.VehicleProjectQCNewActivity;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Completion QC: the order handed over by the vehicle's file is shown, and a visit reminder the
 * order never had is switched on with the default type and days.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleProjectQCNewActivityTest {

    /**
     * This is the path whose first recorded request supplies the visit parameters checked in the
     * test.
     */
    private static final String VISIT = "/api/service/set-order-visit";

    @Before
    public void setUp() {
        // No answers are registered here; each test stubs only what it needs.
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void showsTheOrderAndSwitchesOnTheDefaultVisit() throws Exception {
        SaleOrderDetailBean order = new SaleOrderDetailBean();
        order.setOrderId("O1");
        order.setOpenSaleTime("2026-12-12 09:00");
        order.setTotalAmount("200");
        // A status of -1 marks an order that has no reminder and no visit yet.
        order.setAlertStatus(-1);
        order.setVisitStatus(-1);
        List<VehicleDetailItem> details = new ArrayList<>();
        VehicleDetailItem item = new VehicleDetailItem();
        item.setItemName("机油");
        details.add(item);
        order.setDetails(details);
        // Both extras are needed: the screen gets the order id and the whole order.
        Intent intent = new Intent().putExtra("order_id", "O1").putExtra("vehicleDetail", order);

        VehicleProjectQCNewActivity activity = Robolectric.buildActivity(VehicleProjectQCNewActivity.class, intent).setup().get();

        // The billing label is a fixed prefix, two spaces, then openSaleTime.
        assertEquals("销售单  2026-12-12 09:00", ((TextView) activity.findViewById(R.id.tvBillingTime)).getText().toString());
        assertEquals("实收200", ((TextView) activity.findViewById(R.id.tvTotalAmount)).getText().toString());
        // One detail item gives exactly one project row.
        assertEquals(1, ((ListView) activity.findViewById(R.id.listViewProject)).getAdapter().getCount());

        SwitchCompat visit = (SwitchCompat) activity.findViewById(R.id.scModifyVisit);
        visit.performClick();
        // The loop polls the main looper at most 300 times with 10 ms sleeps, about 3 s. If no
        // request arrives, get(0) below throws instead of a clean assertion failure.
        for (int i = 0; i < 300 && BackendStub.requests(VISIT).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Map<String, String> sent = BackendStub.requests(VISIT).get(0);
        assertEquals("O1", sent.get("orderId"));
        // These are the default type and days used when switching on a reminder the order never
        // had.
        assertEquals("1", sent.get("visitType"));
        assertEquals("3", sent.get("visitDay"));
        assertEquals("1", sent.get("status"));
    }

    @Test
    public void theOrderIsMarkedCheckedAndItsProjectsTakeTheInspector() throws Exception {
        // The preference is stored before the activity is built.
        SPUtils.setString2SP("authQC", "true");
        // The reply's qcMan is the inspector name expected on the header and on the project item.
        BackendStub.answer("/api/service/order-qc-new", "{\"orderId\":\"O1\",\"qcMan\":\"王五\",\"qcDate\":\"2026-12-12\"}");
        SaleOrderDetailBean order = new SaleOrderDetailBean();
        order.setOrderId("O1");
        order.setAlertStatus(-1);
        order.setVisitStatus(-1);
        List<VehicleDetailItem> details = new ArrayList<>();
        VehicleDetailItem item = new VehicleDetailItem();
        item.setItemName("机油");
        details.add(item);
        order.setDetails(details);
        final VehicleProjectQCNewActivity activity = Robolectric.buildActivity(VehicleProjectQCNewActivity.class,
                new Intent().putExtra("order_id", "O1").putExtra("vehicleDetail", order)).setup().get();
        final TextView qc = (TextView) activity.findViewById(R.id.tvOrderQC);
        assertEquals("完工质检", qc.getText().toString());

        // The QC button opens a confirmation dialog, and only btnConfirm posts order-qc-new.
        qc.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        assertEquals("O1", Waits.request("/api/service/order-qc-new").get("orderId"));
        // The label changes to the cancel-QC text only once the reply has been applied.
        Waits.until("checked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "取消质检".equals(qc.getText().toString());
            }
        });
        assertEquals("质检人 王五", ((TextView) activity.findViewById(R.id.tvQCName)).getText().toString());
        ListView projects = (ListView) activity.findViewById(R.id.listViewProject);
        // The first project item takes qcMan from the reply as its checkMan.
        assertEquals("王五", ((VehicleDetailItem) projects.getAdapter().getItem(0)).getCheckMan());
        assertEquals(1, shadowOf(activity).getResultCode());
    }
}
