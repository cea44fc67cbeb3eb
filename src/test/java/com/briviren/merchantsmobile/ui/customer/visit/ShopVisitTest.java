/*
 * Builds the shop-wide visit screen with canned answers for the person list, one type-1 visit and
 * the resolve call. firstTab polls until the first tab's fragment has a view, and the test waits
 * for the single visit row. It then checks the row's content text, marks the visit resolved
 * through a confirm dialog, and checks that the resolve request names visit v1.
 */
package com.briviren.merchantsmobile.ui.customer.visit;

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

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopVisitTest {

    @Test
    public void aReturnVisitIsMarkedResolved() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/basedata/get-all-person", "[{\"fid\":\"p1\",\"name\":\"李四\"}]");
        BackendStub.answer("/api/visit/get-list-shop", "{\"visitList\":[{\"visitId\":\"v1\",\"orderId\":\"ord1\",\"type\":1,"
                + "\"visitContent\":\"车主说异响\",\"licensePlate\":\"粤A12345\",\"phone\":\"13800000000\"}],\"totalCount\":1}");
        // The resolve path answers with a JSON string; the test checks only what was sent to it.
        BackendStub.answer("/api/visit/resovled", "\"李四\"");
        final ShopVisitActivity activity = Robolectric.buildActivity(ShopVisitActivity.class).setup().get();
        final ShopVisitFragment page = firstTab(activity);
        // The adapter may still be null before the first load, hence the null check; a count of
        // header views plus one means the single visit row has arrived.
        Waits.until("the visits", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
                return list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1;
            }
        });
        // The list inside the callable is local to it, so it is looked up again here.
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("车主说异响", ((TextView) row.findViewById(R.id.tvVisitContent)).getText().toString());

        row.findViewById(R.id.tvResolved).performClick();
        // Resolving needs confirmation, so the request is awaited only after the newest dialog's
        // confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Waits.until("the resolve request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BackendStub.requests("/api/visit/resovled").isEmpty();
            }
        });
        assertEquals("v1", BackendStub.requests("/api/visit/resovled").get(0).get("visitId"));
    }

    /**
     * Scans the fragments for the position-0 ShopVisitFragment that has a view, settling between
     * rounds; after 50 rounds it fails with AssertionError.
     */
    private static ShopVisitFragment firstTab(ShopVisitActivity activity) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ShopVisitFragment && fragment.getArguments().getInt("position") == 0
                        && fragment.getView() != null) {
                    return (ShopVisitFragment) fragment;
                }
            }
            Waits.settle();
        }
        throw new AssertionError("no first tab");
    }
}
