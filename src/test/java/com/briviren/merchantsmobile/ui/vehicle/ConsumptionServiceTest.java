/*
 * Runs a vehicle's consumption and service history screens under Robolectric against a freshly
 * reset backend stub. The history test gives the record endpoint one consumption and one service.
 * It checks that the plate from the intent is sent, and that the list mixes section titles and
 * records in a single adapter. It then checks that the manage button opens the search screen for
 * the same plate. The search test types a keyword and checks that only the section with results
 * stays visible.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.vehicle.consumption.ConsumptionServiceActivity;
import com.briviren.merchantsmobile.ui.vehicle.consumption.ConsumptionServiceSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A vehicle's consumables and service history: the records are listed under their two titles, and
 * the search screen finds consumables and services by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumptionServiceTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void theHistoryIsListedAndTheSearchOpensForThePlate() throws Exception {
        // One consumption with a single item and one service are given, which yields the five rows
        // counted below.
        BackendStub.answer("/api/service/consumption-service-record", "{\"consumptionList\":[{\"shopName\":\"一号店\","
                + "\"balanceTime\":\"2026-12-01\",\"totalAmount\":\"300\",\"kilometre\":50000,"
                + "\"consumptionItemList\":[{\"goodName\":\"机油\",\"amount\":\"200\"}]}],"
                + "\"serviceList\":[{\"goodsName\":\"四轮定位\",\"amount\":\"100\",\"shopName\":\"一号店\"}]}");
        final ConsumptionServiceActivity activity = Robolectric.buildActivity(ConsumptionServiceActivity.class,
                new Intent().putExtra("carno", "粤A12345")).setup().get();
        // The plate comes only from the intent's carno extra.
        assertEquals("粤A12345", Waits.request("/api/service/consumption-service-record").get("carno"));
        final ListView list = (ListView) activity.findViewById(R.id.lvCS);
        Waits.until("history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // title, one consumption with its item, title, one service
        assertEquals(5, list.getAdapter().getCount());
        // Index 2 is the consumption item under the consumption row at 1, and index 4 is the
        // service under the second title at 3.
        assertEquals("机油", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tvProject)).getText().toString());
        assertEquals("四轮定位", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.tvProject)).getText().toString());

        // The search screen is started with the same plate as this screen.
        activity.findViewById(R.id.btnManage).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsumptionServiceSearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("粤A12345", started.getStringExtra("carno"));
    }

    @Test
    public void aSearchShowsOnlyTheSectionsThatFoundSomething() throws Exception {
        // The consumption results are empty and the service results hold one entry; the test
        // expects the empty section to be hidden.
        BackendStub.answer("/api/service/consumption-service-search", "{\"consumptionItemList\":[],"
                + "\"serviceList\":[{\"goodsName\":\"四轮定位\",\"amount\":\"100\",\"shopName\":\"一号店\"}]}");
        final ConsumptionServiceSearchActivity activity = Robolectric.buildActivity(ConsumptionServiceSearchActivity.class,
                new Intent().putExtra("carno", "粤A12345")).setup().get();

        ((EditText) activity.findViewById(R.id.etSeatch)).setText("定位");
        // Setting the text alone is enough to send the search; no key press or button is involved.
        Map<String, String> sent = Waits.request("/api/service/consumption-service-search");
        assertEquals("粤A12345", sent.get("carno"));
        assertEquals("定位", sent.get("keyword"));
        // The consumption section turning GONE is the sign that the response has been applied.
        Waits.until("results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.llConsumptionRecord).getVisibility() == View.GONE;
            }
        });
        // The service section and the scroll container stay visible because the service list is
        // not empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llServiceRecord).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.svMain).getVisibility());
        ListView services = (ListView) activity.findViewById(R.id.myLvService);
        assertEquals("四轮定位", ((TextView) services.getAdapter().getView(0, null, services).findViewById(R.id.tvProject)).getText().toString());
    }
}
