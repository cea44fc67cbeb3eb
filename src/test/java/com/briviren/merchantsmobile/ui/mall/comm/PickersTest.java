/*
 * Exercises three picker screens against canned BackendStub answers: choosing a logistics company,
 * choosing a province and then a city, and choosing a suggested search word. Each test registers
 * its answer before building the activity, because setup() runs the screen's creation and the
 * lists load from that answer. The test then waits for the adapter to fill, clicks a row through
 * click, and checks the result intent or the next started activity.
 */
package com.briviren.merchantsmobile.ui.mall.comm;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.mall.LogisticsCompanyBean;
import com.briviren.merchantsmobile.ui.mall.consignee.ProvinceActivity;
import com.briviren.merchantsmobile.ui.mall.goods.search.SearchHistoryActivity;
import com.briviren.merchantsmobile.ui.mall.goods.search.SearchResultActivity;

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
public class PickersTest {

    @Before
    public void setUp() {
        // Starting the stub and then resetting it gives each test its own answers and recorded
        // requests, so a path answered in one test does not answer in the next.
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void picksALogisticsCompanyForTheReturn() throws Exception {
        BackendStub.answer("/api/mall/get-logisticscompany-list",
                "[{\"name\":\"顺丰\",\"logoUrl\":null},{\"name\":\"圆通\",\"logoUrl\":null}]");
        LogisticsListActivity activity = Robolectric.buildActivity(LogisticsListActivity.class).setup().get();
        GridView other = (GridView) activity.findViewById(R.id.lvCustomerLogistics);
        // This fixed grid is checked before any wait, so its first entry does not come from the
        // backend answer.
        assertEquals("其他快递", ((LogisticsCompanyBean) other.getAdapter().getItem(0)).name);
        final GridView list = (GridView) activity.findViewById(R.id.lvLogistics);
        // The companies load asynchronously. The wait ends once exactly the two answered companies
        // are in the adapter; a click before that would reach an unset or empty adapter.
        Waits.until("the companies", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Position 1 is the second answered company, which the assertions below expect back as
        // logisticsName.
        click(list, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("圆通", shadowOf(activity).getResultIntent().getStringExtra("logisticsName"));
    }

    @Test
    public void picksAProvinceThenACity() throws Exception {
        BackendStub.answer("/api/basedata/get-provincecity-list", "[{\"provinceName\":\"浙江\",\"cityList\":"
                + "[{\"cityName\":\"杭州\"},{\"cityName\":\"宁波\"}]}]");
        ProvinceActivity activity = Robolectric.buildActivity(ProvinceActivity.class).setup().get();
        final ListView region = (ListView) activity.findViewById(R.id.lvRegion);
        Waits.until("the provinces", new Callable<Boolean>() {
            public Boolean call() {
                return region.getAdapter() != null && region.getAdapter().getCount() == 1;
            }
        });
        assertEquals("浙江", region.getAdapter().getItem(0));
        click(region, 0);
        // The same ListView now holds the chosen province's two cities, so the count goes from 1
        // to 2 without a new view.
        assertEquals(2, region.getAdapter().getCount());
        // Position 1 picks the second city. The result carries both the province chosen earlier
        // and this city.
        click(region, 1);
        assertEquals("浙江", shadowOf(activity).getResultIntent().getStringExtra("provinceName"));
        assertEquals("宁波", shadowOf(activity).getResultIntent().getStringExtra("cityName"));
    }

    @Test
    public void typingShowsRelatedWordsAndOneOpensTheSearch() throws Exception {
        BackendStub.answer("/api/mall/search-goods-fuzzy", "[\"机油滤芯\",\"机油\"]");
        SearchHistoryActivity activity = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("机油");
        final ListView fuzzy = (ListView) activity.findViewById(R.id.lvFuzzy);
        Waits.until("the related words", new Callable<Boolean>() {
            public Boolean call() {
                return fuzzy.getAdapter().getCount() == 2;
            }
        });
        // The typed text is recorded as the keyword parameter of the first fuzzy request.
        assertEquals("机油", BackendStub.requests("/api/mall/search-goods-fuzzy").get(0).get("keyword"));
        // Row 0 is the first answered word, the longer one. That word, not the typed text, becomes
        // the keyword of the started search.
        click(fuzzy, 0);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("机油滤芯", search.getStringExtra("keyword"));
    }

    /**
     * Fires a row click the way a tap would. The adapter builds the row view itself, and the
     * position is passed as both position and id, so a listener that reads either gets the same
     * number.
     */
    private static void click(AdapterView<?> view, int position) {
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }
}
