/*
 * Loads the shop-wide reminder list from the stubbed manager endpoint and opens the single row's
 * detail screen. The reminder is marked done there through two dialogs, and the detail's result is
 * handed back to the list. Robolectric launches no started activity, so the test drives both
 * itself. It builds the detail from the captured intent, then delivers the detail's result intent
 * to the list with receiveResult.
 */
package com.briviren.merchantsmobile.ui.customer.alert;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.customer.AlertBean;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The older shop-wide reminder list (opened by push 3): a reminder opens its detail, where it is marked done.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertManagerActivityTest {

    @Test
    public void aListedReminderOpensItsDetailAndIsMarkedDone() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/basedata/get-all-person", "[{\"fid\":\"p1\",\"name\":\"李四\"}]");
        BackendStub.answer("/api/cm/alert/manager/get-list", "{\"totalCount\":1,\"data\":[{\"alertId\":\"a1\","
                + "\"goodsName\":\"保养\",\"date\":\"2026-12-20\",\"status\":0,\"licensePlate\":\"粤A12345\"}]}");
        final AlertManagerActivity activity = Robolectric.buildActivity(AlertManagerActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the reminders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pull-to-refresh list wraps the adapter with header and footer rows, so data
                // has arrived only once the count exceeds those extra rows.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });

        // The first data row sits right after the headers; with one header, position 1 is the
        // reminder a1.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertDetailActivity.class.getName(), open.getComponent().getClassName());
        // The reply's alertId, goodsName and status reach the detail as the uid, content and
        // status extras.
        assertEquals("a1", open.getStringExtra("uid"));
        assertEquals("保养", open.getStringExtra("content"));
        assertEquals(0, open.getIntExtra("status", -1));

        final AlertDetailActivity detail = Robolectric.buildActivity(AlertDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.btnManage).performClick();
        // Choosing done opens a second dialog for confirmation; each lookup takes whichever dialog
        // is newest, so the order of these two clicks matters.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSuccess).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/customer/modify-alert");
        assertEquals("a1", sent.get("alertId"));
        // Marking done sends status 2, while the listed reminder started at 0.
        assertEquals("2", sent.get("status"));
        Waits.until("the detail to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(2, shadowOf(detail).getResultIntent().getIntExtra("status", -1));

        // The list's result handling runs only when the result is delivered by hand; after it, the
        // bean at the clicked position holds status 2.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // getItem uses the same header-offset position as the click, so it reads the reminder
        // rather than a header.
        assertEquals(2, ((AlertBean) list.getAdapter().getItem(row)).status);
    }
}
