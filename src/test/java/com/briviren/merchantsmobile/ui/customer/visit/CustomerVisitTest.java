/*
 * Builds the per-customer visit screen for one plate, with a canned list of one type-1 visit, and
 * waits until the first tab reads 有问题1. It checks that the list request carried the plate, then
 * opens the reply dialog on the first row of the position-0 fragment. There it types a reply,
 * confirms, and cancels the dialog that follows. The answer request is then checked for the visit
 * id, the reply text and sendMsg 0.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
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

@RunWith(RobolectricTestRunner.class)
public class CustomerVisitTest {

    /**
     * The list path is both answered for the screen and read back to check the plate sent with it.
     */
    private static final String LIST = "/api/visit/get-list-customer";

    @Test
    public void oneCustomersVisitsFillTheTabsAndAReplyCanBeKeptFromTheCustomer() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer(LIST, "{\"visitList\":[{\"visitId\":\"v1\",\"orderId\":\"ord1\",\"type\":1,"
                + "\"visitContent\":\"车主说异响\",\"licensePlate\":\"粤A12345\",\"phone\":\"13800000000\"}],\"totalCount\":1}");
        final CustomerVisitActivity activity = Robolectric.buildActivity(CustomerVisitActivity.class,
                new Intent().putExtra("licensePlate", "粤A12345")).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        Waits.until("the tab counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "有问题1".equals(String.valueOf(tabs.getTabAt(0).getText()));
            }
        });
        // The plate from the intent must reach the list request, so the server is asked only for
        // this customer's visits.
        assertEquals("粤A12345", Waits.request(LIST).get("licensePlate"));
        // Settling lets the other tabs' loads finish before the fragments are scanned.
        Waits.settle();

        Fragment first = null;
        // The loop keeps the last fragment that is a CustomerVisitFragment with position 0, and
        // that fragment's view must already exist for the next line.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomerVisitFragment && fragment.getArguments().getInt("position") == 0) {
                first = fragment;
            }
        }
        ListView list = ((PullToRefreshListView) first.getView().findViewById(R.id.lvResult)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.tvAnswer).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etContent)).setText("已检查，无异常");
        reply.findViewById(R.id.tvConfirm).performClick();
        // After the reply is confirmed, a second dialog opens; cancel is the path tested here, and
        // the request is then expected with sendMsg 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();

        Map<String, String> sent = Waits.request("/api/visit/answer");
        assertEquals("v1", sent.get("visitId"));
        assertEquals("已检查，无异常", sent.get("answerContent"));
        assertEquals("0", sent.get("sendMsg"));
    }
}
