/*
 * Checks that the customer search screen sends the typed keyword when the keyboard's search action
 * fires, lists the match, and opens the vehicle screen with the match's plate and phone. The reply
 * is awaited with a hand-written loop that idles the main looper. The list is laid out before a
 * row's view is read.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop coupons: the search icon finds customers by plate or phone; a found customer opens the
 * vehicle file.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponCustomerSearchActivityTest {
    private static final String SEARCH = "/api/customer/search";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
    }

    @Test
    public void aFoundCustomerOpensTheVehicleFile() throws Exception {
        BackendStub.answer(SEARCH, "[{\"licensePlate\":\"粤A12345\",\"name\":\"王五\",\"userPhone\":\"13900000000\"}]");
        CouponCustomerSearchActivity activity = Robolectric.buildActivity(CouponCustomerSearchActivity.class).setup().get();
        EditText etSearch = (EditText) activity.findViewById(R.id.etSearch);
        etSearch.setText("粤A");
        // The search is fired through the IME search action on the field, so only setting the text
        // would send nothing in this test.
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) activity.findViewById(R.id.lvCustomer);
        // Runs up to 500 passes of 10 ms, about five seconds in all. Each pass idles the main
        // looper so that callbacks posted for the reply run. If nothing arrives, the loop just
        // ends and the asserts below fail.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("粤A", BackendStub.requests(SEARCH).get(0).get("keyword"));
        // populateItems creates the child views so that getChildAt(0) returns a row.
        shadowOf(list).populateItems();
        assertEquals("王五", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        // Both carno and phone are taken from the clicked row's data.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("粤A12345", next.getStringExtra("carno"));
        assertEquals("13900000000", next.getStringExtra("phone"));
    }
}
