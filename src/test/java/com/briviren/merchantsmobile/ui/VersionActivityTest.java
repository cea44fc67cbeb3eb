/*
 * Loads VersionActivity against a one-item version list from BackendStub and checks the row's
 * title. It then checks that tapping the row lifts the description from one line to no line limit.
 */
package com.briviren.merchantsmobile.ui;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

    @Test
    public void listsTheVersionsAndATapUnfoldsTheDescription() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/basedata/get-versionlist",
                "[{\"versionName\":\"2.1.0\",\"createTime\":\"2017-05-01\",\"updateDesc\":\"新增报表\\n修复问题\"}]");
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lvVersion);
        // Polls up to 300 times, 10 ms apart, until the reply has set the list's adapter.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // populateItems lays out the rows so getChildAt(0) exists; it runs again after the click
        // so the row is read after the adapter refreshes.
        shadowOf(list).populateItems();

        TextView desc = (TextView) list.getChildAt(0).findViewById(R.id.tvDesc);
        assertEquals("版本2.1.0", ((TextView) list.getChildAt(0).findViewById(R.id.tvVersion)).getText().toString());
        // A folded row caps the description at one line, and an unfolded one uses
        // Integer.MAX_VALUE, TextView's value for no limit.
        assertEquals(1, desc.getMaxLines());
        list.getChildAt(0).performClick();
        shadowOf(list).populateItems();
        assertEquals(Integer.MAX_VALUE, ((TextView) list.getChildAt(0).findViewById(R.id.tvDesc)).getMaxLines());
    }
}
