/*
 * Tests the shop-wide opportunity list under Robolectric with a stubbed list endpoint.
 * openListedPage answers the staff and list requests, starts the screen, polls for the list
 * fragment's view and waits for a data row, then returns that fragment to both tests. One test
 * opens a row's details and feeds a changed status back as the result. The other starts loading a
 * second page, changes a filter while that request is still outstanding, and uses a data-set
 * observer to check that the late page never reaches the adapter.
 */
package com.briviren.merchantsmobile.ui.customer.opportunity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.briviren.merchantsmobile.Gestures;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.customer.OpportunitySummaryBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older shop-wide opportunity list: a row opens its detail, and the status the detail returns shows in the row.
 */
@RunWith(RobolectricTestRunner.class)
public class OpportunityManagerActivityTest {

    private static final String LIST = "/api/cm/opportunity/manager/get-list";

    @Test
    public void aListedOpportunityOpensItsDetailAndTakesBackItsNewStatus() throws Exception {
        Fragment page = openListedPage();
        Activity activity = page.getActivity();
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();

        // The first data row's position equals the header count.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessOpportunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o1", detail.getStringExtra("fid"));
        assertEquals("粤A12345", detail.getStringExtra("licensePlate"));
        assertEquals("13800000000", detail.getStringExtra("phone"));

        // The result intent copies the detail intent and adds status 1. The row's bean must take
        // that status in place, since the item at the same position is checked.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent(detail).putExtra("status", 1));
        assertEquals(1, ((OpportunitySummaryBean) list.getAdapter().getItem(row)).status);
    }

    @Test
    public void aPageStillLoadingWhenTheFiltersChangeNeverShowsAmongTheNewResults() throws Exception {
        Fragment page = openListedPage();
        PullToRefreshListView pull = (PullToRefreshListView) page.getView().findViewById(R.id.lvResult);
        final ListView list = pull.getRefreshableView();
        // Settling lets the first load finish. sent records how many list requests exist before
        // paging starts.
        Waits.settle();
        int sent = BackendStub.requests(LIST).size();
        // A one-element array lets the anonymous observer set a flag that the test reads
        // afterwards. Every adapter change is scanned, so o2 showing even once sets it.
        final boolean[] oldPageShown = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    oldPageShown[0] |= item instanceof OpportunitySummaryBean && "o2".equals(((OpportunitySummaryBean) item).fid);
                }
            }
        });

        // The next-page answer holds o2 with totalCount 2, which leaves more to load after o1.
        BackendStub.answer(LIST, "{\"totalCount\":2,\"data\":[{\"fid\":\"o2\",\"createContentList\":[\"想保养\"]}]}");
        Gestures.pullUp(pull);
        // The main thread is not run meanwhile, so the filters change while the next page is still loading.
        for (int i = 0; i < 500 && BackendStub.requests(LIST).size() == sent; i++) {
            Thread.sleep(10);
        }
        // The filtered answer holds only o3, and tapping cbAlert changes a filter and reloads.
        BackendStub.answer(LIST, "{\"totalCount\":1,\"data\":[{\"fid\":\"o3\",\"createContentList\":[\"想洗车\"]}]}");
        page.getView().findViewById(R.id.cbAlert).performClick();
        Waits.settle();
        // o3 must be the first data row, and no change may ever have shown o2.
        assertEquals("o3", ((OpportunitySummaryBean) list.getAdapter().getItem(list.getHeaderViewsCount())).fid);
        assertFalse(oldPageShown[0]);
    }

    private static Fragment openListedPage() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/basedata/get-all-person", "[{\"fid\":\"p1\",\"name\":\"李四\"}]");
        BackendStub.answer(LIST, "{\"totalCount\":1,\"data\":[{\"fid\":\"o1\",\"status\":0,"
                + "\"customerName\":\"张三\",\"phone\":\"13800000000\",\"licensePlate\":\"粤A12345\",\"followContent\":\"想换轮胎\","
                + "\"createContentList\":[\"想换轮胎\"]}]}");
        OpportunityManagerActivity activity = Robolectric.buildActivity(OpportunityManagerActivity.class).setup().get();
        Fragment page = null;
        // Polls up to 50 rounds, settling between them, until the list fragment exists and its
        // view has been created.
        for (int i = 0; i < 50 && page == null; i++) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof OpportunityManagerFragment && fragment.getView() != null) {
                    page = fragment;
                    break;
                }
            }
            Waits.settle();
        }
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
        // The wait passes only once the adapter holds more than its headers and footers.
        Waits.until("the opportunities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        return page;
    }
}
