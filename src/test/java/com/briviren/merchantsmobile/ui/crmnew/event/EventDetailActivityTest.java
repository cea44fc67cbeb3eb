/*
 * Robolectric test for EventDetailActivity: it posts the activity fid as activityId and binds the
 * returned totals into the list header. It titles the coupon section with the size of couponList.
 * Tapping the used figure opens EventCommonActivity with type "2" and the same fid.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    @Test
    public void aPublishedActivityShowsItsStatisticsAndOpensWhoUsedIt() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // Totals as strings plus one coupon, so the coupon heading counts one.
        BackendStub.answer("/api/crmnew/get-activity-detail", "{\"sendTotalQty\":\"20\",\"usedTotalQty\":\"5\","
                + "\"transmitTotalQty\":\"3\",\"newCustomerIncreateQty\":\"2\","
                + "\"couponList\":[{\"couponId\":\"cp1\",\"couponName\":\"50元代金券\",\"amount\":50,\"type\":0}]}");
        Intent intent = new Intent();
        intent.putExtra("fid", "act1");
        intent.putExtra("title", "会员集客");
        final EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        Waits.until("the statistics", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only after the answer arrives, so it is checked for null
                // before the header is read.
                return list.getAdapter() != null
                        && "20".equals(((TextView) header(list).findViewById(R.id.tvSendQty)).getText().toString());
            }
        });
        assertEquals("act1", BackendStub.requests("/api/crmnew/get-activity-detail").get(0).get("activityId"));
        View header = header(list);
        assertEquals("5", ((TextView) header.findViewById(R.id.tvUsedQty)).getText().toString());
        // The heading shows the number of coupons in couponList, here 1.
        assertEquals("活动优惠券(1)", ((TextView) header.findViewById(R.id.tvCouponQty)).getText().toString());

        // The used figure opens the per-type list, passing type "2" and the activity's fid.
        header.findViewById(R.id.llUsed).performClick();
        Intent used = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventCommonActivity.class.getName(), used.getComponent().getClassName());
        assertEquals("2", used.getStringExtra("type"));
        assertEquals("act1", used.getStringExtra("fid"));
    }

    /**
     * The header is position 0 of the adapter and is built fresh from it, so no layout pass is
     * needed to read it.
     */
    private static View header(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }
}
