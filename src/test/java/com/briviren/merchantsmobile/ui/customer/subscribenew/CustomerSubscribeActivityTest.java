/*
 * Builds the per-customer appointment screen with a plate, name and phone, and answers its list
 * path with two status-0 appointments and a total of 2. It waits for the first and fourth tab
 * titles and checks the list requests for the plate and for status 0. It then taps add on the
 * first fragment and checks that the started intent targets AddSubscribeActivity and carries the
 * same three extras.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerSubscribeActivityTest {

    @Test
    public void oneCustomersAppointmentsFillTheTabsAndAddingCarriesTheCustomer() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/cm/subscribe/get-list-new", "{\"subscribeList\":[{\"subscribeId\":\"s1\",\"status\":0,"
                + "\"licensePlate\":\"粤A12345\",\"subscribeContent\":\"做保养\",\"bizTime\":\"2026-12-20 09:00\"},"
                + "{\"subscribeId\":\"s2\",\"status\":0,\"licensePlate\":\"粤A12345\",\"subscribeContent\":\"洗车\"}],\"totalCount\":2}");
        Intent intent = new Intent();
        intent.putExtra("licensePlate", "粤A12345");
        intent.putExtra("username", "张三");
        intent.putExtra("phone", "13800000000");
        final CustomerSubscribeActivity activity = Robolectric.buildActivity(CustomerSubscribeActivity.class, intent).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        // Each tab loads on its own, so both the first tab and the fourth tab are awaited; both
        // titles end in 2, matching totalCount in the canned answer.
        Waits.until("the tab counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "跟进中2".equals(String.valueOf(tabs.getTabAt(0).getText()))
                        && "全部2".equals(String.valueOf(tabs.getTabAt(3).getText()));
            }
        });
        boolean followingUp = false;
        // Every list request must carry the customer's plate, while the OR-ed flag needs only one
        // request asking for status 0, since other tabs' requests may ask for other statuses.
        for (Map<String, String> request : BackendStub.requests("/api/cm/subscribe/get-list-new")) {
            assertEquals("粤A12345", request.get("licensePlate"));
            followingUp |= "0".equals(request.get("status"));
        }
        assertTrue(followingUp);

        // Unlike the other tests, this takes fragment 0 of the manager's list without checking its
        // position argument.
        activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tvAdd).performClick();
        // getNextStartedActivity returns the intent the click started without running that
        // activity, so the extras can be checked directly.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddSubscribeActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("粤A12345", add.getStringExtra("licensePlate"));
        assertEquals("张三", add.getStringExtra("username"));
        assertEquals("13800000000", add.getStringExtra("phone"));
    }
}
