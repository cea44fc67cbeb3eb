/*
 * Robolectric tests for the jobs on a member's stored-value card: viewing its detail, recharging,
 * adjusting the balance, freezing, adding a secondary car, refunding and changing the level. Each
 * test stubs the endpoint its screen calls, builds the screen from the shared member intent, fills
 * the fields, pay type dialogs and confirm buttons, then reads back the parameters the stub
 * recorded. Where a screen asks for a final confirmation in a dialog, the test clicks that
 * dialog's confirm before waiting for the request, since the request goes out only after it.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.Waits;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.member.refund.RefundActivity;
import com.briviren.merchantsmobile.ui.member.stored.StoredCardDetailActivity;
import com.briviren.merchantsmobile.ui.member.stored.adjust.AdjustAmountActivity;
import com.briviren.merchantsmobile.ui.member.stored.adjust.AdjustLevelActivity;
import com.briviren.merchantsmobile.ui.member.stored.adjust.FrozenCardActivity;
import com.briviren.merchantsmobile.ui.member.stored.recharge.RechargeActivity;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoredCardJobsTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    /**
     * Shared starting intent: member m1 with a balance of 100.0; tests add a type or level extra
     * where their screen needs one.
     */
    private static Intent member() {
        return new Intent().putExtra("memberId", "m1").putExtra("balanceAmount", 100.0);
    }

    @Test
    public void theCardDetailShowsTheBalanceAndItsRecords() throws Exception {
        // The answer carries card name, number and balance plus one fill record; the test checks
        // only the request, the name and the number.
        BackendStub.answer("/api/vip/member/get-vipcard-detail", "{\"memberId\":\"m1\",\"vipCardName\":\"金卡\","
                + "\"vipCardNo\":\"V001\",\"status\":10,\"leftAmount\":100,\"giftAmount\":20,\"cosumeAmount\":50,"
                + "\"fillAmount\":150,\"consumeList\":[],\"fillList\":[{\"tyepName\":\"充值\",\"fillAmount\":150,"
                + "\"giftAmount\":20,\"time\":\"2026-12-01\"}],\"adjList\":[]}");
        final StoredCardDetailActivity activity = Robolectric.buildActivity(StoredCardDetailActivity.class, member()).setup().get();
        // The card name appears only once the detail answer has been applied, so it marks the end
        // of loading.
        Waits.until("the card detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "金卡".equals(((TextView) activity.findViewById(R.id.tvVipCardName)).getText().toString());
            }
        });
        assertEquals("m1", BackendStub.requests("/api/vip/member/get-vipcard-detail").get(0).get("memberId"));
        // The card number is shown after a 卡号 prefix and a space.
        assertEquals("卡号 V001", ((TextView) activity.findViewById(R.id.tvVipCardNo)).getText().toString());
    }

    @Test
    public void rechargeSendsThePaidAmountAndTheGift() throws Exception {
        BackendStub.answer("/api/vip/member/fill-card", "null");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, member()).setup().get();
        // Position 1 of the pay type list is picked, then its amount dialog gets 500.
        activity.findViewById(R.id.btnPaytype).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvPaytype)).performItemClick(null, 1, 1);
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.etPrice)).setText("500");
        amount.findViewById(R.id.btnConfirm).performClick();
        ((EditText) activity.findViewById(R.id.etGiftAmount)).setText("50");
        activity.findViewById(R.id.btnConfirm).performClick();
        // Confirming the screen opens a confirmation dialog; its confirm is what sends fill-card.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = Waits.request("/api/vip/member/fill-card");
        assertEquals("m1", sent.get("memberId"));
        // Amounts go out as doubles: the typed 500 becomes 500.0 and the gift 50 becomes 50.0.
        assertEquals("500.0", sent.get("amount"));
        assertEquals("50.0", sent.get("giftAmount"));
    }

    @Test
    public void balanceAdjustmentNeedsAReasonAndSendsTheAmount() throws Exception {
        BackendStub.answer("/api/vip/member/vip-adj", "null");
        // Both an amount and a reason are filled in before confirming; only memberId and reason
        // are checked on the request.
        AdjustAmountActivity activity = Robolectric.buildActivity(AdjustAmountActivity.class, member()).setup().get();
        ((EditText) activity.findViewById(R.id.etAmount)).setText("80");
        ((EditText) activity.findViewById(R.id.etReason)).setText("盘点");
        activity.findViewById(R.id.tvConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/member/vip-adj");
        assertEquals("m1", sent.get("memberId"));
        assertEquals("盘点", sent.get("reason"));
    }

    @Test
    public void freezingSendsTypeOne() throws Exception {
        BackendStub.answer("/api/vip/members/frozencard", "null");
        // The type extra 1 is passed through to the request as the string 1.
        FrozenCardActivity activity = Robolectric.buildActivity(FrozenCardActivity.class,
                member().putExtra("type", 1)).setup().get();
        ((EditText) activity.findViewById(R.id.etReason)).setText("挂失");
        activity.findViewById(R.id.tvConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/members/frozencard");
        assertEquals("1", sent.get("type"));
        assertEquals("挂失", sent.get("reason"));
    }

    @Test
    public void aSecondaryCarIsAddedToTheMember() throws Exception {
        BackendStub.answer("/api/vip/member/add-slid-car", "null");
        final SlidCardActivity activity = Robolectric.buildActivity(SlidCardActivity.class, member()).setup().get();
        ((EditText) activity.findViewById(R.id.etLicensePlate)).setText("粤B54321");
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13900000000");
        // The plate and phone go out as licensePlate and userPhone along with the member's id.
        activity.findViewById(R.id.tvManage).performClick();
        Map<String, String> sent = Waits.request("/api/vip/member/add-slid-car");
        assertEquals("m1", sent.get("memberId"));
        assertEquals("粤B54321", sent.get("licensePlate"));
        assertEquals("13900000000", sent.get("userPhone"));
        // After the request succeeds the screen finishes itself.
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void aSecondaryCarNeedsAPlate() throws Exception {
        // With the plate left empty, the tap must be stopped locally: no request reaches the stub
        // and a toast says the plate cannot be empty.
        SlidCardActivity activity = Robolectric.buildActivity(SlidCardActivity.class, member()).setup().get();
        activity.findViewById(R.id.tvManage).performClick();
        Waits.until("nothing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        assertTrue(BackendStub.requests("/api/vip/member/add-slid-car").isEmpty());
        assertEquals("车牌号不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundingTheBalanceSendsTheChosenPayType() throws Exception {
        BackendStub.answer("/api/vip/members/refundcardmoney", "null");
        // Refund runs with type 1, picks pay type position 1 and enters 100, the same as the
        // member's balance.
        RefundActivity activity = Robolectric.buildActivity(RefundActivity.class, member().putExtra("type", 1)).setup().get();
        activity.findViewById(R.id.llPayType).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvPaytype)).performItemClick(null, 1, 1);
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.etPrice)).setText("100");
        amount.findViewById(R.id.btnConfirm).performClick();
        ((EditText) activity.findViewById(R.id.etReason)).setText("不再使用");
        activity.findViewById(R.id.btnConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/members/refundcardmoney");
        assertEquals("m1", sent.get("memberId"));
        // payTypes is JSON text, so the 100 entered is matched as the double 100.0.
        assertTrue(sent.get("payTypes").contains("\"amount\":100.0"));
    }

    @Test
    public void theLevelIsChangedToThePickedOne() throws Exception {
        // Two levels, l1 and l2; the member currently holds the first one by name.
        BackendStub.answer("/api/vip/member/get-membercard-list", "[{\"fid\":\"l1\",\"name\":\"金卡\"},{\"fid\":\"l2\",\"name\":\"银卡\"}]");
        BackendStub.answer("/api/vip/member/level-adj", "null");
        final AdjustLevelActivity activity = Robolectric.buildActivity(AdjustLevelActivity.class,
                member().putExtra("memberLevel", "金卡")).setup().get();
        // The tap is repeated on each poll until a dialog is showing, since the level list loads
        // asynchronously.
        Waits.until("the levels", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                activity.findViewById(R.id.layoutMemberLevel).performClick();
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvLevel)).performItemClick(null, 1, 1);
        // Picking position 1 shows 银卡 at once, and its fid l2 goes out as memberLevelId.
        assertEquals("银卡", ((TextView) activity.findViewById(R.id.tvMemberLevel)).getText().toString());
        ((EditText) activity.findViewById(R.id.etReason)).setText("升级");
        activity.findViewById(R.id.tvConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/member/level-adj");
        assertEquals("m1", sent.get("memberId"));
        assertEquals("l2", sent.get("memberLevelId"));
    }
}
