/*
 * Follows purchase orders through the mall's order tab, the order search, the order detail screen,
 * and the trade-success and rating screens that follow receipt. ORDER is one list row and DETAIL
 * one full order, each with orderStatus as a format placeholder, so a test picks the state by
 * number and waits for the matching label or button. Each next screen is built from the intent the
 * previous one started. Backend effects are checked through the parameters BackendStub recorded,
 * and purchaseList and find locate the order list nested in MallActivity's fragments.
 */
package com.briviren.merchantsmobile.ui.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.mall.MallActivity;
import com.briviren.merchantsmobile.ui.mall.appraise.AppraiseActivity;
import com.briviren.merchantsmobile.ui.mall.cart.ShoppingCartActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.OrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.PurchaseOrderListFragment;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.search.OrderSearchActivity;
import com.briviren.merchantsmobile.ui.mall.order.search.OrderType;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest {

    /**
     * orderStatus is the only placeholder. The list tests fill it with 30 and 20.
     */
    private static final String ORDER = "{\"orderNo\":\"PO1\",\"orderStatus\":%d,\"supplierId\":\"s1\","
            + "\"supplierName\":\"供应商A\",\"phone\":\"0571-1\",\"goodsName\":\"机油\",\"count\":1,\"amount\":20,"
            + "\"imgList\":[\"http://img/1\"]}";
    /**
     * The detail adds payment fields, an hour-and-minute pair, and empty goods and return lists.
     * One test edits returnOrderNoList by text replacement.
     */
    private static final String DETAIL = "{\"orderNo\":\"PO1\",\"orderStatus\":%d,\"supplierId\":\"s1\","
            + "\"supplierName\":\"供应商A\",\"phone\":\"0571-1\",\"amount\":20,\"count\":1,\"payType\":2,\"payStatus\":1,"
            + "\"hour\":1,\"minute\":30,\"goodsList\":[],\"returnOrderNoList\":[],"
            + "\"consignee\":{\"customerName\":\"张三\",\"customerPhone\":\"13800000000\"}}";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void theOrderTabListsOrdersAndConfirmsReceipt() throws Exception {
        // With status 30 the row is expected to show the asserted status label and a
        // confirm-receipt button.
        BackendStub.answer("/api/mall/get-order-list", "[" + String.format(ORDER, 30) + "]");
        MallActivity activity = Robolectric.buildActivity(MallActivity.class).setup().get();
        // Clicking this radio button switches the mall to its order tab, which is where the
        // fragment purchaseList looks for lives.
        activity.findViewById(R.id.rbDingdan).performClick();
        final ListView list = purchaseList(activity);
        Waits.until("orders", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter's count includes the header rows the pull-to-refresh list adds, so
                // data has arrived only when the count exceeds the header count.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        // The first data row sits right after the headers. Building it through the adapter gives
        // the row view whose clicks are tested below.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("已发货", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());

        // Clicking the row itself opens the order detail, with the row's orderNo passed as
        // order_id.
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("PO1", detail.getStringExtra("order_id"));

        row.findViewById(R.id.btnConfirmReceipt).performClick();
        // Confirmation takes a second click, in the dialog. The request is sent only after that
        // click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("PO1", Waits.request("/api/mall/confirm-receiptgoods").get("orderNo"));
        // The trade-success screen starts only after the confirm answer arrives, so the test waits
        // for it instead of reading it at once.
        Intent trade = Waits.nextStarted(activity);
        assertEquals(TradeSuccessfulActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("PO1", trade.getStringExtra("order_id"));
    }

    @Test
    public void searchesOrdersByTheKeywordThenByANewOne() throws Exception {
        BackendStub.answer("/api/mall/get-order-list", "[" + String.format(ORDER, 20) + "]");
        OrderSearchActivity activity = Robolectric.buildActivity(OrderSearchActivity.class, new Intent()
                .putExtra("orderType", OrderType.PURCHASE).putExtra("keyword", "PO")).setup().get();
        assertEquals("PO", Waits.request("/api/mall/get-order-list").get("keyword"));
        EditText search = (EditText) activity.findViewById(R.id.etSearch);
        search.setText("机油");
        // The keyboard search action starts a new search with the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Asking for request 2 skips the first request, which carried the keyword from the intent.
        assertEquals("机油", Waits.request("/api/mall/get-order-list", 2).get("keyword"));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("results", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
    }

    @Test
    public void cancelsAnUnpaidOrderThenBuysItAgain() throws Exception {
        // Status 10 is the unpaid state. It shows the asserted waiting label and hides the
        // buy-again button.
        BackendStub.answer("/api/mall/get-order-byno", String.format(DETAIL, 10));
        BackendStub.answer("/api/mall/buy-again", "{\"shoppingCartCount\":1}");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "PO1")).setup().get();
        final TextView status = (TextView) activity.findViewById(R.id.tvStatus);
        Waits.until("detail", new Callable<Boolean>() {
            public Boolean call() {
                return "等待买家付款".equals(status.getText().toString());
            }
        });
        assertEquals("PO1", BackendStub.requests("/api/mall/get-order-byno").get(0).get("orderNo"));
        assertEquals(View.GONE, activity.findViewById(R.id.btnBuyAgain).getVisibility());

        // The answer is switched to status 50 before cancelling, so the detail reloaded after the
        // cancel request shows the cancelled label.
        BackendStub.answer("/api/mall/get-order-byno", String.format(DETAIL, 50));
        activity.findViewById(R.id.btnCancelOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("PO1", Waits.request("/api/mall/cancel-order-byno").get("orderNo"));
        Waits.until("cancelled", new Callable<Boolean>() {
            public Boolean call() {
                return "交易已取消".equals(status.getText().toString());
            }
        });
        // After the cancel, the detail screen reports RESULT_OK to whichever screen started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // At status 50 the buy-again button is visible. It sends the order number and then opens
        // the cart.
        activity.findViewById(R.id.btnBuyAgain).performClick();
        assertEquals("PO1", Waits.request("/api/mall/buy-again").get("orderNo"));
        assertEquals(ShoppingCartActivity.class.getName(), Waits.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void anOrderWithAReturnLinksToItsReturnDetail() throws Exception {
        // A single return number, R1, is spliced into the status-50 detail by replacing the empty
        // list text.
        BackendStub.answer("/api/mall/get-order-byno", String.format(DETAIL, 50).replace(
                "\"returnOrderNoList\":[]", "\"returnOrderNoList\":[\"R1\"]"));
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "PO1")).setup().get();
        final TextView returns = (TextView) activity.findViewById(R.id.tvReturnOrderDetail);
        Waits.until("return row", new Callable<Boolean>() {
            public Boolean call() {
                // Requiring both visibility and a laid-out height means the return row has been
                // shown for the loaded detail, not just placed in the layout.
                return returns.isShown() && returns.getHeight() > 0;
            }
        });
        assertEquals("退单详情", returns.getText().toString());
        returns.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R1", detail.getStringExtra("order_id"));
    }

    @Test
    public void confirmsReceiptOfAShippedOrderAndRatesIt() throws Exception {
        // At status 30 the detail's action button carries the confirm-receipt label, which the
        // wait below looks for.
        BackendStub.answer("/api/mall/get-order-byno", String.format(DETAIL, 30));
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "PO1")).setup().get();
        final TextView invoke = (TextView) activity.findViewById(R.id.btnInvoke);
        Waits.until("detail", new Callable<Boolean>() {
            public Boolean call() {
                return "确认收货".equals(invoke.getText().toString());
            }
        });
        invoke.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("PO1", Waits.request("/api/mall/confirm-receiptgoods").get("orderNo"));
        Intent trade = Waits.nextStarted(activity);
        assertEquals(TradeSuccessfulActivity.class.getName(), trade.getComponent().getClassName());
        // Confirming receipt also closes the detail screen.
        assertTrue(activity.isFinishing());

        // The trade-success screen is built from the exact intent the detail started, so it gets
        // the extras it was sent with.
        TradeSuccessfulActivity done = Robolectric.buildActivity(TradeSuccessfulActivity.class, trade).setup().get();
        done.findViewById(R.id.btnEvaluate).performClick();
        Intent rate = shadowOf(done).getNextStartedActivity();
        assertEquals(AppraiseActivity.class.getName(), rate.getComponent().getClassName());

        // The label list is answered before the rating screen is built, so it is in place for any
        // request that setup() makes.
        BackendStub.answer("/api/mall/get-appraiselabel-list", "[{\"type\":1,\"labelName\":\"发货快\"}]");
        AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, rate).setup().get();
        // No request in this test returns the supplier name. It reaches the rating screen through
        // the extras passed along from the detail screen.
        assertEquals("供应商A", ((TextView) appraise.findViewById(R.id.tvSupplierName)).getText().toString());
        assertEquals("联系卖家", ((TextView) appraise.findViewById(R.id.llContact)).getText().toString());
        ((RatingBar) appraise.findViewById(R.id.rbAppraise)).setRating(4);
        ((EditText) appraise.findViewById(R.id.etContent)).setText("很好");
        appraise.findViewById(R.id.btnCommit).performClick();
        Map<String, String> sent = Waits.request("/api/mall/confirm-order-appraise");
        assertEquals("PO1", sent.get("orderNo"));
        // The rating of 4 is sent as the text "4".
        assertEquals("4", sent.get("star"));
        assertEquals("很好", sent.get("content"));
        // The screen finishes only after the rating request is answered, so the test waits for it.
        waitFinishing(appraise);
        assertEquals(Activity.RESULT_OK, shadowOf(appraise).getResultCode());
    }

    private static ListView purchaseList(MallActivity activity) throws Exception {
        // Pending work settles first, so that the order tab's fragments exist before the search.
        Waits.settle();
        PurchaseOrderListFragment page = find(activity.getSupportFragmentManager());
        // The pull-to-refresh wrapper holds the actual ListView, which adapters and clicks work
        // on.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.lvResult)).getRefreshableView();
    }

    /**
     * Searches a fragment manager depth-first, descending into the child manager of each added
     * fragment. It returns the first PurchaseOrderListFragment whose type argument is 0, or null
     * when there is none.
     */
    private static PurchaseOrderListFragment find(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        // A null list counts as no fragments, which ends this branch of the search.
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            // Only a list fragment created with type 0 matches. Any other fragment is searched
            // into, like the rest.
            if (fragment instanceof PurchaseOrderListFragment && fragment.getArguments().getInt("type") == 0) {
                return (PurchaseOrderListFragment) fragment;
            }
            // The list may contain null entries, and only an added fragment has a usable child
            // manager, so both are checked before descending.
            if (fragment != null && fragment.isAdded()) {
                PurchaseOrderListFragment found = find(fragment.getChildFragmentManager());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the activity has called finish.
     */
    private static void waitFinishing(final Activity activity) throws Exception {
        Waits.until("finish", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
