/*
 * Covers the per-customer reminder tabs and the add-reminder form, both started from an intent
 * that carries plate, name and phone. The first test waits for the tab counts and adds a follow-up
 * note to the first tab's row through a dialog. It checks that the note is sent and shown, and
 * that the add button forwards the three customer extras. The second test picks a type and a
 * custom date on the form and checks the add request it sends. setUp rebuilds the shared intent
 * before each test, so neither test sees the other's changes.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One customer's reminders, opened from the vehicle's file, and adding a reminder for that customer.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAlertTest {

    /**
     * This path is answered with the customer's reminders and is read back to check the plate
     * filter.
     */
    private static final String LIST = "/api/cm/alert/get-list-new";
    /**
     * The form posts a new reminder to this path; the second test reads its first recorded
     * request.
     */
    private static final String ADD = "/api/customer/add-alert-new";

    /**
     * Holds only customer fields, so every screen opened with it receives the plate, name and
     * phone.
     */
    private Intent fromVehicleFile;

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        fromVehicleFile = new Intent();
        fromVehicleFile.putExtra("licensePlate", "粤A12345");
        fromVehicleFile.putExtra("username", "张三");
        fromVehicleFile.putExtra("phone", "13800000000");
    }

    @Test
    public void oneCustomersRemindersFillTheTabsAndAddingCarriesTheCustomer() throws Exception {
        // A single reminder with totalCount 1 is the answer whatever the request's parameters, so
        // both the first and the fourth tab show a count of 1.
        BackendStub.answer(LIST, "{\"alertList\":[{\"alertId\":\"a1\",\"status\":0,\"type\":1,"
                + "\"alertContent\":\"保养即将到期\",\"licensePlate\":\"粤A12345\"}],\"totalCount\":1}");
        final CustomerAlertActivity activity = Robolectric.buildActivity(CustomerAlertActivity.class, fromVehicleFile)
                .setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        Waits.until("the tab counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Labels are the tab text with the count appended directly, without parentheses.
                return "跟进中1".equals(String.valueOf(tabs.getTabAt(0).getText()))
                        && "全部1".equals(String.valueOf(tabs.getTabAt(3).getText()));
            }
        });
        // Waits.request hands back the parameters of a request to the list path; the plate from
        // the intent must be among them.
        Map<String, String> first = Waits.request(LIST);
        assertEquals("粤A12345", first.get("licensePlate"));
        // Waits.settle is called before the fragments are read, so the tab pages are in place when
        // searched.
        Waits.settle();

        // a follow-up note on the first reminder
        CustomerAlertFragment page = null;
        // The first tab's page is the fragment whose position argument is 0; if none matches, page
        // stays null and the next line throws a NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomerAlertFragment && fragment.getArguments().getInt("position") == 0) {
                page = (CustomerAlertFragment) fragment;
            }
        }
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
        final int row = list.getHeaderViewsCount();
        // The follow-up button of the first data row opens the note dialog, which is taken next as
        // the newest dialog.
        list.getAdapter().getView(row, null, list).findViewById(R.id.tvFollowup).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.etContent)).setText("已电话联系，周六到店");
        note.findViewById(R.id.tvConfirm).performClick();
        // The note goes out unchanged as followupContent, together with the reminder's alertId.
        Map<String, String> followup = Waits.request("/api/customer/modify-alert-followupcontent");
        assertEquals("a1", followup.get("alertId"));
        assertEquals("已电话联系，周六到店", followup.get("followupContent"));
        // The row is rebuilt on each poll, so the check reads the adapter's current item rather
        // than a view made before the update.
        Waits.until("the note in the row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已电话联系，周六到店".equals(((TextView) list.getAdapter().getView(row, null, list)
                        .findViewById(R.id.tvFollowupContent)).getText().toString());
            }
        });

        // Unlike the note step, this takes the manager's first fragment directly instead of
        // matching position 0.
        activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tvAdd).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAlertActivity.class.getName(), add.getComponent().getClassName());
        // All three customer extras are forwarded to the add form under the same keys.
        assertEquals("粤A12345", add.getStringExtra("licensePlate"));
        assertEquals("张三", add.getStringExtra("username"));
        assertEquals("13800000000", add.getStringExtra("phone"));
    }

    @Test
    public void aReminderOfAChosenTypeOnAChosenDateIsSentWithoutAMonth() throws Exception {
        final AddAlertActivity activity = Robolectric.buildActivity(AddAlertActivity.class, fromVehicleFile).setup().get();
        // With the customer extras present, the block for plate, phone and name input is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutPlatePhoneName).getVisibility());

        // Choosing this type row leads to type 2 in the request checked below.
        activity.findViewById(R.id.rlMeirong).performClick();
        activity.findViewById(R.id.tvOtherTime).performClick();
        // The date dialog is confirmed without changes, so the test reads the chosen date back
        // from the label instead of fixing one in advance.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        String shown = ((TextView) activity.findViewById(R.id.tvOtherTime)).getText().toString();
        // The label is the prefix followed by the date; the message argument prints the whole
        // label if the check fails.
        assertTrue(shown, shown.startsWith("其他时间："));

        activity.findViewById(R.id.tvConfirm).performClick();
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Map<String, String> sent = BackendStub.requests(ADD).get(0);
        assertEquals("粤A12345", sent.get("licensePlate"));
        assertEquals("张三", sent.get("customerName"));
        assertEquals("13800000000", sent.get("userPhone"));
        assertEquals("2", sent.get("type"));
        // Picking a specific date sends a date and no alertMonth key at all.
        assertFalse(sent.containsKey("alertMonth"));
        // Cutting the prefix's length from the front of the label leaves only the date, which must
        // equal the sent date string character for character.
        assertEquals(shown.substring("其他时间：".length()), sent.get("date"));
        // The form closes with RESULT_OK once it has sent the reminder.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
