/*
 * Drives the stock movement screens against stubbed backend answers. The flow list loads one
 * movement, and tapping it starts the detail screen with that record's fid. The detail screen
 * fetches the record and shows it, and the order type filter reloads the list. The detail activity
 * is built from the intent the list actually started, so the hand-off between the two screens is
 * exercised for real. Row positions are worked out from adapter counts minus header and footer
 * views, because the pull-to-refresh list wraps its rows in extra views.
 */
package com.briviren.merchantsmobile.ui.inventory.flow;

import android.content.Intent;
import android.view.View;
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

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InventoryFlowTest {
    private static final String FLOW = "/api/inventory/get-inventory-flow";
    private static final String DETAIL = "/api/inventory/get-flow-detail";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // The single movement row carries fid f1, which later steps expect both in the started
        // intent and in the detail request.
        BackendStub.answer(FLOW, "{\"totalInAmount\":\"500\",\"totalOutAmount\":\"300\",\"totalAmount\":\"200\",\"itemList\":["
                + "{\"fid\":\"f1\",\"orderType\":2,\"bizTime\":\"2026-12-01 10:00\",\"goodsName\":\"机油\",\"amount\":\"80\"}]}");
        BackendStub.answer(DETAIL, "{\"type\":\"1\",\"payType\":\"1\",\"payAmount\":\"80\",\"number\":\"RK1\","
                + "\"goodsInfo\":{\"goodsName\":\"机油\",\"qty\":\"1\",\"costPrice\":\"80\"}}");
    }

    @Test
    public void movementsShowTheirTotalsAndARecordOpensItsDetail() throws Exception {
        final InventoryFlowActivity activity = Robolectric.buildActivity(InventoryFlowActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the movement row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts only data rows, since the header and footer views of the refreshable list
                // are not movements.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 1;
            }
        });
        // a month title row may come first; the record is the last row
        int position = list.getAdapter().getCount() - 1 - list.getFooterViewsCount();
        // Lets pending layout run, so the heights checked below come from a laid-out list rather
        // than zero.
        Waits.settle();
        // the filter panel stays closed until a filter header is tapped, so the list gets the room
        assertEquals(View.GONE, activity.findViewById(R.id.flFilter).getVisibility());
        assertTrue(list.getHeight() > 0);
        // getChildAt counts only rows on screen, so the adapter position is shifted by the first
        // visible position.
        assertTrue(list.getChildAt(position - list.getFirstVisiblePosition()).getHeight() > 0);
        // Before any filter is chosen, the type label reads "全部".
        assertEquals("全部", ((TextView) activity.findViewById(R.id.tvOrderType)).getText().toString());
        // The row view is built by the adapter and passed with position and id both equal to the
        // row's position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InventoryFlowDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("f1", started.getStringExtra("fid"));

        InventoryFlowDetailActivity detail = Robolectric.buildActivity(InventoryFlowDetailActivity.class, started).setup().get();
        // The detail screen must send the fid it was started with, f1, to the detail endpoint.
        assertEquals("f1", Waits.request(DETAIL, 1).get("fid"));
        final TextView tvNo = (TextView) detail.findViewById(R.id.tvNo);
        Waits.until("the record number", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "RK1".equals(tvNo.getText().toString());
            }
        });
        assertEquals("机油", ((TextView) detail.findViewById(R.id.tvGoodsName)).getText().toString());

        // the type filter opens over the list with all seven types; the last one is scrolled to and tapped
        activity.findViewById(R.id.llOrderTypeFilter).performClick();
        Waits.settle();
        ListView types = (ListView) activity.findViewById(R.id.lvFilter);
        assertTrue(types.isShown() && types.getHeight() > 0);
        assertEquals(7, types.getAdapter().getCount());
        // Index 6 is the last of the seven entries; setSelection scrolls it into view so
        // getChildAt below finds a laid-out row.
        types.setSelection(6);
        Waits.settle();
        View last = types.getChildAt(6 - types.getFirstVisiblePosition());
        assertTrue(last.getHeight() > 0);
        types.performItemClick(last, 6, 6);
        assertEquals("盘盈", ((TextView) activity.findViewById(R.id.tvOrderType)).getText().toString());
        // Choosing a type closes the filter panel again.
        assertEquals(View.GONE, activity.findViewById(R.id.flFilter).getVisibility());
        // The tap sends a new FLOW request whose orderType is the tapped index as a string, so
        // position 6 becomes "6".
        assertEquals("6", Waits.request(FLOW, 2).get("orderType"));
    }
}
