/*
 * Walks each report screen down to its detail lists and from a detail row to the sale order, all
 * against stubbed backend answers. Helpers wait for a list's adapter to fill, check that a row is
 * laid out with height, tap a row, and run a detail screen through its request, its one row and a
 * tap on that row's header. The tests chain these: a report screen's row tap yields an intent, and
 * that same intent builds the detail activity. The parameters the detail screen sent are returned
 * so each test can check what was carried from the row that opened it.
 */
package com.briviren.merchantsmobile.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.report.business.BusinessReportActivity;
import com.briviren.merchantsmobile.ui.report.business.member.BusinessMemberDetailActivity;
import com.briviren.merchantsmobile.ui.report.business.other.BusinessOtherDetailActivity;
import com.briviren.merchantsmobile.ui.report.business.summary.BusinessSummaryDetailActivity;
import com.briviren.merchantsmobile.ui.report.finance.FinanceSummaryDetailActivity;
import com.briviren.merchantsmobile.ui.report.inventory.InventoryIOSummaryDetailActivity;
import com.briviren.merchantsmobile.ui.report.inventory.InventoryReportActivity;
import com.briviren.merchantsmobile.ui.report.inventory.InventorySummaryDetailActivity;
import com.briviren.merchantsmobile.ui.report.member.MemberBalanceDetailActivity;
import com.briviren.merchantsmobile.ui.report.member.MemberIncomeDetailActivity;
import com.briviren.merchantsmobile.ui.report.member.MemberReportActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.SaleOrderInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportDetailsTest {
    private static final String BY_SERVICE = "/api/report/get-business-summary";
    private static final String BY_TIME = "/api/report/get-business-summary-bydate";
    private static final String SUMMARY_DETAIL = "/api/report/get-business-summary-detail";
    private static final String MEMBER_DETAIL = "/api/report/get-business-member-detail";
    private static final String OTHER_DETAIL = "/api/report/get-business-other-detail";
    private static final String MEMBERS = "/api/report/get-member-summary";
    private static final String INCOME_DETAIL = "/api/report/get-member-income-detail";
    private static final String BALANCE_DETAIL = "/api/report/get-member-balance-detail";
    private static final String STOCK = "/api/report/get-inventory-summary";
    private static final String IO_DETAIL = "/api/report/get-inoutinventory-summary-detail";
    private static final String CUR_DETAIL = "/api/report/get-curinventory-summary-detail";
    private static final String FINANCE_DETAIL = "/api/report/get-finance-summary-detail";
    /**
     * One order row; detail screens should show exactly one data row from it, and its orderId "o1"
     * is what the order screen must receive.
     */
    private static final String ORDER_ROW = "[{\"orderId\":\"o1\",\"licensePlate\":\"粤A12345\",\"name\":\"张三\",\"existDetail\":true}]";
    /**
     * Three lists give the grouped view three group rows; mainList has two rows, and the
     * businessType values 1, 5 and 9 let each detail request be traced back to the group it came
     * from.
     */
    private static final String SUMMARY = "{\"totalAmount\":500,\"mainList\":[{\"businessType\":1,\"name\":\"保养\",\"income\":300,"
            + "\"businessDate\":\"2026-12-01\"},{\"businessType\":2,\"name\":\"机修\",\"income\":100,\"businessDate\":\"2026-12-02\"}],"
            + "\"memberList\":[{\"businessType\":5,\"name\":\"会员充值\",\"income\":200}],"
            + "\"otherList\":[{\"businessType\":9,\"name\":\"促销商城\"}]}";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    /**
     * Polls until the list exists and its adapter has at least one item, looking the view up by id
     * on each poll because it may not be inflated yet.
     */
    private static ListView waitList(final Activity activity, final int id) throws Exception {
        Waits.until("a filled list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(id);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return (ListView) activity.findViewById(id);
    }

    /** Lets the screen lay out and returns the row shown at position, checking it has height. */
    private static View shownRow(ListView list, int position) throws Exception {
        // Settling first lets layout run; without it, heights would still be zero and every check
        // below would fail.
        Waits.settle();
        assertTrue("the list has height", list.isShown() && list.getHeight() > 0);
        // getChildAt indexes visible children only, so the first visible position is subtracted;
        // for example, position 3 with position 2 first visible gives child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is laid out", row);
        assertTrue("row " + position + " has height", row.getHeight() > 0);
        return row;
    }

    private static Intent clickRow(Activity activity, ListView list, int position) {
        // The row view comes from the adapter with no convert view, so a row can be tapped even if
        // it was never laid out; the position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns the intent the tap started, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens a detail screen, waits for its one row and taps the row header, which opens the order. */
    private static <T extends Activity> Map<String, String> detailOpensTheOrder(Class<T> type, Intent intent, String path)
            throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The returned map holds the parameters of the detail screen's request, which the callers
        // compare against values from the row that opened it.
        Map<String, String> sent = Waits.request(path);
        // The pull-to-refresh widget wraps a plain list view; its adapter also counts header and
        // footer views.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvData)).getRefreshableView();
        Waits.until("the detail row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With header and footer views subtracted, one remaining item means the single
                // ORDER_ROW entry has been shown.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        // The first data row sits right after the header views, so its position equals the header
        // count.
        View header = shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.llHeader);
        assertTrue("the row header can be tapped", header.getHeight() > 0);
        header.performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaleOrderInfoActivity.class.getName(), order.getComponent().getClassName());
        // "o1" is ORDER_ROW's orderId, passed on under the key order_id.
        assertEquals("o1", order.getStringExtra("order_id"));
        return sent;
    }

    @Test
    public void businessByServiceOpensEachGroupsDetailDownToTheOrder() throws Exception {
        // Every detail path gets the same one-row answer so all three detail screens can be
        // followed to the order.
        BackendStub.answer(BY_SERVICE, SUMMARY);
        BackendStub.answer(SUMMARY_DETAIL, ORDER_ROW);
        BackendStub.answer(MEMBER_DETAIL, ORDER_ROW);
        BackendStub.answer(OTHER_DETAIL, ORDER_ROW);
        BusinessReportActivity report = Robolectric.buildActivity(BusinessReportActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        ListView groups = waitList(report, R.id.lvData);
        // One group row for each of mainList, memberList and otherList.
        assertEquals(3, groups.getAdapter().getCount());
        // each group row shows all its items
        ListView mainRows = (ListView) shownRow(groups, 0).findViewById(R.id.lvData);
        // The nested list in the first group shows both mainList rows, and the second must have
        // real height, not be collapsed.
        assertEquals(2, mainRows.getChildCount());
        assertTrue(mainRows.getChildAt(1).getHeight() > 0);
        Intent[] opened = new Intent[3];
        for (int i = 0; i < 3; i++) {
            // Each group row is built fresh from the adapter, so groups below the visible area can
            // be tapped too.
            ListView rows = (ListView) groups.getAdapter().getView(i, null, groups).findViewById(R.id.lvData);
            opened[i] = clickRow(report, rows, 0);
        }
        assertEquals(BusinessSummaryDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(BusinessMemberDetailActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals(BusinessOtherDetailActivity.class.getName(), opened[2].getComponent().getClassName());
        // The other-business group passes its row's name, "促销商城", as the group extra.
        assertEquals("促销商城", opened[2].getStringExtra("group"));

        Map<String, String> sent = detailOpensTheOrder(BusinessSummaryDetailActivity.class, opened[0], SUMMARY_DETAIL);
        // The first mainList row has businessType 1; type "2" is the period carried over from the
        // report's intent.
        assertEquals("1", sent.get("businessType"));
        assertEquals("2", sent.get("type"));
        // 5 and 9 are the businessType values of the memberList and otherList rows.
        assertEquals("5", detailOpensTheOrder(BusinessMemberDetailActivity.class, opened[1], MEMBER_DETAIL).get("businessType"));
        assertEquals("9", detailOpensTheOrder(BusinessOtherDetailActivity.class, opened[2], OTHER_DETAIL).get("businessType"));
    }

    @Test
    public void businessByTimeOpensTheDetailOfADay() throws Exception {
        BackendStub.answer(BY_TIME, SUMMARY);
        BusinessReportActivity report = Robolectric.buildActivity(BusinessReportActivity.class).setup().get();
        // With no type extra the screen loads by service first; waiting for that load keeps the
        // by-time request separate from it.
        Waits.request(BY_SERVICE);
        report.findViewById(R.id.tvGroupBy).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lvOperation)).performItemClick(null, 1, 1);
        // The period sent is "1" when the screen was opened without a type extra.
        assertEquals("1", Waits.request(BY_TIME).get("type"));
        ListView days = waitList(report, R.id.lvData);
        Intent detail = clickRow(report, days, 0);
        assertEquals(BusinessSummaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A day row opens a detail whose start and end are both that row's businessDate, the first
        // mainList row's "2026-12-01".
        assertEquals("2026-12-01", detail.getStringExtra("startTime"));
        assertEquals("2026-12-01", detail.getStringExtra("endTime"));
    }

    @Test
    public void memberReportOpensAnIncomeDetailAndACardsBalanceDetail() throws Exception {
        // One member-type row, so the income list has exactly one row to tap; its memberType and
        // memberLevelId are checked in the detail request.
        BackendStub.answer(MEMBERS, "{\"totalCount\":3,\"memberTypeList\":[{\"memberType\":\"1\",\"name\":\"储值卡\",\"count\":2,"
                + "\"memberLevelId\":\"lv1\"}],\"memberGradeList\":[],\"memberTimesList\":[],\"memberBalanceList\":[],\"memberVerifyList\":[]}");
        BackendStub.answer(INCOME_DETAIL, ORDER_ROW);
        BackendStub.answer(BALANCE_DETAIL, ORDER_ROW);
        MemberReportActivity report = Robolectric.buildActivity(MemberReportActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        ListView incomes = waitList(report, R.id.lvData);
        shownRow(incomes, 0);
        View groupBy = ((View) incomes.getParent()).findViewById(R.id.tvGroupBy);
        // The group-by label must read "按类型" and be laid out, not just exist.
        assertEquals("按类型", ((android.widget.TextView) groupBy).getText().toString());
        assertTrue(groupBy.getHeight() > 0);
        Intent income = clickRow(report, incomes, 0);
        assertEquals(MemberIncomeDetailActivity.class.getName(), income.getComponent().getClassName());
        Map<String, String> sent = detailOpensTheOrder(MemberIncomeDetailActivity.class, income, INCOME_DETAIL);
        assertEquals("1", sent.get("memberType"));
        assertEquals("lv1", sent.get("memberLevelId"));

        // as the card page of the member report sends it
        Intent balance = new Intent().putExtra("type", 2).putExtra("title", "次卡").putExtra("memberType", "totalBalance")
                .putExtra("timesCardId", "tc1");
        sent = detailOpensTheOrder(MemberBalanceDetailActivity.class, balance, BALANCE_DETAIL);
        assertEquals("totalBalance", sent.get("memberType"));
        assertEquals("tc1", sent.get("timesCardId"));
    }

    @Test
    public void stockReportOpensTheInAndOutDetailAndTheCurrentStock() throws Exception {
        // One inList row with inventoryType 2; the other lists are empty.
        BackendStub.answer(STOCK, "{\"inList\":[{\"inventoryType\":2,\"name\":\"配件\",\"count\":3,\"amount\":90}],"
                + "\"outList\":[],\"curList\":[]}");
        BackendStub.answer(IO_DETAIL, ORDER_ROW);
        BackendStub.answer(CUR_DETAIL, ORDER_ROW);
        InventoryReportActivity report = Robolectric.buildActivity(InventoryReportActivity.class).setup().get();
        ListView stockIn = waitList(report, R.id.lvData);
        shownRow(stockIn, 0);
        Intent io = clickRow(report, stockIn, 0);
        assertEquals(InventoryIOSummaryDetailActivity.class.getName(), io.getComponent().getClassName());
        // Rows from the in list open the in/out detail with direction 1.
        assertEquals(1, io.getIntExtra("direction", 0));
        assertEquals("2", detailOpensTheOrder(InventoryIOSummaryDetailActivity.class, io, IO_DETAIL).get("inventoryType"));

        // The current-stock detail is opened by hand with direction 0.
        Intent current = new Intent().putExtra("title", "配件").putExtra("inventoryType", 2).putExtra("direction", 0);
        assertEquals("2", detailOpensTheOrder(InventorySummaryDetailActivity.class, current, CUR_DETAIL).get("inventoryType"));
    }

    @Test
    public void financeDetailLoadsIncomeAndExpenseAndOpensAnOrder() throws Exception {
        BackendStub.answer(FINANCE_DETAIL, ORDER_ROW);
        Intent intent = new Intent().putExtra("title", "财务收支").putExtra("type", 1);
        detailOpensTheOrder(FinanceSummaryDetailActivity.class, intent, FINANCE_DETAIL);
        // The finance detail makes two requests to the same path, one with dataType "1" and one
        // with "2"; the set comparison ignores their order.
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), Waits.values(FINANCE_DETAIL, 2, "dataType"));
    }
}
