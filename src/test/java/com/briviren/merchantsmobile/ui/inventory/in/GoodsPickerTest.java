/*
 * Checks the supplier goods picker when it is opened with checkboxes hidden. Two goods load, one
 * of them gets a quantity through the quantity dialog, and going back returns the picked goods as
 * JSON with RESULT_OK. After the pick both items stay in their original order, so the edited item
 * remains in its own row.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.inventory.SupplierGoodsBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsPickerTest {
    private static final String GOODS = "/api/inventory/get-supplier-goods-list";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void aPickedGoodsItemReplacesItsRowAndIsHandedToTheActivity() throws Exception {
        BackendStub.answer(GOODS, "[{\"goodsId\":\"g1\",\"goodsName\":\"机油\",\"type\":\"1\",\"costPrice\":\"50\"},"
                + "{\"goodsId\":\"g2\",\"goodsName\":\"滤芯\",\"type\":\"1\",\"costPrice\":\"30\"}]");
        // as InventoryInActivity opens the picker for a supplier without an arrival order
        Intent intent = new Intent().putExtra("supplierId", "s1").putExtra("isShowCheckBox", false);
        // The extras match what the purchase screen passes for a supplier that has no arrival
        // order.
        InventoryGoodsActivity activity = Robolectric.buildActivity(InventoryGoodsActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the goods rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly two data rows, one per answered goods item, must be present before the
                // row tap below.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        });

        // Header count plus one is the second data row, g2; a null view and a zero id are enough
        // for the picker's click handling.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText qty = (EditText) dialog.findViewById(R.id.etQty);
        // The field gets focus before its text is set, as it would when a user types into it.
        qty.requestFocus();
        qty.setText("2");
        dialog.findViewById(R.id.tvConfirm).performClick();

        SupplierGoodsBean first = (SupplierGoodsBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        SupplierGoodsBean second = (SupplierGoodsBean) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
        assertEquals("g1", first.getGoodsId());
        assertEquals("g2", second.getGoodsId());
        assertEquals("2", second.getQty());
        // The footer total is qty times costPrice of the one picked item: 2 × 30 = 60.
        assertEquals("已选1项，合计￥60", ((TextView) activity.findViewById(R.id.tvTotal)).getText().toString());

        // The back press sets the picker's result, and the shadow reads that result right after.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String goodsInfo = shadowOf(activity).getResultIntent().getStringExtra("goodsInfo");
        // goodsInfo is passed as the assertion message, so a failure prints the returned JSON.
        assertTrue(goodsInfo, goodsInfo.contains("\"goodsId\":\"g2\"") && goodsInfo.contains("\"qty\":\"2\""));
    }
}
