/*
 * Opens the person detail screen with only an fid extra, then checks the request it makes and what
 * it renders from the answer: name, position and one row per permission. The permission list shows
 * every entry of the answer whether or not it is selected, so two entries give two rows.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;

/** PersonDetailActivity is opened by nothing in the app; it is reached by an Intent with the "fid" its presenter reads. */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailTest {
    /**
     * This path differs from the one the edit screen in StaffTest uses, which ends in -new.
     */
    private static final String DETAIL = "/api/kpi/get-persondetail";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // a2 has no selected field, yet it must still appear in the list.
        BackendStub.answer(DETAIL, "{\"personId\":\"u1\",\"personName\":\"张三\",\"phone\":\"13800000000\",\"positionName\":\"技师\","
                + "\"list\":[{\"authorityId\":\"a1\",\"name\":\"开单\",\"selected\":true},{\"authorityId\":\"a2\",\"name\":\"报表\"}]}");
    }

    @Test
    public void aPersonsDetailShowsTheirPermissionsReadOnly() throws Exception {
        PersonDetailActivity activity = Robolectric.buildActivity(PersonDetailActivity.class,
                new Intent().putExtra("fid", "u1")).setup().get();
        // The request must send the fid taken from the Intent.
        assertEquals("u1", Waits.request(DETAIL).get("fid"));
        final TextView tvName = (TextView) activity.findViewById(R.id.tvName);
        Waits.until("the person", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三".equals(tvName.getText().toString());
            }
        });
        assertEquals("技师", ((TextView) activity.findViewById(R.id.tvPosition)).getText().toString());
        // Both entries of list become rows, with no group headers, unlike the grouped permission
        // list in StaffTest.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lvAuth)).getAdapter().getCount());
    }
}
