/*
 * Exercises the sale order screens under Robolectric against a stubbed backend. Tests cover the
 * entry screen with its quick buttons and full-order button, and the items screen where goods are
 * typed, picked from a catalogue, searched, drawn from times cards or modified. Each test
 * registers the answers its screens need, clicks through buttons and confirm dialogs, and checks
 * the parameters the stub recorded for the open or modify call. Screens started by a click are
 * built by hand from the captured intent, and their results are passed back with receiveResult.
 * This walks the chain of order, picker and search screens one step at a time.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.vehicle.order.OrderProjectNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.ProjectSearchResultNewActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Open a sale order for a vehicle (full, quick, second order) and fill or modify its items.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSaleOrderTest {
    /**
     * Several tests both answer these paths and wait for their requests, so they are kept as
     * constants.
     */
    private static final String QUICK = "/api/basedata/get-quick-goodslist";
    private static final String OPEN = "/api/service/opensale-new";
    private static final String GROUPS = "/api/basedata/get-goodsgroup";
    /**
     * This one-row catalogue holds p1 at 300. The search test extends it by cutting off the
     * closing bracket and appending a second parent group.
     */
    private static final String CATALOGUE = "[{\"parentGroupName\":\"保养\",\"projectGroups\":[{\"groupName\":\"机油\",\"projectItems\":"
            + "[{\"goodsId\":\"p1\",\"name\":\"全合成机油\",\"price\":\"300\",\"fullPrice\":\"300\",\"groupName\":\"机油\",\"parentGroupName\":\"保养\"}]}]}]";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
        // The member lookup answer supplies the phone 13800000000, which the full-order test
        // expects to be forwarded.
        BackendStub.answer("/api/service/get-member-by-carno", "{\"mobilePhone\":\"13800000000\",\"name\":\"张三\"}");
    }


    @Test
    public void aQuickButtonOpensASecondOrderWithItsGoods() throws Exception {
        // One quick goods, q1 at 30, whose name becomes the first quick button's text.
        BackendStub.answer(QUICK, "{\"quickList\":[{\"goodsId\":\"q1\",\"goodsName\":\"小车精洗\",\"price\":\"30\"}]}");
        Intent intent = new Intent().putExtra("carno", "粤A12345").putExtra("openSecondOrder", true);
        final OpenSaleOrderActivity activity = Robolectric.buildActivity(OpenSaleOrderActivity.class, intent).setup().get();
        final Button quick1 = (Button) activity.findViewById(R.id.btnQuick1);
        Waits.until("quick goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小车精洗".equals(quick1.getText().toString());
            }
        });
        // The member lookup is also awaited and settled, so no reply is still pending when the
        // button is clicked.
        Waits.request("/api/service/get-member-by-carno");
        Waits.settle();

        // A button that already holds goods opens the order after one confirmation. The request
        // sends the plate, openSecondOrder true and q1 as the project, and then the entry screen
        // closes.
        quick1.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        Map<String, String> open = Waits.request(OPEN);
        assertEquals("粤A12345", open.get("licensePlate"));
        assertEquals("true", open.get("openSecondOrder"));
        assertTrue(open.get("openSaleProjects"), open.get("openSaleProjects").contains("\"goodsId\":\"q1\""));
        Waits.until("closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void theFullOrderButtonHandsThePlateOnToTheItemsScreen() throws Exception {
        Intent intent = new Intent().putExtra("carno", "粤A12345");
        OpenSaleOrderActivity activity = Robolectric.buildActivity(OpenSaleOrderActivity.class, intent).setup().get();
        Waits.request("/api/service/get-member-by-carno");
        Waits.settle();

        // The full-order button starts the items screen with the plate and the phone from the
        // member lookup.
        activity.findViewById(R.id.btnOpenSaleOrder).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenSaleOrderNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("粤A12345", next.getStringExtra("carno"));
        assertEquals("13800000000", next.getStringExtra("phone"));
        // The default of true means this check fails if openSecondOrder is not passed as false.
        assertEquals(false, next.getBooleanExtra("openSecondOrder", true));
    }

    @Test
    public void typedAndPickedItemsAreSentWhenTheOrderIsOpened() throws Exception {
        // The open call answers with order id o9, which must come back as the screen's result.
        BackendStub.answer(OPEN, "\"o9\"");
        final OpenSaleOrderNewActivity activity = openWithATypedItem();

        // More goods starts the picker with the current total, 50 from the typed 25 × 2.
        activity.findViewById(R.id.llMoreGoods).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderProjectNewActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("50", pick.getStringExtra("totalPrice"));
        // The picker's result adds p1 at 150 × 1, so the total becomes 50 + 150 = 200.
        shadowOf(activity).receiveResult(pick, 0, new Intent().putExtra("choosedProject",
                "[{\"goodsId\":\"p1\",\"name\":\"机油\",\"price\":\"150\",\"choosedCount\":1}]"));
        assertEquals("总计200", ((TextView) activity.findViewById(R.id.tvTotalAmount)).getText().toString());

        activity.findViewById(R.id.tvSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        Map<String, String> open = Waits.request(OPEN);
        // Both sources must be sent: the typed item under the group's custGoodsId cg1 with its
        // name, and the picked p1.
        assertTrue(open.get("openSaleProjects"), open.get("openSaleProjects").contains("\"goodsId\":\"cg1\""));
        assertTrue(open.get("openSaleProjects"), open.get("openSaleProjects").contains("补胎"));
        assertTrue(open.get("openSaleProjects"), open.get("openSaleProjects").contains("\"goodsId\":\"p1\""));
        Waits.until("result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // On success the screen finishes with RESULT_OK and the new order id.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("o9", shadowOf(activity).getResultIntent().getStringExtra("order_id"));
    }

    @Test
    public void deletingAnItemUpdatesTheTotals() throws Exception {
        OpenSaleOrderNewActivity activity = openWithATypedItem();
        ((EditText) activity.findViewById(R.id.etGoodsName)).setText("洗车");
        ((EditText) activity.findViewById(R.id.etPrice)).setText("30");
        activity.findViewById(R.id.tvAdd).performClick();
        assertEquals("总计80", ((TextView) activity.findViewById(R.id.tvTotalAmount)).getText().toString());

        ListView items = (ListView) activity.findViewById(R.id.lvItemList);
        // Deleting row 0, the 50 line, leaves 30 and one item.
        items.getAdapter().getView(0, null, items).findViewById(R.id.ivDelete).performClick();

        assertEquals("总计30", ((TextView) activity.findViewById(R.id.tvTotalAmount)).getText().toString());
        assertEquals("项目数1", ((TextView) activity.findViewById(R.id.tvTotalCount)).getText().toString());
    }

    @Test
    public void anItemPickedBeforeASearchIsSentOnceWithItsOwnCount() throws Exception {
        // Every lookup that the picker and search screens make is answered, most with empty lists.
        BackendStub.answer(GROUPS, "[]");
        BackendStub.answer(OPEN, "\"o9\"");
        BackendStub.answer("/api/basedata/unit-list", "[]");
        BackendStub.answer("/api/basedata/get-goodsgroup-leaf", "[]");
        String wash = "{\"goodsId\":\"g1\",\"name\":\"精洗套餐\",\"price\":\"40\",\"fullPrice\":\"40\",\"groupName\":\"洗车\",\"parentGroupName\":\"美容\"}";
        // The wash item g1 at 40 is appended as a second parent group, and the search answer
        // returns the same g1.
        BackendStub.answer("/api/basedata/get-all-projects-new", CATALOGUE.substring(0, CATALOGUE.length() - 1)
                + ",{\"parentGroupName\":\"美容\",\"projectGroups\":[{\"groupName\":\"洗车\",\"projectItems\":[" + wash + "]}]}]");
        BackendStub.answer("/api/basedata/projects-search", "[" + wash + "]");
        OpenSaleOrderNewActivity order = Robolectric.buildActivity(OpenSaleOrderNewActivity.class,
                new Intent().putExtra("carno", "粤A12345").putExtra("phone", "13800000000")).setup().get();
        Waits.settle();

        order.findViewById(R.id.llMoreGoods).performClick();
        Intent pickIntent = shadowOf(order).getNextStartedActivity();
        final OrderProjectNewActivity pick = Robolectric.buildActivity(OrderProjectNewActivity.class, pickIntent).setup().get();
        final ListView rows = (ListView) pick.findViewById(R.id.listViewRight);
        Waits.until("price list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() >= 2;
            }
        });
        Waits.settle();
        // The plus on row 1 is clicked, and the later ￥340 total shows that this picked p1 at 300.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.ivAdd).performClick();

        pick.findViewById(R.id.btnManage).performClick();
        Intent searchIntent = shadowOf(pick).getNextStartedActivity();
        ProjectSearchResultNewActivity search = Robolectric.buildActivity(ProjectSearchResultNewActivity.class, searchIntent).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.etSeatch);
        keyword.setText("精洗");
        // The search runs from the keyboard's search action on the keyword field.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = (ListView) search.findViewById(R.id.lvProjects);
        Waits.until("found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getAdapter().getCount() == 1;
            }
        });
        found.getAdapter().getView(0, null, found).findViewById(R.id.ivAdd).performClick();
        search.onBackPressed();
        // Back gives the search's result, which is handed to the picker as request 1.
        shadowOf(pick).receiveResult(searchIntent, 1, shadowOf(search).getResultIntent());
        // 300 for p1, picked before the search, plus 40 for g1 gives ￥340, so the earlier pick
        // survived the search.
        assertEquals("￥340", ((TextView) pick.findViewById(R.id.tvTotalPrice)).getText().toString());

        pick.onBackPressed();
        // The picker's result is handed back to the order as request 0, and then the order is
        // saved.
        shadowOf(order).receiveResult(pickIntent, 0, shadowOf(pick).getResultIntent());
        order.findViewById(R.id.tvSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        String sent = Waits.request(OPEN).get("openSaleProjects");
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts the
        // occurrences. Each goodsId must appear once and a count of 1.0 exactly twice, so the
        // early pick is neither repeated nor doubled.
        assertEquals(sent, 1, sent.split("\"goodsId\":\"p1\"", -1).length - 1);
        assertEquals(sent, 1, sent.split("\"goodsId\":\"g1\"", -1).length - 1);
        assertEquals(sent, 2, sent.split("\"count\":1.0,", -1).length - 1);
    }

    @Test
    public void aTimesCardItemIsPickedWithItsPlusAndTitlesHaveNone() throws Exception {
        BackendStub.answer(GROUPS, "[]");
        // existTimesCard is true while the quick list is empty, so the test can reach the times
        // card entry.
        BackendStub.answer(QUICK, "{\"existTimesCard\":true,\"quickList\":[]}");
        BackendStub.answer("/api/basedata/get-timescardcoupon-list", "{\"timescardList\":[{\"groupName\":\"洗车卡\",\"projectItems\":"
                + "[{\"goodsId\":\"t1\",\"name\":\"精洗\",\"price\":\"0\",\"groupName\":\"洗车卡\",\"parentGroupName\":\"次卡/优惠券\","
                + "\"timesCardNo\":\"c1\",\"tcType\":1,\"maxCount\":\"5次\",\"leftTcCount\":5,\"endTime\":\"无限期\"}]}]}");
        BackendStub.answer("/api/basedata/get-all-projects-new", CATALOGUE);
        BackendStub.answer("/api/basedata/unit-list", "[]");
        final OpenSaleOrderNewActivity order = Robolectric.buildActivity(OpenSaleOrderNewActivity.class,
                new Intent().putExtra("carno", "粤A12345").putExtra("phone", "13800000000")).setup().get();
        // Both the card list and quick goods requests are awaited before the entry is clicked.
        Waits.request("/api/basedata/get-timescardcoupon-list");
        Waits.request(QUICK);
        Waits.settle();

        order.findViewById(R.id.rlTimesCard).performClick();
        Intent cardsIntent = shadowOf(order).getNextStartedActivity();
        // The times card entry starts the picker with the timesCard flag set.
        assertTrue(cardsIntent.getBooleanExtra("timesCard", false));
        OrderProjectNewActivity cards = Robolectric.buildActivity(OrderProjectNewActivity.class, cardsIntent).setup().get();
        final ListView rows = (ListView) cards.findViewById(R.id.listViewRight);
        // The wait expects two adapter rows: the card group title and its one card item.
        Waits.until("cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 2;
            }
        });
        Waits.settle();
        // populateItems lays out the list's children so their visibility and height can be read.
        shadowOf(rows).populateItems();
        // The title row shows no plus, while the card row's plus is shown with a real height, so
        // it can be tapped.
        assertFalse(rows.getChildAt(0).findViewById(R.id.ivAdd).isShown());
        View plus = rows.getChildAt(1).findViewById(R.id.ivAdd);
        assertTrue(plus.isShown() && plus.getHeight() > 0);

        plus.performClick();
        // The rows are laid out again after the click so the new count of 1 can be read.
        shadowOf(rows).populateItems();
        assertEquals("1", ((TextView) rows.getChildAt(1).findViewById(R.id.tvCount)).getText().toString());
        cards.onBackPressed();
        shadowOf(order).receiveResult(cardsIntent, 0, shadowOf(cards).getResultIntent());
        // The card pick handed back to the order counts as one item, and the bottom bar is shown.
        assertEquals("项目数1", ((TextView) order.findViewById(R.id.tvTotalCount)).getText().toString());
        assertTrue(order.findViewById(R.id.vBottom).isShown());
    }

    @Test
    public void modifyingAnOrderSendsItsLinesWithTheirIds() throws Exception {
        BackendStub.answer(GROUPS, "[{\"groupId\":\"g\",\"groupName\":\"保养\",\"custGoodsId\":\"cg1\"}]");
        // modifyOrder with order o1 and one existing line i1 turns the screen into a modify
        // screen, whose save button reads 确认加改单.
        Intent intent = new Intent().putExtra("carno", "粤A12345").putExtra("modifyOrder", true)
                .putExtra("order_id", "o1").putExtra("order_detail",
                        "[{\"itemId\":\"i1\",\"goodsId\":\"p1\",\"itemName\":\"机油\",\"count\":\"1\",\"currentPrice\":\"150\"}]");
        final OpenSaleOrderNewActivity activity = Robolectric.buildActivity(OpenSaleOrderNewActivity.class, intent).setup().get();
        assertEquals("确认加改单", ((TextView) activity.findViewById(R.id.tvSave)).getText().toString());

        activity.findViewById(R.id.tvSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        // The modify call goes to confirm-modify-order keyed by orderId o1, and the existing line
        // keeps its itemId i1.
        Map<String, String> sent = Waits.request("/api/service/confirm-modify-order");
        assertEquals("o1", sent.get("orderId"));
        assertTrue(sent.get("openSaleProjects"), sent.get("openSaleProjects").contains("\"itemId\":\"i1\""));
        Waits.until("result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The modify screen finishes with result code 1.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyQuickButtonIsSetToAQuickGoodsAndKept() throws Exception {
        BackendStub.answer(QUICK, "{\"quickList\":[]}");
        // With no quick goods, the first button shows its placeholder 快捷开单1, and the quick
        // projects list offers m1 at 60.
        BackendStub.answer("/api/basedata/get-quick-projects", "{\"mrList\":[{\"goodsId\":\"m1\",\"name\":\"打蜡\",\"price\":\"60\"}],\"jxgsList\":[]}");
        Intent intent = new Intent().putExtra("carno", "粤A12345");
        OpenSaleOrderActivity activity = Robolectric.buildActivity(OpenSaleOrderActivity.class, intent).setup().get();
        final Button quick1 = (Button) activity.findViewById(R.id.btnQuick1);
        Waits.until("placeholder", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "快捷开单1".equals(quick1.getText().toString());
            }
        });
        Waits.request("/api/basedata/get-quick-projects");
        Waits.settle();

        quick1.performClick();
        // An empty button opens a chooser, and tvFinish confirms the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvFinish).performClick();

        // The choice is saved to the button as goods m1, the button then shows its name, and no
        // order is opened.
        assertEquals("m1", Waits.request("/api/basedata/set-quickorder-goods").get("goodsId"));
        Waits.until("button set", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "打蜡".equals(quick1.getText().toString());
            }
        });
        assertEquals(0, BackendStub.requests(OPEN).size());
    }

    /** Opens a new order once its goods groups have loaded, and adds a typed item: 补胎, 25 × 2. */
    private static OpenSaleOrderNewActivity openWithATypedItem() throws Exception {
        // The group answer is registered before the screen is built, and its first group 保养
        // becomes the type the helper waits for.
        BackendStub.answer(GROUPS, "[{\"groupId\":\"g\",\"groupName\":\"保养\",\"custGoodsId\":\"cg1\"}]");
        Intent intent = new Intent().putExtra("carno", "粤A12345").putExtra("phone", "13800000000");
        OpenSaleOrderNewActivity activity = Robolectric.buildActivity(OpenSaleOrderNewActivity.class, intent).setup().get();
        final TextView type = (TextView) activity.findViewById(R.id.tvGoodsType);
        Waits.until("goods groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保养".equals(type.getText().toString());
            }
        });
        ((EditText) activity.findViewById(R.id.etGoodsName)).setText("补胎");
        ((EditText) activity.findViewById(R.id.etPrice)).setText("25");
        ((EditText) activity.findViewById(R.id.etQty)).setText("2");
        // Adding puts the typed line in the list, so the total starts at 50.
        activity.findViewById(R.id.tvAdd).performClick();
        return activity;
    }
}
