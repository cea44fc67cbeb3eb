/*
 * Follows stock being issued against an order. The vehicle list loads one order that still has
 * goods to issue, and tapping it starts the issue screen with that order's licence plate. The
 * issue screen loads its goods and the people who can pick them up, and confirming sends the order
 * id, the chosen person and the goods. The person picker is a dialog with a checked list, and the
 * chosen row's fid rather than its name goes into the request. The test ends on the success screen
 * that the issue screen starts as it finishes.
 */
package com.briviren.merchantsmobile.ui.inventory.out;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.inventory.OperationSuccessActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

@RunWith(RobolectricTestRunner.class)
public class IssueStockTest {
    private static final String VEHICLES = "/api/inventory/out-get-vehicle-list";
    private static final String GOODS = "/api/inventory/get-out-goods-list-byorderid";
    private static final String PERSONS = "/api/basedata/get-all-person";
    private static final String OUT = "/api/inventory/inventory-out-by-orderid";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // One vehicle, order o2 with plate 粤B1, is answered for the vehicle list.
        BackendStub.answer(VEHICLES, "[{\"orderId\":\"o2\",\"licensePlate\":\"粤B1\",\"billStatus\":20,\"qty\":\"1\",\"amount\":\"80\"}]");
        // The goods to issue come wrapped in goodsNotOutList; the one item is already selected.
        BackendStub.answer(GOODS, "{\"goodsNotOutList\":[{\"goodsId\":\"g1\",\"goodsName\":\"机油\",\"qty\":\"1\",\"salePrice\":\"80\","
                + "\"costTotalAmount\":\"80\",\"selected\":true}]}");
        // Two persons are answered; index 1 is 李四, whose fid is p2.
        BackendStub.answer(PERSONS, "[{\"fid\":\"p1\",\"name\":\"张三\"},{\"fid\":\"p2\",\"name\":\"李四\"}]");
        BackendStub.answer(OUT, "\"CK1\"");
    }

    @Test
    public void stockIsIssuedToTheOrderWithThePickingPerson() throws Exception {
        ChooseVehicleOutActivity vehicles = Robolectric.buildActivity(ChooseVehicleOutActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) vehicles.findViewById(R.id.lvResult)).getRefreshableView();
        // the title row of fully issued vehicles goes after the vehicles still to issue
        Waits.until("the vehicle row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One vehicle gives two rows: the vehicle itself and the title row for fully
                // issued vehicles.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        });
        // The vehicle row comes first, right after any header views, ahead of the title row.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent started = shadowOf(vehicles).getNextStartedActivity();
        assertEquals(InventoryOutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("粤B1", started.getStringExtra("licensePlate"));

        final InventoryOutActivity out = Robolectric.buildActivity(InventoryOutActivity.class, started).setup().get();
        // Waits for the issue screen's person request before its goods and the picker are used.
        Waits.request(PERSONS);
        final ListView goods = (ListView) out.findViewById(R.id.lvItemList);
        Waits.until("the goods to issue", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods.getAdapter().getCount() == 1;
            }
        });
        Waits.settle();
        assertEquals("选择提货人", ((TextView) out.findViewById(R.id.tvPersonName)).getHint().toString());
        out.findViewById(R.id.tvPersonName).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) picker.findViewById(R.id.tvPicking)).getText().toString());
        ((ListView) picker.findViewById(R.id.vPickingPerson)).setItemChecked(1, true);
        picker.findViewById(R.id.tvPicking).performClick();
        // The name is shown on screen, while the request below must carry that person's fid, p2.
        assertEquals("李四", ((TextView) out.findViewById(R.id.tvPersonName)).getText().toString());

        out.findViewById(R.id.tvConfirm).performClick();
        // Confirming opens a confirmation dialog, and only its button sends the issue request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request(OUT);
        assertEquals("o2", sent.get("orderId"));
        assertEquals("p2", sent.get("personId"));
        assertTrue(sent.get("goodsJson").contains("\"goodsId\":\"g1\""));
        Waits.until("the success screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return out.isFinishing();
            }
        });
        Intent success = shadowOf(out).getNextStartedActivity();
        assertEquals(OperationSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The summary marks the operation with type "出库".
        assertTrue(success.getStringExtra("success").contains("\"type\":\"出库\""));
    }
}
