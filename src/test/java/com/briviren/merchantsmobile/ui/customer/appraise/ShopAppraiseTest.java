/*
 * Replies to a shop-wide appraisal and sends the reply to the customer by message. Once the first
 * tab's page exists and its list holds one data row, the row's answer button opens a text dialog.
 * Confirming that opens a second dialog prefilled with the row's phone, and confirming again sends
 * the reply with sendMsg 1. The firstTab helper retries because the tab page may not have its view
 * yet right after setup.
 */
package com.briviren.merchantsmobile.ui.customer.appraise;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
public class ShopAppraiseTest {

    @Test
    public void aReplyIsSentToTheCustomerByMessage() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/basedata/get-all-person", "[{\"fid\":\"p1\",\"name\":\"李四\"}]");
        BackendStub.answer("/api/appraise/get-list-shop", "{\"appraiseList\":[{\"appraiseId\":\"ap1\",\"orderId\":\"ord1\","
                + "\"type\":1,\"appraiseContent\":\"等太久了\",\"licensePlate\":\"粤A12345\",\"phone\":\"13800000000\"}],\"totalCount\":1}");
        final ShopAppraiseActivity activity = Robolectric.buildActivity(ShopAppraiseActivity.class).setup().get();
        final ShopAppraiseFragment page = firstTab(activity);
        Waits.until("the appraisals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
                // The adapter can still be null early on, and the count must be exactly one data
                // row beyond the headers.
                return list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1;
            }
        });
        // The list is looked up again here because the callable returns only a Boolean.
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);

        row.findViewById(R.id.tvAnswer).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etContent)).setText("抱歉，下次提前安排");
        reply.findViewById(R.id.tvConfirm).performClick();
        // Confirming the text opens a second dialog for the phone, which is now the newest dialog.
        Dialog send = ShadowDialog.getLatestDialog();
        EditText phone = (EditText) send.findViewById(R.id.etPhone);
        // The phone field is prefilled from the appraisal row's phone.
        assertEquals("13800000000", phone.getText().toString());
        send.findViewById(R.id.btnConfirm).performClick();
        Waits.until("the reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BackendStub.requests("/api/appraise/answer").isEmpty();
            }
        });
        Map<String, String> sent = BackendStub.requests("/api/appraise/answer").get(0);
        assertEquals("ap1", sent.get("appraiseId"));
        assertEquals("抱歉，下次提前安排", sent.get("answerContent"));
        // sendMsg is 1 for the message reply, and userPhone carries the prefilled number.
        assertEquals("1", sent.get("sendMsg"));
        assertEquals("13800000000", sent.get("userPhone"));
    }

    /**
     * Polls up to 50 rounds, settling between them, for a page of the right type at position 0
     * that has a view; throws AssertionError after the last round.
     */
    private static ShopAppraiseFragment firstTab(ShopAppraiseActivity activity) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // A page without a view is skipped, since the wait above reads the page's list
                // through getView.
                if (fragment instanceof ShopAppraiseFragment && fragment.getArguments().getInt("position") == 0
                        && fragment.getView() != null) {
                    return (ShopAppraiseFragment) fragment;
                }
            }
            Waits.settle();
        }
        throw new AssertionError("no first tab");
    }
}
