/*
 * Drives the customer home search screen against the stubbed backend. The list first shows service
 * history and makes no search request. Submitting a keyword replaces that list with the search
 * results. Tapping a row or the add button then starts the next screen, with the chosen customer's
 * fields or the typed text as extras. Both paths get canned replies before the activity is built,
 * since the history is already being loaded when the first wait begins.
 */
package com.briviren.merchantsmobile.ui.customer;

import com.briviren.merchantsmobile.Waits;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {

    @Test
    public void homeSearchShowsRecentCustomersThenFoundOnesAndOpensTheChosenOne() throws Exception {
        // Answers are registered only after start and reset, the same order each test in these
        // files follows.
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/customer/my-service-history",
                "[{\"custId\":\"c1\",\"name\":\"张三\",\"carNo\":\"粤A12345\",\"mobile\":\"13800000000\",\"timeBill\":\"昨天\"}]");
        BackendStub.answer("/api/customer/search/get-customer-list",
                "[{\"custId\":\"c2\",\"name\":\"王五\",\"carNo\":\"粤B54321\",\"mobile\":\"13900000000\",\"logo_url\":\"http://img/logo.png\"}]");

        // setup() runs the activity through create, start and resume, so the history request is
        // already under way when the wait starts.
        final CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvResult);
        Waits.until("the recent customers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of one matches the single history entry answered above; this plain
                // ListView adds no header rows to the count.
                return list.getAdapter().getCount() == 1;
            }
        });
        TextView plate = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvVehiclePlate);
        assertEquals("粤A12345", plate.getText().toString());
        // No search request has gone out yet, so the history alone filled the list.
        assertTrue(BackendStub.requests("/api/customer/search/get-customer-list").isEmpty());

        EditText input = (EditText) activity.findViewById(R.id.etSearch);
        input.setText("王");
        // Fires the editor action that the keyboard's search key would send, which is what submits
        // the typed query.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Waits.until("the found customers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both parts are needed: the recorded request shows the search went out, and the
                // plate in the first row shows its reply replaced the history.
                return !BackendStub.requests("/api/customer/search/get-customer-list").isEmpty()
                        && "粤B54321".equals(((TextView) list.getAdapter().getView(0, null, list)
                        .findViewById(R.id.tvVehiclePlate)).getText().toString());
            }
        });
        // The typed text is sent unchanged as the query parameter.
        assertEquals("王", BackendStub.requests("/api/customer/search/get-customer-list").get(0).get("query"));

        // Row 0 now holds the search result, so the detail intent carries its fields under the
        // extra keys asserted next.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // getNextStartedActivity returns the intent passed to startActivity without launching the
        // target screen.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("粤B54321", detail.getStringExtra("carno"));
        assertEquals("c2", detail.getStringExtra("customerId"));
        assertEquals("13900000000", detail.getStringExtra("phone"));
        assertEquals("王五", detail.getStringExtra("username"));
        // The logo_url field of the search reply arrives under the carBrandLogo extra.
        assertEquals("http://img/logo.png", detail.getStringExtra("carBrandLogo"));

        activity.findViewById(R.id.tvAddCustomer).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCustomerActivity.class.getName(), add.getComponent().getClassName());
        // The add screen receives the search text as its carno extra, not a plate from any reply.
        assertEquals("王", add.getStringExtra("carno"));
    }
}
