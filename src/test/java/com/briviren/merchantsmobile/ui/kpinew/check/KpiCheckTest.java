/*
 * Robolectric test for the monthly performance check, following its path from the main screen to
 * the month's staff list, then to one person's detail, then to one group's goods records. setUp
 * scripts three answers: the month list with one person p1, the person detail with one
 * construction entry of groupType 1 and an empty sale list, and the goods list. Along the way the
 * test checks the month and person parameters that each screen sends, and the extras passed
 * forward to the next screen.
 */
package com.briviren.merchantsmobile.ui.kpinew.check;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.kpinew.KpiMainActivity;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.utils.DigitUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KpiCheckTest {
    /**
     * Paths for the month list, the person detail and the goods records; BackendStub matches on
     * these exact strings.
     */
    private static final String MONTH = "/api/kpinew/get-kpi-list-bymonth";
    private static final String PERSON = "/api/kpinew/get-person-kpi-bymonth";
    private static final String GOODS = "/api/kpinew/get-person-goods-kpi-bymonth";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // A single person, so the month list shows exactly one row.
        BackendStub.answer(MONTH, "{\"totalAmount\":\"300\",\"kpiList\":[{\"personId\":\"p1\",\"personName\":\"李四\",\"kpiAmount\":\"300\"}]}");
        // One construction entry and no sale entries give an adapter count of 2, a title plus one
        // goods group, which the wait further down expects.
        BackendStub.answer(PERSON, "{\"totalAmount\":\"300\",\"checkList\":[{\"goodsName\":\"洗车\",\"value\":\"3\",\"unit\":\"次\","
                + "\"kpiAmount\":\"30\",\"groupType\":\"1\"}],\"saleList\":[]}");
        BackendStub.answer(GOODS, "{\"totalAmount\":\"30\",\"goodsList\":[{\"goodsName\":\"洗车\",\"licensePlate\":\"粤A12345\",\"kpiAmount\":\"10\"}]}");
    }

    @Test
    public void monthListOpensThePersonDetailAndItsGoodsRecords() throws Exception {
        KpiMainActivity main = Robolectric.buildActivity(KpiMainActivity.class).setup().get();
        assertEquals("业绩核对", ((TextView) main.findViewById(R.id.llIncomeCheck)).getText().toString());
        main.findViewById(R.id.llIncomeCheck).performClick();
        Intent check = shadowOf(main).getNextStartedActivity();
        assertEquals(KpiCheckActivity.class.getName(), check.getComponent().getClassName());

        final KpiCheckActivity activity = Robolectric.buildActivity(KpiCheckActivity.class, check).setup().get();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // The second argument picks which request to read: this is the first month request, and
        // its month is the current yyyy-MM.
        assertEquals(month, Waits.request(MONTH, 1).get("month"));
        final ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        // getChildCount counts laid-out rows only, so the height check below runs after the row
        // has been placed.
        Waits.until("the staff row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        assertTrue(list.getChildAt(0).getHeight() > 0);

        // the month filter's dialog confirms with a labelled button and reloads the month
        activity.findViewById(R.id.llFilter).performClick();
        TextView positive = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive);
        assertEquals("确定", positive.getText().toString());
        // Confirming without choosing another month sends a second month request with the same
        // month.
        positive.performClick();
        assertEquals(month, Waits.request(MONTH, 2).get("month"));

        // A null view is passed; the click opens the person of position 0, and p1's personId
        // arrives as the "fid" extra.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(KpiCheckDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("fid"));

        final KpiCheckDetailActivity person = Robolectric.buildActivity(KpiCheckDetailActivity.class, detail).setup().get();
        // The person detail sends that fid as personId, together with the same month.
        Map<String, String> sent = Waits.request(PERSON, 1);
        assertEquals("p1", sent.get("personId"));
        assertEquals(month, sent.get("month"));
        final ListView rows = (ListView) person.findViewById(R.id.lvItemList);
        Waits.until("the title and the goods group", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is null until the data arrives, so it is checked before its count is
                // read.
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 2;
            }
        });
        // The expected label is built with DigitUtils.fixDouble, so the test follows that method's
        // formatting of "300" rather than hard-coding a number.
        assertEquals("提成总额" + DigitUtils.fixDouble("300"), ((TextView) person.findViewById(R.id.tvTotalAmount)).getText().toString());

        // Position 1 is the goods group after the title row at 0; its groupType "1" is passed on
        // as an extra.
        rows.performItemClick(null, 1, 1);
        Intent goods = shadowOf(person).getNextStartedActivity();
        assertEquals("1", goods.getStringExtra("groupType"));
        // The goods intent is built into KpiCheckDetailActivity again, and that screen then asks
        // for the goods records of groupType "1".
        Robolectric.buildActivity(KpiCheckDetailActivity.class, goods).setup();
        assertEquals("1", Waits.request(GOODS, 1).get("groupType"));
    }
}
