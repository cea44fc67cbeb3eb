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

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupplierListTest {
    private static final String SUPPLIERS = "/api/inventory/search-all-supplier-info";
    private static final String DETAIL = "/api/inventory/get-supplier-detail";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer(SUPPLIERS, "{\"totalAmount\":\"1000\",\"payableAmount\":\"200\",\"supplierList\":[{\"supplierId\":\"s1\","
                + "\"supplierName\":\"华南配件\",\"balanceType\":1,\"payableAmount\":\"200\"}]}");
        BackendStub.answer(DETAIL, "{\"supplierId\":\"s1\",\"supplierName\":\"华南配件\",\"balanceType\":1,\"dealQty\":4,"
                + "\"customerName\":\"王五\",\"payableAmount\":\"200\"}");
    }

    @Test
    public void suppliersListWithTotalsAndARowOpensItsDetail() throws Exception {
        final SupplierActivity activity = Robolectric.buildActivity(SupplierActivity.class).setup().get();
        final TextView tvBalanceAmount = (TextView) activity.findViewById(R.id.tvBalanceAmount);
        Waits.until("the totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DigitUtils.fixDouble("200").equals(tvBalanceAmount.getText().toString());
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplierDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s1", started.getStringExtra("supplierId"));

        SupplierDetailActivity detail = Robolectric.buildActivity(SupplierDetailActivity.class, started).setup().get();
        assertEquals("s1", Waits.request(DETAIL, 1).get("supplierId"));
        final TextView tvCustomerName = (TextView) detail.findViewById(R.id.tvCustomerName);
        Waits.until("the contact", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王五".equals(tvCustomerName.getText().toString());
            }
        });
    }
}
