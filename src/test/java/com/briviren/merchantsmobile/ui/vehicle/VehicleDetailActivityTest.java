/*
 * Covers the vehicle detail screen opened by plate number. open registers one detail answer around
 * a given orderList, builds the activity and idles until the plate is shown. Each test then works
 * on the order rows or the advice panel. Rows come from getAdapter().getView, so their buttons are
 * clicked without layout. One test first logs in through LoginNewActivity and then waits with
 * peekNextStartedActivity, so each started Intent stays queued for the assert that takes it.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionActivity;
import com.briviren.merchantsmobile.ui.vehicle.construction.VehicleProjectQCNewActivity;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.user.LoginNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.ModifyPriceActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.OpenSaleOrderNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.PayOrderNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A vehicle's file: the detail the backend sends is shown, and its open orders are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleDetailActivityTest {

    private static final String DETAIL = "/api/service/get-vehicle-detail-new";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    /**
     * orderList is spliced raw into the answer JSON, so callers pass a JSON array, and "[]" gives
     * a vehicle with no orders.
     */
    private VehicleDetailActivity open(String orderList) throws Exception {
        BackendStub.answer(DETAIL, "{\"carno\":\"粤A12345\",\"name\":\"张三\",\"mobilePhone\":\"13800000000\","
                + "\"member\":false,\"totalConsumptionAmount\":\"320.00\",\"remindKilometre\":\"5000\","
                + "\"orderList\":" + orderList + "}");
        Intent intent = new Intent().putExtra("carno", "粤A12345");
        VehicleDetailActivity activity = Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup().get();
        TextView plate = (TextView) activity.findViewById(R.id.tvLicensePlate);
        // Runs up to 500 idle-and-sleep rounds, about 5 seconds, until the plate text appears. It
        // returns either way and leaves any failure to the caller's asserts.
        for (int i = 0; i < 500 && plate.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void showsTheVehicleAndOpensAnOrderWithItsBean() throws Exception {
        VehicleDetailActivity activity = open("[{\"orderId\":\"O1\",\"billStatus\":10,\"openSaleTime\":\"2026-12-12 09:00\","
                + "\"orderGoodsDesc\":\"保养\",\"totalAmount\":\"200\",\"details\":[{\"itemId\":\"I1\",\"itemName\":\"机油\"}]}]");

        assertEquals("粤A12345", ((TextView) activity.findViewById(R.id.tvLicensePlate)).getText().toString());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        // The consumption shows the answer's amount with a unit suffix added.
        assertEquals("320.00元", ((TextView) activity.findViewById(R.id.tvConsume)).getText().toString());
        // With member false the card field shows a fixed text.
        assertEquals("无", ((TextView) activity.findViewById(R.id.tvMemberCard)).getText().toString());
        // The carno extra is sent as licensePlate.
        assertEquals("粤A12345", BackendStub.requests(DETAIL).get(0).get("licensePlate"));

        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The status label shown for billStatus 10.
        assertEquals("挂单中", ((TextView) row.findViewById(R.id.tvBillStatus)).getText().toString());

        // The order area passes both the order id and the whole order bean to the info screen.
        row.findViewById(R.id.llOrderDetail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaleOrderInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("O1", started.getStringExtra("order_id"));
        assertEquals("O1", ((SaleOrderDetailBean) started.getSerializableExtra("vehicleDetail")).getOrderId());
    }

    @Test
    public void afterTheDefaultLoginTheOrderButtonsOpenTheirScreens() throws Exception {
        final LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishes once the login succeeds, and then MainActivity is expected as
        // the screen it started.
        Waits.until("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        final VehicleDetailActivity activity = open("[{\"orderId\":\"O1\",\"billStatus\":10,"
                + "\"details\":[{\"itemId\":\"I1\",\"itemName\":\"机油\"}]}]");
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        android.view.View row = list.getAdapter().getView(0, null, list);

        // Buttons and expected screens pair by index.
        int[] buttons = {R.id.tvModifyOrder, R.id.tvDiscount, R.id.tvBuyOrder};
        Class<?>[] screens = {OpenSaleOrderNewActivity.class, ModifyPriceActivity.class, PayOrderNewActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            row.findViewById(buttons[i]).performClick();
            // peek leaves the Intent queued, so getNextStartedActivity below consumes it and the
            // next round starts with an empty queue.
            Waits.until("the order screen", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(activity).peekNextStartedActivity() != null;
                }
            });
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anEmptyOrderCannotBePaid() throws Exception {
        VehicleDetailActivity activity = open("[{\"orderId\":\"O2\",\"billStatus\":10,\"details\":[]}]");
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        android.view.View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.tvBuyOrder).performClick();

        // An order with no details gives a toast, and nothing is started.
        assertEquals("空单不允许买单", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theOperationAdviceIsShownAndOpensInFull() throws Exception {
        // There are two advice items, and only the first one has a remark.
        BackendStub.answer("/api/service/operation-advice", "{\"adviceList\":[{\"itemName\":\"机油\",\"adviceInfo\":\"建议更换\","
                + "\"remark\":\"已行驶5000公里\"},{\"itemName\":\"轮胎\",\"adviceInfo\":\"建议检查\"}]}");
        VehicleDetailActivity activity = open("[]");
        assertEquals("粤A12345", Waits.request("/api/service/operation-advice").get("licensePlate"));
        final TextView advice = (TextView) activity.findViewById(R.id.tvOperationAdvice);
        Waits.until("advice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The summary line is the first item's name and its advice joined by a comma.
                return "机油,建议更换".equals(advice.getText().toString());
            }
        });

        // Opens a dialog that lists every item, and item 0's remark is shown in its detail field.
        activity.findViewById(R.id.llOperationAdvice).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvItemList);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("已行驶5000公里", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tvDetail)).getText().toString());
    }

    @Test
    public void theOrdersMoreMenuOpensTheQcAndTheConditionCheck() throws Exception {
        VehicleDetailActivity activity = open("[{\"orderId\":\"O1\",\"billStatus\":10,\"details\":[{\"itemId\":\"I1\",\"itemName\":\"机油\"}]}]");
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        android.view.View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.tvMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWangongzhijian).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleProjectQCNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("O1", started.getStringExtra("order_id"));
        assertEquals("O1", ((SaleOrderDetailBean) started.getSerializableExtra("vehicleDetail")).getOrderId());

        // tvMore is clicked again so that a fresh menu dialog is the latest one before the second
        // choice is made.
        row.findViewById(R.id.tvMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvChekuangjiancha).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleConditionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("O1", started.getStringExtra("order_id"));
    }
}
