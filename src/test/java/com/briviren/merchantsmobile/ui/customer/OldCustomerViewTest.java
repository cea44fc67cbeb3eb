/*
 * Starts the per-customer detail screen with the extras the home search passes. It checks that
 * three lists are requested for that plate and that each reply's totalCount shows in its tab
 * label. Each canned reply has an empty data array, so the counts can come only from totalCount
 * and not from counting rows.
 */
package com.briviren.merchantsmobile.ui.customer;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;

/**
 * The older per-customer view, opened from the home search with the found customer: opportunities, reminders and
 * appointments of that plate, each tab with its count.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCustomerViewTest {

    @Test
    public void theCustomersThreeListsLoadForThePlateAndCountInTheTabs() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // Distinct totals of 1, 2 and 3 let each tab be matched to its own request path.
        BackendStub.answer("/api/cm/opportunity/get-list", "{\"totalCount\":1,\"data\":[]}");
        BackendStub.answer("/api/cm/alert/get-list", "{\"totalCount\":2,\"data\":[]}");
        BackendStub.answer("/api/cm/subscribe/get-list", "{\"totalCount\":3,\"data\":[]}");
        // The extra keys match those the home search puts on its detail intent.
        Intent intent = new Intent();
        intent.putExtra("carno", "粤B54321");
        intent.putExtra("customerId", "c2");
        intent.putExtra("phone", "13900000000");
        intent.putExtra("username", "王五");
        intent.putExtra("carBrandLogo", "http://img/logo.png");
        CustomerServiceDetailActivity activity = Robolectric.buildActivity(CustomerServiceDetailActivity.class, intent)
                .setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        Waits.until("the three counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Labels take the form text(count); for example, a totalCount of 2 from the
                // reminder path shows as the second tab's text followed by (2).
                return "销售跟踪(1)".equals(String.valueOf(tabs.getTabAt(0).getText()))
                        && "提醒(2)".equals(String.valueOf(tabs.getTabAt(1).getText()))
                        && "预约(3)".equals(String.valueOf(tabs.getTabAt(2).getText()));
            }
        });
        // Only the opportunity request is checked for customerId as well; the other two are
        // checked for the plate alone.
        assertEquals("粤B54321", BackendStub.requests("/api/cm/opportunity/get-list").get(0).get("licensePlate"));
        assertEquals("c2", BackendStub.requests("/api/cm/opportunity/get-list").get(0).get("customerId"));
        assertEquals("粤B54321", BackendStub.requests("/api/cm/alert/get-list").get(0).get("licensePlate"));
        assertEquals("粤B54321", BackendStub.requests("/api/cm/subscribe/get-list").get(0).get("licensePlate"));
    }
}
