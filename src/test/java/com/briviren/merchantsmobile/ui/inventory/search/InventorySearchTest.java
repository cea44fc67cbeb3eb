/*
 * Covers stock search and the actions on a goods detail screen. It checks the tab screen's six
 * per-type searches, the result screen's keyword search and its hand-off to the detail screen, and
 * the detail screen's return, stocktake profit and loss dialogs. openDetail builds the detail
 * screen for g1 and waits until the supplier request and the goods name have both arrived, so each
 * action test starts from a loaded screen. success waits for the screen to finish and checks that
 * it started the success page.
 */
package com.briviren.merchantsmobile.ui.inventory.search;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.inventory.OperationSuccessActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a common phone size, so what fits on the screen is what a phone shows
@Config(qualifiers = "w360dp-h640dp")
public class InventorySearchTest {
    private static final String SEARCH = "/api/inventory/inventory-search";
    private static final String DETAIL = "/api/inventory/get-goods-detail";
    private static final String SUPPLIERS = "/api/inventory/get-inventorylist-bygoodsid";
    private static final String RETURN = "/api/inventory/returned-goods";
    private static final String STOCKTAKE = "/api/inventory/inventory-profit-losses";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // The search answer holds totals plus one goods item, g1.
        BackendStub.answer(SEARCH, "{\"inventoryQty\":\"5\",\"inventoryCost\":\"400\",\"goodsList\":[{\"goodsId\":\"g1\","
                + "\"goodsName\":\"机油\",\"type\":\"2\",\"inventoryQty\":\"5\",\"costPrice\":\"80\"}]}");
        BackendStub.answer(DETAIL, "{\"goodsName\":\"机油\",\"type\":\"2\",\"inventoryQty\":\"5\",\"costPrice\":\"80\","
                + "\"inventoryTotalAmount\":\"400\",\"supplierName\":\"华南配件\",\"salePrice\":\"100\"}");
        // g1 has one supplier, s1; the no-supplier test replaces this answer with an empty list.
        BackendStub.answer(SUPPLIERS, "[{\"supplierId\":\"s1\",\"supplierName\":\"华南配件\",\"qty\":\"5\"}]");
    }

    /**
     * Returns the detail screen only after the supplier request has carried goodsId g1 and the
     * name text shows. It then settles layout so the button heights can be checked.
     */
    private SupplierGoodsDetailActivity openDetail() throws Exception {
        SupplierGoodsDetailActivity activity = Robolectric.buildActivity(SupplierGoodsDetailActivity.class,
                new Intent().putExtra("fid", "g1")).setup().get();
        assertEquals("g1", Waits.request(SUPPLIERS).get("goodsId"));
        final TextView tvGoodsName = (TextView) activity.findViewById(R.id.tvGoodsName);
        Waits.until("the goods detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "机油".equals(tvGoodsName.getText().toString());
            }
        });
        Waits.settle();
        return activity;
    }

    /**
     * Waits for the detail screen to finish, then asserts that the activity it started is the
     * success page and returns that intent for its extras.
     */
    private static Intent success(final SupplierGoodsDetailActivity activity) throws Exception {
        Waits.until("the success screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(OperationSuccessActivity.class.getName(), done.getComponent().getClassName());
        return done;
    }

    @Test
    public void searchingStockFindsAGoodsAndOpensItsDetail() throws Exception {
        InventorySearchActivity tabs = Robolectric.buildActivity(InventorySearchActivity.class).setup().get();
        // the six tab pages search their own type at once, so their searches arrive in any order;
        // all of them are in before the reset below
        assertEquals(new HashSet<>(Arrays.asList("0", "1", "2", "3", "4", "5")), Waits.values(SEARCH, 6, "type"));
        // The search button opens the result screen; the tab pages' own searches were all counted
        // before this.
        tabs.findViewById(R.id.tvSearch).performClick();
        Intent started = shadowOf(tabs).getNextStartedActivity();
        assertEquals(InventorySearchResultActivity.class.getName(), started.getComponent().getClassName());

        // The reset drops the recorded requests and the answers, so the search answer is
        // registered again. That way the request read below can only be the result screen's own.
        BackendStub.reset();
        BackendStub.answer(SEARCH, "{\"goodsList\":[{\"goodsId\":\"g1\",\"goodsName\":\"机油\",\"type\":\"2\"}]}");
        InventorySearchResultActivity result = Robolectric.buildActivity(InventorySearchResultActivity.class, started).setup().get();
        ((EditText) result.findViewById(R.id.etSearch)).setText("机油");
        Map<String, String> sent = Waits.request(SEARCH);
        assertEquals("机油", sent.get("keyword"));
        // With no type chosen, the result screen searches with type "0".
        assertEquals("0", sent.get("type"));
        final ListView list = ((PullToRefreshListView) result.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the goods row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(SupplierGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("fid"));
    }

    @Test
    public void returningGoodsGoesThroughSupplierAndPayTypeToTheSuccessPage() throws Exception {
        BackendStub.answer(RETURN, "\"TH9\"");
        SupplierGoodsDetailActivity activity = openDetail();
        // At the phone size, each action button must be shown with a non-zero height.
        for (int id : new int[]{R.id.tvChangePrice, R.id.tvProfit, R.id.tvLosses, R.id.tvReturnedGoods}) {
            assertTrue(activity.findViewById(id).isShown() && activity.findViewById(id).getHeight() > 0);
        }
        assertEquals("改价", ((TextView) activity.findViewById(R.id.tvChangePrice)).getText().toString());
        assertEquals("退货", ((TextView) activity.findViewById(R.id.tvReturnedGoods)).getText().toString());
        activity.findViewById(R.id.tvReturnedGoods).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.etReturnedTotalAmount)).setText("160");
        ((EditText) amount.findViewById(R.id.etQty)).setText("2");
        // Confirming the amount opens the supplier dialog, then the pay type dialog, then the
        // confirmation; each getLatestDialog fetches the one the previous click opened.
        amount.findViewById(R.id.tvConfirm).performClick();
        ListView suppliers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvItemList);
        // Position 0 is the only supplier, s1.
        suppliers.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCash).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = Waits.request(RETURN);
        assertEquals("g1", sent.get("goodsId"));
        assertEquals("2", sent.get("qty"));
        // The request carries the typed total, 160, and the typed quantity, 2, as strings.
        assertEquals("160", sent.get("totalAmount"));
        assertEquals("s1", sent.get("supplierId"));
        assertEquals("b267b1e1-868b-4624-9276-d93eeacdda5d", sent.get("payTypeId"));
        String summary = success(activity).getStringExtra("success");
        // The summary carries the returned number TH9 and the return type label.
        assertTrue(summary, summary.contains("\"number\":\"TH9\"") && summary.contains("\"type\":\"退货\""));
    }

    @Test
    public void goodsWithoutASupplierCannotBeReturned() throws Exception {
        // Answering the supplier endpoint again with an empty list leaves g1 without a supplier,
        // so tapping return stops at a toast.
        BackendStub.answer(SUPPLIERS, "[]");
        SupplierGoodsDetailActivity activity = openDetail();
        activity.findViewById(R.id.tvReturnedGoods).performClick();
        assertEquals("该商品没有供应商，不可退货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stocktakeProfitSendsQtyAndCostPriceAndShowsTheResult() throws Exception {
        BackendStub.answer(STOCKTAKE, "\"PY1\"");
        SupplierGoodsDetailActivity activity = openDetail();
        assertEquals("盘盈", ((TextView) activity.findViewById(R.id.tvProfit)).getText().toString());
        activity.findViewById(R.id.tvProfit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The profit dialog shows the cost price row, because a gain needs a cost.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llCostPrice).getVisibility());
        ((EditText) dialog.findViewById(R.id.etLossesProfitQty)).setText("3");
        ((EditText) dialog.findViewById(R.id.etCostPrice)).setText("75");
        dialog.findViewById(R.id.tvConfirm).performClick();
        Map<String, String> sent = Waits.request(STOCKTAKE);
        assertEquals("g1", sent.get("goodsId"));
        // A profit is sent with type "2", along with the quantity and cost price as typed.
        assertEquals("2", sent.get("type"));
        assertEquals("3", sent.get("qty"));
        assertEquals("75", sent.get("costPrice"));
        assertTrue(success(activity).getStringExtra("success").contains("\"type\":\"盘盈\""));
    }

    @Test
    public void aLossAsksNoCostPriceButNeedsAQuantity() throws Exception {
        SupplierGoodsDetailActivity activity = openDetail();
        assertEquals("盘亏", ((TextView) activity.findViewById(R.id.tvLosses)).getText().toString());
        activity.findViewById(R.id.tvLosses).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The loss dialog hides the cost price row.
        assertEquals(View.GONE, dialog.findViewById(R.id.llCostPrice).getVisibility());
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("盘点数量不能为空", ShadowToast.getTextOfLatestToast());
        // Lets pending work run first, so a request sent late would still be caught by the check
        // below.
        Waits.settle();
        // An empty quantity must send no stocktake request at all.
        assertTrue(BackendStub.requests(STOCKTAKE).isEmpty());
    }
}
