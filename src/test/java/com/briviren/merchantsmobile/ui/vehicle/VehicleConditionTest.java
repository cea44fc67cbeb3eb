/*
 * Runs the vehicle-condition screen for an order id against BackendStub. The first test loads a
 * recorded condition, switches to edit mode, changes the mileage and saves through the confirm
 * dialog, then inspects the JSON fields sent. The second test opens an order with no answer
 * registered and expects the no-record toast. SAVE names the save path once because it is both
 * awaited and read.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.vehicle.condition.VehicleConditionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Vehicle condition of an order: the recorded condition is shown on its two pages, edited and
 * saved; images already on the server are sent back as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleConditionTest {

    private static final String SAVE = "/api/service/modify-car-check";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void theRecordedConditionIsShownEditedAndSaved() throws Exception {
        // The answer gives an oil level of 2, a mileage, one image URL and a front flag. These are
        // checked against cbOil2, the km field and cbFront.
        BackendStub.answer("/api/service/query-car-check", "{\"orderId\":\"O1\",\"oilSize\":\"2\",\"km\":\"51000\","
                + "\"carFrame\":\"LSVAA2180E2123456\",\"imageUrl1\":\"/res/check1.jpg\",\"frontSelected\":\"true\"}");
        final VehicleConditionActivity activity = Robolectric.buildActivity(VehicleConditionActivity.class,
                new Intent().putExtra("order_id", "O1")).setup().get();
        assertEquals("O1", Waits.request("/api/service/query-car-check").get("orderId"));
        final EditText km = (EditText) activity.findViewById(R.id.etEnterKilometre);
        // The mileage is filled only after the reply, so polling it marks the load as finished.
        Waits.until("condition shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "51000".equals(km.getText().toString());
            }
        });
        assertTrue(((CheckBox) activity.findViewById(R.id.cbOil2)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbFront)).isChecked());
        // Loaded fields start read-only.
        assertFalse(km.isEnabled());

        TextView manage = (TextView) activity.findViewById(R.id.tvManage);
        assertEquals("编辑", manage.getText().toString());
        // tvManage toggles: the first click enables editing, and the second asks to save through
        // the dialog.
        manage.performClick();
        assertTrue(km.isEnabled());
        km.setText("52000");
        manage.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = Waits.request(SAVE);
        assertEquals("O1", sent.get("orderId"));
        // carBaseInfo and carCheckInfo are JSON strings. The loaded image URL goes back unchanged,
        // and frontSelected, loaded as the string "true", is sent as the boolean true.
        assertTrue(sent.get("carBaseInfo"), sent.get("carBaseInfo").contains("\"km\":\"52000\""));
        assertTrue(sent.get("carBaseInfo"), sent.get("carBaseInfo").contains("\"imageUrl1\":\"/res/check1.jpg\""));
        assertTrue(sent.get("carCheckInfo"), sent.get("carCheckInfo").contains("\"frontSelected\":true"));
        Waits.until("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the save the label shows its first text again.
        assertEquals("编辑", manage.getText().toString());
    }

    @Test
    public void anOrderWithoutARecordSaysSo() throws Exception {
        // No answer is registered for the query path. The test expects the no-record toast and an
        // empty mileage field.
        VehicleConditionActivity activity = Robolectric.buildActivity(VehicleConditionActivity.class,
                new Intent().putExtra("order_id", "O2")).setup().get();
        Waits.request("/api/service/query-car-check");
        Waits.until("no record toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该车没有记录车况检查！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("", ((EditText) activity.findViewById(R.id.etEnterKilometre)).getText().toString());
    }
}
