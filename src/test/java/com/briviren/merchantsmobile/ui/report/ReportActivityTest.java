/*
 * Drives the report hub screen against a stubbed backend and checks the requests it sends and the
 * screens it opens. Each test starts the stub, clears it, and registers one main-report answer
 * before the activity is built. The first test then follows the hub through its first load, a
 * switch from day to month, and a tap on the business figure, checking that the chosen period
 * travels in the intent. The second test taps the finance figure and checks the title and period
 * passed on.
 */
package com.briviren.merchantsmobile.ui.report;

import com.briviren.merchantsmobile.Waits;
import android.content.Intent;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.report.business.BusinessReportActivity;
import com.briviren.merchantsmobile.ui.report.finance.FinanceSummaryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    /**
     * The only backend path the hub screen calls in these tests; its answer supplies every figure
     * the assertions look for.
     */
    private static final String MAIN = "/api/report/get-main-report";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // The answer is registered after reset, so it is in place before the activity's first
        // request.
        BackendStub.answer(MAIN, "{\"businessTotalAmount\":1200,\"businessCostAmount\":700,\"businessProfitAmount\":500,"
                + "\"memberTotalCount\":8,\"memberIncreaseCount\":2,\"inventoryCurAmount\":300,"
                + "\"financeIncomeAmount\":900,\"financePayAmount\":100}");
    }

    @Test
    public void hubShowsTheDayReportSwitchesToMonthAndOpensAReportForThatPeriod() throws Exception {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The hub's first load asks for period type "1"; the second argument counts requests to
        // this path, so this waits for the first one.
        assertEquals("1", Waits.request(MAIN, 1).get("type"));
        final TextView tvBusiness = (TextView) activity.findViewById(R.id.tvBusiness);
        Waits.until("the business figures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "1200" comes from businessTotalAmount in the stubbed answer; polling is needed
                // because the figures arrive after the request.
                return tvBusiness.getText().toString().contains("1200");
            }
        });
        // "8" is memberTotalCount from the same answer.
        assertTrue(((TextView) activity.findViewById(R.id.tvMember)).getText().toString().contains("8"));

        activity.findViewById(R.id.rbMonth).performClick();
        // Picking month triggers a second request to the same path, now with type "2".
        assertEquals("2", Waits.request(MAIN, 2).get("type"));

        tvBusiness.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessReportActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries the period now selected on the hub: 2 after the switch to month.
        assertEquals(2, started.getIntExtra("type", -1));
        // The hub was built without a shop id, so none is passed on.
        assertNull(started.getStringExtra("shopId"));
    }

    @Test
    public void financeOpensItsDetailWithTheTitleItReads() throws Exception {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Waiting for the first load before tapping means the period sent is still the initial
        // type 1.
        Waits.request(MAIN, 1);
        activity.findViewById(R.id.tvFinance).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinanceSummaryDetailActivity.class.getName(), started.getComponent().getClassName());
        // The title must match the finance label the hub reads from its screen.
        assertEquals("财务收支", started.getStringExtra("title"));
        assertEquals(1, started.getIntExtra("type", -1));
    }
}
