/*
 * Drives the supplier list screen on a phone-sized screen, using JSON answers registered for two
 * backend paths. It checks that the payable total, the header row, the search box and the balance
 * bar are laid out with real height. It then checks that tapping the first supplier row starts the
 * detail screen with that supplier's id. The detail screen is built from that same Intent, so the
 * id in its extra is what its request sends, and its three action labels must be visible.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.utils.DigitUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a common phone size, so what fits on the screen is what a phone shows
@Config(qualifiers = "w360dp-h640dp")
public class SupplierListTest {
    /**
     * These are the two paths the list and detail screens call, and setUp registers one JSON
     * answer for each.
     */
    private static final String SUPPLIERS = "/api/inventory/search-all-supplier-info";
    private static final String DETAIL = "/api/inventory/get-supplier-detail";

    @Before
    public void setUp() {
        BackendStub.start();
        // reset comes after start so that each test begins from only the answers registered below.
        BackendStub.reset();
        // The answer holds one supplier whose payable is 200. The balance view is expected to show
        // that payable figure as formatted by DigitUtils.fixDouble, not the total of 1000.
        BackendStub.answer(SUPPLIERS, "{\"totalAmount\":\"1000\",\"payableAmount\":\"200\",\"supplierList\":[{\"supplierId\":\"s1\","
                + "\"supplierName\":\"华南配件\",\"balanceType\":1,\"payableAmount\":\"200\"}]}");
        BackendStub.answer(DETAIL, "{\"supplierId\":\"s1\",\"supplierName\":\"华南配件\",\"balanceType\":1,\"dealQty\":4,"
                + "\"customerName\":\"王五\",\"payableAmount\":\"200\"}");
    }

    @Test
    public void suppliersListWithTotalsAndARowOpensItsDetail() throws Exception {
        final SupplierActivity activity = Robolectric.buildActivity(SupplierActivity.class).setup().get();
        final TextView tvBalanceAmount = (TextView) activity.findViewById(R.id.tvBalanceAmount);
        // Rendering happens after the request returns, so rows and views are read only after the
        // payable value has appeared.
        Waits.until("the totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DigitUtils.fixDouble("200").equals(tvBalanceAmount.getText().toString());
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        // Heights stay zero until layout runs, so settle comes before the height checks on the
        // second row and the balance bar.
        Waits.settle();
        // Child 0 is the header row with the create-supplier label, and child 1 is the one
        // supplier, which must have been laid out.
        assertEquals("新建供应商", ((TextView) list.getChildAt(0).findViewById(R.id.tvType)).getText().toString());
        assertTrue(list.getChildAt(1).getHeight() > 0);
        assertShows(activity.findViewById(R.id.tvSearch), "搜索供应商");
        assertTrue(activity.findViewById(R.id.llBalance).getHeight() > 0);
        // Adapter positions count header views, so the first supplier sits at the header count, 1
        // here. getView builds a fresh row to pass as the clicked view.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplierDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s1", started.getStringExtra("supplierId"));

        SupplierDetailActivity detail = Robolectric.buildActivity(SupplierDetailActivity.class, started).setup().get();
        // The detail screen's first request on this path must carry the id it received through the
        // Intent extra.
        assertEquals("s1", Waits.request(DETAIL, 1).get("supplierId"));
        final TextView tvCustomerName = (TextView) detail.findViewById(R.id.tvCustomerName);
        Waits.until("the contact", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王五".equals(tvCustomerName.getText().toString());
            }
        });
        Waits.settle();
        assertShows(detail.findViewById(R.id.tvPay), "交易记录");
        assertShows(detail.findViewById(R.id.tvBalance), "结算记录");
        assertShows(detail.findViewById(R.id.llModifySupplier), "修改供应商");
    }

    /**
     * Checks the label text and then that the view is visible through all its ancestors and has
     * been laid out, so a visible view with zero height still fails.
     */
    private static void assertShows(android.view.View view, String label) {
        assertEquals(label, ((TextView) view).getText().toString());
        assertTrue(label + " shows", view.isShown() && view.getHeight() > 0);
    }
}
