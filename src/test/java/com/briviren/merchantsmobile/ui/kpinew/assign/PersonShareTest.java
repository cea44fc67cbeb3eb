/*
 * Robolectric tests for the share screen, which splits a commission total among the chosen people.
 * open builds the screen from intent extras: two people, one chosen item worth 200, and type 2.
 * Each test types a total, may edit the per-person shares, submits, and then checks either a
 * RESULT_OK carrying the entry list or a refusal toast while the screen stays open.
 */
package com.briviren.merchantsmobile.ui.kpinew.assign;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonShareTest {

    /**
     * The extras are JSON strings, in the same person and item shapes that the order detail answer
     * uses in the assignment tests.
     */
    private KpiAssignDetailDetailActivity open() {
        Intent intent = new Intent()
                .putExtra("personBean", "[{\"fid\":\"p1\",\"name\":\"张三\"},{\"fid\":\"p2\",\"name\":\"李四\"}]")
                .putExtra("choosedList", "[{\"entryId\":\"e1\",\"totalAmount\":\"200\"}]")
                .putExtra("type", 2);
        return Robolectric.buildActivity(KpiAssignDetailDetailActivity.class, intent).setup().get();
    }

    /**
     * Builds a row for the position through the adapter's getView, with no view to reuse, and
     * returns its amount field. The row may not be the one attached on screen.
     */
    private EditText share(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return (EditText) row.findViewById(R.id.etPersonAmount);
    }

    @Test
    public void theTotalIsSplitEvenlyAndAnEditedShareIsWhatGetsSent() {
        KpiAssignDetailDetailActivity activity = open();
        ((EditText) activity.findViewById(R.id.etAmount)).setText("100");
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        // A total of 100 split over two people gives 50 each; the check is on the parsed double,
        // within 0.001.
        assertEquals(Double.parseDouble(share(list, 0).getText().toString()), 50, 0.001);

        share(list, 0).setText("30");
        share(list, 1).setText("70");
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String entries = shadowOf(activity).getResultIntent().getStringExtra("entryList");
        // The amount is matched by its prefix "30", so both "30" and a form such as "30.00" pass.
        assertTrue(entries, entries.contains("\"personId\":\"p1\"") && entries.contains("\"amount\":\"30"));
    }

    @Test
    public void sharesInCentsThatAddUpToTheTotalAreAccepted() {
        KpiAssignDetailDetailActivity activity = open();
        ((EditText) activity.findViewById(R.id.etAmount)).setText("30.3");
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        share(list, 0).setText("10.1");
        share(list, 1).setText("20.2");
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void sharesThatDoNotAddUpToTheTotalAreRefused() {
        KpiAssignDetailDetailActivity activity = open();
        ((EditText) activity.findViewById(R.id.etAmount)).setText("100");
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        // Only the first share changes; with the other still at its even 50, the shares add up to
        // 110, which does not match the total of 100.
        share(list, 0).setText("60");
        activity.findViewById(R.id.tvSubmit).performClick();
        assertEquals("项目提成总额和个人提成总额不相等，请重新输入", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open so the shares can be entered again.
        assertTrue(!activity.isFinishing());
    }
}
