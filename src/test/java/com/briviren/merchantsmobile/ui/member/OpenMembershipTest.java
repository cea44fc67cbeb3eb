/*
 * Robolectric tests for opening a membership: the form that checks a phone number with the server,
 * the picker where a stored-value card and package cards are chosen, and the payment screen that
 * sends the opening. Results from the card list screens are fed back through receiveResult, so
 * those list screens never run. Dialogs are reached through ShadowDialog's latest dialog, so each
 * click has to follow the dialog it targets in the order the screens open them. The stub backend
 * records each request's parameters for the assertions.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.Waits;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.vip.MemberCardBean;
import com.briviren.merchantsmobile.bean.vip.TimesCardBean;
import com.briviren.merchantsmobile.bean.vip.VipCardBean;
import com.briviren.merchantsmobile.ui.member.pay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenMembershipTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void thePlateFromTheVehicleIsKeptAndACheckedPhoneLeadsToTheCardPicker() throws Exception {
        // The check answers null, which the form is expected to treat as a pass.
        BackendStub.answer("/api/vip/member/check-member-bymobilephone", "null");
        // A plate handed in with licensePlateEditable false must fill the plate field and lock it.
        Intent intent = new Intent().putExtra("licensePlate", "粤A12345").putExtra("licensePlateEditable", false);
        final OpenVipCardActivity activity = Robolectric.buildActivity(OpenVipCardActivity.class, intent).setup().get();
        EditText plate = (EditText) activity.findViewById(R.id.etLicensePlate);
        assertEquals("粤A12345", plate.getText().toString());
        assertFalse(plate.isEnabled());
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.etName)).setText("张三");
        activity.findViewById(R.id.tvManage).performClick();

        Map<String, String> sent = Waits.request("/api/vip/member/check-member-bymobilephone");
        assertEquals("13800000000", sent.get("mobilePhone"));
        assertEquals("粤A12345", sent.get("licensePlate"));
        // peekNextStartedActivity leaves the started intent in place, so the
        // getNextStartedActivity call below can still take it.
        Waits.until("the card picker", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberCardPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker receives the form's plate, phone and name together as one serializable
        // BaseInfo.
        VipCardBean.BaseInfo baseInfo = (VipCardBean.BaseInfo) picker.getSerializableExtra("baseInfo");
        assertEquals("粤A12345", baseInfo.licensePlate);
        assertEquals("13800000000", baseInfo.userPhone);
        assertEquals("张三", baseInfo.username);
    }

    @Test
    public void aPhoneTheServerRefusesStaysOnTheForm() throws Exception {
        // The check fails with code 1 and a message, which the form shows as a toast.
        BackendStub.fail("/api/vip/member/check-member-bymobilephone", 1, "该手机号已是会员");
        OpenVipCardActivity activity = Robolectric.buildActivity(OpenVipCardActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etLicensePlate)).setText("粤A12345");
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13800000000");
        activity.findViewById(R.id.tvManage).performClick();
        Waits.until("the refusal", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该手机号已是会员".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // No screen was started, so the form stays open for the user.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedCardsAreConfirmedAndPaidAsOneVipCardOpening() throws Exception {
        VipCardBean.BaseInfo baseInfo = new VipCardBean.BaseInfo();
        baseInfo.licensePlate = "粤A12345";
        baseInfo.userPhone = "13800000000";
        MemberCardPickerActivity picker = Robolectric.buildActivity(MemberCardPickerActivity.class,
                new Intent().putExtra("baseInfo", baseInfo)).setup().get();

        // Adding a stored card starts the stored card list; its result is simulated below with
        // level l1 priced 1000.
        picker.findViewById(R.id.tvAddStoredCard).performClick();
        Intent storedList = shadowOf(picker).getNextStartedActivity();
        assertEquals(StoredCardListActivity.class.getName(), storedList.getComponent().getClassName());
        MemberCardBean stored = new MemberCardBean();
        stored.fid = "l1";
        stored.name = "金卡";
        stored.buyAmount = 1000;
        shadowOf(picker).receiveResult(storedList, Activity.RESULT_OK, new Intent().putExtra("storedCard", stored));

        picker.findViewById(R.id.tvAddTimesCard).performClick();
        Intent timesList = shadowOf(picker).getNextStartedActivity();
        TimesCardBean times = new TimesCardBean();
        times.fid = "t1";
        times.salePrice = 300;
        // The package cards come back as a list holding one card, t1 priced 300.
        shadowOf(picker).receiveResult(timesList, Activity.RESULT_OK,
                new Intent().putExtra("timesCard", (Serializable) new ArrayList<>(Collections.singletonList(times))));

        picker.findViewById(R.id.tvManage).performClick();
        // The confirm dialog shows the stored card's price, 1000, not the overall total.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PayConfirmDialog);
        assertEquals("1000", ((EditText) confirm.findViewById(R.id.etAmount)).getText().toString());
        confirm.findViewById(R.id.btnConfirm).performClick();

        Intent pay = shadowOf(picker).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The total adds both cards: 1000 for the stored card plus 300 for the package card gives
        // 1300.
        assertEquals(1300, pay.getDoubleExtra("totalPrice", 0), 0.001);
        // The stored card's fid becomes the opening's memberLevelId, and the package card's fid
        // becomes its tcCard id.
        assertEquals("l1", ((VipCardBean.BaseInfo) pay.getSerializableExtra("baseInfo")).memberLevelId);
        List<VipCardBean.TcCard> tcCards = (List<VipCardBean.TcCard>) pay.getSerializableExtra("timesCard");
        assertEquals("t1", tcCards.get(0).id);

        BackendStub.answer("/api/vip/member/open-vipcard", "null");
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // Paying only 1000 against 1300 must be refused with a toast, and no opening request may
        // be sent.
        payCash(payActivity, "1000");
        payActivity.findViewById(R.id.btnConfirm).performClick();
        assertEquals("录入金额不等于应收金额！", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests("/api/vip/member/open-vipcard").isEmpty());

        ListView chosen = (ListView) payActivity.findViewById(R.id.lvPaytype);
        // The edit button on the first chosen pay type row reopens the amount dialog, where the
        // full 1300 is entered.
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.ivEdit).performClick();
        enterAmount("1300");
        payActivity.findViewById(R.id.btnConfirm).performClick();
        // A second confirmation dialog follows the confirm button; only its confirm sends the
        // opening.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/member/open-vipcard");
        // baseInfo, tcCards and payTypes go out as JSON text, so they are checked by substring;
        // the amount is written as a double, 1300.0.
        assertTrue(sent.get("baseInfo").contains("\"memberLevelId\":\"l1\""));
        assertTrue(sent.get("baseInfo").contains("\"licensePlate\":\"粤A12345\""));
        assertTrue(sent.get("tcCards").contains("\"id\":\"t1\""));
        assertTrue(sent.get("payTypes").contains("\"amount\":1300.0"));
    }

    /** Adds cash through the pay type and amount dialogs. */
    private static void payCash(PayActivity activity, String amount) {
        activity.findViewById(R.id.tvAdd).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvPaytype);
        // BANKCARD, CASH, ...
        types.performItemClick(null, 1, 1);
        enterAmount(amount);
    }

    /**
     * Fills the latest dialog's price field and confirms it; used for the first cash entry and for
     * re-editing a chosen row.
     */
    private static void enterAmount(String amount) {
        Dialog amountDialog = ShadowDialog.getLatestDialog();
        ((EditText) amountDialog.findViewById(R.id.etPrice)).setText(amount);
        amountDialog.findViewById(R.id.btnConfirm).performClick();
    }
}
