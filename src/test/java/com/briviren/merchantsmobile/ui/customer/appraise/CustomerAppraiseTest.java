/*
 * Drives one customer's appraisals screen. It waits for the first tab's count and for the coupon
 * list request, then checks that every list request carries the plate and that one asked for type
 * 1. It then sends a coupon from the row's coupon dialog and marks the appraisal resolved. The
 * coupon and resolve paths get canned replies so both actions can complete, and the sent coupon
 * list is checked as text containing the chosen coupon's id.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

@RunWith(RobolectricTestRunner.class)
public class CustomerAppraiseTest {

    /**
     * Every request to this path must carry the plate from the intent.
     */
    private static final String LIST = "/api/appraise/get-list-customer";

    @Test
    public void oneCustomersAppraisalsFillTheTabsAChosenCouponIsSentAndTheAppraisalResolved() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer(LIST, "{\"appraiseList\":[{\"appraiseId\":\"ap1\",\"orderId\":\"ord1\",\"type\":1,"
                + "\"appraiseContent\":\"等太久了\",\"licensePlate\":\"粤A12345\",\"phone\":\"13800000000\"}],\"totalCount\":1}");
        // The resolve path is answered with a bare JSON string rather than an object.
        BackendStub.answer("/api/appraise/resovled", "\"李四\"");
        BackendStub.answer("/api/crm/get-allcoupon-list", "[{\"couponId\":\"k1\",\"couponName\":\"洗车券\",\"couponType\":0,\"amount\":20}]");
        final CustomerAppraiseActivity activity = Robolectric.buildActivity(CustomerAppraiseActivity.class,
                new Intent().putExtra("licensePlate", "粤A12345")).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        Waits.until("the tab counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count shows the list reply arrived, and the recorded coupon request shows
                // the coupon list was asked for before its dialog is opened.
                return "不满意1".equals(String.valueOf(tabs.getTabAt(0).getText()))
                        && !BackendStub.requests("/api/crm/get-allcoupon-list").isEmpty();
            }
        });
        boolean unsatisfied = false;
        for (Map<String, String> request : BackendStub.requests(LIST)) {
            assertEquals("粤A12345", request.get("licensePlate"));
            // The |= operator keeps the flag true once any request asks for type 1, the type of
            // the single answered appraisal.
            unsatisfied |= "1".equals(request.get("type"));
        }
        // This fails if no request asked for type 1, even when all of them carried the plate.
        assertTrue(unsatisfied);
        Waits.settle();

        // first stays null if no page has position 0, and the next step then throws.
        Fragment first = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomerAppraiseFragment && fragment.getArguments().getInt("position") == 0) {
                first = fragment;
            }
        }
        ListView list = ((PullToRefreshListView) first.getView().findViewById(R.id.lvResult)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row's coupon button opens the coupon dialog, taken next as the newest dialog.
        row.findViewById(R.id.tvSendCoupon).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        ListView couponList = (ListView) coupons.findViewById(R.id.lvItemList);
        // A coupon is chosen by clicking llCheck inside its row, not by an item click on the list.
        couponList.getAdapter().getView(0, null, couponList).findViewById(R.id.llCheck).performClick();
        coupons.findViewById(R.id.tvConfirm).performClick();

        Map<String, String> sent = Waits.request("/api/customer/send-coupon");
        assertEquals("ord1", sent.get("orderId"));
        assertEquals("13800000000", sent.get("userPhone"));
        // couponList is sent as one JSON text, so the check searches it for the id pair instead of
        // parsing it; the full text is the failure message.
        assertTrue(sent.get("couponList"), sent.get("couponList").contains("\"couponId\":\"k1\""));

        // then the appraisal is marked resolved
        row.findViewById(R.id.tvResolved).performClick();
        // A confirm dialog sits between the resolve click and the request, and the row from before
        // the coupon step is reused.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // The resolve request carries the appraisal's appraiseId.
        assertEquals("ap1", Waits.request("/api/appraise/resovled").get("appraiseId"));
    }
}
