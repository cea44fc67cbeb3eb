/*
 * Robolectric tests that drive the store screens against BackendStub's local HTTP server: the
 * store tab in MainActivity, the shelf goods pager, store orders, bank-card binding, and
 * withdrawal with its records. Each test sets canned JSON per API path, builds an activity, polls
 * with Waits until lists or texts fill, clicks views, and then checks the form fields the server
 * recorded, the intents started and the results returned. setUp clears answers and recorded
 * requests before every test. listOf finds a pager page's list by its "position" argument, and
 * waitFinishing polls until an activity finishes.
 */
package com.briviren.merchantsmobile.ui.wemall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.Gestures;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.wemall.goods.WegoodsActivity;
import com.briviren.merchantsmobile.ui.wemall.order.WeOrderActivity;
import com.briviren.merchantsmobile.ui.wemall.order.WeOrderDetailActivity;
import com.briviren.merchantsmobile.ui.wemall.rebate.WeRebateActivity;
import com.briviren.merchantsmobile.ui.wemall.rebate.WebindBandActivity;
import com.briviren.merchantsmobile.ui.wemall.rebate.WewithdrawActivity;
import com.briviren.merchantsmobile.ui.wemall.rebate.WewithdrawRecordActivity;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WemallStoreTest {

    @Before
    public void setUp() {
        // start only opens the ports on its first call in the JVM; reset is what isolates tests,
        // since earlier answers and recorded requests would otherwise leak, and counts such as the
        // fourth search-goods-list request would be wrong.
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void storeTabShowsItsCountsAndRecommendationsAndShelvesAGoods() throws Exception {
        // Stored before MainActivity is built, so the value is already in place when the activity
        // reads that key during setup.
        SPUtils.setString2SP("expire", "0");
        // answer wraps each JSON in the success envelope, so these are the userObject values the
        // store tab reads: 2 orders, 5 shelved goods, no banners and one recommended good.
        BackendStub.answer("/api/wemall/get-base-data", "{\"orderCount\":2,\"shelvesCount\":5}");
        BackendStub.answer("/api/wemall/get-banner-list", "[]");
        BackendStub.answer("/api/wemall/get-recommand-list", "[{\"goodsId\":\"w1\",\"goodsName\":\"轮胎\","
                + "\"status\":0,\"price\":300,\"rebateAmount\":30}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to the store tab starts its loads, and settle runs the posted work before any
        // views are read.
        main.findViewById(R.id.rbWeMall).performClick();
        Waits.settle();

        final TextView shelves = (TextView) main.findViewById(R.id.tvShelvesCount);
        final GridView goods = (GridView) main.findViewById(R.id.gvGoods);
        // The count text and the grid are filled by separate requests that return asynchronously,
        // so the wait covers both before anything is asserted.
        Waits.until("store home", new Callable<Boolean>() {
            public Boolean call() {
                return "5".equals(shelves.getText().toString()) && goods.getAdapter().getCount() == 1;
            }
        });
        assertEquals("2", ((TextView) main.findViewById(R.id.tvOrderCount)).getText().toString());
        // The row is built straight from the adapter at position 0, so the check does not depend
        // on the grid's layout.
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("轮胎", ((TextView) row.findViewById(R.id.tvGoodsName)).getText().toString());

        // The shelve icon on the recommended good sends goods-shelves-on, and Waits.request blocks
        // until that path has recorded form fields.
        row.findViewById(R.id.ivShelves).performClick();
        assertEquals("w1", Waits.request("/api/wemall/goods-shelves-on").get("goodsId"));

        // getNextStartedActivity takes each intent off the queue, so the second check sees only
        // the order screen's intent.
        main.findViewById(R.id.rlShelves).performClick();
        assertEquals(WegoodsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rlOrder).performClick();
        assertEquals(WeOrderActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shelvedGoodsAreSharedAndTakenOffTheShelf() throws Exception {
        // One on-shelf good with a shareUrl; the server keys answers only by path, so both pager
        // pages receive this same list.
        BackendStub.answer("/api/wemall/search-goods-list", "{\"totalCount\":1,\"goodsList\":[{\"goodsId\":\"w1\","
                + "\"goodsName\":\"轮胎\",\"status\":1,\"price\":300,\"shareUrl\":\"http://share/w1\"}]}");
        WegoodsActivity activity = Robolectric.buildActivity(WegoodsActivity.class).setup().get();
        // Page 0 is the on-shelf list, and its adapter count includes the header views, so one
        // good means headers + 1.
        final ListView list = listOf(activity, 0);
        Waits.until("shelf goods", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + 1;
            }
        });
        // the on-shelf and off-shelf pages search at once, so either may reach the stand-in first
        assertEquals(new HashSet<String>(Arrays.asList("1", "0")),
                Waits.values("/api/wemall/search-goods-list", 2, "status"));

        // The first position after the headers is the good itself.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.tvShare).performClick();
        // The share button opens a dialog, and picking the session target must dismiss it.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.btnWxSession).performClick();
        assertFalse(share.isShowing());

        TextView onOff = (TextView) row.findViewById(R.id.tvShelvesOnOff);
        assertEquals("下架", onOff.getText().toString());
        onOff.performClick();
        // The toggle asks for confirmation first; goods-shelves-off is sent only after the
        // dialog's tvConfirm is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals("w1", Waits.request("/api/wemall/goods-shelves-off").get("goodsId"));
        // both pages search again after the goods left the shelf
        Waits.request("/api/wemall/search-goods-list", 4);
    }

    @Test
    public void pullingUpTheShelfListAppendsTheNextPage() throws Exception {
        // totalCount is 2 while each answer carries one good, so a further page remains, and the
        // same answer fills it, giving two rows.
        BackendStub.answer("/api/wemall/search-goods-list", "{\"totalCount\":2,\"goodsList\":[{\"goodsId\":\"w1\","
                + "\"goodsName\":\"轮胎\",\"status\":1,\"price\":300}]}");
        WegoodsActivity activity = Robolectric.buildActivity(WegoodsActivity.class).setup().get();
        final ListView list = listOf(activity, 0);
        Waits.until("shelf goods", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + 1;
            }
        });
        // Both initial searches (on-shelf and off-shelf) are awaited, so the pull-up's search is
        // the third request on that path.
        Waits.request("/api/wemall/search-goods-list", 2);

        // The gesture goes to the ListView's parent, the PullToRefreshListView that handles pulls.
        Gestures.pullUp((View) list.getParent());
        // The third search stays on the on-shelf status and asks for page index 1, following the
        // first load.
        Map<String, String> sent = Waits.request("/api/wemall/search-goods-list", 3);
        assertEquals("1", sent.get("status"));
        assertEquals("1", sent.get("currentPageIndex"));
        Waits.until("the next page", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + 2;
            }
        });
    }

    @Test
    public void storeOrdersListConfirmsReceiptAndOpensTheDetail() throws Exception {
        // A single order with orderStatus 20, for which the test expects the row to carry a
        // tvConfirm receipt button.
        BackendStub.answer("/api/wemall/get-order-list", "{\"totalCount\":1,\"orderList\":[{\"orderId\":\"wo1\","
                + "\"orderStatus\":20,\"licensePlate\":\"浙A12345\",\"payTime\":\"2026-12-01 10:00:00\","
                + "\"goodsName\":\"轮胎\",\"count\":1,\"amount\":\"300\",\"rebateAmount\":\"30\"}]}");
        WeOrderActivity activity = Robolectric.buildActivity(WeOrderActivity.class).setup().get();
        final ListView list = listOf(activity, 0);
        Waits.until("store orders", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + 1;
            }
        });
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.tvConfirm).performClick();
        // The row's button opens a confirm dialog, and only that dialog's own tvConfirm sends
        // confirm-receiptgoods with the order id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals("wo1", Waits.request("/api/wemall/confirm-receiptgoods").get("orderId"));

        // The click position is offset by the header views, and the detail screen receives the id
        // under the "order_id" extra.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("wo1", detail.getStringExtra("order_id"));
    }

    @Test
    public void bindsABankCardAndHandsItBack() throws Exception {
        // No answer is set, so bind-bank gets the default empty success reply, and the test checks
        // only what the screen sends.
        WebindBandActivity activity = Robolectric.buildActivity(WebindBandActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etAccountName)).setText("张三");
        // With only the account name filled in, confirm is refused with the toast for the missing
        // bank.
        activity.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.llBank).performClick();
        BankInfoBean bank = new BankInfoBean();
        bank.fid = "b1";
        bank.name = "工商银行";
        // Feeds the picker's intent back as a RESULT_OK result carrying a BankInfoBean; its fid is
        // later sent as bankId.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("bankInfo", bank));
        activity.findViewById(R.id.llCity).performClick();
        // The city result comes back with code 1 rather than RESULT_OK, and the screen still
        // applies it, as tvCity then shows the name.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1,
                new Intent().putExtra("cityId", "330100").putExtra("cityName", "杭州"));
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.tvCity)).getText().toString());
        ((EditText) activity.findViewById(R.id.etBankNumber)).setText("6222000011112222");
        activity.findViewById(R.id.tvConfirm).performClick();

        Map<String, String> sent = Waits.request("/api/wemall/bind-bank");
        assertEquals("b1", sent.get("bankId"));
        assertEquals("6222000011112222", sent.get("bankNumber"));
        assertEquals("330100", sent.get("cityId"));
        assertEquals("张三", sent.get("accountName"));
        // The activity finishes only after the bind-bank reply, so the wait comes first; the
        // returned "bankInfo" extra is a string that contains the card number.
        waitFinishing(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("bankInfo").contains("6222000011112222"));
    }

    @Test
    public void withdrawNeedsABoundCardAndListsTheRecords() throws Exception {
        // The withdrawable amount arrives as the text extra "withdrawals".
        WewithdrawActivity activity = Robolectric.buildActivity(WewithdrawActivity.class,
                new Intent().putExtra("withdrawals", "120.5")).setup().get();
        // Without a bound card, confirm only shows a toast, and the empty request list proves
        // nothing reached confirm-withdraw.
        activity.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests("/api/wemall/confirm-withdraw").isEmpty());

        activity.findViewById(R.id.llBindBank).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebindBandActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen's result is a bankInfo JSON string, and its fid and bankNumber become
        // the withdrawal's bankId and bankNumber.
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, new Intent()
                .putExtra("bankInfo", "{\"fid\":\"b1\",\"name\":\"工商银行\",\"bankNumber\":\"6222\"}"));
        activity.findViewById(R.id.tvConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/wemall/confirm-withdraw");
        assertEquals("b1", sent.get("bankId"));
        assertEquals("6222", sent.get("bankNumber"));
        waitFinishing(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        BackendStub.answer("/api/wemall/get-withdraw-list", "[{\"bankName\":\"工商银行\",\"bankNumber\":\"6222\","
                + "\"rebateAmount\":\"120.5\",\"rebateTime\":\"2026-12-01\"}]");
        BackendStub.answer("/api/wemall/get-rebate-info", "{\"rebateAmount\":\"0\",\"bindBank\":false}");
        WeRebateActivity rebate = Robolectric.buildActivity(WeRebateActivity.class).setup().get();
        rebate.findViewById(R.id.llWithdrawRecord).performClick();
        Intent opened = shadowOf(rebate).getNextStartedActivity();
        assertEquals(WewithdrawRecordActivity.class.getName(), opened.getComponent().getClassName());
        // The record screen is built from the exact intent the rebate screen started, so any
        // extras it set are carried along.
        WewithdrawRecordActivity records = Robolectric.buildActivity(WewithdrawRecordActivity.class, opened)
                .setup().get();
        // This list is a plain ListView without pager pages or headers, so the count is compared
        // with 1 directly.
        final ListView list = (ListView) records.findViewById(R.id.lvItemList);
        Waits.until("records", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("6222", ((TextView) row.findViewById(R.id.tvBandNo)).getText().toString());
        assertEquals("工商银行", ((TextView) row.findViewById(R.id.tvBank)).getText().toString());
    }

    /** The list of the pager page built with newInstance(position). */
    private static ListView listOf(FragmentActivity activity, int position) throws Exception {
        // settle first so the pager has created its fragments; null entries and fragments without
        // arguments are skipped, and an AssertionError fails the test when no page matches.
        Waits.settle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getArguments() != null
                    && fragment.getArguments().getInt("position") == position) {
                // Each page's PullToRefreshListView wraps the real ListView, which
                // getRefreshableView returns.
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lvResult)).getRefreshableView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static void waitFinishing(final Activity activity) throws Exception {
        // The activity finishes after an asynchronous reply, so its finishing state is polled
        // rather than read once.
        Waits.until("finish", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
