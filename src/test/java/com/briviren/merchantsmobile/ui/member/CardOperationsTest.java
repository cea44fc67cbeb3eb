/*
 * Drives the member card screens under Robolectric against a stubbed backend, with one test per
 * card operation. Each test registers canned JSON answers with BackendStub, builds the first
 * activity, waits for the loaded values to show, then clicks through the operations menu or
 * dialog. The Intent a screen starts is taken from its shadow and used to build the next activity
 * by hand. Each test ends by reading back the fields recorded for the operation's path and
 * checking them.
 */
package com.briviren.merchantsmobile.ui.member;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.common.dialog.VipCardOperationDialog;
import com.briviren.merchantsmobile.ui.member.refund.RefundActivity;
import com.briviren.merchantsmobile.ui.member.stored.StoredCardDetailActivity;
import com.briviren.merchantsmobile.ui.member.stored.adjust.FrozenCardActivity;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.ui.member.times.TimesCardDetailActivity;
import com.briviren.merchantsmobile.ui.member.times.adjust.AdjustActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card operations reached from a member's cards: unfreeze, return the stored-value card,
 * remove a package card, move a package card's validity.
 */
@RunWith(RobolectricTestRunner.class)
public class CardOperationsTest {

    /**
     * Runs before each test. Calling start and then reset means no answers or recorded requests
     * carry over from an earlier test, so each test must answer every path it needs. The
     * authMember flag is stored as "true" before any activity is built.
     */
    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("authMember", "true");
    }

    /**
     * Returns the operations list inside the popup the application showed most recently. Call it
     * only right after the click that opened the menu, or it returns an older popup's list.
     */
    private static ListView latestOperations() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) popup.getContentView().findViewById(R.id.lvOperation);
    }

    /**
     * Polls through Waits.until until the TextView with this id shows exactly the text. Loads
     * answer later than setup returns, so asserting straight after setup could see an empty
     * layout.
     */
    private static void waitText(final android.app.Activity activity, final int id, final String text) throws Exception {
        Waits.until(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    /** Picks cash in the pay type dialog and enters the amount. */
    private static void payCash(String amount) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvPaytype)).performItemClick(null, 1, 1);
        // Clicking position 1 opens the amount dialog, which replaces the list's dialog as the
        // latest one, so it is looked up again here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPrice)).setText(amount);
        // Confirming hands the entered amount back to the refund screen's pay type list, where it
        // is later checked against the total.
        dialog.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void aFrozenCardOffersUnfreezeWhichSendsTypeTwo() throws Exception {
        // The detail answers with status 20, which the unfreeze screen later reports as its
        // current status. The empty record lists keep those sections blank.
        BackendStub.answer("/api/vip/member/get-vipcard-detail", "{\"memberId\":\"m1\",\"vipCardName\":\"金卡\","
                + "\"status\":20,\"leftAmount\":100,\"consumeList\":[],\"fillList\":[],\"adjList\":[]}");
        BackendStub.answer("/api/vip/members/frozencard", "null");
        StoredCardDetailActivity detail = Robolectric.buildActivity(StoredCardDetailActivity.class,
                new Intent().putExtra("memberId", "m1")).setup().get();
        // Waiting for the card name ensures the detail load has finished before the manage menu is
        // opened.
        waitText(detail, R.id.tvVipCardName, "金卡");
        detail.findViewById(R.id.btnManage).performClick();
        ListView operations = latestOperations();
        // Position 4 is checked by its text before it is clicked, so a reordered menu fails here
        // rather than opening another screen.
        assertEquals("解冻", operations.getAdapter().getItem(4));
        operations.performItemClick(null, 4, 4);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(FrozenCardActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the captured Intent gives the frozen screen the extras the detail screen
        // put in.
        final FrozenCardActivity frozen = Robolectric.buildActivity(FrozenCardActivity.class, intent).setup().get();
        assertEquals("当前卡状态 冻结", ((TextView) frozen.findViewById(R.id.tvCurStatus)).getText().toString());
        ((EditText) frozen.findViewById(R.id.etReason)).setText("找回");
        frozen.findViewById(R.id.tvConfirm).performClick();
        // The recorded fields must carry the memberId that came from the first Intent, and type
        // "2" for this operation.
        Map<String, String> sent = Waits.request("/api/vip/members/frozencard");
        assertEquals("m1", sent.get("memberId"));
        assertEquals("2", sent.get("type"));
        // The screen's closing is polled rather than asserted at once, because it follows the
        // backend answer.
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return frozen.isFinishing();
            }
        });
    }

    @Test
    public void returningTheCardRefundsBothBalancesButNoMore() throws Exception {
        // The stored balance 500 and the package balance 50 are both returned so that the refund
        // screen can show their sum.
        BackendStub.answer("/api/vip/member/get-member-detail", "{\"vipDetail\":{\"memberId\":\"m1\",\"vipCardName\":\"金卡\","
                + "\"status\":10,\"leftAmount\":500,\"timesCardAmount\":50,\"consumeList\":[],\"fillList\":[],\"adjList\":[]},"
                + "\"timesDetailList\":[]}");
        BackendStub.answer("/api/vip/members/refundcard", "null");
        final MemberDetailActivity member = Robolectric.buildActivity(MemberDetailActivity.class,
                new Intent().putExtra("memberId", "m1")).setup().get();
        final android.view.View card = member.findViewById(R.id.layoutVipCardDetail);
        // tvLeftAmount is shown with two decimals, so 500 is awaited as "500.00".
        Waits.until("the member card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "500.00".equals(((TextView) card.findViewById(R.id.tvLeftAmount)).getText().toString());
            }
        });
        card.findViewById(R.id.tvMore).performClick();
        Dialog operations = ShadowDialog.getLatestDialog();
        assertTrue(operations instanceof VipCardOperationDialog);
        // Clicking tvTuika in the operation dialog starts RefundActivity directly from the member
        // screen.
        operations.findViewById(R.id.tvTuika).performClick();
        Intent intent = shadowOf(member).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), intent.getComponent().getClassName());

        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        // The top amount is the sum of both balances, 500 + 50 = 550, shown as "￥550" with no
        // decimals.
        assertEquals("￥550", ((TextView) refund.findViewById(R.id.tvTopAmount)).getText().toString());
        refund.findViewById(R.id.llPayType).performClick();
        // 600 exceeds the 550 total, so confirming must be refused with the toast below.
        payCash("600");
        ((EditText) refund.findViewById(R.id.etReason)).setText("不再使用");
        refund.findViewById(R.id.btnConfirm).performClick();
        assertEquals("支付方式金额不大于余额", ShadowToast.getTextOfLatestToast());

        ListView chosen = (ListView) refund.findViewById(R.id.lvPaytype);
        // The first chosen pay type's row is built from the adapter because Robolectric lays out
        // no list rows. Its edit icon reopens the amount dialog.
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.ivEdit).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.etPrice)).setText("550");
        amount.findViewById(R.id.btnConfirm).performClick();
        // At 550 the amount equals the total and is accepted. The next btnConfirm belongs to the
        // confirmation dialog that sends the request.
        refund.findViewById(R.id.btnConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/members/refundcard");
        assertEquals("m1", sent.get("memberId"));
        assertEquals("不再使用", sent.get("reason"));
        // The amount is serialised as a double, so 550 appears as 550.0 inside the payTypes JSON.
        assertTrue(sent.get("payTypes"), sent.get("payTypes").contains("\"amount\":550.0"));
        // Exactly one recorded request shows that the refused 600 attempt sent nothing.
        assertEquals(1, BackendStub.requests("/api/vip/members/refundcard").size());
    }

    @Test
    public void removingAPackageCardRefundsItsBalanceUnderItsNumber() throws Exception {
        // timesCardAmount 200 is the balance that becomes the refund amount, and timesCardNo N1 is
        // the number the request must carry.
        BackendStub.answer("/api/vip/members/get-timescarddetail", "{\"timesCardNo\":\"N1\",\"timesCardName\":\"洗车10次\","
                + "\"status\":10,\"washCount\":5,\"projectCount\":2,\"is_limit\":0,\"relCarNum\":\"粤A12345\",\"timesCardAmount\":200,"
                + "\"goodsList\":[],\"consumeList\":[],\"adjList\":[]}");
        BackendStub.answer("/api/vip/member/refund-timescard", "null");
        TimesCardDetailActivity detail = Robolectric.buildActivity(TimesCardDetailActivity.class, new Intent()
                .putExtra("memberId", "m1").putExtra("timesCardId", "t1").putExtra("timesCardNo", "N1")
                .putExtra("type", 0)).setup().get();
        waitText(detail, R.id.tvTimesCardName, "洗车10次");
        detail.findViewById(R.id.btnManage).performClick();
        // Position 2 of the package card menu opens the refund. That screen is started for a
        // result, so it is read from the for-result queue below.
        latestOperations().performItemClick(null, 2, 2);
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(RefundActivity.class.getName(), intent.getComponent().getClassName());

        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        // Only the package balance is shown here: 200 as "￥200".
        assertEquals("￥200", ((TextView) refund.findViewById(R.id.tvTopAmount)).getText().toString());
        refund.findViewById(R.id.llPayType).performClick();
        payCash("200");
        ((EditText) refund.findViewById(R.id.etReason)).setText("转让");
        refund.findViewById(R.id.btnConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/member/refund-timescard");
        assertEquals("m1", sent.get("memberId"));
        assertEquals("N1", sent.get("timesCardNo"));
        // refundTimesAmount is sent as a double string, so 200 becomes "200.0".
        assertEquals("200.0", sent.get("refundTimesAmount"));
    }

    @Test
    public void aPackageCardsValidityIsMovedOnTheDatePicker() throws Exception {
        BackendStub.answer("/api/vip/member/adjust-timescard", "null");
        // One goods entry is passed as a serializable ArrayList extra along with the date, and
        // only the adjust path is answered.
        TimesCardDetailBean.GoodsBean goods = new TimesCardDetailBean.GoodsBean();
        goods.fid = "g1";
        goods.projectName = "洗车";
        goods.leftCount = 5;
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class, new Intent().putExtra("memberId", "m1")
                .putExtra("timesCardNo", "N1").putExtra("goodsInfo", new java.util.ArrayList<>(java.util.Collections.singletonList(goods)))
                .putExtra("date", "2027-12-31")).setup().get();
        activity.findViewById(R.id.tvTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The year wheel of the date picker dialog is moved forward by one item.
        com.kankan.wheel.widget.WheelView years = (com.kankan.wheel.widget.WheelView) picker.findViewById(R.id.id_year);
        // From the starting date 2027-12-31, one item later gives 2028, which the text must start
        // with. The month and day are not asserted.
        years.setCurrentItem(years.getCurrentItem() + 1);
        picker.findViewById(R.id.tvPositive).performClick();
        String moved = ((TextView) activity.findViewById(R.id.tvTime)).getText().toString();
        assertTrue(moved, moved.startsWith("2028-"));

        ((EditText) activity.findViewById(R.id.etReason)).setText("延期");
        activity.findViewById(R.id.tvConfirm).performClick();
        // Confirming the latest dialog submits. The sent validateDate must equal exactly the text
        // shown in tvTime.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/member/adjust-timescard");
        assertEquals("N1", sent.get("timesCardNo"));
        assertEquals(moved, sent.get("validateDate"));
    }
}
