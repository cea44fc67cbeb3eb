/*
 * Checks the coupon sending screen in two modes. Opened with a phone, it posts the chosen coupons
 * to the send endpoint and then opens the success page. Opened from a marketing activity, it sends
 * nothing and returns the choice as a JSON result. Both tests use the coupon list answered in
 * setUp, wait for it with waitForList, tick one row, press send, and decode the coupon JSON with
 * parse.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.coupon.CouponCustItemBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.crmnew.event.PublishEventActivity;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Send coupons: by phone (a customer's coupons, a walk-in customer) the chosen coupons are sent and
 * the success page lists them; from a marketing activity the chosen coupons go back as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class SendCouponCustActivityTest {
    private static final String ALL_COUPONS = "/api/crm/get-allcoupon-list";
    private static final String SEND = "/api/customer/send-coupon";
    /**
     * Two coupons, k1 then k2, answered for every test. Row positions follow this order.
     */
    private static final String COUPONS = "[{\"couponId\":\"k1\",\"couponName\":\"洗车券\",\"couponType\":0,\"amount\":20},"
            + "{\"couponId\":\"k2\",\"couponName\":\"保养券\",\"couponType\":0,\"amount\":100}]";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
        BackendStub.answer(ALL_COUPONS, COUPONS);
    }

    @Test
    public void byPhoneSendsTheChosenCouponsAndShowsTheSuccessPage() throws Exception {
        // The send reply is the JSON literal null, and the screen still goes on to finish and open
        // the success page.
        BackendStub.answer(SEND, "null");
        final SendCouponCustActivity activity = open(new Intent().putExtra("phone", "13800000000"));
        ListView list = waitForList(activity, 3);
        // two coupons and the one-time coupon row
        list.getChildAt(1).findViewById(R.id.llCheck).performClick();
        activity.findViewById(R.id.btnSend).performClick();
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        // The choice goes out as a JSON list in couponList, with count 1 for a single tick of k2.
        Map<String, String> sent = BackendStub.requests(SEND).get(0);
        assertEquals("13800000000", sent.get("userPhone"));
        List<CouponCustItemBean> coupons = parse(sent.get("couponList"));
        assertEquals(1, coupons.size());
        assertEquals("k2", coupons.get(0).getCouponId());
        assertEquals(1, coupons.get(0).getCount());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendCouponSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success page receives exactly the couponList string that was sent.
        assertEquals(sent.get("couponList"), next.getStringExtra("couponList"));
    }

    @Test
    public void fromAMarketingActivityReturnsTheChosenCoupons() throws Exception {
        // A fromActivity naming PublishEventActivity makes the screen return its choice instead of
        // sending it.
        SendCouponCustActivity activity = open(new Intent()
                .putExtra("fromActivity", PublishEventActivity.class.getName()).putExtra("fid", "a1"));
        // In this mode only the two coupons are listed, without the one-time row.
        ListView list = waitForList(activity, 2);
        list.getChildAt(0).findViewById(R.id.llCheck).performClick();
        activity.findViewById(R.id.btnSend).performClick();

        // Checked straight after the click with no wait, since this mode makes no request.
        assertTrue(activity.isFinishing());
        assertTrue(BackendStub.requests(SEND).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<CouponCustItemBean> coupons = parse(shadowOf(activity).getResultIntent().getStringExtra("coupon"));
        assertEquals(1, coupons.size());
        assertEquals("k1", coupons.get(0).getCouponId());
    }

    private static SendCouponCustActivity open(Intent intent) {
        return Robolectric.buildActivity(SendCouponCustActivity.class, intent).setup().get();
    }

    /**
     * Waits for at least count rows, then asserts exactly count, so an extra row fails the test.
     * populateItems lays out the child views so that getChildAt can reach each row's llCheck.
     */
    private static ListView waitForList(Activity activity, final int count) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        Waits.until("the coupons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() >= count;
            }
        });
        assertEquals(count, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * The TypeToken keeps the list's element type for Gson, so the items come back as
     * CouponCustItemBean.
     */
    private static List<CouponCustItemBean> parse(String json) {
        return Global.gson.fromJson(json, new TypeToken<List<CouponCustItemBean>>() {
        }.getType());
    }
}
