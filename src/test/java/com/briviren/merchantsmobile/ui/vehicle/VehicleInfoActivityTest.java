/*
 * Drives VehicleInfoActivity against BackendStub, which answers the customer-info, brand-list and
 * car-model endpoints with the JSON registered in setUp. The first test runs a full edit cycle.
 * The owner loads with a masked phone, and the manage view switches to edit mode. A VIN query
 * fills series and brand, a brand is picked from the popup list, and the confirmed save sends the
 * update request, whose parameters are then checked. The second test shows that a malformed phone
 * is rejected with a toast and no update request. Waits polls for changes that arrive
 * asynchronously.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.cm.CustomerBean;
import com.briviren.merchantsmobile.ui.vehicle.info.VehicleInfoActivity;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * Vehicle and owner data: the owner is loaded, a VIN gives the car model, a brand is picked, and
 * the save keeps the real phone number behind the masked one.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleInfoActivityTest {

    /**
     * Used both to read the saved parameters and to check that nothing was sent.
     */
    private static final String UPDATE = "/api/customer/update-customer-info";

    @Before
    public void setUp() {
        // Answers are registered only after start and reset, so each test registers its own
        // replies from scratch.
        BackendStub.start();
        BackendStub.reset();
        // The phone 13800001234 must appear masked as 138****1234: the first three digits, four
        // stars, then the last four. The empty brandName makes the brand label fall back to the
        // text checked in the test.
        BackendStub.answer("/api/customer/get-customer-info", "{\"custId\":\"C1\",\"licensePlate\":\"粤A12345\","
                + "\"name\":\"张三\",\"phone\":\"13800001234\",\"carBrandId\":\"B0\",\"brandName\":\"\"}");
        // There are no hot brands and one base brand, B1 under letter D. The test taps adapter
        // position 1, not 0, to reach it in the popup.
        BackendStub.answer("/api/basedata/get-carbrand-list-new", "{\"hotList\":[],"
                + "\"baseList\":[{\"brandId\":\"B1\",\"brandName\":\"大众\",\"letter\":\"D\",\"logo_url\":\"\"}]}");
        // The series label is built from familyName and the brand label from brandName of the
        // first element.
        BackendStub.answer("/api/parts/query/car-model", "[{\"brandName\":\"大众\",\"familyName\":\"朗逸\","
                + "\"vehicleName\":\"朗逸 1.6L 手动\"}]");
    }

    @Test
    public void aVinGivesTheModelAndTheEditedDataIsSaved() throws Exception {
        // The intent carries only id and plate, and the phone shown later comes from the
        // get-customer-info reply.
        CustomerBean customer = new CustomerBean();
        customer.custId = "C1";
        customer.licensePlate = "粤A12345";
        final VehicleInfoActivity activity = Robolectric.buildActivity(VehicleInfoActivity.class,
                new Intent().putExtra("customerInfo", customer)).setup().get();
        final EditText phone = (EditText) activity.findViewById(R.id.etMobilePhone);
        // The masked phone appearing proves the customer-info reply has been applied to the form.
        Waits.until("owner shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "138****1234".equals(phone.getText().toString());
            }
        });
        assertEquals("缺省车型", ((TextView) activity.findViewById(R.id.tvBrand)).getText().toString());
        // Waiting for the brand-list request and settling lets its reply arrive before the brand
        // popup is opened below.
        Waits.request("/api/basedata/get-carbrand-list-new");
        Waits.settle();

        TextView edit = (TextView) activity.findViewById(R.id.tvManage);
        // The same view toggles modes: its label changes on entering edit mode, and a second click
        // saves.
        edit.performClick();
        assertEquals("保存", edit.getText().toString());
        ((EditText) activity.findViewById(R.id.etVIN)).setText("LSVAA2180E2123456");
        activity.findViewById(R.id.tvQuery).performClick();
        // The query sends the typed VIN as the vin parameter.
        assertEquals("LSVAA2180E2123456", Waits.request("/api/parts/query/car-model").get("vin"));
        final TextView series = (TextView) activity.findViewById(R.id.tvSeries);
        Waits.until("model shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "车系：朗逸".equals(series.getText().toString());
            }
        });
        assertEquals("车品牌：大众", ((TextView) activity.findViewById(R.id.tvBrandName)).getText().toString());

        // getView with a null convertView inflates a fresh row for position 1, and clicking it
        // selects brand B1.
        activity.findViewById(R.id.llBrand).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView brands = (ListView) popup.getContentView().findViewById(R.id.lvPinnedHeaderList);
        View brandRow = brands.getAdapter().getView(1, null, brands);
        brandRow.performClick();
        assertEquals("大众", ((TextView) activity.findViewById(R.id.tvBrand)).getText().toString());

        edit.performClick();
        // Saving first asks for confirmation, and only btnConfirm sends the update.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request(UPDATE);
        assertEquals("C1", sent.get("custId"));
        assertEquals("LSVAA2180E2123456", sent.get("vin"));
        assertEquals("B1", sent.get("carBrandId"));
        // The full number is sent even though the field shows the masked form.
        assertEquals("13800001234", sent.get("phone"));
        // The result code is checked right after the request is recorded, before the success toast
        // is awaited.
        assertEquals(1, shadowOf(activity).getResultCode());
        // The toast is polled because it appears only after the update reply is handled.
        Waits.until("saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After a successful save the manage view leaves edit mode again.
        assertEquals("编辑", edit.getText().toString());
    }

    @Test
    public void aBadPhoneNumberIsNotSaved() throws Exception {
        CustomerBean customer = new CustomerBean();
        customer.custId = "C1";
        VehicleInfoActivity activity = Robolectric.buildActivity(VehicleInfoActivity.class,
                new Intent().putExtra("customerInfo", customer)).setup().get();
        // Waiting for the load and settling keeps the loaded phone from replacing the value typed
        // below.
        Waits.request("/api/customer/get-customer-info");
        Waits.settle();

        TextView edit = (TextView) activity.findViewById(R.id.tvManage);
        edit.performClick();
        ((EditText) activity.findViewById(R.id.etMobilePhone)).setText("12345");
        edit.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Settling first lets any update request be recorded before the count is taken.
        Waits.settle();

        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendStub.requests(UPDATE).size());
    }
}
