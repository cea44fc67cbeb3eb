/*
 * Tests one customer's opportunity screens under Robolectric with a stubbed backend. setUp builds
 * the intent a vehicle file would send, with plate, name and phone. One test checks that the
 * customer's opportunities fill the tab counts and that adding carries the customer along. Others
 * check the add form: its controls lie on screen, a reminder can be set and cleared, and text, a
 * gallery JPEG and a recorded voice note are uploaded and then sent in one create request. The
 * rest show that a failed upload stops the create, a corrected plate is sent after a failed save,
 * and a save finishing while the plate keyboard is open still closes the form. Helpers write a
 * small JPEG, fill a form and build one touch event.
 */
package com.briviren.merchantsmobile.ui.customer.opportunitynew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.customer.OpportunityContentBean;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.ui.common.view.PlatePhoneNameLayout4;
import com.briviren.merchantsmobile.ui.editor.RichEditor;
import com.briviren.merchantsmobile.utils.ImagePickerUtil;
import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One customer's opportunities from the vehicle's file, and adding one with text, a JPEG from the gallery and a voice
 * note.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerOpportunityTest {

    /**
     * Each of the three paths is both stubbed and looked up among the recorded requests.
     */
    private static final String LIST = "/api/cm/opportunity/get-list-new";
    private static final String UPLOAD = "/api/uploadfiles/opportunity-by-type";
    private static final String CREATE = "/api/cm/opportunity/create-new";

    /**
     * Rebuilt before each test, so extras changed in one test never reach another.
     */
    private Intent fromVehicleFile;

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        fromVehicleFile = new Intent();
        fromVehicleFile.putExtra("licensePlate", "粤A12345");
        fromVehicleFile.putExtra("username", "张三");
        fromVehicleFile.putExtra("phone", "13800000000");
    }

    @Test
    public void oneCustomersOpportunitiesFillTheTabsAndAddingCarriesTheCustomer() throws Exception {
        // Holds one opportunity with status 0 for the plate. The wait expects a count of 1 at the
        // end of the first and fourth tab texts.
        BackendStub.answer(LIST, "{\"opportunityList\":[{\"opportunityId\":\"o1\",\"status\":0,"
                + "\"licensePlate\":\"粤A12345\",\"contentList\":[{\"type\":1,\"content\":\"想换轮胎\"}]}],\"totalCount\":1}");
        final CustomerOpportunityActivity activity = Robolectric.buildActivity(CustomerOpportunityActivity.class,
                fromVehicleFile).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tlTopTab);
        Waits.until("the tab counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(tabs.getTabAt(0).getText()).endsWith("1")
                        && String.valueOf(tabs.getTabAt(3).getText()).endsWith("1");
            }
        });
        // The list request must be filtered by the plate from the intent.
        assertEquals("粤A12345", Waits.request(LIST).get("licensePlate"));

        // The first fragment's add button must start the add screen with the same plate, name and
        // phone.
        activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tvAdd).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddOpportunityNewActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("粤A12345", add.getStringExtra("licensePlate"));
        assertEquals("张三", add.getStringExtra("username"));
        assertEquals("13800000000", add.getStringExtra("phone"));
    }

    @Test
    public void theAddFormShowsItsMenuAndConfirmOnScreenAndARemindTimeCanBeSetAndCleared() throws Exception {
        final AddOpportunityNewActivity activity = Robolectric.buildActivity(AddOpportunityNewActivity.class).setup().get();
        Waits.settle();
        // The decor view's height stands for the screen. A bottom edge that is not below it means
        // the control is fully visible.
        int screen = activity.getWindow().getDecorView().getHeight();
        // Each tool in the form must be laid out with a non-zero width and height.
        for (int id : new int[]{R.id.layoutPlatePhoneName, R.id.vRichEditor, R.id.ivImg, R.id.ivVoice, R.id.ivRemind}) {
            View view = activity.findViewById(id);
            assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        }
        TextView ok = (TextView) activity.findViewById(R.id.btnOK);
        assertEquals("确定", ok.getText().toString());
        assertTrue(ok.getHeight() > 0 && bottomOf(ok) <= screen);

        // The remind button shows an inline date picker with its own confirm button, and
        // confirming stores an alert time.
        activity.findViewById(R.id.ivRemind).performClick();
        Waits.settle();
        assertTrue(activity.findViewById(R.id.vDatePicker).getHeight() > 0);
        TextView confirm = (TextView) activity.findViewById(R.id.tvConfirm);
        assertEquals("确定", confirm.getText().toString());
        assertTrue(confirm.getHeight() > 0 && bottomOf(ok) <= screen);
        confirm.performClick();
        Waits.settle();
        assertTrue(activity.getAlertTime() != null);

        // A second tap offers the clear action, which sets the alert time back to null.
        activity.findViewById(R.id.ivRemind).performClick();
        Waits.settle();
        TextView clear = (TextView) activity.findViewById(R.id.tvClear);
        assertEquals("清除提醒", clear.getText().toString());
        assertTrue(clear.getWidth() > 0);
        clear.performClick();
        assertEquals(null, activity.getAlertTime());
    }

    /**
     * getLocationInWindow fills x and then y, and y plus the height gives the bottom edge. For
     * example, a view at y 1700 that is 100 tall ends at 1800.
     */
    private static int bottomOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    @Test
    public void textAnImageAndAVoiceNoteAreUploadedThenSentAsOneOpportunity() throws Exception {
        // Every upload gets the same URL back, so both the image and the voice entries are
        // expected to hold it.
        BackendStub.answer(UPLOAD, "[\"http://res/f1\"]");
        // These four bytes are what the wait below expects to find as a 4-byte file in the voice
        // directory.
        MP3Recorder.setRecording(new byte[]{1, 2, 3, 4});
        final AddOpportunityNewActivity activity = Robolectric.buildActivity(AddOpportunityNewActivity.class,
                fromVehicleFile).setup().get();
        RichEditor editor = (RichEditor) activity.findViewById(R.id.vRichEditor);
        // The rich editor's first container child is its text field. The caret is put at the end
        // of the typed text before media are added.
        EditText text = (EditText) editor.getContainer().getChildAt(0);
        text.setText("想换轮胎");
        text.setSelection(text.length());

        // an image from the gallery picker
        activity.findViewById(R.id.ivImg).performClick();
        // The gallery choice starts the picker activity for a result. That picker in turn starts a
        // pick, answered here with a file Uri to a freshly written JPEG, and the picker's own
        // result is handed back to the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakeBoard).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImagePickerUtil.PickerActivity gallery = Robolectric.buildActivity(ImagePickerUtil.PickerActivity.class, picker)
                .setup().get();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        shadowOf(activity).receiveResult(picker, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        final RecyclerView strip = (RecyclerView) activity.findViewById(R.id.lvImg);
        // The image is compressed in the background, so the strip is polled until it is visible
        // with exactly one item.
        Waits.until("the compressed image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return strip.getVisibility() == View.VISIBLE && strip.getAdapter().getItemCount() == 1;
            }
        });

        // a voice note held for over a second
        activity.findViewById(R.id.ivVoice).performClick();
        View mic = activity.findViewById(R.id.vMicView);
        // Recording lasts from the down event to the up event. The wait requires a shown time and
        // a complete 4-byte file before release, which is what later yields an audioDuration of 1.
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        final TextView seconds = (TextView) mic.findViewById(R.id.tvTime);
        final File voiceDir = MyApplication.getInstance().getVoiceDir();
        Waits.until("a second of recording", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File[] files = voiceDir.listFiles();
                return seconds.getText().length() > 0 && files != null && files.length > 0 && files[0].length() == 4;
            }
        });
        mic.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));

        // OK uploads the media first and then creates. The screen finishing marks the end of both.
        activity.findViewById(R.id.btnOK).performClick();
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The uploads are recorded in order, with type 1 first and type 2 second.
        assertEquals("1", BackendStub.requests(UPLOAD).get(0).get("type"));
        assertEquals("2", BackendStub.requests(UPLOAD).get(1).get("type"));
        Map<String, String> sent = BackendStub.requests(CREATE).get(0);
        assertEquals("粤A12345", sent.get("licensePlate"));
        assertEquals("13800000000", sent.get("userPhone"));
        // detailJson is parsed with Gson into content beans. The three expected entries are the
        // text (type 1), the voice note (type 3, one second long) and the image (type 2), each
        // media entry holding the uploaded URL.
        List<OpportunityContentBean> details = Global.gson.fromJson(sent.get("detailJson"),
                new TypeToken<List<OpportunityContentBean>>() {
                }.getType());
        assertEquals(3, details.size());
        assertEquals(1, details.get(0).type);
        assertEquals("想换轮胎", details.get(0).content);
        assertEquals(3, details.get(1).type);
        assertEquals("http://res/f1", details.get(1).content);
        assertEquals(1, details.get(1).audioDuration);
        assertEquals(2, details.get(2).type);
        assertEquals("http://res/f1", details.get(2).content);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedImageUploadStopsTheOpportunityFromBeingSent() throws Exception {
        // The upload endpoint is made to fail with the message the refusal toast must show.
        BackendStub.fail(UPLOAD, 1, "上传失败");
        final AddOpportunityNewActivity activity = Robolectric.buildActivity(AddOpportunityNewActivity.class,
                fromVehicleFile).setup().get();
        // The gallery screens are skipped by calling onActivityResult directly with request code 2
        // and a result list holding the photo's path.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result",
                new ArrayList<>(Collections.singletonList(photo().getAbsolutePath()))));
        final RecyclerView strip = (RecyclerView) activity.findViewById(R.id.lvImg);
        Waits.until("the compressed image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return strip.getVisibility() == View.VISIBLE && strip.getAdapter().getItemCount() == 1;
            }
        });

        activity.findViewById(R.id.btnOK).performClick();
        Waits.until("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上传失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Settling lets any create request sent after the toast be recorded before the test checks
        // that none was.
        Waits.settle();
        assertTrue(BackendStub.requests(CREATE).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSavedOpportunityClosesTheFormWhileThePlateKeyboardShows() throws Exception {
        final AddOpportunityNewActivity activity = typedForm();
        EditText plate = (EditText) activity.findViewById(R.id.etCode);

        // Backing out of the save's wait dialog and touching the plate opens the plate keyboard
        // while the save is still outstanding. The form must still finish with RESULT_OK
        // afterwards.
        activity.findViewById(R.id.btnOK).performClick();
        // while it saves, the user backs out of the wait and taps the plate again
        ShadowDialog.getLatestDialog().onBackPressed();
        plate.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertTrue(((PlatePhoneNameLayout4) activity.findViewById(R.id.layoutPlatePhoneName)).getKeyBoardView().isShowing());
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPlateCorrectedAfterAFailedSaveIsTheOneSentNext() throws Exception {
        // Only the first create is expected to fail. The refusal toast is awaited before the plate
        // is changed.
        BackendStub.fail(CREATE, 1, "保存失败");
        final AddOpportunityNewActivity activity = typedForm();
        EditText plate = (EditText) activity.findViewById(R.id.etCode);
        activity.findViewById(R.id.btnOK).performClick();
        Waits.until("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // A later create is answered with a null body.
        BackendStub.answer(CREATE, "null");
        plate.setText("B54321");
        activity.findViewById(R.id.btnOK).performClick();
        // Waits for the second create request. Its plate must end with the corrected text, and
        // endsWith allows for anything the plate layout puts before the typed characters.
        assertTrue(Waits.request(CREATE, 2).get("licensePlate").endsWith("B54321"));
    }

    /** A form opened without a plate, with a note typed and plate A12345 entered. */
    private static AddOpportunityNewActivity typedForm() {
        // Opened without extras, so the plate comes only from what is typed into etCode.
        AddOpportunityNewActivity activity = Robolectric.buildActivity(AddOpportunityNewActivity.class).setup().get();
        RichEditor editor = (RichEditor) activity.findViewById(R.id.vRichEditor);
        ((EditText) editor.getContainer().getChildAt(0)).setText("想换轮胎");
        ((EditText) activity.findViewById(R.id.etCode)).setText("A12345");
        return activity;
    }

    /**
     * Writes a 40 by 30 ARGB bitmap as a JPEG at quality 90 into a temp file, which gives the
     * picker flows a real image to decode and compress.
     */
    private static File photo() throws Exception {
        File file = File.createTempFile("tyre", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * Builds a single-pointer event at (10, 10) with its down time and event time both set to now
     * and no meta state.
     */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }
}
