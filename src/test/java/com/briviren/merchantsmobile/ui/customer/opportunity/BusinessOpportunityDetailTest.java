/*
 * Opens an opportunity detail from only its fid and a phone. It checks the detail request and the
 * layout once the notes list fills, then checks the follow-up button's intent, and finally gives
 * the opportunity up through two dialogs. The layout checks need real sizes, so they come after
 * settling, once the list has laid out its rows. Giving up sends status 1 and closes the screen
 * with that status in its result.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An opportunity opened by push 16 (its fid only): its notes load, a follow-up can be added, and it can be given up.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessOpportunityDetailTest {

    @Test
    public void anOpportunityFromAPushLoadsAndIsGivenUp() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // One content entry is enough to give the notes list a row; the follow-up record list is
        // empty.
        BackendStub.answer("/api/cm/opportunity/get-detail", "{\"status\":0,\"createPersonName\":\"李四\","
                + "\"createTime\":\"2026-12-01 10:00\",\"contentList\":[{\"seq\":0,\"type\":1,\"content\":\"想换轮胎\"}],"
                + "\"followedRecordList\":[]}");
        final BusinessOpportunityDetailActivity activity = Robolectric.buildActivity(BusinessOpportunityDetailActivity.class,
                new Intent().putExtra("fid", "o1").putExtra("phone", "13800000000")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvResult);
        Waits.until("the notes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // The fid extra is forwarded as the detail request's fid.
        assertEquals("o1", BackendStub.requests("/api/cm/opportunity/get-detail").get(0).get("fid"));
        // With status 0 in the reply, the manage button must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnManage).getVisibility());
        Waits.settle();
        // A height above zero shows that the first row was measured and laid out, not just
        // created.
        assertTrue(list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        TextView add = (TextView) activity.findViewById(R.id.btnAdd);
        assertEquals("跟进", add.getText().toString());
        assertTrue(add.getWidth() > 0 && add.getHeight() > 0);
        for (int id : new int[]{R.id.btnCall, R.id.ivRemind}) {
            View icon = activity.findViewById(id);
            // Each icon needs a width that is above zero but under half the list's: an 80-pixel
            // icon in a 480-pixel list passes, while 240 fails because 240 is not below 480 / 2.
            assertTrue(icon.getWidth() > 0 && icon.getWidth() < list.getWidth() / 2);
        }

        activity.findViewById(R.id.btnAdd).performClick();
        // The follow-up button starts the add screen with the same fid.
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddOpportunityActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("o1", reply.getStringExtra("fid"));

        activity.findViewById(R.id.btnManage).performClick();
        // Choosing the fail option opens a confirm dialog; confirming it sends status 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFailed).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/cm/opportunity/modify-status");
        assertEquals("o1", sent.get("fid"));
        assertEquals("1", sent.get("status"));
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The result intent carries the same status 1; a -1 here would mean the extra is missing.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("status", -1));
    }
}
