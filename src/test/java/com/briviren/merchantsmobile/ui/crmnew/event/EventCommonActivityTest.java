/*
 * Robolectric test for EventCommonActivity opened with an activity fid and a figure type. The
 * activity titles itself from the type, posts a page request with activityId, type and page index
 * 0, and lists the rows that come back. Each row is checked for the plate and for the name joined
 * with the forward count.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;

/**
 * One figure of a published activity's sending statistics: who forwarded it, and to how many.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCommonActivityTest {

    @Test
    public void theForwardersOfAnActivityAreListedWithTheirCounts() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // One forwarder row with transmitQty "4".
        BackendStub.answer("/api/crmnew/activity-detail-list-bytype", "[{\"type\":1,\"licensePlate\":\"粤A12345\","
                + "\"customerName\":\"张三\",\"transmitQty\":\"4\"}]");
        // The type extra is the string "3", which the screen titles "转发次数" and forwards unchanged
        // as the request's type.
        Intent intent = new Intent().putExtra("fid", "act1").putExtra("type", "3");
        EventCommonActivity activity = Robolectric.buildActivity(EventCommonActivity.class, intent).setup().get();
        assertEquals("转发次数", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the forwarders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows exist only when the adapter holds more than the header and footer views.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // The fid extra is sent as activityId, together with the type and the first page index.
        Map<String, String> sent = Waits.request("/api/crmnew/activity-detail-list-bytype");
        assertEquals("act1", sent.get("activityId"));
        assertEquals("3", sent.get("type"));
        assertEquals("0", sent.get("currentPageIndex"));

        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("粤A12345", ((TextView) row.findViewById(R.id.tvLicensePlate)).getText().toString());
        // The name and transmitQty are joined into one text, "张三，转发4人", and the status label is
        // hidden for this figure.
        assertEquals("张三，转发4人", ((TextView) row.findViewById(R.id.tvPerson)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tvStatus).getVisibility());
    }
}
