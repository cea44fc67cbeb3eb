/*
 * Robolectric tests for performance assignment, covering the day's order list reached from the
 * main screen and one order's detail screen, where items are picked and given to sellers or marked
 * as needing no one. setUp gives each test the same person list and order detail from BackendStub.
 * Tests drive the views and then read back, through Waits.request, the parameters each screen
 * sent. openDetail is the shared entry point: it builds the detail screen, waits for its two
 * requests and its layout, and hands back a screen ready for clicks. The seller test covers three
 * screens: the detail, the person picker dialog, and the share screen, whose result is fed back by
 * hand.
 */
package com.briviren.merchantsmobile.ui.kpinew.assign;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.kpinew.KpiMainActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KpiAssignTest {
    /**
     * Request paths that BackendStub answers and records; every answer and every Waits.request
     * lookup matches on these exact strings.
     */
    private static final String ORDERS = "/api/kpinew/get-assign-list-bydate";
    private static final String DETAIL = "/api/kpinew/get-assign-detail-byorderid";
    private static final String SALE = "/api/kpinew/get-assign-sale";
    private static final String PERSONS = "/api/basedata/get-all-person";

    @Before
    public void setUp() {
        // start, then reset, on every test, so each test sees only the answers scripted here and
        // in its own body.
        BackendStub.start();
        BackendStub.reset();
        // Two people; the seller test picks grid position 1, which is p2, and expects p2 in the
        // sent entries.
        BackendStub.answer(PERSONS, "[{\"fid\":\"p1\",\"name\":\"张三\"},{\"fid\":\"p2\",\"name\":\"李四\"}]");
        // The order has two items in mrList (e1, e3) and one member card (e2); openDetail counts
        // two item rows and one card row from this answer.
        BackendStub.answer(DETAIL, "{\"mrList\":[{\"entryId\":\"e1\",\"goodsName\":\"洗车\",\"totalAmount\":\"200\"},"
                + "{\"entryId\":\"e3\",\"goodsName\":\"打蜡\",\"totalAmount\":\"100\"}],"
                + "\"memberCardList\":[{\"entryId\":\"e2\",\"goodsName\":\"储值卡\",\"totalAmount\":\"500\",\"checkType\":1,\"saleType\":1}]}");
    }

    /**
     * Returns a detail screen for order o1 with every row laid out, after checking the request
     * parameters, the row text and heights, and the labels of the sale and construction buttons.
     */
    private KpiAssignDetailActivity openDetail() throws Exception {
        KpiAssignDetailActivity activity = Robolectric.buildActivity(KpiAssignDetailActivity.class,
                new Intent().putExtra("order_id", "o1").putExtra("licensePlate", "粤A12345")).setup().get();
        // The detail request must carry the order id taken from the "order_id" extra.
        assertEquals("o1", Waits.request(DETAIL).get("orderId"));
        // The person list is only waited for; its parameters are not checked.
        Waits.request(PERSONS);
        final ListView lvMr = (ListView) activity.findViewById(R.id.lvMr);
        // getChildCount counts only rows attached to the list, so this waits until both items are
        // actually placed, not just loaded.
        Waits.until("the order's items laid out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lvMr.getChildCount() == 2;
            }
        });
        // Settling before the height checks lets any pending layout pass finish, so the heights
        // below are final.
        Waits.settle();
        // both items of the group show, each with its height, under the group's labelled header
        assertEquals("打蜡", ((TextView) lvMr.getChildAt(1).findViewById(R.id.tvGoodsName)).getText().toString());
        // A height above zero shows that the rows were measured and laid out, not merely added
        // with no size.
        assertTrue(lvMr.getChildAt(0).getHeight() > 0 && lvMr.getChildAt(1).getHeight() > 0);
        assertTrue(activity.findViewById(R.id.llMrClick).getHeight() > 0);
        ListView lvMemberCard = (ListView) activity.findViewById(R.id.lvMemberCard);
        assertTrue(lvMemberCard.getChildCount() == 1 && lvMemberCard.getChildAt(0).getHeight() > 0);
        assertEquals("分配销售", ((TextView) activity.findViewById(R.id.tvSale)).getText().toString());
        assertEquals("分配施工", ((TextView) activity.findViewById(R.id.tvCheck)).getText().toString());
        return activity;
    }

    /**
     * Shows that the assign entry on the main screen depends on the authKpiAssign flag, that the
     * list asks for today's orders, and that only order rows open a detail.
     */
    @Test
    public void anOrderOfTheDayIsOpenedFromTheMainScreenOnlyWithTheRight() throws Exception {
        BackendStub.answer(ORDERS, "[{\"orderId\":\"o1\",\"licensePlate\":\"粤A12345\",\"type\":0,\"noAssignQty\":1},"
                + "{\"orderId\":\"o2\",\"licensePlate\":\"粤B1\",\"type\":1}]");
        KpiMainActivity main = Robolectric.buildActivity(KpiMainActivity.class).setup().get();
        // The entry view itself is cast to TextView, so its own text is the label.
        assertEquals("业绩分配", ((TextView) main.findViewById(R.id.llKpiAssign)).getText().toString());
        main.findViewById(R.id.llKpiAssign).performClick();
        // Without the flag, the click only shows a toast and starts nothing.
        assertEquals("对不起，您没有绩效分配的权限！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The flag is stored as the string "true".
        SPUtils.setString2SP("authKpiAssign", "true");
        main.findViewById(R.id.llKpiAssign).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(KpiAssignActivity.class.getName(), started.getComponent().getClassName());

        KpiAssignActivity activity = Robolectric.buildActivity(KpiAssignActivity.class, started).setup().get();
        // The date parameter is today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Waits.request(ORDERS).get("date"));
        final ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        // the assigned order gets a title row before it
        Waits.until("the orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        // Rows 0 and 2 are the two order rows; both must have a real height.
        assertTrue(list.getChildAt(0).getHeight() > 0 && list.getChildAt(2).getHeight() > 0);
        // getView with a null convertView builds a fresh row for the click. Position 0 is o1, so
        // its id goes out as "order_id".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(KpiAssignDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o1", detail.getStringExtra("order_id"));
        // Position 1 is the title row that comes before the second order, so clicking it starts no
        // activity.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Runs the whole seller assignment: select the item group, pick a person, enter the commission
     * on the share screen, and check that the sale request holds the order, the amount, the item
     * and the person.
     */
    @Test
    public void sellersChosenForAnItemShareItsCommissionAndAreSent() throws Exception {
        KpiAssignDetailActivity activity = openDetail();
        // Clicking the group header selects both items of the group, so the picker reports 2
        // chosen items.
        activity.findViewById(R.id.llMrClick).performClick();
        activity.findViewById(R.id.tvSale).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("已选2项，请分配销售人员", ((TextView) picker.findViewById(R.id.tvAssignQty)).getText().toString());
        ((GridView) picker.findViewById(R.id.gvPerson)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.tvConfirm).performClick();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KpiAssignDetailDetailActivity.class.getName(), share.intent.getComponent().getClassName());
        // The share screen receives type 1 for a sale assignment.
        assertEquals(1, share.intent.getIntExtra("type", -1));

        KpiAssignDetailDetailActivity shares = Robolectric.buildActivity(KpiAssignDetailDetailActivity.class, share.intent).setup().get();
        ((EditText) shares.findViewById(R.id.etAmount)).setText("20");
        shares.findViewById(R.id.tvSubmit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(shares).getResultCode());
        // Robolectric does not deliver results between screens, so the share screen's result
        // intent is handed to the detail screen here; that delivery is what leads to the sale
        // request.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, shadowOf(shares).getResultIntent());

        Map<String, String> sent = Waits.request(SALE);
        assertEquals("o1", sent.get("orderId"));
        assertEquals("20", sent.get("saleAmount"));
        // Passing the JSON as the message shows its full text if either id is missing.
        assertTrue(sent.get("entryListJson"), sent.get("entryListJson").contains("e1")
                && sent.get("entryListJson").contains("p2"));
        // the order is loaded again to show the assignment
        Waits.request(DETAIL, 2);
    }

    /**
     * "No assignment needed" still sends a sale request with type 1, amount "0" and the selected
     * item, without a person picker or share screen.
     */
    @Test
    public void notAssigningSendsTheItemsWithoutPeople() throws Exception {
        KpiAssignDetailActivity activity = openDetail();
        activity.findViewById(R.id.llMrClick).performClick();
        activity.findViewById(R.id.tvSale).performClick();
        TextView notAssign = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvNotAssign);
        assertEquals("无需分配", notAssign.getText().toString());
        notAssign.performClick();
        Map<String, String> sent = Waits.request(SALE);
        assertEquals("1", sent.get("type"));
        assertEquals("0", sent.get("saleAmount"));
        assertTrue(sent.get("entryListJson").contains("e1"));
    }

    /**
     * Construction needs a selection and refuses member cards. Pressing back while items are still
     * unassigned opens a prompt instead of closing the screen.
     */
    @Test
    public void memberCardsGetNoConstructionAndLeavingWithOpenItemsAsks() throws Exception {
        KpiAssignDetailActivity activity = openDetail();
        activity.findViewById(R.id.tvCheck).performClick();
        // Nothing is selected yet, so construction asks for items first.
        assertEquals("请选择分配的项目", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.llMemberCardClick).performClick();
        activity.findViewById(R.id.tvCheck).performClick();
        // With the member card group selected, construction is refused with a toast.
        assertEquals("会员卡不可以派施工", ShadowToast.getTextOfLatestToast());

        // Back shows a dialog and the screen keeps running, because unassigned items remain.
        activity.onBackPressed();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(!activity.isFinishing());
    }
}
