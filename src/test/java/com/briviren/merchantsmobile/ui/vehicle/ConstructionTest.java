/*
 * Runs the construction screens under Robolectric against the backend stub. Each test starts from
 * a running stub with no answers or recorded requests left over from an earlier test. The
 * work-list tests check that the server answer is split into one list per kind of work, and that a
 * shop with no answer still opens. The photo tests open the photo screen with intent extras and
 * read the request it sent through Waits.request. Because the response is applied asynchronously,
 * they then poll the screen until it shows the result; the upload test also checks the result
 * intent given back on back press.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.vehicle.construction.ConstructionActivity;
import com.briviren.merchantsmobile.ui.vehicle.construction.ConstructionPhotoActivity;
import com.briviren.merchantsmobile.ui.vehicle.construction.VehicleProjectQCNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Construction: the shop's work list by kind, and an order's check, before and after photos
 * (delete one, upload one taken on the QC screen and hand the lists back to it).
 */
@RunWith(RobolectricTestRunner.class)
public class ConstructionTest {

    @Before
    public void setUp() {
        // The stub is started and then reset, so answers and recorded requests from an earlier
        // test cannot reach this one.
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void theWorkListShowsEachKindWithItsVehicles() throws Exception {
        // The answer has four lists. Wash holds one kind with a counted item, beauty (mrlist)
        // holds one kind with a plated vehicle, and the last two are empty; the test reads them
        // from myLvWash, myLvBeauty and myLvMaintenance.
        BackendStub.answer("/api/service/get-service-detailslist", "{"
                + "\"washlist\":[{\"array\":\"小车\",\"item\":[{\"name\":\"精洗\",\"count\":3}]}],"
                + "\"mrlist\":[{\"array\":\"打蜡\",\"item\":[{\"name\":\"全车打蜡\",\"carno\":\"粤A11111\",\"content\":\"施工中\"}]}],"
                + "\"jxlist\":[],\"otherlist\":[]}");
        final ConstructionActivity activity = Robolectric.buildActivity(ConstructionActivity.class).setup().get();
        final ListView wash = (ListView) activity.findViewById(R.id.myLvWash);
        // The adapter is only set once the asynchronous response has been handled, so the test
        // polls for it instead of reading it right after setup.
        Waits.until("work list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wash.getAdapter() != null;
            }
        });

        // getView builds row 0 directly, so its children can be read even though the list is never
        // laid out.
        ViewGroup washRow = (ViewGroup) wash.getAdapter().getView(0, null, wash);
        assertEquals("小车", ((TextView) washRow.findViewById(R.id.tvArray)).getText().toString());
        ViewGroup washItems = (ViewGroup) washRow.findViewById(R.id.llWashContent);
        // The numeric count 3 from the answer appears as the text "3" in the first child of the
        // kind's content container.
        assertEquals("3", ((TextView) washItems.getChildAt(0).findViewById(R.id.tvVehicleCount)).getText().toString());
        ListView beauty = (ListView) activity.findViewById(R.id.myLvBeauty);
        ViewGroup beautyItems = (ViewGroup) beauty.getAdapter().getView(0, null, beauty).findViewById(R.id.llOtherContent);
        assertEquals("粤A11111", ((TextView) beautyItems.getChildAt(0).findViewById(R.id.tvVehiclePlate)).getText().toString());
        // An empty jxlist still produces an adapter, and that adapter has zero rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.myLvMaintenance)).getAdapter().getCount());
    }

    @Test
    public void aShopWithNoWorkYetOpensAnEmptyWorkList() throws Exception {
        // No answer is registered for the work list in this test.
        ConstructionActivity activity = Robolectric.buildActivity(ConstructionActivity.class).setup().get();
        // The test waits until the load has actually been sent and then settles, so the assertions
        // see the state after the response was handled.
        Waits.request("/api/service/get-service-detailslist");
        Waits.settle();

        ListView wash = (ListView) activity.findViewById(R.id.myLvWash);
        // Either outcome passes: the adapter is never set, or it is set with no rows.
        assertTrue(wash.getAdapter() == null || wash.getAdapter().getCount() == 0);
        // The screen must stay open on empty data rather than finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aBeforePhotoIsDeletedAtItsPosition() throws Exception {
        // Two paths in cBeforeList produce the count "(2/6)".
        Intent intent = new Intent().putExtra("order_id", "O1")
                .putStringArrayListExtra("cBeforeList", new ArrayList<>(Arrays.asList("/res/a.jpg", "/res/b.jpg")));
        ConstructionPhotoActivity activity = Robolectric.buildActivity(ConstructionPhotoActivity.class, intent).setup().get();
        final TextView count = (TextView) activity.findViewById(R.id.tvConstructionQianCount);
        assertEquals("施工前照片(2/6)", count.getText().toString());

        GridView before = (GridView) activity.findViewById(R.id.lvConstructionQian);
        // Deleting the second photo (index 1) should send position "1", and type "2" for the
        // before list.
        before.getAdapter().getView(1, null, before).findViewById(R.id.imgDelete).performClick();

        Map<String, String> sent = Waits.request("/api/deleteimgs/construction");
        assertEquals("O1", sent.get("orderId"));
        assertEquals("2", sent.get("type"));
        assertEquals("1", sent.get("position"));
        // The count drops to 1/6 only after the delete response is applied, so the test polls for
        // it.
        Waits.until("count after delete", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "施工前照片(1/6)".equals(count.getText().toString());
            }
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhotoFromTheQcScreenIsUploadedAndHandedBack() throws Exception {
        // A real 40x30 JPEG is written to the cache directory, because the screen is handed its
        // path through localImgPath.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "after.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Opening with type 3, an empty cAfterList and the QC screen as fromActivity makes the
        // screen upload the file right away, without any tap.
        Intent intent = new Intent().putExtra("order_id", "O1").putExtra("type", 3)
                .putExtra("localImgPath", photo.getAbsolutePath())
                .putExtra("fromActivity", VehicleProjectQCNewActivity.class.getName())
                .putStringArrayListExtra("cAfterList", new ArrayList<String>());
        ConstructionPhotoActivity activity = Robolectric.buildActivity(ConstructionPhotoActivity.class, intent).setup().get();

        Map<String, String> sent = Waits.request("/api/uploadimgs/construction");
        assertEquals("O1", sent.get("orderId"));
        assertEquals("3", sent.get("type"));
        // The position is 0 because the after list started empty.
        assertEquals("0", sent.get("position"));
        assertTrue(sent.get("file").startsWith("file:"));
        final GridView after = (GridView) activity.findViewById(R.id.lvConstructionHou);
        Waits.until("uploaded photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid shows one more cell than there are photos: the result list below holds
                // 1 path while the count here is 2.
                return after.getAdapter().getCount() == 2;
            }
        });

        // Back press hands the list back with RESULT_OK, and cAfterList now holds the single
        // uploaded photo.
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<String> afterList = shadow.getResultIntent().getStringArrayListExtra("cAfterList");
        assertEquals(1, afterList.size());
    }
}
