/*
 * Covers two stock screens fed by the backend stub, which setUp starts and resets before each
 * test. The first test answers the vehicle list with one order, waits for one data row, clicks it
 * and checks that it starts InventoryInActivity with order_id o1. It then builds that activity
 * from the same intent and waits for the order's one goods item to appear. The second builds
 * InventoryOutActivity for order o2 and waits until its not-out and already-out lists hold one
 * item each, then checks that the out section is visible.
 */
package com.briviren.merchantsmobile.ui.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.inventory.in.ChooseVehicleInActivity;
import com.briviren.merchantsmobile.ui.inventory.in.InventoryInActivity;
import com.briviren.merchantsmobile.ui.inventory.out.InventoryOutActivity;
import com.briviren.merchantsmobile.Waits;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleOrderStockTest {
    /**
     * Each path is both answered with a canned body and read back to check the order id the screen
     * sent.
     */
    private static final String IN_VEHICLES = "/api/inventory/get-vehicle-list";
    private static final String ORDER_GOODS = "/api/inventory/get-goods-list-byorderid";
    private static final String OUT_GOODS = "/api/inventory/get-out-goods-list-byorderid";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void urgentPurchaseOpensTheOrderAndShowsItsGoods() throws Exception {
        BackendStub.answer(IN_VEHICLES, "[{\"orderId\":\"o1\",\"licensePlate\":\"粤A12345\",\"billStatus\":20,\"qty\":\"1\",\"amount\":\"50\"}]");
        BackendStub.answer(ORDER_GOODS, "{\"goodsList\":[{\"goodsName\":\"刹车片\",\"qty\":\"2\",\"amount\":\"100\"}]}");
        final ChooseVehicleInActivity vehicles = Robolectric.buildActivity(ChooseVehicleInActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) vehicles.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the vehicle row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pull-to-refresh list adds header and footer views, so both counts are
                // subtracted to leave only data rows.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        int position = list.getHeaderViewsCount();
        // Skipping the headers makes this the first data row, and its position is passed as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent started = shadowOf(vehicles).getNextStartedActivity();
        assertEquals(InventoryInActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("o1", started.getStringExtra("order_id"));

        // Building the activity from the captured intent hands it the extras the list set,
        // including order_id.
        InventoryInActivity in = Robolectric.buildActivity(InventoryInActivity.class, started).setup().get();
        assertEquals("o1", Waits.request(ORDER_GOODS, 1).get("orderId"));
        ListView items = (ListView) in.findViewById(R.id.lvItemList);
        // The goods appear as children of llGoodsList inside the view at the last adapter
        // position; that view is built once and then polled.
        final View footer = items.getAdapter().getView(items.getAdapter().getCount() - 1, null, items);
        Waits.until("the order's goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((LinearLayout) footer.findViewById(R.id.llGoodsList)).getChildCount() == 1;
            }
        });
        TextView name = (TextView) ((LinearLayout) footer.findViewById(R.id.llGoodsList)).getChildAt(0).findViewById(R.id.tvGoodsNameModel);
        assertEquals("刹车片", name.getText().toString());
    }

    @Test
    public void issueStockListsTheGoodsNotYetOutAndThoseAlreadyOut() throws Exception {
        // One goods item not yet out, marked selected, and one already out, so each list should
        // end up with exactly one item.
        BackendStub.answer(OUT_GOODS, "{\"goodsNotOutList\":[{\"goodsId\":\"g1\",\"goodsName\":\"机油\",\"qty\":\"1\",\"salePrice\":\"80\","
                + "\"costTotalAmount\":\"80\",\"selected\":true}],\"goodsOutList\":[{\"goodsName\":\"滤芯\",\"qty\":\"1\",\"amount\":\"30\"}]}");
        Intent intent = new Intent().putExtra("order_id", "o2").putExtra("licensePlate", "粤B1");
        InventoryOutActivity out = Robolectric.buildActivity(InventoryOutActivity.class, intent).setup().get();
        assertEquals("o2", Waits.request(OUT_GOODS, 1).get("orderId"));
        final ListView notOut = (ListView) out.findViewById(R.id.lvItemList);
        final ListView alreadyOut = (ListView) out.findViewById(R.id.lvItemListGoods);
        Waits.until("both lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The already-out adapter is null-checked and the not-out one is not, so the
                // not-out adapter has to be set as soon as the screen is built.
                return notOut.getAdapter().getCount() == 1 && alreadyOut.getAdapter() != null
                        && alreadyOut.getAdapter().getCount() == 1;
            }
        });
        // Once both lists are filled, the llOut section must be visible.
        assertEquals(View.VISIBLE, out.findViewById(R.id.llOut).getVisibility());
    }
}
