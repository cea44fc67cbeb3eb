/*
 * Robolectric tests for the "mine" side of the mall: the personal tab, the address book, the
 * new-address form, favourites and push messages. Each test queues canned replies in BackendStub
 * for the API paths a screen calls. It builds the screen, waits for the reply to reach the views,
 * then clicks through and checks the request parameters and the intents started. Address records
 * come from one format string so tests can vary id, default flag and name. The recursive row()
 * helper finds the swipeable favourite row wherever the list nests it.
 */
package com.briviren.merchantsmobile.ui.mall.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.mall.MallActivity;
import com.briviren.merchantsmobile.ui.mall.collection.CollectionActivity;
import com.briviren.merchantsmobile.ui.mall.collection.SwipeGoodsItemView;
import com.briviren.merchantsmobile.ui.mall.consignee.AddConsigneeActivity;
import com.briviren.merchantsmobile.ui.mall.consignee.ConsigneeActivity;
import com.briviren.merchantsmobile.ui.mall.consignee.ProvinceActivity;
import com.briviren.merchantsmobile.ui.mall.order.OpenOrderActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.OrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.push.PushMessageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

@RunWith(RobolectricTestRunner.class)
public class MallPersonalTest {

    /**
     * Format arguments in order are fid (%s), defaultType (%d, 1 for the default address in these
     * tests) and customerName (%s); the other fields are fixed.
     */
    private static final String CONSIGNEE = "{\"fid\":\"%s\",\"defaultType\":%d,\"customerName\":\"%s\","
            + "\"customerPhone\":\"13800000000\",\"provinceName\":\"浙江省\",\"cityName\":\"杭州市\",\"detailAddress\":\"文一路1号\"}";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void theMineTabShowsTheDefaultAddressAndOpensTheAddressBook() throws Exception {
        // Three replies are queued because opening the tab loads the default address, the
        // favourites and the push messages.
        BackendStub.answer("/api/mall/get-default-consignee", String.format(CONSIGNEE, "c1", 1, "张三"));
        BackendStub.answer("/api/mall/get-goodscollection-list", "[]");
        BackendStub.answer("/api/mall/get-pushmessage-list", "[{\"messageId\":\"m1\",\"content\":\"您的订单已发货\","
                + "\"type\":1,\"orderNo\":\"PO1\",\"existNoScan\":true}]");
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        // Clicking the radio button switches to the personal tab; its views are looked up only
        // afterwards.
        activity.findViewById(R.id.rbWode).performClick();
        Waits.settle();
        final TextView name = (TextView) activity.findViewById(R.id.tvCustomerName);
        final TextView message = (TextView) activity.findViewById(R.id.tvPushMessage);
        // Both labels are checked together because the address and message replies can arrive in
        // either order.
        Waits.until("mine", new Callable<Boolean>() {
            public Boolean call() {
                return "收货人：张三".equals(name.getText().toString())
                        && "您的订单已发货".equals(message.getText().toString());
            }
        });
        // The favourites reply is an empty array, so the empty-state text must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvCollectionEmpty).getVisibility());

        // Each getNextStartedActivity call pops one intent, so the two clicks are checked in the
        // order they happened.
        activity.findViewById(R.id.btnConsignee).performClick();
        assertEquals(ConsigneeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnPushMessage).performClick();
        assertEquals(PushMessageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressesAreMadeDefaultDeletedAndAdded() throws Exception {
        // Two addresses: c1 is the default (1) and c2 is not (0), so row 1 is the one offering
        // set-default.
        BackendStub.answer("/api/mall/get-consignee-list", "[" + String.format(CONSIGNEE, "c1", 1, "张三") + ","
                + String.format(CONSIGNEE, "c2", 0, "李四") + "]");
        ConsigneeActivity activity = Robolectric.buildActivity(ConsigneeActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvConsignee);
        // A child count of 2 alone would also match rows that are not yet laid out; the height
        // test waits until the second row has been measured.
        Waits.until("addresses", new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2 && list.getChildAt(1).getHeight() > 0;
            }
        });
        assertEquals("收货地址", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("新增收货地址", ((TextView) activity.findViewById(R.id.btnRight)).getText().toString());
        // getView with a null convertView builds a fresh row bound to position 1; clicks on it
        // reach the listeners the adapter attached, even though it is not the on-screen child.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.findViewById(R.id.tvSetDefault).performClick();
        Map<String, String> sent = Waits.request("/api/mall/modify-consignee");
        assertEquals("c2", sent.get("fid"));
        // Setting c2 as default sends its fid with defaultType "1".
        assertEquals("1", sent.get("defaultType"));

        row.findViewById(R.id.tvDelete).performClick();
        // Deletion goes through a confirmation dialog; the delete request is expected only after
        // its confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("c2", Waits.request("/api/mall/delete-consignee").get("fid"));

        activity.findViewById(R.id.btnRight).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddConsigneeActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void theCartsFirstAddressFormShowsItsFieldsAndGoesOnToTheOrder() throws Exception {
        // The create call answers with a bare JSON string, the new address id.
        BackendStub.answer("/api/mall/create-consignee", "\"c9\"");
        // With openOrderAfterCreate true the form works as a first step before ordering: the save
        // button reads as next, and the default switch row is GONE.
        final AddConsigneeActivity activity = Robolectric.buildActivity(AddConsigneeActivity.class,
                new Intent().putExtra("openOrderAfterCreate", true)).setup().get();
        TextView save = (TextView) activity.findViewById(R.id.btnSave);
        assertEquals("下一步", save.getText().toString());
        assertEquals("新增收货地址", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("请输入收货人姓名", ((EditText) activity.findViewById(R.id.etName)).getHint().toString());
        assertEquals("请输入联系电话", ((EditText) activity.findViewById(R.id.etPhone)).getHint().toString());
        assertEquals("请选择所在地区", ((TextView) activity.findViewById(R.id.tvRegion)).getHint().toString());
        assertEquals("请输入详细地址", ((EditText) activity.findViewById(R.id.etAddress)).getHint().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.llDefault).getVisibility());
        Waits.settle();
        // A positive height shows the region row was laid out after settling, not only inflated.
        assertTrue(activity.findViewById(R.id.tvRegion).getHeight() > 0);

        ((EditText) activity.findViewById(R.id.etName)).setText("王五");
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.etAddress)).setText("文二路2号");
        // This click uses tv_region, a different id from the tvRegion text checked above; it is
        // the one that opens the province picker.
        activity.findViewById(R.id.tv_region).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // receiveResult delivers the picker's province and city to the form as if ProvinceActivity
        // had returned them.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("provinceName", "浙江").putExtra("cityName", "宁波"));
        save.performClick();
        // The default switch is hidden in this mode, yet the address is still created with
        // defaultType "1".
        assertEquals("1", Waits.request("/api/mall/create-consignee").get("defaultType"));
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
        // still finds it.
        Waits.until("order", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(OpenOrderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewAddressNeedsAValidPhoneAndAProvinceAndCity() throws Exception {
        BackendStub.answer("/api/mall/create-consignee", "\"c9\"");
        // No extras here, so this is the plain address form that finishes with a result instead of
        // opening an order.
        AddConsigneeActivity activity = Robolectric.buildActivity(AddConsigneeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etName)).setText("王五");
        ((EditText) activity.findViewById(R.id.etPhone)).setText("12345");
        ((EditText) activity.findViewById(R.id.etAddress)).setText("文二路2号");
        activity.findViewById(R.id.btnSave).performClick();
        // The checks run in order: a five-digit phone fails the phone check first, and only a
        // valid phone reaches the region check.
        assertEquals("联系电话格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13900000000");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("所在地区不能为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_region).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProvinceActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("provinceName", "浙江").putExtra("cityName", "宁波"));
        // The region label joins province and city with one space.
        assertEquals("浙江 宁波", ((TextView) activity.findViewById(R.id.tvRegion)).getText().toString());
        activity.findViewById(R.id.btnSave).performClick();

        Map<String, String> sent = Waits.request("/api/mall/create-consignee");
        assertEquals("王五", sent.get("customerName"));
        assertEquals("13900000000", sent.get("customerPhone"));
        assertEquals("浙江", sent.get("provinceName"));
        assertEquals("宁波", sent.get("cityName"));
        assertEquals("文二路2号", sent.get("detailAddress"));
        final Activity screen = activity;
        // After the create request the form finishes with RESULT_OK, the result the address book
        // waits for.
        Waits.until("saved", new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFavouriteGoesToTheCartOrIsRemoved() throws Exception {
        // The favourite has minOrderCount 2, which is the quantity sent when it is added to the
        // cart.
        BackendStub.answer("/api/mall/get-goodscollection-list", "[{\"goodsId\":\"g1\",\"goodsName\":\"机油\","
                + "\"price\":12.5,\"minOrderCount\":2}]");
        BackendStub.answer("/api/mall/add-shoppingcart", "{\"shoppingCartCount\":2}");
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Kept as a plain ViewGroup because the swipe rows may sit inside wrapper views; row()
        // searches all of them.
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.lvCollection);
        Waits.until("favourites", new Callable<Boolean>() {
            public Boolean call() {
                return row(list) != null;
            }
        });
        assertEquals("机油", ((TextView) row(list).findViewById(R.id.tvGoodsName)).getText().toString());
        row(list).findViewById(R.id.btnCart).performClick();
        Map<String, String> sent = Waits.request("/api/mall/add-shoppingcart");
        assertEquals("g1", sent.get("goodsId"));
        // The count is the minimum order quantity 2 from the reply, not 1.
        assertEquals("2", sent.get("count"));

        row(list).findViewById(R.id.btnDelete).performClick();
        // Removal cancels the favourite by goodsId and then reloads the list.
        assertEquals("g1", Waits.request("/api/mall/cancel-goodscollection").get("goodsId"));
        // Passing 2 for the list path, already hit once by the first load, means the removal must
        // trigger another load.
        Waits.request("/api/mall/get-goodscollection-list", 2);
    }

    @Test
    public void aPushMessageOpensItsOrderOrRefund() throws Exception {
        // Message type 1 refers to a purchase order and type 2 to a refund order; each should open
        // its own detail screen.
        BackendStub.answer("/api/mall/get-pushmessage-list", "[{\"messageId\":\"m1\",\"title\":\"发货\",\"type\":1,"
                + "\"orderNo\":\"PO1\"},{\"messageId\":\"m2\",\"title\":\"退款\",\"type\":2,\"orderNo\":\"R1\"}]");
        PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvNews)).getRefreshableView();
        Waits.until("messages", new Callable<Boolean>() {
            public Boolean call() {
                // The wrapped adapter counts header and footer views too, so this waits for
                // exactly two message rows beside them.
                return list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // Data rows start after the header views; with one header the two messages sit at
        // positions 1 and 2.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, first);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("PO1", order.getStringExtra("order_id"));
        // The message id travels with the order id to the order detail screen.
        assertEquals("m1", order.getStringExtra("messageId"));
        list.performItemClick(null, first + 1, first + 1);
        Intent refund = shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundOrderDetailActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("R1", refund.getStringExtra("order_id"));
    }

    /**
     * Depth-first search that returns the first SwipeGoodsItemView under parent, descending into
     * nested groups; it returns null when none exists, which keeps the wait condition false until
     * the list has rows.
     */
    private static SwipeGoodsItemView row(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SwipeGoodsItemView) {
                return (SwipeGoodsItemView) child;
            }
            if (child instanceof ViewGroup) {
                SwipeGoodsItemView found = row((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
