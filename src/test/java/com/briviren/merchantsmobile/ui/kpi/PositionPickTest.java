/*
 * Checks that a new-person screen requests the position list as it starts, and that the position
 * picker dialog lists both loaded positions plus the new-position entry. It also checks that
 * choosing a row writes that position's name back into the screen.
 */
package com.briviren.merchantsmobile.ui.kpi;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PositionPickTest {
    private static final String POSITIONS = "/api/kpi/get-positionlist";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // Two positions, so the picker must lay out two rows.
        BackendStub.answer(POSITIONS, "[{\"fid\":\"ps1\",\"name\":\"技师\",\"type\":1},{\"fid\":\"ps2\",\"name\":\"前台\",\"type\":2}]");
    }

    @Test
    public void aNewPersonPicksAPositionFromTheLoadedList() throws Exception {
        final EditPersonActivity activity = Robolectric.buildActivity(EditPersonActivity.class).setup().get();
        // The screen sends this request as it starts, before any click.
        Waits.request(POSITIONS, 1);
        // The click sits inside the polled check, so it is repeated until a picker dialog is the
        // latest dialog, instead of relying on the positions having arrived before a single click.
        Waits.until("the position picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                activity.findViewById(R.id.llPosition).performClick();
                return ShadowDialog.getLatestDialog() instanceof PositionPickerDialog;
            }
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView lvPosition = (ListView) picker.findViewById(R.id.lvPosition);
        assertEquals(2, lvPosition.getAdapter().getCount());
        Waits.settle();
        // After settling, both rows must be laid out with height, not just counted by the adapter.
        assertTrue(lvPosition.getChildCount() == 2 && lvPosition.getChildAt(1).getHeight() > 0);
        assertEquals("新建职位", ((TextView) picker.findViewById(R.id.tvNew)).getText().toString());
        // Position 1 is the second loaded position, and this list has no header, so its name is
        // what the screen must show.
        lvPosition.performItemClick(null, 1, 1);
        assertEquals("前台", ((TextView) activity.findViewById(R.id.tvPosition)).getText().toString());
    }
}
