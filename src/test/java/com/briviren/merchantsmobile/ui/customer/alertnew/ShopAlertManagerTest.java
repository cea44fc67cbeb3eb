/*
 * Checks the shop-wide reminder manager against canned replies for the staff list and the paged
 * reminder list. One test waits for the first tab's count, confirms a request asked for status 0,
 * and reads the row's plate and content. It then finishes the reminder through a confirm dialog
 * and checks that status 2 is sent. The other test searches by keyword and requires that no
 * request to the list path carried a status. Two helpers find the first tab's page and check
 * whether any recorded request held a given value.
 */
package com.briviren.merchantsmobile.ui.customer.alertnew;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopAlertManagerTest {

    /**
     * The tab pages and the search screen both use this one path, so both tests inspect requests
     * to it.
     */
    private static final String LIST = "/api/cm/alert/manager/get-list-new";

    /**
     * The answers are registered here, so each test starts with the same single reminder.
     */
    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/basedata/get-all-person", "[{\"fid\":\"p1\",\"name\":\"李四\"}]");
        BackendStub.answer(LIST, "{\"alertList\":[{\"alertId\":\"a1\",\"status\":0,\"type\":1,"
                + "\"alertContent\":\"保养即将到期\",\"licensePlate\":\"粤A12345\",\"customerName\":\"张三\","
                + "\"phone\":\"13800000000\",\"totalConsume\":120.5,\"followPerson\":\"李四\"}],\"totalCount\":1}");
    }

    @Test
    public void shopRemindersFillTheTabsAndFinishingOneSendsStatusTwo() throws Exception {
        final ShopAlertManagerActivity activity = Robolectric.buildActivity(ShopAlertManagerActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        Waits.until("the first tab's count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "跟进中1".equals(String.valueOf(tabs.getTabAt(0).getText()));
            }
        });
        // sent scans every recorded request, so this passes if any of them asked for status 0.
        assertTrue(sent(LIST, "status", "0"));

        ShopAlertManagerFragment page = firstTab(activity);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
        // The position equal to the header count is the first data row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("粤A12345", ((TextView) row.findViewById(R.id.tvPlate)).getText().toString());
        assertEquals("保养即将到期", ((TextView) row.findViewById(R.id.tvAlertContent)).getText().toString());

        row.findViewById(R.id.tvFinish).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The finish button only opens this confirm dialog; the request goes out after its confirm
        // button is clicked.
        confirm.findViewById(R.id.btnConfirm).performClick();
        Waits.until("the status change", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This polls the recorded requests directly; the next line then reads element 0 as
                // the first change request.
                return !BackendStub.requests("/api/customer/modify-alert").isEmpty();
            }
        });
        Map<String, String> sent = BackendStub.requests("/api/customer/modify-alert").get(0);
        assertEquals("a1", sent.get("alertId"));
        // Finishing sends status 2, the same value the older detail screen's done choice sends.
        assertEquals("2", sent.get("status"));
    }

    @Test
    public void searchScreenAsksForAllStatusesWithTheKeyword() throws Exception {
        ShopAlertManagerSearchActivity activity = Robolectric.buildActivity(ShopAlertManagerSearchActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.etSearch);
        input.setText("粤A");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Waits.until("the keyword search", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent(LIST, "keyword", "粤A");
            }
        });
        // Every request to the list path is checked, including any made before the keyword was
        // submitted, so none may carry a status.
        for (Map<String, String> request : BackendStub.requests(LIST)) {
            String status = request.get("status");
            // A missing status and an empty one both count as asking for all statuses.
            assertTrue(status == null || status.isEmpty());
        }
    }

    /**
     * Returns the first fragment of the right type with position argument 0, and fails the test
     * instead of returning null; unlike the appraisal helper, it does not retry.
     */
    private static ShopAlertManagerFragment firstTab(ShopAlertManagerActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShopAlertManagerFragment && fragment.getArguments().getInt("position") == 0) {
                return (ShopAlertManagerFragment) fragment;
            }
        }
        throw new AssertionError("no first tab");
    }

    /**
     * Returns true as soon as one recorded request to the path has the value under the key, and
     * false when none matches or none was recorded. Because value is the receiver of equals, a
     * missing key compares against null and yields false; value itself must not be null.
     */
    static boolean sent(String path, String key, String value) {
        List<Map<String, String>> requests = BackendStub.requests(path);
        for (Map<String, String> request : requests) {
            if (value.equals(request.get(key))) {
                return true;
            }
        }
        return false;
    }
}
