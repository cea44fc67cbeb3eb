/*
 * Checks that the business report starts on the period and shop passed in its intent, then reloads
 * when the day button is picked. The first by-service request must carry the caller's type and
 * shop id, and picking day must send a second request with type "1".
 */
package com.briviren.merchantsmobile.ui.report.business;

import android.content.Intent;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BusinessReportSwitchTest {
    private static final String BY_SERVICE = "/api/report/get-business-summary";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void opensOnTheCallersPeriodAndTheDayMonthSwitchReloads() throws Exception {
        Intent intent = new Intent().putExtra("type", 2).putExtra("shopId", "sh1");
        BusinessReportActivity activity = Robolectric.buildActivity(BusinessReportActivity.class, intent).setup().get();
        // Type "2" comes from the intent extra, not from the screen's default.
        assertEquals("2", Waits.request(BY_SERVICE, 1).get("type"));
        // The shop id from the intent goes out with the request unchanged.
        assertEquals("sh1", BackendStub.requests(BY_SERVICE).get(0).get("shopId"));
        activity.findViewById(R.id.rbDay).performClick();
        // The second request to the same path is the reload, now with type "1".
        assertEquals("1", Waits.request(BY_SERVICE, 2).get("type"));
    }
}
