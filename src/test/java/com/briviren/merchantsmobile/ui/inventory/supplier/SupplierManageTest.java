/*
 * End-to-end flows of the supplier screens: creating, editing and searching suppliers, browsing
 * transaction and settlement records, and paying a supplier. Each flow runs against JSON answers
 * registered per backend path. Each test builds one activity, checks the request parameters it
 * sent, then takes the Intent it started and builds the next activity from it, so extras pass
 * between screens just as the app sets them. Results coming back, as after create or edit, are
 * handed over with receiveResult. setUp answers only the supplier list and the detail of s1, and
 * the other paths are answered in the tests that reach them.
 */
package com.briviren.merchantsmobile.ui.inventory.supplier;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.inventory.CreateSupplierActivity;
import com.briviren.merchantsmobile.ui.inventory.InventoryMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupplierManageTest {
    /**
     * setUp answers only the first two paths, and each test registers answers for any other path
     * it reaches before building the screen that calls it.
     */
    private static final String SUPPLIERS = "/api/inventory/search-all-supplier-info";
    private static final String DETAIL = "/api/inventory/get-supplier-detail";
    private static final String CREATE = "/api/inventory/create-supplier";
    private static final String MODIFY = "/api/inventory/modify-supplier";
    private static final String TRANSACTIONS = "/api/inventory/get-supplier-transaction-record";
    private static final String TRANSACTION = "/api/inventory/get-transaction-detail";
    private static final String BALANCES = "/api/inventory/get-supplier-balance-record";
    private static final String BALANCE = "/api/inventory/get-balance-detail";
    private static final String PAY_SUPPLIERS = "/api/inventory/get-pay-supplier-list";
    private static final String PAY_ORDERS = "/api/inventory/get-pay-order-list";
    private static final String PAY_ORDER = "/api/inventory/get-balance-order-detail";
    private static final String SETTLE = "/api/inventory/supplier-balance";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer(SUPPLIERS, "{\"totalAmount\":\"1000\",\"payableAmount\":\"200\",\"supplierList\":[{\"supplierId\":\"s1\","
                + "\"supplierName\":\"华南配件\",\"balanceType\":1,\"payableAmount\":\"200\"}]}");
        BackendStub.answer(DETAIL, "{\"supplierId\":\"s1\",\"supplierName\":\"华南配件\",\"balanceType\":1,\"dealQty\":4,"
                + "\"customerName\":\"王五\",\"userPhone\":\"13800000000\",\"payableAmount\":\"200\"}");
    }

    /**
     * Waits on the adapter count, which does not depend on layout. Header rows count too, so the
     * supplier list with one supplier reaches 2.
     */
    private static void waitRows(final ListView list, final int rows) throws Exception {
        Waits.until(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    /**
     * Passes position as both position and id, then returns the next Intent that Robolectric
     * recorded as started. Taking it removes it, so a later call sees only newer Intents.
     */
    private static Intent clickRow(Activity activity, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the detail screen directly with the extra the list would pass, skipping the list. It
     * returns only after the contact name from the detail answer is shown, so callers can click
     * its actions at once.
     */
    private SupplierDetailActivity openDetail() throws Exception {
        SupplierDetailActivity detail = Robolectric.buildActivity(SupplierDetailActivity.class,
                new Intent().putExtra("supplierId", "s1")).setup().get();
        final TextView tvCustomerName = (TextView) detail.findViewById(R.id.tvCustomerName);
        Waits.until("the supplier detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王五".equals(tvCustomerName.getText().toString());
            }
        });
        return detail;
    }

    @Test
    public void aCreatedSupplierIsSentAndShowsFirstInTheList() throws Exception {
        // The create call answers with the new id s9, which the list is expected to place as its
        // first supplier row.
        BackendStub.answer(CREATE, "\"s9\"");
        SupplierActivity list = Robolectric.buildActivity(SupplierActivity.class).setup().get();
        ListView lvItemList = (ListView) list.findViewById(R.id.lvItemList);
        // One header row plus the one supplier from setUp.
        waitRows(lvItemList, 2);
        // the header row opens creation
        lvItemList.getAdapter().getView(0, null, lvItemList).performClick();
        // Creation is started for a result so the list can learn of the new supplier, and create
        // keeps the request Intent for receiveResult below.
        ShadowActivity.IntentForResult create = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CreateSupplierActivity.class.getName(), create.intent.getComponent().getClassName());

        final CreateSupplierActivity activity = Robolectric.buildActivity(CreateSupplierActivity.class, create.intent).setup().get();
        ((EditText) activity.findViewById(R.id.etSupplierName)).setText("新配件商");
        ((EditText) activity.findViewById(R.id.etCustomerName)).setText("赵六");
        ((EditText) activity.findViewById(R.id.etUserPhone)).setText("13900000000");
        activity.findViewById(R.id.tvConfirm).performClick();
        // The create request must carry the typed supplier name.
        Map<String, String> sent = Waits.request(CREATE);
        assertEquals("新配件商", sent.get("supplierName"));
        // Nothing on the form chooses a balance type, so 2 is the value the screen sends when none
        // is picked.
        assertEquals("2", sent.get("balanceType"));
        Waits.until("the result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
            }
        });
        // The child's result is not routed back by itself, so its result Intent is handed to the
        // list, which adds the new supplier and grows from 2 rows to 3.
        shadowOf(list).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals(3, lvItemList.getAdapter().getCount());
        // Position 1 is the first row after the header and now holds s9, so the new supplier is
        // placed ahead of the loaded ones.
        Intent detail = clickRow(list, lvItemList, 1);
        assertEquals("s9", detail.getStringExtra("supplierId"));
    }

    @Test
    public void aSupplierWithoutAContactIsNotSent() throws Exception {
        // Only the name is filled in, so validation stops at the empty contact name with a toast.
        final CreateSupplierActivity activity = Robolectric.buildActivity(CreateSupplierActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etSupplierName)).setText("新配件商");
        activity.findViewById(R.id.tvConfirm).performClick();
        assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
        // Settling first lets any request sent after the click be recorded, so an empty record
        // list shows that none went out.
        Waits.settle();
        assertTrue(BackendStub.requests(CREATE).isEmpty());
    }

    @Test
    public void editingFromTheDetailSendsTheChangeAndRedrawsIt() throws Exception {
        // The modify call answers null, and the flow only needs the call to succeed so that the
        // edit screen returns RESULT_OK.
        BackendStub.answer(MODIFY, "null");
        SupplierDetailActivity detail = openDetail();
        detail.findViewById(R.id.llModifySupplier).performClick();
        // Editing reuses CreateSupplierActivity, and the Intent from the detail preloads it with
        // the name of s1.
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        final CreateSupplierActivity activity = Robolectric.buildActivity(CreateSupplierActivity.class, edit.intent).setup().get();
        EditText etSupplierName = (EditText) activity.findViewById(R.id.etSupplierName);
        assertEquals("华南配件", etSupplierName.getText().toString());
        etSupplierName.setText("华南配件二厂");
        activity.findViewById(R.id.tvConfirm).performClick();
        Map<String, String> sent = Waits.request(MODIFY);
        assertEquals("s1", sent.get("supplierId"));
        assertEquals("华南配件二厂", sent.get("supplierName"));
        // The balance type 1 from the detail answer is sent back unchanged, unlike the 2 sent when
        // creating.
        assertEquals("1", sent.get("balanceType"));
        Waits.until("the result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
            }
        });
        // Once the result is delivered, the detail shows the new name without any further request
        // being awaited.
        shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("华南配件二厂", ((TextView) detail.findViewById(R.id.tvSupplierName)).getText().toString());
    }

    @Test
    public void searchSendsTheTypedNameAndOpensTheFoundSupplier() throws Exception {
        SupplierActivity list = Robolectric.buildActivity(SupplierActivity.class).setup().get();
        // The list screen's own request is awaited first, so it is already recorded before the
        // search starts its own request.
        Waits.request(SUPPLIERS);
        list.findViewById(R.id.tvSearch).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(SupplierSearchActivity.class.getName(), started.getComponent().getClassName());

        SupplierSearchActivity search = Robolectric.buildActivity(SupplierSearchActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("华南");
        // Typing alone triggers the search, with no submit click. The list screen made the first
        // call on this path, so the search's call is the second, hence the 2, and it carries
        // keyword.
        assertEquals("华南", Waits.request(SUPPLIERS, 2).get("keyword"));
        ListView lvItemList = (ListView) search.findViewById(R.id.lvItemList);
        // The search list has no header row, so one supplier gives one row at position 0.
        waitRows(lvItemList, 1);
        Intent detail = clickRow(search, lvItemList, 0);
        assertEquals(SupplierDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1", detail.getStringExtra("supplierId"));
    }

    @Test
    public void transactionsOpenTheBillDetailByItsType() throws Exception {
        // Record t1 has billType 4. The detail answer's type 4 is expected to show as the returns
        // label, and its payType 2 as the on-account label.
        BackendStub.answer(TRANSACTIONS, "{\"payableAmount\":\"200\",\"list\":[{\"fid\":\"t1\",\"number\":\"TH1\",\"billType\":\"4\","
                + "\"goodsDesc\":\"机油\",\"payableAmount\":\"200\",\"balanceAmount\":\"0\"}]}");
        BackendStub.answer(TRANSACTION, "{\"type\":\"4\",\"payType\":\"2\",\"payAmount\":\"50\",\"number\":\"TH1\",\"qty\":\"1\","
                + "\"supplierName\":\"华南配件\",\"goodsList\":[{\"goodsId\":\"g1\",\"goodsName\":\"机油\",\"type\":\"2\",\"qty\":\"1\"}]}");
        SupplierDetailActivity detail = openDetail();
        detail.findViewById(R.id.tvPay).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(TransactionRecordActivity.class.getName(), started.getComponent().getClassName());

        TransactionRecordActivity records = Robolectric.buildActivity(TransactionRecordActivity.class, started).setup().get();
        assertEquals("s1", Waits.request(TRANSACTIONS).get("supplierId"));
        ListView lvItemList = (ListView) records.findViewById(R.id.lvItemList);
        waitRows(lvItemList, 1);
        // Row 0 is the record itself, because this list has no header.
        Intent bill = clickRow(records, lvItemList, 0);
        assertEquals(TransactionDetailActivity.class.getName(), bill.getComponent().getClassName());

        final TransactionDetailActivity activity = Robolectric.buildActivity(TransactionDetailActivity.class, bill).setup().get();
        // The record's fid and its billType both reach the detail request through the Intent the
        // row click built.
        Map<String, String> sent = Waits.request(TRANSACTION);
        assertEquals("t1", sent.get("fid"));
        assertEquals("4", sent.get("billType"));
        final TextView tvType = (TextView) activity.findViewById(R.id.tvType);
        Waits.until("the bill type", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "退货".equals(tvType.getText().toString());
            }
        });
        assertEquals("账期结 交易金额", ((TextView) activity.findViewById(R.id.tvPayType)).getText().toString());
        // The one entry in goodsList gives one row.
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvItemList)).getAdapter().getCount());
    }

    @Test
    public void balanceRecordsOpenTheSettlementByItsNumber() throws Exception {
        // Balance records come back as a bare JSON array, not as an object wrapping a list.
        BackendStub.answer(BALANCES, "[{\"number\":\"JS1\",\"bizTime\":\"2026-12-01\",\"balanceAmount\":\"100\",\"operatePerson\":\"张三\"}]");
        BackendStub.answer(BALANCE, "{\"payAmount\":\"100\",\"supplierName\":\"华南配件\",\"totalAmount\":\"300\",\"balanceAmount\":\"100\","
                + "\"number\":\"JS1\",\"operatePerson\":\"张三\",\"payType\":\"1\",\"balanceList\":[{\"fid\":\"b1\",\"amount\":\"100\"}]}");
        SupplierDetailActivity detail = openDetail();
        detail.findViewById(R.id.tvBalance).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        BalanceRecordActivity records = Robolectric.buildActivity(BalanceRecordActivity.class, started).setup().get();
        assertEquals("s1", Waits.request(BALANCES).get("supplierId"));
        ListView lvItemList = (ListView) records.findViewById(R.id.lvItemList);
        waitRows(lvItemList, 1);
        // The settlement is looked up by its number, JS1, not by an id.
        Intent settlement = clickRow(records, lvItemList, 0);
        assertEquals(BalanceDetailActivity.class.getName(), settlement.getComponent().getClassName());

        BalanceDetailActivity activity = Robolectric.buildActivity(BalanceDetailActivity.class, settlement).setup().get();
        assertEquals("JS1", Waits.request(BALANCE).get("number"));
        final TextView tvOperationPerson = (TextView) activity.findViewById(R.id.tvOperationPerson);
        Waits.until("the settlement", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三".equals(tvOperationPerson.getText().toString());
            }
        });
        // payType 1 is expected to show as the cash-settlement label, while the transaction test
        // shows 2 as on account.
        assertEquals("现结", ((TextView) activity.findViewById(R.id.tvPayType)).getText().toString());
    }

    @Test
    public void payingASupplierSettlesTheChosenOrdersAndShowsTheSettlement() throws Exception {
        // One supplier owes 200, split into order o1 for 120 and order o2 for 80, and the settle
        // call answers with the new settlement number JS2.
        BackendStub.answer(PAY_SUPPLIERS, "{\"totalPayAmount\":\"200\",\"totalQty\":\"1\",\"supplierList\":[{\"supplierId\":\"s1\","
                + "\"supplierName\":\"华南配件\",\"payAmount\":\"200\"}]}");
        BackendStub.answer(PAY_ORDERS, "{\"supplierName\":\"华南配件\",\"totalAmount\":\"200\",\"balanceList\":["
                + "{\"fid\":\"o1\",\"goodsDesc\":\"机油\",\"amount\":\"120\",\"payableAmount\":\"120\",\"balanceAmount\":\"0\"},"
                + "{\"fid\":\"o2\",\"goodsDesc\":\"滤芯\",\"amount\":\"80\",\"payableAmount\":\"80\",\"balanceAmount\":\"0\"}]}");
        BackendStub.answer(SETTLE, "\"JS2\"");
        SupplierActivity suppliers = Robolectric.buildActivity(SupplierActivity.class).setup().get();
        // The balance bar on the supplier list opens the list of suppliers to pay.
        suppliers.findViewById(R.id.llBalance).performClick();
        Intent started = shadowOf(suppliers).getNextStartedActivity();
        assertEquals(PaySupplierActivity.class.getName(), started.getComponent().getClassName());

        PaySupplierActivity pay = Robolectric.buildActivity(PaySupplierActivity.class, started).setup().get();
        ListView payList = (ListView) pay.findViewById(R.id.lvItemList);
        waitRows(payList, 1);
        Intent balanceIntent = clickRow(pay, payList, 0);
        assertEquals(BalanceActivity.class.getName(), balanceIntent.getComponent().getClassName());

        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, balanceIntent).setup().get();
        assertEquals("s1", Waits.request(PAY_ORDERS).get("supplierId"));
        ListView orders = (ListView) balance.findViewById(R.id.lvItemList);
        waitRows(orders, 2);
        // Submitting with nothing selected only shows a toast and starts nothing, so the row click
        // below gets the first started Intent.
        balance.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请选择结算单", ShadowToast.getTextOfLatestToast());
        // Ticking only o2, at position 1, makes the total 80, the amount of that one order.
        orders.getAdapter().getView(1, null, orders).findViewById(R.id.ivCheck).performClick();
        assertEquals("已选1项，合计￥80", ((TextView) balance.findViewById(R.id.tvTotal)).getText().toString());
        // Clicking the row body opens that order instead of toggling its check.
        Intent order = clickRow(balance, orders, 1);
        assertEquals(BalanceOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("o2", order.getStringExtra("fid"));
        balance.findViewById(R.id.tvSubmit).performClick();
        Intent payIntent = shadowOf(balance).getNextStartedActivity();
        // The selected ids go out as idList, and with one order it is just o2.
        assertEquals("o2", payIntent.getStringExtra("idList"));

        final BalancePayActivity payActivity = Robolectric.buildActivity(BalancePayActivity.class, payIntent).setup().get();
        GridView gvPayType = (GridView) payActivity.findViewById(R.id.gvPayType);
        // Picking grid position 0 opens a confirm dialog, and confirming it sends the settlement.
        gvPayType.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request(SETTLE);
        assertEquals("s1", sent.get("supplierId"));
        assertEquals("o2", sent.get("idList"));
        // payAmount is the selected total of 80, not the 200 the supplier owes.
        assertEquals("80", sent.get("payAmount"));
        // The pay type picked at grid position 0 must be sent under this fixed id.
        assertEquals("b267b1e1-868b-4624-9276-d93eeacdda5d", sent.get("payTypeId"));
        // The pay screen finishes and starts the settlement detail with the number the settle call
        // returned.
        Waits.until("the settlement screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payActivity.isFinishing();
            }
        });
        Intent done = shadowOf(payActivity).getNextStartedActivity();
        assertEquals(BalanceDetailActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("JS2", done.getStringExtra("number"));

        // The answer for this path is replaced for JS2 before the detail screen is built, so its
        // request gets this body.
        BackendStub.answer(BALANCE, "{\"payAmount\":\"80\",\"number\":\"JS2\",\"balanceList\":[]}");
        BalanceDetailActivity settled = Robolectric.buildActivity(BalanceDetailActivity.class, done).setup().get();
        Waits.request(BALANCE);
        // The manage action on the finished settlement leads back to the inventory main screen.
        settled.findViewById(R.id.tvManage).performClick();
        assertEquals(InventoryMainActivity.class.getName(),
                shadowOf(settled).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSettlementAboveTheChosenAmountIsRefused() {
        // balanceAmount and totalCount are passed as doubles, which is why the toast below prints
        // 80.0.
        Intent intent = new Intent().putExtra("supplierId", "s1").putExtra("idList", "o1")
                .putExtra("balanceAmount", 80d).putExtra("totalCount", 1d);
        BalancePayActivity activity = Robolectric.buildActivity(BalancePayActivity.class, intent).setup().get();
        activity.findViewById(R.id.tvBalanceAmount).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etAmount)).setText("90");
        dialog.findViewById(R.id.btnConfirm).performClick();
        // Entering 90 against the chosen 80 is refused with a toast naming both amounts, and the
        // shown amount stays 80.
        assertEquals("结算金额[90]不能大于原结算金额[80.0]", ShadowToast.getTextOfLatestToast());
        assertEquals("80", ((TextView) activity.findViewById(R.id.tvBalanceAmount)).getText().toString());
    }
}
