/*
 * Robolectric tests for two plate, phone and name input layouts, with BackendStub answering the
 * server calls. The typing test uses the plate keyboard: keys fill etCode, fuzzy suggestions
 * arrive asynchronously, and picking one requests the member and fills the other fields. A second
 * test checks that getPlatePhoneName returns null and shows a toast while the plate or a required
 * phone is missing. The last test sets the CHECK_PLATE request type, under which hiding the
 * keyboard asks the server to validate the plate instead of searching. Waits.until polls for the
 * results of the asynchronous work.
 */
package com.briviren.merchantsmobile.ui.common;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.common.PlatePhoneNameBean;
import com.briviren.merchantsmobile.ui.common.view.KeyBoardSingleView;
import com.briviren.merchantsmobile.ui.common.view.PlatePhoneNameLayout3;
import com.briviren.merchantsmobile.ui.common.view.PlatePhoneNameLayoutNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plate, phone and name input with the plate keyboard, as the order, coupon, customer, alert and
 * opportunity screens use it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatePhoneNameLayoutTest {
    /**
     * Endpoint paths that are stubbed with BackendStub.answer and read back through
     * BackendStub.requests.
     */
    private static final String FUZZY = "/api/basedata/like-licenseplate";
    private static final String MEMBER = "/api/service/get-member-by-carno";
    private static final String CHECK = "/api/customer/platelicense-check";

    private AppCompatActivity activity;

    /**
     * The stub is started and reset before each test, and a new activity hosts each layout.
     */
    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void keyboardTypesThePlateAndAPickedSuggestionFillsTheCustomer() throws Exception {
        // The fuzzy search returns a single plate, and the member lookup returns the customer
        // whose fields are checked later.
        BackendStub.answer(FUZZY, "[\"京B12345\"]");
        BackendStub.answer(MEMBER, "{\"carno\":\"京B12345\",\"name\":\"张三\",\"mobilePhone\":\"13900000000\","
                + "\"carModel\":\"朗逸 2018款\",\"carBrandId\":\"12\",\"carBrandName\":\"大众\"}");
        PlatePhoneNameLayout3 layout = new PlatePhoneNameLayout3(activity);
        activity.setContentView(layout);
        // Running the main looper lets work that the layout posted during attachment finish before
        // the test interacts with it.
        shadowOf(Looper.getMainLooper()).idle();

        // Window focus is what opens the plate keyboard here, as the next assertion shows.
        layout.setWindowHasFocus(true);
        KeyBoardSingleView keyboard = layout.getKeyBoardView();
        assertTrue(keyboard.isShowing());
        keyboard.getContentView().findViewById(R.id.keypad_sign_b).performClick();
        keyboard.getContentView().findViewById(R.id.keypad_sign_1).performClick();
        // Only the typed keys appear in etCode; the province is held elsewhere and is sent as its
        // own request field.
        assertEquals("B1", ((EditText) layout.findViewById(R.id.etCode)).getText().toString());

        final TextView suggestion = (TextView) keyboard.getContentView().findViewById(R.id.tvFuzzy1);
        Waits.until("the suggestion", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "京B12345".equals(suggestion.getText().toString());
            }
        });
        // Several fuzzy requests can be recorded while typing (one per key), so every recorded
        // request is scanned for the keyword "B1" instead of reading only the first.
        Waits.until("the search for B1", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (java.util.Map<String, String> request : BackendStub.requests(FUZZY)) {
                    if ("B1".equals(request.get("keyword"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        // No province key was pressed, so the "京" sent with the first search is the layout's
        // default province.
        assertEquals("京", BackendStub.requests(FUZZY).get(0).get("province"));
        // Picking a suggestion closes the keyboard and starts the member lookup for the full
        // plate.
        suggestion.performClick();
        assertFalse(keyboard.isShowing());

        final EditText etPhone = (EditText) layout.findViewById(R.id.etPhone);
        // The phone is filled only when the member answer arrives, so its presence marks that the
        // lookup has completed.
        Waits.until("the phone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return etPhone.getText().length() > 0;
            }
        });
        assertEquals("京B12345", BackendStub.requests(MEMBER).get(0).get("carno"));
        PlatePhoneNameBean bean = layout.getPlatePhoneName();
        assertEquals("京B12345", bean.getCarno());
        assertEquals("13900000000", bean.getPhone());
        assertEquals("张三", bean.getUserName());
        assertEquals("12", bean.getCarBrandId());
        assertEquals("朗逸 2018款", bean.getCarModel());
    }

    @Test
    public void missingPlateOrRequiredPhoneIsRefusedWithAHint() {
        PlatePhoneNameLayout3 layout = new PlatePhoneNameLayout3(activity);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // After this call an empty phone is refused as well.
        layout.setPhoneHintReqiured();

        // Nothing has been entered yet, so the plate check fails first and its hint is the toast.
        assertNull(layout.getPlatePhoneName());
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());

        // Now the plate is set, so the phone requirement produces the next refusal.
        layout.setLicensePlate(true, "使12345", false);
        assertNull(layout.getPlatePhoneName());
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());

        ((EditText) layout.findViewById(R.id.etPhone)).setText("13900000000");
        PlatePhoneNameBean bean = layout.getPlatePhoneName();
        assertEquals("使12345", bean.getCarno());
        // This plate is accepted as a whole, and the separate province label is hidden.
        assertEquals(View.GONE, layout.findViewById(R.id.tvProvince).getVisibility());
    }

    @Test
    public void plateTheServerCallsInvalidIsRefused() throws Exception {
        // The check endpoint answers the string "false", which the layout treats as an invalid
        // plate.
        BackendStub.answer(CHECK, "\"false\"");
        PlatePhoneNameLayoutNew layout = new PlatePhoneNameLayoutNew(activity);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // With CHECK_PLATE the plate is validated against CHECK, and the assertion on FUZZY shows
        // that no fuzzy search is sent.
        layout.setRequestType(PlatePhoneNameLayoutNew.REQUEST_TYPE.CHECK_PLATE);

        layout.setWindowHasFocus(true);
        layout.getKeyBoardView().getContentView().findViewById(R.id.keypad_sign_a).performClick();
        // Hiding the keyboard sends the check for the default province plus the one typed key,
        // "京A".
        layout.hideKeyBoard();
        Waits.until("the refusal toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "车牌号不合法".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("京A", BackendStub.requests(CHECK).get(0).get("carNo"));
        assertTrue(BackendStub.requests(FUZZY).isEmpty());
        // Clearing the toasts proves that getPlatePhoneName shows the refusal again on its own.
        ShadowToast.reset();
        assertNull(layout.getPlatePhoneName());
        assertEquals("车牌号不合法", ShadowToast.getTextOfLatestToast());
    }
}
