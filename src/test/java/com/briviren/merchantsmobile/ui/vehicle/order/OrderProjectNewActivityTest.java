/*
 * setUp stubs a price tree with one parent group, one group gr1 and one item p1, plus the leaf
 * groups and an empty unit list. It then opens the screen with a plate and zero totals and waits
 * for the right-hand list. In that list, row 0 carries the group's llAdd button and row 1 the
 * item's ivAdd. One test adds p1 and presses back, expecting the chosen item in the result intent.
 * The other creates a shop item from the group row and checks the create-new-goods parameters.
 */
package com.briviren.merchantsmobile.ui.vehicle.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The standard price list (from the order items screen with carno and the totals): items are
 * picked and handed back, and the shop's own goods are kept from here.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderProjectNewActivityTest {
    /**
     * These fields are set in setUp and shared by the tests and by row().
     */
    private OrderProjectNewActivity activity;
    private ListView items;

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
        BackendStub.answer("/api/basedata/get-all-projects-new", "[{\"parentGroupName\":\"保养\",\"projectGroups\":[{\"groupName\":\"机油\",\"groupId\":\"gr1\","
                + "\"projectItems\":[{\"goodsId\":\"p1\",\"name\":\"全合成机油\",\"price\":\"300\",\"fullPrice\":\"300\",\"groupId\":\"gr1\",\"groupName\":\"机油\",\"parentGroupName\":\"保养\"}]}]}]");
        BackendStub.answer("/api/basedata/get-goodsgroup-leaf", "[{\"groupId\":\"gr1\",\"groupName\":\"机油\"}]");
        BackendStub.answer("/api/basedata/unit-list", "[]");
        // totalCount is a double and totalPrice a String. An Android extra read with a getter of
        // another type yields the default.
        Intent intent = new Intent().putExtra("carno", "粤A12345").putExtra("totalCount", 0d).putExtra("totalPrice", "0");
        activity = Robolectric.buildActivity(OrderProjectNewActivity.class, intent).setup().get();
        items = (ListView) activity.findViewById(R.id.listViewRight);
        Waits.until("price list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check covers the time before the list is filled. Two rows means the
                // group row and the item row are present.
                return items.getAdapter() != null && items.getAdapter().getCount() >= 2;
            }
        });
        Waits.settle();
    }

    /**
     * A fresh view is inflated for the position, so no layout pass is needed to reach row
     * controls.
     */
    private View row(int position) {
        ListAdapter adapter = items.getAdapter();
        return adapter.getView(position, null, items);
    }

    @Test
    public void aPickedItemGoesBackToTheOrder() throws Exception {
        row(1).findViewById(R.id.ivAdd).performClick();
        activity.onBackPressed();

        // The result code is 0 (RESULT_CANCELED), yet the chosen items still come back in the
        // intent.
        assertEquals(0, shadowOf(activity).getResultCode());
        String chosen = shadowOf(activity).getResultIntent().getStringExtra("choosedProject");
        // The JSON is passed as the failure message. The count is serialized as a double, hence
        // 1.0.
        assertTrue(chosen, chosen.contains("\"goodsId\":\"p1\""));
        assertTrue(chosen, chosen.contains("\"choosedCount\":1.0"));
    }

    @Test
    public void aShopItemIsCreatedInTheGroup() throws Exception {
        row(0).findViewById(R.id.llAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etGoodsName)).setText("臭氧消毒");
        ((EditText) dialog.findViewById(R.id.etPrice)).setText("80");
        dialog.findViewById(R.id.btnConfirm).performClick();

        // groupId comes from the group row whose add button opened the dialog.
        Map<String, String> sent = Waits.request("/api/basedata/create-new-goods");
        assertEquals("gr1", sent.get("groupId"));
        assertEquals("臭氧消毒", sent.get("goodsName"));
        assertEquals("80", sent.get("price"));
    }
}
