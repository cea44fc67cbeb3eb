/*
 * Checks which period type the member and inventory report screens send to the stubbed backend.
 * The member report sends the type extra it was opened with, and a new type once the day button is
 * pressed. The inventory report, opened without extras, sends type 1.
 */
package com.briviren.merchantsmobile.ui.report;

import com.briviren.merchantsmobile.Waits;
import android.content.Intent;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.report.inventory.InventoryReportActivity;
import com.briviren.merchantsmobile.ui.report.member.MemberReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PeriodReportsTest {
    private static final String MEMBERS = "/api/report/get-member-summary";
    private static final String STOCK = "/api/report/get-inventory-summary";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void memberReportLoadsTheMonthItWasOpenedOnAndShowsItsCounts() throws Exception {
        BackendStub.answer(MEMBERS, "{\"totalCount\":12,\"increaseCount\":3,\"memberTypeList\":[],\"memberGradeList\":[],"
                + "\"memberTimesList\":[],\"memberBalanceList\":[],\"memberVerifyList\":[]}");
        // Type 2 in the intent must arrive as the string 2 in the first request.
        Intent intent = new Intent().putExtra("type", 2);
        final MemberReportActivity activity = Robolectric.buildActivity(MemberReportActivity.class, intent).setup().get();
        assertEquals("2", Waits.request(MEMBERS, 1).get("type"));
        final TextView tvTotalCount = (TextView) activity.findViewById(R.id.tvTotalCount);
        Waits.until("the member count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is matched with contains, so other text around the 12 does not fail
                // the check.
                return tvTotalCount.getText().toString().contains("12");
            }
        });
        activity.findViewById(R.id.rbDay).performClick();
        // Pressing rbDay sends a second request with type 1, the same value the inventory report
        // uses by default.
        assertEquals("1", Waits.request(MEMBERS, 2).get("type"));
    }

    @Test
    public void stockReportLoadsTheDayByDefault() throws Exception {
        Robolectric.buildActivity(InventoryReportActivity.class).setup();
        assertEquals("1", Waits.request(STOCK, 1).get("type"));
    }
}
