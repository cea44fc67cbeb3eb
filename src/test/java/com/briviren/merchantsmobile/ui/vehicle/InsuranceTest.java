/*
 * Runs the insurance screens under Robolectric against a reset backend stub. Every test has a
 * default totals answer, so the dashboard can be opened with openDashboard. Screens start each
 * other asynchronously, so waitForStart polls the shadow's queue of started intents for a given
 * target. The tests cover the dashboard's role check for withdrawing, including whether a bound
 * card exists. They also cover the order list's payment link and detail, binding a card through
 * the bank selector and SMS code, the withdrawal itself, and the withdrawal records with their
 * detail.
 */
package com.briviren.merchantsmobile.ui.vehicle;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.common.BankInfoBean;
import com.briviren.merchantsmobile.bean.insurance.InsuranceBankBean;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.InsuranceActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.order.InsuranceOrderActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.order.InsuranceOrderDetailActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.order.InsuranceOrderFragment;
import com.briviren.merchantsmobile.ui.vehicle.insurance.tixian.BankCardInfoActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.tixian.BankSelectorActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.tixian.TixianActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.tixian.TixianRecordActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.tixian.TixianRecordDetailActivity;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Insurance: the dashboard totals and the boss-only withdrawal, orders and their payment link,
 * binding a bank card, withdrawing, and the withdrawal records.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    /**
     * Endpoint for the dashboard totals; setUp gives it a default answer for every test.
     */
    private static final String TOTAL = "/api/insurance/get-total-amount";
    /**
     * Endpoint for the shop's bound card. Answering it leads to the withdrawal screen; leaving it
     * unanswered leads to the card-binding screen.
     */
    private static final String BANK = "/api/insurance/shop/insurance-bank";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // The totals are 1200.5 and 300.0. The 300.0 is later passed on as the withdrawals extra.
        BackendStub.answer(TOTAL, "{\"totalInsuranceAmount\":1200.5,\"totalWithdrawalsAmount\":300.0}");
    }

    /**
     * Each poll drains the whole queue of started intents and keeps the last one whose component
     * class matches target. Others are consumed and discarded, so call this right after the click
     * that starts the wanted screen. The one-element array lets the anonymous Callable store its
     * result.
     */
    private static Intent waitForStart(final ShadowActivity shadow, final Class<?> target) throws Exception {
        final Intent[] found = new Intent[1];
        Waits.until(target.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while ((next = shadow.getNextStartedActivity()) != null) {
                    // Intents without a component are skipped rather than compared.
                    if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Opens the dashboard and waits until the total reads "￥1200.5", meaning the totals response
     * has been applied.
     */
    private InsuranceActivity openDashboard() throws Exception {
        InsuranceActivity activity = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.tvTotalInsuranceAmount);
        Waits.until("totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "￥1200.5".equals(total.getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void theBossWithdrawsToTheBoundCard() throws Exception {
        // "BOSS" here and "boss" in the next test both reach the withdrawal flow.
        SPUtils.setString2SP("position_name", "BOSS");
        // With a bound card answered, the withdrawal click leads straight to the withdrawal
        // screen.
        BackendStub.answer(BANK, "{\"fid\":\"K1\",\"bankName\":\"招商银行\",\"bankNumber\":\"6225880000001234\"}");
        InsuranceActivity activity = openDashboard();
        assertEquals("￥300.0", ((TextView) activity.findViewById(R.id.tvTotalWithdrawalsAmount)).getText().toString());

        activity.findViewById(R.id.llWithdrawals).performClick();
        Intent started = waitForStart(shadowOf(activity), TixianActivity.class);
        assertEquals("K1", ((InsuranceBankBean) started.getSerializableExtra("bankInfo")).fid);
        // The amount passed on is the 300.0 total withdrawals from the totals answer.
        assertEquals(300.0, started.getDoubleExtra("withdrawals", 0), 0.001);

        // This tile opens the web view with insuranceType=1 as its web_params.
        activity.findViewById(R.id.llPingan).performClick();
        started = waitForStart(shadowOf(activity), WebViewActivity.class);
        assertEquals("insuranceType=1", started.getStringExtra("web_params"));
    }

    @Test
    public void withoutABoundCardTheBossIsSentToAddOne() throws Exception {
        // No BANK answer is registered, so the flow goes to the card-binding screen with no
        // bankInfo.
        SPUtils.setString2SP("position_name", "boss");
        InsuranceActivity activity = openDashboard();

        activity.findViewById(R.id.llWithdrawals).performClick();
        Intent started = waitForStart(shadowOf(activity), BankCardInfoActivity.class);
        assertEquals(300.0, started.getDoubleExtra("withdrawals", 0), 0.001);
        assertTrue(started.getSerializableExtra("bankInfo") == null);
    }

    @Test
    public void onlyTheBossMayWithdraw() throws Exception {
        // Any other role gets a toast, and the test checks that the bound-card request is never
        // sent.
        SPUtils.setString2SP("position_name", "店员");
        InsuranceActivity activity = openDashboard();

        activity.findViewById(R.id.llWithdrawals).performClick();
        // Settling lets the toast be posted before it is read.
        Waits.settle();

        assertEquals("你没有提现权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendStub.requests(BANK).size());
    }

    @Test
    public void anUnpaidOrderOpensItsPaymentLinkAndItsDetail() throws Exception {
        // One order with orderStatus 0 and activate true.
        BackendStub.answer("/api/insurance/order/get-orderList", "[{\"orderId\":\"IO1\",\"orderStatus\":0,"
                + "\"activate\":true,\"carNo\":\"粤A12345\",\"totalInsuredPremium\":3000}]");
        // The pay URL is answered as a bare JSON string.
        BackendStub.answer("/api/insurance/order/get-pay-url", "\"https://pay.insurer.test/IO1\"");
        InsuranceOrderActivity activity = Robolectric.buildActivity(InsuranceOrderActivity.class).setup().get();
        InsuranceOrderFragment all = null;
        // The activity holds several order fragments; the one whose type argument is -1 is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InsuranceOrderFragment && f.getArguments().getInt("type") == -1) {
                all = (InsuranceOrderFragment) f;
            }
        }
        // PullToRefreshListView wraps the real ListView, which can carry header views; every index
        // below is offset by getHeaderViewsCount().
        final ListView list = ((PullToRefreshListView) all.getView().findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The single order produces two rows after the headers, and the one at headers+1
                // carries the status and pay button.
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + 2;
            }
        });
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("未支付", ((TextView) row.findViewById(R.id.tvOrderStatus)).getText().toString());
        assertEquals("去支付", ((TextView) row.findViewById(R.id.btnPay)).getText().toString());

        // Tapping pay first requests the URL for IO1, then opens the web view on the returned
        // web_url.
        row.findViewById(R.id.btnPay).performClick();
        assertEquals("IO1", Waits.request("/api/insurance/order/get-pay-url").get("orderId"));
        Intent started = waitForStart(shadowOf(activity), WebViewActivity.class);
        assertEquals("https://pay.insurer.test/IO1", started.getStringExtra("web_url"));

        // Tapping the row opens the detail with order_id and the order's activate flag.
        row.performClick();
        started = waitForStart(shadowOf(activity), InsuranceOrderDetailActivity.class);
        assertEquals("IO1", started.getStringExtra("order_id"));
        assertTrue(started.getBooleanExtra("activate", false));
    }

    @Test
    public void aClosedOrderShowsNoPayButton() throws Exception {
        // payStatus 0 shows as "未支付".
        BackendStub.answer("/api/insurance/order/get-orderDetail", "{\"orderId\":\"IO2\",\"payStatus\":0,\"carNo\":\"粤A12345\"}");
        // activate false is expected to hide the pay button.
        Intent intent = new Intent().putExtra("order_id", "IO2").putExtra("activate", false);
        InsuranceOrderDetailActivity activity = Robolectric.buildActivity(InsuranceOrderDetailActivity.class, intent).setup().get();
        assertEquals("IO2", Waits.request("/api/insurance/order/get-orderDetail").get("orderId"));
        final TextView status = (TextView) activity.findViewById(R.id.tvPayStatus);
        Waits.until("detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未支付".equals(status.getText().toString());
            }
        });
        assertEquals("粤A12345", ((TextView) activity.findViewById(R.id.tvCarno)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btnPay).getVisibility());
    }

    @Test
    public void aNewCardIsBoundAfterTheSmsCodeAndLeadsToTheWithdrawal() throws Exception {
        BankCardInfoActivity activity = Robolectric.buildActivity(BankCardInfoActivity.class,
                new Intent().putExtra("withdrawals", 300.0)).setup().get();
        ((TextView) activity.findViewById(R.id.tvAccountName)).setText("张三");
        // The bank field starts the selector; receiveResult then feeds back its result without
        // running that screen.
        activity.findViewById(R.id.tvBank).performClick();
        Intent selector = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankSelectorActivity.class.getName(), selector.getComponent().getClassName());
        BankInfoBean bank = new BankInfoBean();
        bank.fid = "B1";
        bank.name = "招商银行";
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("bankInfo", bank));
        assertEquals("招商银行", ((TextView) activity.findViewById(R.id.tvBank)).getText().toString());
        ((TextView) activity.findViewById(R.id.tvBankNumber)).setText("6225 8800 0000 1234");
        ((TextView) activity.findViewById(R.id.tvPhone)).setText("13800001234");

        // The code is requested for the phone typed above.
        activity.findViewById(R.id.btnVerify).performClick();
        Map<String, String> code = Waits.request("/api/access/send-verifycode");
        assertEquals("13800001234", code.get("phone"));
        ((TextView) activity.findViewById(R.id.tvVerifyCode)).setText("1234");
        // Binding sends the account name, the selected bank's fid, the number without spaces and
        // the code.
        activity.findViewById(R.id.btnAdd).performClick();

        Map<String, String> sent = Waits.request("/api/insurance/shop/binding-bank");
        assertEquals("张三", sent.get("accountName"));
        assertEquals("B1", sent.get("bankId"));
        assertEquals("6225880000001234", sent.get("bankNumber"));
        assertEquals("1234", sent.get("verifyCode"));
        // After binding, the withdrawal screen opens with the same 300.0, and this screen
        // finishes.
        Intent started = waitForStart(shadowOf(activity), TixianActivity.class);
        assertEquals(300.0, started.getDoubleExtra("withdrawals", 0), 0.001);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWholeAmountIsWithdrawn() throws Exception {
        InsuranceBankBean bank = new InsuranceBankBean();
        bank.fid = "K1";
        bank.bankName = "招商银行";
        bank.bankNumber = "6225880000001234";
        Intent intent = new Intent().putExtra("bankInfo", bank).putExtra("withdrawals", 300.0);
        TixianActivity activity = Robolectric.buildActivity(TixianActivity.class, intent).setup().get();
        // The card line shows the last four digits of bankNumber, 1234.
        assertEquals("尾号1234 储蓄卡", ((TextView) activity.findViewById(R.id.tvBankCardInfo)).getText().toString());

        activity.findViewById(R.id.btnWithdrawals).performClick();
        // The whole 300.0 amount is sent, as its double string form.
        assertEquals("300.0", Waits.request("/api/insurance/shop/withdrawals").get("amount"));
        Waits.settle();
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingIsWithdrawnWithoutAnAmount() throws Exception {
        // Without a withdrawals extra, the test expects a toast and no withdrawal request.
        InsuranceBankBean bank = new InsuranceBankBean();
        bank.bankName = "招商银行";
        bank.bankNumber = "6225880000001234";
        TixianActivity activity = Robolectric.buildActivity(TixianActivity.class,
                new Intent().putExtra("bankInfo", bank)).setup().get();

        activity.findViewById(R.id.btnWithdrawals).performClick();
        Waits.settle();

        assertEquals("提现金额不能小于0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendStub.requests("/api/insurance/shop/withdrawals").size());
    }

    @Test
    public void aFailedWithdrawalShowsItsReasonAndOpensItsOrders() throws Exception {
        // Status 2 shows as "提现失败", and failReason is shown beside it.
        BackendStub.answer("/api/insurance/shop/get-withdrawals-list", "[{\"fid\":\"R1\",\"drawNo\":\"W001\","
                + "\"drawMoney\":300,\"status\":2,\"failReason\":\"卡号错误\",\"time\":\"2026-12-10\"}]");
        // An empty licensePlate is expected to display as "无牌".
        BackendStub.answer("/api/insurance/shop/get-withdrawals-detail", "[{\"fid\":\"D1\",\"orderNumber\":\"IO1\","
                + "\"licensePlate\":\"\",\"drawMoney\":300}]");
        TixianRecordActivity activity = Robolectric.buildActivity(TixianRecordActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvRecord)).getRefreshableView();
        Waits.until("records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One record gives one row after the headers.
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + 1;
            }
        });
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("提现失败", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("卡号错误", ((TextView) row.findViewById(R.id.tvReason)).getText().toString());

        // The item click position includes the headers, as a real tap on that row would.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TixianRecordDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("R1", started.getStringExtra("fid"));
        assertEquals("卡号错误", started.getStringExtra("reason"));

        // The detail screen is built from the very intent the record list started, so it receives
        // the fid and reason extras checked above.
        TixianRecordDetailActivity detail = Robolectric.buildActivity(TixianRecordDetailActivity.class, started).setup().get();
        assertEquals("R1", Waits.request("/api/insurance/shop/get-withdrawals-detail").get("fid"));
        final ListView orders = (ListView) detail.findViewById(R.id.lvRecord);
        Waits.until("record orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders.getAdapter() != null && orders.getAdapter().getCount() == 1;
            }
        });
        assertEquals("无牌", ((TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.tvLicensePlate)).getText().toString());
    }
}
