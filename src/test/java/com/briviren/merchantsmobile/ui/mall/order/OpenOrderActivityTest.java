/*
 * Checks the order confirmation screen. It receives a consignee and a cart through its intent,
 * lets the consignee be swapped through a picker result, and on commit sends the order and opens
 * payment. consignee and cart build those extras directly as beans. The cart has one supplier
 * group holding a checked item g1 and an unchecked item g9, so the sent goods list and the pay
 * screen's supplier list show exactly what goes through.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.ConsigneeBean;
import com.briviren.merchantsmobile.bean.mall.ShoppingCartBean;
import com.briviren.merchantsmobile.ui.mall.consignee.ConsigneeActivity;
import com.briviren.merchantsmobile.ui.mall.pay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenOrderActivityTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void sendsTheCheckedGoodsToTheChosenAddressAndGoesOnToPay() throws Exception {
        // The open-order answer is a bare JSON string: the order number passed on to the pay
        // screen as order_id.
        BackendStub.answer("/api/mall/open-order", "\"PO001\"");
        OpenOrderActivity activity = Robolectric.buildActivity(OpenOrderActivity.class, new Intent()
                .putExtra("consignee", consignee("c1", "张三"))
                .putExtra("shoppingCart", cart())).setup().get();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tvCustomerName)).getText().toString());
        // 20 equals both cart.totalAmount and the checked item's 2 × 10. The unchecked g9 would
        // add another 20.
        assertEquals("合计: ￥20", ((TextView) activity.findViewById(R.id.tvTotalAmount)).getText().toString());

        activity.findViewById(R.id.llConsignee).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsigneeActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is told which consignee is currently chosen, by that consignee's fid.
        assertEquals("c1", picker.getStringExtra("currentChecked"));
        // Feeding back a RESULT_OK intent the way the picker would return it replaces the shown
        // consignee. Its fid, c2, is what the order later sends.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("consignee", consignee("c2", "李四")));
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tvCustomerName)).getText().toString());

        ((EditText) activity.findViewById(R.id.etRemark)).setText("尽快发货");
        activity.findViewById(R.id.btnCommit).performClick();
        Intent pay = null;
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds in
        // all, let the background request finish and its callback start the pay screen. If nothing
        // starts, pay stays null and the assertions below fail.
        for (int i = 0; i < 300 && pay == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            pay = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("PO001", pay.getStringExtra("order_id"));
        assertEquals(20.0, pay.getDoubleExtra("totalPrice", 0), 0.001);
        // The single supplier group yields a single supplier entry.
        assertEquals(1, ((List<?>) pay.getSerializableExtra("supplierInfos")).size());
        assertTrue(activity.isFinishing());

        Map<String, String> sent = BackendStub.requests("/api/mall/open-order").get(0);
        assertEquals("c2", sent.get("consigneeId"));
        assertEquals("尽快发货", sent.get("remark"));
        // The goods are sent as one JSON text parameter. Only the checked g1 is in it, and g9 is
        // not.
        assertTrue(sent.get("goodsInfoList").contains("\"goodsId\":\"g1\""));
        assertFalse(sent.get("goodsInfoList").contains("g9"));
    }

    private static ConsigneeBean consignee(String fid, String name) {
        ConsigneeBean bean = new ConsigneeBean();
        bean.fid = fid;
        bean.customerName = name;
        bean.customerPhone = "13800000000";
        bean.provinceName = "浙江省";
        bean.cityName = "杭州市";
        bean.detailAddress = "文一路1号";
        return bean;
    }

    private static ShoppingCartBean cart() {
        ShoppingCartBean.ListBean group = new ShoppingCartBean.ListBean();
        group.head = new ShoppingCartBean.ListBean.HeadBean();
        group.head.supplierId = "s1";
        group.head.supplierName = "供应商A";
        // Both items have count 2 and price 10, and only g1 is checked, so g1 is the only item
        // that should be ordered.
        group.itemList = Arrays.asList(item("g1", true), item("g9", false));
        group.giftList = new ArrayList<>();
        ShoppingCartBean cart = new ShoppingCartBean();
        cart.list = new ArrayList<>(Arrays.asList(group));
        // totalAmount and totalCount are set by hand here, not derived from the items.
        cart.totalAmount = 20;
        cart.totalCount = 2;
        return cart;
    }

    private static ShoppingCartBean.ListBean.ItemListBean item(String goodsId, boolean choosed) {
        ShoppingCartBean.ListBean.ItemListBean item = new ShoppingCartBean.ListBean.ItemListBean();
        item.goodsId = goodsId;
        item.goodsName = goodsId;
        item.count = 2;
        item.price = 10;
        item.choosed = choosed;
        return item;
    }
}
