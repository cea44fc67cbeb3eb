/*
 * Drives the coupon screens under Robolectric against BackendStub. Each test registers canned JSON
 * for an endpoint, builds an activity, clicks its views, and then checks two things: the
 * parameters the screen sent and the intent or result it produced. Replies arrive asynchronously,
 * so tests block on Waits.until, Waits.request or Waits.settle before reading views. Navigation is
 * checked through the next started intent. When a flow continues into a picker, the picker is
 * built from that captured intent and its result is fed back with receiveResult.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust.AddCouponActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust.CouponCustActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust.SendCouponCustActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop.CouponShopActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop.CouponShopDetailActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop.PersonAuthorityActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop.SendCouponShopActivity;
import com.briviren.merchantsmobile.utils.SPUtils;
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

/**
 * Coupon jobs: a customer's coupons and sending new ones, one-time and standard coupons
 * restricted to positions, and managing the shop's coupons (tabs, close, change amount,
 * recipients).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    @Before
    public void setUp() {
        // Every test reads requests(...).get(0) or isEmpty(), so each relies on the stub starting
        // a test with no answers or recorded requests left over from an earlier one.
        BackendStub.start();
        BackendStub.reset();
        // The token is stored before any activity is built, so a screen that reads it while being
        // set up finds it in place.
        SPUtils.setString2SP("token", "tok-1");
    }


    /**
     * Blocks until the activity has called finish. This is for screens that close only after an
     * asynchronous reply, where checking isFinishing straight after the click would be too early.
     */
    private static void finished(final Activity activity) throws Exception {
        Waits.until("finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void aCustomersCouponsAreShownWithTheInvalidOnesOnDemandAndNewOnesGoToTheirPhone() throws Exception {
        // One valid and one invalid coupon are answered, so the coupon at a given list position
        // shows which of the two lists the screen is displaying.
        BackendStub.answer("/api/customer/get-coupon-list", "{\"licensePlate\":\"粤A12345\",\"customerName\":\"张三\","
                + "\"userPhone\":\"13800000000\",\"validList\":[{\"couponId\":\"c1\",\"couponName\":\"洗车券\",\"amount\":20,\"couponType\":2}],"
                + "\"invalidList\":[{\"couponId\":\"c2\",\"couponName\":\"旧券\",\"amount\":10,\"couponType\":2}]}");
        Intent intent = new Intent().putExtra("custId", "u1");
        CouponCustActivity activity = Robolectric.buildActivity(CouponCustActivity.class, intent).setup().get();
        final TextView plate = (TextView) activity.findViewById(R.id.tvLicensePlate);
        // The plate text comes from the reply, so a non-empty plate is the sign that the reply has
        // been applied.
        Waits.until("coupons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plate.getText().length() > 0;
            }
        });
        // The custId extra from the opening intent is what the screen sends.
        assertEquals("u1", BackendStub.requests("/api/customer/get-coupon-list").get(0).get("custId"));
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        // Position 1, not 0, holds the single valid coupon. The same position is read again after
        // the toggle.
        assertEquals("c1", ((CouponCustItemBean) list.getAdapter().getItem(1)).getCouponId());

        // Toggling to invalid coupons changes the contents of the same list, so c2 now sits where
        // c1 was.
        activity.findViewById(R.id.tvInvalidCoupon).performClick();
        assertEquals("c2", ((CouponCustItemBean) list.getAdapter().getItem(1)).getCouponId());

        activity.findViewById(R.id.btnSendCoupon).performClick();
        // The phone handed on comes from userPhone in the reply, since the opening intent held
        // only custId.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendCouponCustActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("phone"));
    }

    @Test
    public void aOneTimeCouponIsCreatedForTheCustomersPhone() throws Exception {
        BackendStub.answer("/api/customer/create-disposablecoupon", "{\"couponId\":\"c9\",\"couponName\":\"补偿券\",\"amount\":30}");
        Intent intent = new Intent().putExtra("phone", "13800000000");
        AddCouponActivity activity = Robolectric.buildActivity(AddCouponActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etCouponName)).setText("补偿券");
        ((EditText) activity.findViewById(R.id.etAmount)).setText("30");
        // Name and amount are filled but etDays is empty, so this click stops at validation with a
        // toast. etDays is then filled and the click repeated.
        activity.findViewById(R.id.tvAdd).performClick();
        assertEquals("有效期不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.etDays)).setText("90");
        activity.findViewById(R.id.tvAdd).performClick();

        // Waits.request returns the parameters of the first request seen for the path. The phone
        // comes from the opening intent, and type goes out as "2" in this flow.
        Map<String, String> sent = Waits.request("/api/customer/create-disposablecoupon");
        assertEquals("13800000000", sent.get("userPhone"));
        assertEquals("补偿券", sent.get("couponName"));
        assertEquals("2", sent.get("type"));
        finished(activity);
        // The result carries the created coupon, with the reply's c9 id, in newCoupon. Only a
        // substring is checked, so the extra's exact form is not fixed here.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("newCoupon").contains("c9"));
    }

    @Test
    public void aStandardCouponNeedsThePositionsThatMayUseIt() throws Exception {
        // One position with two people. Ticking that position's row selects both, which is why the
        // picker returns e1 and e2.
        BackendStub.answer("/api/kpi/get-personlist", "[{\"id\":\"pos1\",\"name\":\"前台\",\"data\":[{\"id\":\"e1\",\"name\":\"小王\"},{\"id\":\"e2\",\"name\":\"小李\"}]}]");
        // With isShopCoupon set, the screen requires positions and creates the coupon through
        // /api/shop/create-coupon instead of the one-time endpoint.
        Intent intent = new Intent().putExtra("isShopCoupon", true);
        AddCouponActivity activity = Robolectric.buildActivity(AddCouponActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.etCouponName)).setText("新客券");
        ((EditText) activity.findViewById(R.id.etAmount)).setText("50");
        ((EditText) activity.findViewById(R.id.etDays)).setText("30");
        // Name, amount and days are all filled, so this toast comes from the missing position
        // alone.
        activity.findViewById(R.id.tvAdd).performClick();
        assertEquals("选择可用该券的岗位", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvPosition).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonAuthorityActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the captured intent so that its own request and result can be
        // checked.
        final PersonAuthorityActivity persons = Robolectric.buildActivity(PersonAuthorityActivity.class, pick).setup().get();
        final ListView lvPerson = (ListView) persons.findViewById(R.id.lvPerson);
        Waits.until("persons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lvPerson.getAdapter().getCount() > 0;
            }
        });
        // getView with a null convertView builds a detached row. Its llCheck click must update the
        // adapter's data for the submit to see the choice.
        lvPerson.getAdapter().getView(0, null, lvPerson).findViewById(R.id.llCheck).performClick();
        persons.findViewById(R.id.btnSubmit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(persons).getResultCode());
        Intent chosen = shadowOf(persons).getResultIntent();
        // Ids are joined with commas in list order.
        assertEquals("e1,e2", chosen.getStringExtra("personIds"));

        // Feeds the picker's result back as if from startActivityForResult. tvPosition then shows
        // the names joined the same way as the ids.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals("小王,小李", ((TextView) activity.findViewById(R.id.tvPosition)).getText().toString());
        activity.findViewById(R.id.tvAdd).performClick();
        Map<String, String> sent = Waits.request("/api/shop/create-coupon");
        assertEquals("e1,e2", sent.get("personIds"));
        assertEquals("新客券", sent.get("couponName"));
    }

    @Test
    public void shopCouponsAreListedByStateClosedRepricedAndTheirRecipientsOpenTheVehicle() throws Exception {
        // Only the first coupon has an activityId, which the close call sends. The second coupon
        // is the one repriced.
        BackendStub.answer("/api/shop/get-coupon-list", "[{\"couponId\":\"c1\",\"activityId\":\"a1\",\"couponName\":\"满减券\",\"amount\":20,\"couponType\":2},"
                + "{\"couponId\":\"c2\",\"couponName\":\"推荐券\",\"amount\":10,\"couponType\":2,\"recommendCoupon\":1}]");
        final CouponShopActivity activity = Robolectric.buildActivity(CouponShopActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        Waits.until("lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen makes four list requests, and the stub gives each one the same two
                // coupons, so tabs 0 and 3 both count 2. Waiting on both the count and the last
                // tab's title ensures the replies have been applied.
                return BackendStub.requests("/api/shop/get-coupon-list").size() == 4
                        && "全部 2".equals(String.valueOf(tabs.getTabAt(3).getText()));
            }
        });
        // Lets any remaining queued work run before the first tab's title is read.
        Waits.settle();
        assertEquals("可用 2", String.valueOf(tabs.getTabAt(0).getText()));

        PullToRefreshListView lvResult = (PullToRefreshListView) activity.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.lvResult);
        ListView list = lvResult.getRefreshableView();
        // With header views present, ListView.getAdapter returns a wrapper whose positions include
        // the headers. Adding getHeaderViewsCount therefore reaches the first coupon row.
        ListAdapter adapter = list.getAdapter();
        adapter.getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.llUnAvalaible).performClick();
        // Closing asks for confirmation in a dialog. The confirm sends the coupon's activityId,
        // a1, not its couponId.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("a1", Waits.request("/api/coupon/close").get("activityId"));

        // The second row, c2, is repriced through a dialog. etAmount is found on that dialog, not
        // on the activity.
        adapter.getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.llEdit).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.etAmount)).setText("15");
        amount.findViewById(R.id.btnConfirm).performClick();
        Map<String, String> modified = Waits.request("/api/crmnew/modify-coupon-amount");
        assertEquals("c2", modified.get("couponId"));
        assertEquals("15", modified.get("amount"));

        adapter.getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.llDetail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Registered before the detail screen is built, because that screen requests its recipient
        // list while being set up.
        BackendStub.answer("/api/shop/get-coupon-used-personlist", "[{\"type\":1,\"licensePlate\":\"粤A12345\",\"name\":\"张三\",\"userPhone\":\"13800000000\"}]");
        CouponShopDetailActivity shown = Robolectric.buildActivity(CouponShopDetailActivity.class, detail).setup().get();
        final ListView recipients = (ListView) shown.findViewById(R.id.lvItemList);
        Waits.until("recipients", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recipients.getAdapter() != null;
            }
        });
        assertEquals("c1", BackendStub.requests("/api/shop/get-coupon-used-personlist").get(0).get("couponId"));
        // The recipient reply holds no coupon name, so the title shown must come from what the row
        // passed in the intent.
        assertEquals("满减券", ((TextView) shown.findViewById(R.id.tvCouponName)).getText().toString());
        // Position 1 is clicked for the only recipient. The vehicle screen gets that recipient's
        // licensePlate as carno.
        shadowOf(recipients).performItemClick(1);
        Intent vehicle = shadowOf(shown).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), vehicle.getComponent().getClassName());
        assertEquals("粤A12345", vehicle.getStringExtra("carno"));
    }

    @Test
    public void aWalkInCustomerIsRegisteredAndThenSentCoupons() throws Exception {
        final SendCouponShopActivity activity = Robolectric.buildActivity(SendCouponShopActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etCode)).setText("A54321");
        // The code is filled but the phone is empty, so validation shows a toast and no request
        // may go out.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests("/api/customer/appoint/add-new-customer").isEmpty());

        ((EditText) activity.findViewById(R.id.etPhone)).setText("13900000000");
        activity.findViewById(R.id.btnNext).performClick();
        Map<String, String> sent = Waits.request("/api/customer/appoint/add-new-customer");
        // Only the ending of carNo is checked, so anything the screen puts before the typed code
        // is not fixed here. The first argument is the failure message, so the actual value is
        // shown if the check fails.
        assertTrue(sent.get("carNo"), sent.get("carNo").endsWith("A54321"));
        assertEquals("13900000000", sent.get("mobile"));
        // Once the customer is added, the screen finishes and opens coupon sending with the phone
        // typed here.
        finished(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendCouponCustActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000000", next.getStringExtra("phone"));
    }
}
