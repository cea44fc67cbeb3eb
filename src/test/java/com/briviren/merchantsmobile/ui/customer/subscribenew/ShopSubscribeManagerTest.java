/*
 * Exercises the shop-wide appointment manager with canned answers for the person list and for one
 * status-0 appointment. After the first tab's count and the follower label are ready, the test
 * chooses the second entry in the follower filter and checks that exactly one list request for
 * that follower went out, asking for status 0. It then finishes the row through a confirm dialog,
 * checks the status request, waits for the shown bean to turn status 2, and checks that add starts
 * AddSubscribeActivity. statusesFor reads the recorded list requests, and firstTab polls until the
 * first tab's fragment has a view.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.customer.SubscribeItemBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop's appointments: filtered by the person following them up, one is finished, and a new one can be added.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSubscribeManagerTest {

    /**
     * The same path both feeds the screen its canned list and is read back by statusesFor to see
     * which searches were made.
     */
    private static final String LIST = "/api/cm/subscribe/customer/get-list-new";

    @Test
    public void aFollowerFilterNarrowsTheListAndFinishingOneSendsStatusTwo() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/basedata/get-all-person", "[{\"fid\":\"p1\",\"name\":\"李四\"}]");
        BackendStub.answer(LIST, "{\"subscribeList\":[{\"subscribeId\":\"s1\",\"status\":0,\"licensePlate\":\"粤A12345\","
                + "\"subscribeContent\":\"做保养\",\"followPerson\":\"李四\"}],\"totalCount\":1}");
        final ShopSubscribeManagerActivity activity = Robolectric.buildActivity(ShopSubscribeManagerActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        Waits.until("the first tab's count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "跟进中1".equals(String.valueOf(tabs.getTabAt(0).getText()));
            }
        });
        final Fragment page = firstTab(activity);
        // The follower label shows 全部, the unfiltered choice, and the test waits for it before
        // opening the filter.
        Waits.until("the follower list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "全部".equals(((TextView) page.getView().findViewById(R.id.tvFollow)).getText().toString());
            }
        });

        page.getView().findViewById(R.id.llFilter).performClick();
        ListView followers = (ListView) page.getView().findViewById(R.id.lvFilter);
        // Entry 1 is clicked, and the label then reading the one person's name shows that entry 1
        // is that person; the position and id passed are both 1.
        followers.performItemClick(followers.getAdapter().getView(1, null, followers), 1, 1);
        assertEquals("李四", ((TextView) page.getView().findViewById(R.id.tvFollow)).getText().toString());
        // Choosing a follower starts a new search asynchronously, so the test polls until at least
        // one request carries followupId p1.
        Waits.until("the filtered list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !statusesFor("p1").isEmpty();
            }
        });
        // Settling before the exact check lets later requests arrive, so a second filtered search
        // would show up as a second element and fail the singleton comparison.
        Waits.settle();
        // the other tabs' first searches go out with the first tab's, so the filtered one need not be the last
        assertEquals(Collections.singletonList("0"), statusesFor("p1"));

        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
        // Skipping the header views makes this the first data row, appointment s1.
        int row = list.getHeaderViewsCount();
        View item = list.getAdapter().getView(row, null, list);
        item.findViewById(R.id.tvFinish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> change = Waits.request("/api/customer/modify-subscribe-status");
        assertEquals("s1", change.get("subScribeId"));
        assertEquals("2", change.get("status"));
        // The bean is taken from the adapter and kept, so the wait reads the very object behind
        // the row; reaching status 2 shows that the object was changed in place after the status
        // request.
        final SubscribeItemBean shown = (SubscribeItemBean) list.getAdapter().getItem(row);
        Waits.until("the row's new status", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.getStatus() == 2;
            }
        });

        page.getView().findViewById(R.id.tvAdd).performClick();
        assertEquals(AddSubscribeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The status of each list request that asks for the follower's appointments. */
    private static List<String> statusesFor(String followupId) {
        // Statuses come back in the stub's recorded order. A request without followupId never
        // matches, because equals on null is false, and no match gives an empty list, which is
        // what the wait above polls.
        List<String> statuses = new ArrayList<String>();
        for (Map<String, String> request : BackendStub.requests(LIST)) {
            if (followupId.equals(request.get("followupId"))) {
                statuses.add(request.get("status"));
            }
        }
        return statuses;
    }

    /**
     * Polls up to 50 rounds, settling between them, for the position-0
     * ShopSubscribeManagerFragment whose view already exists, because a fragment can be in the
     * manager before its view is created; after 50 rounds it fails with AssertionError.
     */
    private static Fragment firstTab(ShopSubscribeManagerActivity activity) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ShopSubscribeManagerFragment && fragment.getArguments().getInt("position") == 0
                        && fragment.getView() != null) {
                    return fragment;
                }
            }
            Waits.settle();
        }
        throw new AssertionError("no first tab");
    }
}
