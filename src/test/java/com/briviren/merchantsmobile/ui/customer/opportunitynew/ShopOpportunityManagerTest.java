/*
 * Drives the shop-wide opportunity screen against the backend stub, which gets canned answers for
 * the person list and for one opportunity with a total of 1. The test builds the activity and
 * waits for the first tab's count. It then finds the position-0 fragment, renders the first data
 * row and checks the plate text. Finally it gives that opportunity up through a confirm dialog and
 * reads back the status request the screen sent.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopOpportunityManagerTest {

    @Test
    public void shopOpportunitiesShowTheirTextAndGivingOneUpSendsStatusOne() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/basedata/get-all-person", "[{\"fid\":\"p1\",\"name\":\"李四\"}]");
        BackendStub.answer("/api/cm/opportunity/manager/get-list-new", "{\"opportunityList\":[{\"opportunityId\":\"o1\","
                + "\"status\":0,\"licensePlate\":\"粤A12345\",\"bizTime\":\"2026-12-01\",\"followPerson\":\"李四\","
                + "\"contentList\":[{\"type\":1,\"content\":\"想换轮胎\"}]}],\"totalCount\":1}");
        final ShopOpportunityManagerActivity activity = Robolectric.buildActivity(ShopOpportunityManagerActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        // Tab titles end with their count, and the canned list has totalCount 1, so this wait
        // means the first list load has reached the UI before any fragment view is read.
        Waits.until("the first tab's count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(tabs.getTabAt(0).getText()).endsWith("1");
            }
        });

        ShopOpportunityManagerFragment page = null;
        // The manager may also hold fragments for the other tabs, so the position argument picks
        // the first tab's page; if more than one matches, the loop keeps the last.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShopOpportunityManagerFragment && fragment.getArguments().getInt("position") == 0) {
                page = (ShopOpportunityManagerFragment) fragment;
            }
        }
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
        // Position getHeaderViewsCount() skips the pull-to-refresh list's header views, so this
        // builds the row for the first data item, opportunity o1.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("粤A12345", ((TextView) row.findViewById(R.id.tvPlate)).getText().toString());

        row.findViewById(R.id.tvGiveUp).performClick();
        // Give-up only acts after confirmation, so the confirm button of the newest dialog must be
        // clicked before the request is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // The status change goes out asynchronously, so the recorded requests are polled instead
        // of read at once.
        Waits.until("the status change", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BackendStub.requests("/api/cm/opportunity/modify-status").isEmpty();
            }
        });
        Map<String, String> sent = BackendStub.requests("/api/cm/opportunity/modify-status").get(0);
        assertEquals("o1", sent.get("fid"));
        assertEquals("1", sent.get("status"));
    }
}
