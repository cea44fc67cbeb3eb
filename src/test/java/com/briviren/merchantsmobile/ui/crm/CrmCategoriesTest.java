/*
 * Robolectric tests that follow the customer category screens. CrmStatisticsActivity lists the
 * categories and opens either a category's customers or a campaign. CustomerListActivity pages the
 * customers of one category (by fid) and opens a customer's card in CustomerDetailActivity. Each
 * step reads the intent extras that the previous screen put. Waits.settle lets the lists lay out
 * before row heights are checked, and assertBackButton checks the back button's size.
 */
package com.briviren.merchantsmobile.ui.crm;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.crm.event.CrmEventActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer categories, the customers of one category and one customer's card.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmCategoriesTest {

    /**
     * Page request for one category's customers, read back to check the fid and page index.
     */
    private static final String CUSTOMERS = "/api/crm/get-crm-customerdetail";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void categoriesOpenTheirCustomersAndTheirCampaign() throws Exception {
        // Two categories with a total of 120; the second row has sixCount 15, which drives the
        // texts and extras checked later.
        BackendStub.answer("/api/crm/get-crm-customerinfo", "{\"totalCount\":120,\"list\":["
                + "{\"categoryId\":\"k0\",\"categoryName\":\"活跃客户\",\"fid\":\"f0\",\"sixCount\":40,\"sixProportion\":33.3},"
                + "{\"categoryId\":\"k1\",\"categoryName\":\"流失客户\",\"fid\":\"f1\",\"sixCount\":15,\"sixProportion\":12.5}]}");
        final CrmStatisticsActivity activity = Robolectric.buildActivity(CrmStatisticsActivity.class).setup().get();
        Waits.until("the categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The total appears only when the asynchronous answer is bound, so it marks the
                // list as filled.
                return "120".equals(((TextView) activity.findViewById(R.id.tvTotalCount)).getText().toString());
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.lvCrm);
        Waits.settle();
        assertEquals(2, list.getChildCount());
        // After settling, both rows are laid out and the second one has a real height.
        assertTrue(list.getChildAt(1).getHeight() > 0);
        assertBackButton(activity.findViewById(R.id.btnBack));
        // The row view is built directly from the adapter so its child views can be clicked.
        View lost = list.getAdapter().getView(1, null, list);
        // The count text is built from sixCount, for example 15 becomes "未到店15人".
        assertEquals("未到店15人", ((TextView) lost.findViewById(R.id.tvCount)).getText().toString());
        assertEquals("激活客户", ((TextView) lost.findViewById(R.id.btnInvoke)).getText().toString());

        lost.findViewById(R.id.llDetail).performClick();
        Intent customers = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerListActivity.class.getName(), customers.getComponent().getClassName());
        assertEquals("f1", customers.getStringExtra("fid"));
        // The category's sixCount, not the overall total of 120, is passed as totalCount.
        assertEquals(15, customers.getIntExtra("totalCount", -1));

        lost.findViewById(R.id.btnInvoke).performClick();
        Intent campaign = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrmEventActivity.class.getName(), campaign.getComponent().getClassName());
        // The campaign receives the categoryId and uses the category name as its title.
        assertEquals("k1", campaign.getStringExtra("categoryId"));
        assertEquals("流失客户", campaign.getStringExtra("title"));
    }

    @Test
    public void aCategorysCustomersOpenOneCustomersCard() throws Exception {
        // One customer with an empty phone, 3 visits and wechat true.
        BackendStub.answer(CUSTOMERS, "[{\"customerName\":\"张三\",\"customerPhone\":\"\",\"licensePlate\":\"粤A12345\","
                + "\"consumptionCount\":3,\"consumptionAmount\":450.0,\"lastTime\":\"2026-06-01\",\"wechat\":true}]");
        Intent intent = new Intent();
        intent.putExtra("title", "流失客户");
        intent.putExtra("fid", "f1");
        intent.putExtra("totalCount", 15);
        final CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class, intent).setup().get();
        // The title is built from the title and totalCount extras: "流失客户" and 15 give
        // "流失客户详情(15位)".
        assertEquals("流失客户详情(15位)", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvCustomer)).getRefreshableView();
        Waits.until("the customers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pull-to-refresh list adds header and footer views, so data rows exist only
                // when the count exceeds them.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        assertEquals("f1", BackendStub.requests(CUSTOMERS).get(0).get("fid"));
        // The first page request uses page index "0".
        assertEquals("0", BackendStub.requests(CUSTOMERS).get(0).get("currentPageIndex"));

        Waits.settle();
        // Data rows start after the header views, so the first customer sits at the header count.
        int row = list.getHeaderViewsCount();
        assertTrue(list.getChildAt(row).getHeight() > 0);
        assertBackButton(activity.findViewById(R.id.btnBack));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), card.getComponent().getClassName());
        CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, card).setup().get();
        assertEquals("粤A12345", ((TextView) detail.findViewById(R.id.tvLicensePlate)).getText().toString());
        // An empty phone is shown as "无".
        assertEquals("无", ((TextView) detail.findViewById(R.id.tvPhone)).getText().toString());
        // The card shows the visit count with "次", and wechat true as "已关注微信".
        assertEquals("3次", ((TextView) detail.findViewById(R.id.tvConsumptionCount)).getText().toString());
        assertEquals("已关注微信", ((TextView) detail.findViewById(R.id.tvWechat)).getText().toString());
        Waits.settle();
        assertTrue(detail.findViewById(R.id.tvLastTime).getHeight() > 0);
        assertBackButton(detail.findViewById(R.id.btnBack));
    }

    /**
     * The back button must have a real size and be narrower than half the root view, so it is not
     * stretched across the title bar.
     */
    private static void assertBackButton(View back) {
        assertTrue(back.getHeight() > 0 && back.getWidth() > 0 && back.getWidth() < back.getRootView().getWidth() / 2);
    }
}
