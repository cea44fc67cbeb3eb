/*
 * Opens QuotationHistoryActivity through open(), with or without a carno extra. With a plate, only
 * the by-plate endpoint is queried, with licensePlate set; without one, only the shop endpoint is
 * queried. RECORDS holds two quotations, and the second lacks quoteName, so its row shows the
 * fallback name. Tapping a row starts QuotationDetailActivity with its fid. A delete reported back
 * through RESULT_CANCELED removes that row.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.quotation;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * List quotations: per plate (carno from the vehicle file) or the whole shop; a row opens the
 * quotation's detail, and what the detail reports back (delete, new amount) updates the row.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationHistoryActivityTest {
    private static final String BY_PLATE = "/api/service/get-quote-listwithconditions";
    private static final String BY_SHOP = "/api/service/get-quote-listwithconditions-shop";
    /**
     * q2 has no quoteName, which is why its row shows the fallback text after the same prefix.
     */
    private static final String RECORDS = "[{\"fid\":\"q1\",\"createTime\":\"2017-06-01 10:00\",\"quoteName\":\"张三\","
            + "\"balAmount\":120.5,\"licensePlate\":\"粤A12345\"},{\"fid\":\"q2\",\"createTime\":\"2017-06-02 11:00\","
            + "\"balAmount\":80,\"licensePlate\":\"粤A12345\"}]";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
    }

    @Test
    public void listsThePlatesQuotationsAndOpensTheDetail() throws Exception {
        BackendStub.answer(BY_PLATE, RECORDS);
        QuotationHistoryActivity activity = open("粤A12345").get();
        ListView list = (ListView) activity.findViewById(R.id.lvQuotation);
        waitForRows(list, 2);

        assertEquals("粤A12345", BackendStub.requests(BY_PLATE).get(0).get("licensePlate"));
        // With a plate present, the shop endpoint must not be called at all.
        assertEquals(0, BackendStub.requests(BY_SHOP).size());
        assertEquals("报价人：张三", text(list, 0, R.id.tvName));
        assertEquals("报价人：无", text(list, 1, R.id.tvName));

        // Row 0 is q1, so the detail must receive fid q1.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuotationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q1", next.getStringExtra("fid"));

        // the detail closes after a delete and reports it through RESULT_CANCELED
        shadowOf(activity).receiveResult(next, Activity.RESULT_CANCELED, new Intent().putExtra("operate", "delete"));
        // The children are rebuilt after the removal so that getChildAt reflects the new adapter
        // contents.
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        // The remaining row is q2, still with the fallback name.
        assertEquals("报价人：无", text(list, 0, R.id.tvName));
    }

    @Test
    public void withoutAPlateListsTheShopsQuotations() throws Exception {
        BackendStub.answer(BY_SHOP, RECORDS);
        QuotationHistoryActivity activity = open(null).get();
        waitForRows((ListView) activity.findViewById(R.id.lvQuotation), 2);
        assertEquals(1, BackendStub.requests(BY_SHOP).size());
        assertEquals(0, BackendStub.requests(BY_PLATE).size());
    }

    /**
     * setup runs the lifecycle through to resumed. A null carno leaves the extra out entirely
     * rather than storing null.
     */
    private static ActivityController<QuotationHistoryActivity> open(String carno) {
        Intent intent = new Intent();
        if (carno != null) {
            intent.putExtra("carno", carno);
        }
        return Robolectric.buildActivity(QuotationHistoryActivity.class, intent).setup();
    }

    /**
     * Polls until at least count rows exist, fills the child views, and then requires the exact
     * count, so extra rows fail the test.
     */
    private static void waitForRows(final ListView list, final int count) throws Exception {
        Waits.until("the rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() >= count;
            }
        });
        shadowOf(list).populateItems();
        assertEquals(count, list.getAdapter().getCount());
    }

    /**
     * This needs populateItems first. The row is a child index, which equals the adapter position
     * because the list has no headers and starts at position 0.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
