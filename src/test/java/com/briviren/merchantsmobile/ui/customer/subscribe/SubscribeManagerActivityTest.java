/*
 * Robolectric tests for the shop's appointment screens, run against BackendStub, which answers
 * scripted endpoints and records the parameters each request sent. The first test builds the list
 * activity and checks both its title and the paging and status values it sent. The other three
 * build SubscribeDetailActivity through openDetail and click through its confirm or manage
 * buttons, then read back the parameters sent to modify-subscribe. Every test starts and resets
 * the stub before building an activity, so it does not rely on answers scripted by another test.
 */
package com.briviren.merchantsmobile.ui.customer.subscribe;

import android.content.Intent;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubscribeManagerActivityTest {

    @Test
    public void theShopWideListStartsWithAppointmentsInProgress() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // totalCount is 3 while data holds a single row, so a title ending in "(3)" shows that the
        // title is built from totalCount and not from the number of rows.
        BackendStub.answer("/api/cm/subscribe/manager/get-list", "{\"totalCount\":3,\"data\":[{\"subscribeId\":\"s1\","
                + "\"licensePlate\":\"粤A12345\",\"status\":0,\"date\":\"2026-12-20\",\"subScribeContent\":\"做保养\"}]}");
        final SubscribeManagerActivity activity = Robolectric.buildActivity(SubscribeManagerActivity.class).setup().get();
        // The list loads asynchronously, so the title is polled until it matches instead of being
        // read right after setup.
        Waits.until("the shop's appointments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "预约管理(3)".equals(((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
            }
        });
        // Index 0 is the first get-list call the activity made. The test expects status "0"
        // (appointments in progress) and page index "0".
        Map<String, String> sent = BackendStub.requests("/api/cm/subscribe/manager/get-list").get(0);
        assertEquals("0", sent.get("status"));
        assertEquals("0", sent.get("currentPageIndex"));
    }

    @Test
    public void confirmingAnAppointmentWhoseDateHasNoRangeSendsTheDateAsShown() throws Exception {
        // The date "2026-12-20 07:00" has a single time and no range, and the test expects it to
        // be sent back exactly as shown.
        openDetail("2026-12-20 07:00").findViewById(R.id.tvConfirm).performClick();
        assertEquals("2026-12-20 07:00", Waits.request("/api/customer/modify-subscribe").get("date"));
    }

    @Test
    public void finishingAnAppointmentWhoseDateHasNoRangeSendsStatusTwo() throws Exception {
        openDetail("2026-12-20 07:00").findViewById(R.id.btnManage).performClick();
        // The manage button opens a dialog, and choosing success opens a confirm dialog.
        // getLatestDialog therefore returns the dialog on top at each step.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSuccess).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/customer/modify-subscribe");
        assertEquals("2026-12-20 07:00", sent.get("date"));
        assertEquals("2", sent.get("status"));
    }

    @Test
    public void givingUpAnAppointmentWhoseDateHasNoRangeSendsStatusOne() throws Exception {
        openDetail("2026-12-20 07:00").findViewById(R.id.btnManage).performClick();
        // Same path as the finishing test except that btnFailed is chosen, so the expected status
        // is "1" instead of "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFailed).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/customer/modify-subscribe");
        assertEquals("2026-12-20 07:00", sent.get("date"));
        assertEquals("1", sent.get("status"));
    }

    /** Opens an appointment in progress as the list does, with the given date. */
    private static SubscribeDetailActivity openDetail(String date) {
        BackendStub.start();
        BackendStub.reset();
        // These extras match what the list passes to the detail screen, with status 0 marking the
        // appointment as in progress.
        Intent intent = new Intent(RuntimeEnvironment.application, SubscribeDetailActivity.class)
                .putExtra("uid", "s1").putExtra("content", "做保养").putExtra("date", date).putExtra("status", 0);
        return Robolectric.buildActivity(SubscribeDetailActivity.class, intent).setup().get();
    }
}
