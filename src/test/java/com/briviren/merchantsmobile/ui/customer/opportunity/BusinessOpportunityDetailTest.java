package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
        BackendStub.answer("/api/cm/opportunity/get-detail", "{\"status\":0,\"createPersonName\":\"李四\","
                + "\"createTime\":\"2026-12-01 10:00\",\"contentList\":[{\"seq\":0,\"type\":1,\"content\":\"想换轮胎\"}],"
                + "\"followedRecordList\":[]}");
        final BusinessOpportunityDetailActivity activity = Robolectric.buildActivity(BusinessOpportunityDetailActivity.class,
                new Intent().putExtra("fid", "o1")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvResult);
        Waits.until("the notes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertEquals("o1", BackendStub.requests("/api/cm/opportunity/get-detail").get(0).get("fid"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnManage).getVisibility());

        activity.findViewById(R.id.btnAdd).performClick();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddOpportunityActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("o1", reply.getStringExtra("fid"));

        activity.findViewById(R.id.btnManage).performClick();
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
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("status", -1));
    }
}
