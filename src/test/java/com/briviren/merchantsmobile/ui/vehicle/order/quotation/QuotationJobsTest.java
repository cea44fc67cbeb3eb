/*
 * Drives the quotation screens under Robolectric against a stubbed backend. Each test builds an
 * activity, clicks through its buttons and confirm dialogs, and then reads back the requests the
 * stub recorded and the intent of the next screen. Setup logs in an employee through shared
 * preferences and serves one two-item catalogue, so every items screen shows the same rows. A
 * click that starts a screen only yields an intent, so each following screen is built by hand from
 * it. Local drafts are checked through the DAO singletons, whose stored data outlives the screens
 * that wrote it.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.quotation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.dao.impl.QuotationOrderInfoDaoImpl;
import com.briviren.merchantsmobile.dao.impl.SaleOrderInfoDaoImpl;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.OrderProjectActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quotations: create one for a plate (from its local draft), view, edit, close, delete, turn into
 * a sale order; a sale order's items are kept as a local draft when the items screen is left.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationJobsTest {
    /**
     * The plate is passed as the carno extra and is also the key under which local drafts are
     * looked up.
     */
    private static final String PLATE = "粤A12345";
    private static final String PROJECTS = "/api/basedata/get-all-projects";
    private static final String DETAIL = "/api/service/get-quotedetail-list-byid";
    /**
     * The catalogue served to every items screen has p1 at 300 and p2 at 40, so picking both gives
     * the ￥340 total checked in leaveAndReopen.
     */
    private static final String CATALOGUE = "[{\"parentGroupName\":\"保养\",\"projectGroups\":[{\"groupName\":\"机油\",\"projectItems\":"
            + "[{\"goodsId\":\"p1\",\"name\":\"全合成机油\",\"price\":\"300\",\"fullPrice\":\"300\",\"groupName\":\"机油\",\"parentGroupName\":\"保养\"},"
            + "{\"goodsId\":\"p2\",\"name\":\"精洗\",\"price\":\"40\",\"fullPrice\":\"40\",\"groupName\":\"机油\",\"parentGroupName\":\"保养\"}]}]}]";
    /**
     * The quotation detail served for fid q1 has two lines, qe1 and qe2, and billStatus 10.
     * Editing and conversion tests expect these line ids back in their requests.
     */
    private static final String QUOTE = "{\"licensePlate\":\"粤A12345\",\"userName\":\"张三\",\"userPhone\":\"13800000000\","
            + "\"quotePersonId\":\"e1\",\"quoteName\":\"小王\",\"billStatus\":10,\"balAmount\":\"300\",\"fullAmount\":\"320\",\"discountAmount\":\"20\","
            + "\"list\":[{\"qeFid\":\"qe1\",\"goodsId\":\"p1\",\"goodsName\":\"全合成机油\",\"groupName\":\"机油\",\"parentGroupName\":\"保养\",\"qty\":1,\"price\":300},"
            + "{\"qeFid\":\"qe2\",\"goodsId\":\"p2\",\"goodsName\":\"工时\",\"qty\":1,\"price\":50}]}";

    @Before
    public void setUp() {
        // The stub is started and then reset, so answers and recorded requests left by an earlier
        // test do not leak into this one.
        BackendStub.start();
        BackendStub.reset();
        // Employee id e1 is the quotePersonId that later assertions expect in sent requests, and
        // the name matches the quoteName in the served quotation.
        SPUtils.setString2SP("token", "tok-1");
        SPUtils.setString2SP("userId", "e1");
        SPUtils.setString2SP("emp_name", "小王");
        // The authQuoteOrder flag is stored before any screen is built, so screens read it from
        // their first start.
        SPUtils.setString2SP("authQuoteOrder", "true");
        BackendStub.answer(PROJECTS, CATALOGUE);
    }


    /**
     * setup runs the activity through create, start and resume, and settling afterwards lets the
     * catalogue load before rows are read.
     */
    private static OrderProjectActivity openItems(Intent intent) throws Exception {
        final OrderProjectActivity activity = Robolectric.buildActivity(OrderProjectActivity.class, intent).setup().get();
        Waits.settle();
        return activity;
    }

    /**
     * The detail answer is registered before the screen is built. The helper waits until the
     * status shows 正常, which is how the tests know the served quotation has been bound to the
     * views.
     */
    private QuotationDetailActivity openDetail() throws Exception {
        BackendStub.answer(DETAIL, QUOTE);
        QuotationDetailActivity activity = Robolectric.buildActivity(QuotationDetailActivity.class,
                new Intent().putExtra("fid", "q1")).setup().get();
        final TextView status = (TextView) activity.findViewById(R.id.tvStatus);
        Waits.until("detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "正常".equals(status.getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void aQuotationIsCreatedFromThePlatesDraftAndTheDraftIsThenDropped() throws Exception {
        // This seeds a local draft for the plate with p1 at 280 and a count of 2. The draft price
        // differs from the catalogue's 300, so the sent goods show where the quotation took its
        // lines from.
        com.briviren.merchantsmobile.bean.db.QuotationOrderInfo draft = new com.briviren.merchantsmobile.bean.db.QuotationOrderInfo();
        draft.licensePlate = PLATE;
        draft.jsonData = "[{\"goodsId\":\"p1\",\"name\":\"全合成机油\",\"price\":\"280\",\"choosedCount\":2,\"groupName\":\"机油\",\"parentGroupName\":\"保养\"}]";
        QuotationOrderInfoDaoImpl.getInstance().saveAndUpdate(draft);

        QuotationOpenOrderActivity open = Robolectric.buildActivity(QuotationOpenOrderActivity.class,
                new Intent().putExtra("carno", PLATE)).setup().get();
        // The click only records an intent. getNextStartedActivity takes that intent so the items
        // screen can be built from it with the plate still attached.
        open.findViewById(R.id.btnQuotationOrder).performClick();
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(OrderProjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PLATE, next.getStringExtra("carno"));

        OrderProjectActivity items = openItems(next);
        items.findViewById(R.id.btnOpenOrder).performClick();
        // Opening waits for the confirm dialog, and nothing is sent until its confirm button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = Waits.request("/api/service/open-sale-quote");
        assertTrue(sent.get("baseInfoJson"), sent.get("baseInfoJson").contains(PLATE));
        assertTrue(sent.get("baseInfoJson"), sent.get("baseInfoJson").contains("e1"));
        assertTrue(sent.get("goodsInfoJson"), sent.get("goodsInfoJson").contains("\"goodsId\":\"p1\""));
        // The request carries the plate and employee e1 in its base info and p1 at 280 in its
        // goods, so the draft's price won over the catalogue's 300.
        assertTrue(sent.get("goodsInfoJson"), sent.get("goodsInfoJson").contains("280"));
        Waits.settle();
        // Once the reply settles, the screen moves on to the quotation list, and the plate's draft
        // must be gone from the local store.
        Intent list = shadowOf(items).getNextStartedActivity();
        assertEquals(QuotationHistoryActivity.class.getName(), list.getComponent().getClassName());
        assertNull(QuotationOrderInfoDaoImpl.getInstance().getInfoByLicensePlate(PLATE));
    }

    /**
     * Rows are built straight from the adapter with getView, so matching works without a laid-out
     * list. The first row whose name matches gets its plus clicked, and an AssertionError is
     * thrown when no row matches.
     */
    private static void addItem(OrderProjectActivity activity, String name) {
        ListView items = (ListView) activity.findViewById(R.id.listViewRight);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                row.findViewById(R.id.ivAdd).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Picks two items, goes back once, and reopens the screen by the same intent. */
    private static OrderProjectActivity leaveAndReopen(Intent intent) throws Exception {
        OrderProjectActivity items = openItems(intent);
        addItem(items, "全合成机油");
        addItem(items, "精洗");
        // 300 for p1 plus 40 for p2 gives ￥340.
        assertEquals("￥340", ((TextView) items.findViewById(R.id.tvTotalPrice)).getText().toString());
        // Back must finish the screen, and the tests calling this helper expect leaving this way
        // to keep the picks as a local draft.
        items.onBackPressed();
        assertTrue(items.isFinishing());
        // The reopened screen is a new instance, so anything it shows must come from what was
        // stored when the first one was left.
        return openItems(intent);
    }

    @Test
    public void aQuotationLeftByBackComesBackWithItsItemsAndTotal() throws Exception {
        QuotationOpenOrderActivity open = Robolectric.buildActivity(QuotationOpenOrderActivity.class,
                new Intent().putExtra("carno", PLATE)).setup().get();
        open.findViewById(R.id.btnQuotationOrder).performClick();

        // The intent comes from the quotation button, so the picks are expected in the quotation
        // draft store.
        OrderProjectActivity again = leaveAndReopen(shadowOf(open).getNextStartedActivity());

        assertNotNull(QuotationOrderInfoDaoImpl.getInstance().getInfoByLicensePlate(PLATE));
        // The reopened screen restores both rows, showing the ￥340 total and a chosen count of 2.
        assertEquals("￥340", ((TextView) again.findViewById(R.id.tvTotalPrice)).getText().toString());
        assertEquals("2", ((TextView) again.findViewById(R.id.tvChoosedCount)).getText().toString());
    }

    @Test
    public void aSaleOrderLeftByBackComesBackWithItsItemsAndTotal() throws Exception {
        // This intent is built by hand with a plate, phone and name instead of coming from the
        // quotation button. The test expects its picks in the sale order store under the new
        // plate.
        OrderProjectActivity again = leaveAndReopen(new Intent().putExtra("carno", "粤B00001")
                .putExtra("phone", "13800000000").putExtra("username", "张三"));

        com.briviren.merchantsmobile.bean.db.SaleOrderInfo kept = SaleOrderInfoDaoImpl.getInstance().getInfoByLicensePlate("粤B00001");
        // The stored JSON must contain p2, so both picks were kept and not only the first.
        assertTrue(kept.jsonData, kept.jsonData.contains("\"goodsId\":\"p2\""));
        assertEquals("￥340", ((TextView) again.findViewById(R.id.tvTotalPrice)).getText().toString());
    }

    @Test
    public void aQuotationIsShownAndItsBaseInfoSavedThenItIsClosed() throws Exception {
        QuotationDetailActivity activity = openDetail();
        assertEquals(PLATE, ((TextView) activity.findViewById(R.id.tvCarno)).getText().toString());
        // The first recorded detail request must carry the fid passed in the intent.
        assertEquals("q1", BackendStub.requests(DETAIL).get(0).get("fid"));

        ((EditText) activity.findViewById(R.id.etRemark)).setText("下周来");
        // Saving sends only the base info: the fid, the typed remark and employee e1 as
        // quotePersonId.
        activity.findViewById(R.id.btnSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> saved = Waits.request("/api/service/modify-quote-remark");
        assertEquals("q1", saved.get("fid"));
        assertEquals("下周来", saved.get("remark"));
        assertEquals("e1", saved.get("quotePersonId"));

        activity.findViewById(R.id.btnClose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("q1", Waits.request("/api/service/close-sale-quote").get("fid"));
        // Once the close reply settles, modify and convert are disabled, so a closed quotation can
        // no longer be changed from this screen.
        Waits.settle();
        assertFalse(activity.findViewById(R.id.btnModify).isEnabled());
        assertFalse(activity.findViewById(R.id.btnToOrder).isEnabled());
    }

    @Test
    public void savingBeforeTheQuotationHasLoadedSendsNothing() throws Exception {
        // No detail answer is registered here, so the quotation never loads. The test waits for
        // the detail request to go out and settle before trying to save.
        QuotationDetailActivity activity = Robolectric.buildActivity(QuotationDetailActivity.class,
                new Intent().putExtra("fid", "q1")).setup().get();
        Waits.request(DETAIL);
        Waits.settle();

        ((EditText) activity.findViewById(R.id.etRemark)).setText("下周来");
        activity.findViewById(R.id.btnSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Waits.settle();
        // With no quotation loaded, confirming the save must send nothing to the remark endpoint.
        assertTrue(BackendStub.requests("/api/service/modify-quote-remark").isEmpty());
    }

    @Test
    public void aDeletedQuotationTellsTheListSo() throws Exception {
        final QuotationDetailActivity activity = openDetail();
        activity.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        assertEquals("q1", Waits.request("/api/service/delete-sale-quote").get("fid"));
        // The screen finishes only after the delete reply arrives, so the wait polls isFinishing.
        Waits.until("finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The result is RESULT_CANCELED with operate set to delete, which is how the list learns
        // the entry is gone.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("delete", shadowOf(activity).getResultIntent().getStringExtra("operate"));
    }

    @Test
    public void editingAQuotationSendsItsItemsAgainstItsId() throws Exception {
        QuotationDetailActivity activity = openDetail();
        activity.findViewById(R.id.btnModify).performClick();
        // Modify starts the items screen with the quotation's fid, and that fid is what makes the
        // later save an update.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("q1", edit.getStringExtra("fid"));

        OrderProjectActivity items = openItems(edit);
        items.findViewById(R.id.btnOpenOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        // The save goes to the update endpoint keyed by quoteFid q1 and not to the create
        // endpoint. Each goods line carries its line id, here qe1, as fid.
        Map<String, String> sent = Waits.request("/api/service/update-sale-quote-entry");
        assertEquals("q1", sent.get("quoteFid"));
        assertEquals("e1", sent.get("quotePersonId"));
        assertTrue(sent.get("goodsInfoJson"), sent.get("goodsInfoJson").contains("\"fid\":\"qe1\""));
    }

    @Test
    public void theChosenLinesOfAQuotationBecomeASaleOrder() throws Exception {
        BackendStub.answer(DETAIL, QUOTE);
        // The conversion endpoint answers with order id o5. fromActivity names the detail screen
        // as the one the conversion was started from.
        BackendStub.answer("/api/service/quote-transto-order", "\"o5\"");
        final QuotationToOrderActivity activity = Robolectric.buildActivity(QuotationToOrderActivity.class,
                new Intent().putExtra("fid", "q1").putExtra("fromActivity", QuotationDetailActivity.class.getName())).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvQuotationRecord);
        // The wait lasts until the adapter exists and holds both quotation lines.
        Waits.until("lines", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // After clicking the row at position 1, the test expects only qe1 to be sent as ids.
        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.btnConfirmToOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = Waits.request("/api/service/quote-transto-order");
        assertEquals("qe1", sent.get("ids"));
        assertEquals("q1", sent.get("quoteFid"));
        Waits.until("finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // After conversion, the screen finishes and opens vehicle detail for the new order id o5.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o5", next.getStringExtra("order_id"));
    }
}
