/*
 * Checks the price dialog of a purchase row. Editing the row total recomputes the unit cost and
 * the screen total, and an empty quantity is refused with a toast. A supplier and one goods item
 * are first supplied through faked activity results on the intents the purchase screen starts.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsPriceTest {
    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    /**
     * Casts the dialog's view to EditText, so the id must belong to a text field in that dialog.
     */
    private static EditText field(Dialog dialog, int id) {
        return (EditText) dialog.findViewById(id);
    }

    @Test
    public void aPurchaseRowsPriceIsChangedAndTheTotalFollows() {
        InventoryInActivity in = Robolectric.buildActivity(InventoryInActivity.class).setup().get();
        ShadowActivity shadowIn = shadowOf(in);
        in.findViewById(R.id.llSelectSupplier).performClick();
        ShadowActivity.IntentForResult pick = shadowIn.getNextStartedActivityForResult();
        shadowIn.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("supplierBean", "{\"supplierId\":\"s1\",\"supplierName\":\"华南配件\",\"balanceType\":1}"));
        ListView items = (ListView) in.findViewById(R.id.lvItemList);
        // The add-goods control sits in the last adapter row, so that row's view is built and its
        // control clicked directly.
        items.getAdapter().getView(items.getAdapter().getCount() - 1, null, items).findViewById(R.id.llAddGoods).performClick();
        ShadowActivity.IntentForResult add = shadowIn.getNextStartedActivityForResult();
        shadowIn.receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("goodsInfo",
                "[{\"goodsId\":\"g1\",\"goodsName\":\"机油\",\"type\":\"2\",\"qty\":\"2\",\"costPrice\":\"50\",\"costTotalAmount\":\"100\",\"selected\":true}]"));
        // The starting total comes from the goods JSON: qty 2 at 50 gives 100.
        assertEquals("共1项，合计100.0元", ((TextView) in.findViewById(R.id.tvTotal)).getText().toString());

        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The total field takes focus before it is typed into, and the dialog then derives the
        // unit cost from it: 90 / 2 = 45.
        field(dialog, R.id.etTotalAmount).requestFocus();
        field(dialog, R.id.etTotalAmount).setText("90");
        assertEquals("45", field(dialog, R.id.etCostPrice).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        // After confirming, the screen total follows the edited row, so 100 becomes 90.
        assertEquals("共1项，合计90.0元", ((TextView) in.findViewById(R.id.tvTotal)).getText().toString());

        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        dialog = ShadowDialog.getLatestDialog();
        // Clearing the quantity and confirming must stop at a toast instead of applying the row.
        field(dialog, R.id.etQty).setText("");
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
    }
}
