/*
 * Walks the purchase intake from choosing a supplier to the success screen, and checks the goods
 * search used while adding stock. Results of the picker activities are fed back with receiveResult
 * on the intent the intake screen started, so each step uses what the screen itself asked for,
 * such as the supplier id handed to the goods picker. Confirming goes through a pay type dialog
 * and then a confirmation dialog before the intake request is sent. The tests then wait for the
 * screen to finish and read the success intent it started. One test unticks a row to check that
 * only ticked goods reach the success summary.
 */
package com.briviren.merchantsmobile.ui.inventory.in;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.inventory.OperationSuccessActivity;
import com.briviren.merchantsmobile.Waits;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFromSupplierTest {
    private static final String SUPPLIERS = "/api/inventory/search-all-supplier-info";
    private static final String GOODS = "/api/inventory/get-supplier-goods-list";
    private static final String IN = "/api/inventory/inventory-in";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // One supplier, s1, so the picker list below has exactly one row.
        BackendStub.answer(SUPPLIERS, "{\"supplierList\":[{\"supplierId\":\"s1\",\"supplierName\":\"华南配件\",\"balanceType\":1,\"dealQty\":4}]}");
        // The intake answer is the JSON string RK001, which must reappear in the success extra.
        BackendStub.answer(IN, "\"RK001\"");
    }

    @Test
    public void purchaseChoosesASupplierAddsGoodsAndSendsTheIntake() throws Exception {
        final InventoryInActivity in = Robolectric.buildActivity(InventoryInActivity.class).setup().get();
        ShadowActivity shadowIn = shadowOf(in);

        // the supplier picker returns the tapped supplier
        in.findViewById(R.id.llSelectSupplier).performClick();
        ShadowActivity.IntentForResult pick = shadowIn.getNextStartedActivityForResult();
        assertEquals(InventorySupplierActivity.class.getName(), pick.intent.getComponent().getClassName());
        final InventorySupplierActivity picker = Robolectric.buildActivity(InventorySupplierActivity.class, pick.intent).setup().get();
        final ListView suppliers = (ListView) picker.findViewById(R.id.lvItemList);
        Waits.until("the suppliers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is compared directly with the single answered supplier, with no header
                // or footer views subtracted.
                return suppliers.getAdapter().getCount() == 1;
            }
        });
        // Tapping the supplier must finish the picker with RESULT_OK and put the supplier in its
        // result intent.
        suppliers.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        // The picker's own result is handed back on the intent the intake screen started, so the
        // result matches that request.
        shadowIn.receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertEquals("华南配件", ((TextView) in.findViewById(R.id.tvSupplierName)).getText().toString());

        // goods come back from the picker as a JSON list
        Intent goods = new Intent().putExtra("goodsInfo", "[{\"goodsId\":\"g1\",\"goodsName\":\"机油\",\"type\":\"2\","
                + "\"qty\":\"2\",\"costPrice\":\"50\",\"costTotalAmount\":\"100\",\"selected\":true}]");
        ListView items = (ListView) in.findViewById(R.id.lvItemList);
        items.getAdapter().getView(items.getAdapter().getCount() - 1, null, items).findViewById(R.id.llAddGoods).performClick();
        ShadowActivity.IntentForResult add = shadowIn.getNextStartedActivityForResult();
        // The goods picker must be started with the chosen supplier's id, s1.
        assertEquals("s1", add.intent.getStringExtra("supplierId"));
        shadowIn.receiveResult(add.intent, Activity.RESULT_OK, goods);

        in.findViewById(R.id.tvConfirm).performClick();
        // Each getLatestDialog call picks up the dialog the previous click opened: first the pay
        // type choice, then the confirmation.
        Dialog payType = ShadowDialog.getLatestDialog();
        payType.findViewById(R.id.tvCash).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = Waits.request(IN, 1);
        assertEquals("s1", sent.get("supplierId"));
        assertTrue(sent.get("goodsJson").contains("\"goodsId\":\"g1\""));
        // This is the fixed payTypeId expected after tapping the cash option.
        assertEquals("b267b1e1-868b-4624-9276-d93eeacdda5d", sent.get("payTypeId"));
        // The intake screen finishes once the answer arrives; waiting for that avoids reading the
        // started activity too early.
        Waits.until("the success screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return in.isFinishing();
            }
        });
        Intent success = shadowIn.getNextStartedActivity();
        assertEquals(OperationSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success extra carries the number RK001 returned by the stub.
        assertTrue(success.getStringExtra("success").contains("RK001"));
    }

    @Test
    public void theSuccessSummaryCountsOnlyTheTickedGoods() throws Exception {
        final InventoryInActivity in = Robolectric.buildActivity(InventoryInActivity.class).setup().get();
        ShadowActivity shadowIn = shadowOf(in);
        in.findViewById(R.id.llSelectSupplier).performClick();
        ShadowActivity.IntentForResult pick = shadowIn.getNextStartedActivityForResult();
        shadowIn.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("supplierBean", "{\"supplierId\":\"s1\",\"supplierName\":\"华南配件\",\"balanceType\":1}"));

        // two goods come back ticked; the second is unticked before confirming
        Intent goods = new Intent().putExtra("goodsInfo", "[{\"goodsId\":\"g1\",\"goodsName\":\"机油\",\"type\":\"2\","
                + "\"qty\":\"2\",\"costPrice\":\"50\",\"costTotalAmount\":\"100\",\"selected\":true},"
                + "{\"goodsId\":\"g2\",\"goodsName\":\"机滤\",\"type\":\"2\","
                + "\"qty\":\"3\",\"costPrice\":\"10\",\"costTotalAmount\":\"30\",\"selected\":true}]");
        ListView items = (ListView) in.findViewById(R.id.lvItemList);
        items.getAdapter().getView(items.getAdapter().getCount() - 1, null, items).findViewById(R.id.llAddGoods).performClick();
        shadowIn.receiveResult(shadowIn.getNextStartedActivityForResult().intent, Activity.RESULT_OK, goods);
        // Row 1 is the second goods item, g2; it came back with selected true, and tapping its
        // icon unticks it.
        items.getAdapter().getView(1, null, items).findViewById(R.id.ivIcon).performClick();

        in.findViewById(R.id.tvConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Only the presence of g1 in goodsJson is checked here; the summary check below covers g2.
        assertTrue(Waits.request(IN, 1).get("goodsJson").contains("\"goodsId\":\"g1\""));
        Waits.until("the success screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return in.isFinishing();
            }
        });
        String success = shadowIn.getNextStartedActivity().getStringExtra("success");
        // The summary must hold g1's qty 2 and no trace of g2.
        assertTrue(success, success.contains("\"qty\":\"2\"") && !success.contains("g2"));
    }

    @Test
    public void goodsSearchSendsTheSupplierAndKeywordAndListsTheResults() throws Exception {
        BackendStub.answer(GOODS, "[{\"goodsId\":\"g1\",\"goodsName\":\"机油\",\"type\":\"2\",\"salePrice\":\"80\"}]");
        Intent intent = new Intent().putExtra("supplierId", "s1");
        final InventoryGoodsSearchActivity activity = Robolectric.buildActivity(InventoryGoodsSearchActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.etSearch)).setText("机");
        Map<String, String> sent = Waits.request(GOODS, 1);
        // The request combines the supplier id from the intent with the typed keyword.
        assertEquals("s1", sent.get("supplierId"));
        assertEquals("机", sent.get("keyword"));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the goods row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
    }
}
