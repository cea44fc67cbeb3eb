/*
 * Starts MainActivity, switches to the vehicles tab with rbVehicle, and checks both pages of that
 * tab against BackendStub. The in-shop test stubs two groups with one car each. It expects the tab
 * title to count 2 and the list to show one row per group after its headers, and a tap on the
 * second group's car starts VehicleDetailActivity with its plate and status. The search test
 * grants authKeyCard and searches once on each tab, checking that the keyword goes to that tab's
 * endpoint. It then opens a finished vehicle, which passes order_id and the fragment name along.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.vehicle.complete.CompleteVehicleFragment;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vehicles tab: the vehicles in the shop are counted on the tab and listed by group, and a tap
 * opens the vehicle's file.
 */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTabTest {

    @Test
    public void listsTheVehiclesInTheShopAndOpensOne() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // Two groups with one car each give a tab count of 2, the total number of cars. Each
        // billStatus is passed on as the status extra.
        BackendStub.answer("/api/service/get-complate-carlist",
                "{\"mrlist\":[{\"carno\":\"粤A11111\",\"billStatus\":10}],\"jxlist\":[{\"carno\":\"粤A22222\",\"billStatus\":20}]}");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rbVehicle).performClick();
        // Idling runs the main-thread work posted by the tab switch.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        // Polls up to 500 times with 10 ms sleeps, about 5 s. String.valueOf turns a null tab text
        // into "null", so the comparison cannot throw.
        for (int i = 0; i < 500 && !"在店车辆(2)".equals(String.valueOf(tabs.getTabAt(0).getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("在店车辆(2)", String.valueOf(tabs.getTabAt(0).getText()));

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // One row per group follows the header rows, so two groups add 2.
        assertEquals(list.getHeaderViewsCount() + 2, list.getAdapter().getCount());
        // Position headers + 1 is the second group, the jxlist car.
        View group = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        GridView grid = (GridView) group.findViewById(R.id.gvItem);
        // Clicks the first cell of that group's grid.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // Other activities may be started first, so they are skipped. If none matches, started
        // ends up null and the next line throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started != null && !VehicleDetailActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("粤A22222", started.getStringExtra("carno"));
        // The status is 20 from billStatus; 0 is only the default used when the extra is absent.
        assertEquals(20, started.getIntExtra("status", 0));
    }

    @Test
    public void searchesByPlateOrKeyCardOnTheShowingTab() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // The flag is stored before MainActivity is built, and the search hint expected below
        // covers both plate and key card.
        SPUtils.setString2SP("authKeyCard", "true");
        String online = "/api/service/get-complate-carlist";
        String finished = "/api/service/vehicle-finished";
        BackendStub.answer(finished, "[{\"uuid\":\"O9\",\"license\":\"粤B55555\",\"billStatus\":30}]");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rbVehicle).performClick();
        // both pages load at once, each on its own thread: the search must come after the in-shop page's load
        Waits.request(finished);
        Waits.request(online);
        EditText search = (EditText) activity.findViewById(R.id.etSearch);
        assertEquals("输入车牌号或钥匙牌", search.getHint().toString());

        search.setText("K8");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second request to the in-shop path is the search; the first was the initial load.
        assertEquals("K8", Waits.request(online, 2).get("keyword"));

        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        // Idling after selecting tab 1 makes the next search go to the finished page.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        search.setText("K8");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("K8", Waits.request(finished, 2).get("keyword"));
        // The one-element finished reply should put a count of 1 in tab 1's title.
        Waits.until("finished count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "当日完成车辆(1)".equals(String.valueOf(tabs.getTabAt(1).getText()));
            }
        });

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvVehicle)).getRefreshableView();
        // Rows on the finished list also hold a grid of cars; the first row after the headers
        // holds O9.
        GridView grid = (GridView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.gvItem);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started != null && !VehicleDetailActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("粤B55555", started.getStringExtra("carno"));
        // order_id carries the record's uuid, and fromActivity names the fragment that started the
        // detail.
        assertEquals("O9", started.getStringExtra("order_id"));
        assertEquals(CompleteVehicleFragment.class.getName(), started.getStringExtra("fromActivity"));
    }
}
