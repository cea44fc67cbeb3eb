/*
 * Checks the pay sources that PayOrderNewActivity starts and then reads back. setUp stubs four
 * normal pay types in a fixed order plus one other type, so the rows under More map to company
 * credit, the cooperating merchant, other, and member pay. Each test captures the started intent,
 * builds that screen from it, drives it, and feeds its result back with receiveResult. Where a
 * source opens a further screen, its result is passed up one screen at a time. buy then confirms
 * the order and returns the buy request so its payEntry can be checked.
 */
package com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.vehicle.SaleOrderDetailBean;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper.CooperActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.cooper.CooperListActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.CouponListActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.credit.CompanyActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.credit.LicensePlateActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.member.MemberRefActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.other.OtherPayActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay sources the pay screen hands off to: a coupon, company credit, a cooperating merchant
 * and the "other" pay types; each comes back onto the order's pay lines.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySourcesTest {
    private static final String PAY_TYPE = "/api/service/getpaytype-by-orderid-new";
    private static final String BUY = "/api/sale/opensale/confirm-buyorder/new";
    /**
     * Uids of the stubbed pay types, checked in the payEntry sent by buy.
     */
    private static final String CREDIT = "5d203d1d-419c-4528-96df-dcec1f7b5637";
    private static final String VIPPAY = "59170fc3-888d-44f4-bc6c-3cb22002140d";
    private static final String COOPERATIVE = "456b47bd-2085-430f-b329-7df43fdecd6e";

    private PayOrderNewActivity pay;

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("token", "tok-1");
        // The order of normal_pay sets the row indexes passed to chooseFromMore: 0 credit, 1
        // cooperating merchant, 2 other, 3 member pay.
        BackendStub.answer(PAY_TYPE, "{\"orderAmount\":200,\"depositAmount\":0,\"payTypeMethod\":{\"normal_pay\":["
                + "{\"uid\":\"" + CREDIT + "\",\"name\":\"企业挂账\"},{\"uid\":\"" + COOPERATIVE + "\",\"name\":\"合作商户\"},{\"name\":\"其他\"},{\"uid\":\"" + VIPPAY + "\",\"name\":\"会员代付\"}],"
                + "\"other_pay\":[{\"uid\":\"123b47bd-2085-430f-b329-7eb43fdecd6e\",\"name\":\"支票\"}]}}");
        SaleOrderDetailBean detail = new SaleOrderDetailBean();
        Intent intent = new Intent().putExtra("order_id", "o1").putExtra("licensePlate", "粤A12345")
                .putExtra("phone", "13800000000").putExtra("vehicleDetail", detail);
        pay = Robolectric.buildActivity(PayOrderNewActivity.class, intent).setup().get();
        final TextView total = (TextView) pay.findViewById(R.id.tvTotalAmount);
        Waits.until("pay types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return total.getText().length() > 0;
            }
        });
    }


    /**
     * Waits until the adapter exists and has at least count rows, since the list fills from a
     * stubbed reply.
     */
    private static void rows(final ListView list, final int count) throws Exception {
        Waits.until("rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= count;
            }
        });
    }

    /**
     * Returns the intent the pay screen started for that row, for the test to build and check.
     */
    private Intent chooseFromMore(int row) {
        pay.findViewById(R.id.btnMore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lvPaytype);
        shadowOf(list).performItemClick(row);
        return shadowOf(pay).getNextStartedActivity();
    }

    /**
     * Confirms the order through its dialog and waits for the buy request.
     */
    private Map<String, String> buy() throws Exception {
        pay.findViewById(R.id.btnCheckOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        return Waits.request(BUY);
    }

    @Test
    public void aChosenCouponIsBookedAgainstTheOrder() throws Exception {
        pay.findViewById(R.id.btnQuan).performClick();
        Intent open = shadowOf(pay).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), open.getComponent().getClassName());
        // The list is stubbed before the screen is built, since its request is made while the
        // screen is set up.
        BackendStub.answer("/api/crm/couponbag/get-couponlist", "[{\"couponId\":\"c1\",\"couponTypeName\":\"代金券\",\"amount\":50,\"couponBagId\":\"b1\"}]");
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, open).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.lvData);
        rows(list, 1);
        // The list is requested for this order, so the order_id extra was passed on.
        assertEquals("o1", BackendStub.requests("/api/crm/couponbag/get-couponlist").get(0).get("orderId"));
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());

        BackendStub.answer("/api/sale/opensale/add-coupon", "{\"orderAmount\":200,\"depositAmount\":0}");
        // The coupon screen's result is handed back as if it had returned to the pay screen.
        shadowOf(pay).receiveResult(open, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        Map<String, String> sent = Waits.request("/api/sale/opensale/add-coupon");
        assertEquals("c1", sent.get("couponId"));
        assertEquals("b1", sent.get("couponBagId"));
        // The coupon and its bag come from the picked row; the pay type id is supplied by the pay
        // screen.
        assertEquals("1dc2f27a-1b3b-4dbb-8038-9625f259e3d5", sent.get("payTypeId"));
    }

    @Test
    public void companyCreditTakesTheRestAndTheCreditPlateGoesWithThePayment() throws Exception {
        Intent open = chooseFromMore(0);
        assertEquals(CompanyActivity.class.getName(), open.getComponent().getClassName());
        // The order's plate is passed to the company picker.
        assertEquals("粤A12345", open.getStringExtra("licensePlate"));
        BackendStub.answer("/api/service/members/companyquerybyfilter", "[{\"fid\":\"c1\",\"name\":\"宏达物流\",\"balanceAmount\":5000}]");
        CompanyActivity companies = Robolectric.buildActivity(CompanyActivity.class, open).setup().get();
        ListView list = (ListView) companies.findViewById(R.id.lvData);
        rows(list, 1);
        shadowOf(list).performItemClick(0);
        Intent plate = shadowOf(companies).getNextStartedActivity();
        assertEquals(LicensePlateActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals("c1", plate.getStringExtra("fid"));

        // The plate screen's reply is built by hand from its own intent, with a different plate
        // and the amounts 200 and 0.
        Intent booked = new Intent(plate).putExtra("licensePlate", "粤B54321").putExtra("orderAmount", 200d).putExtra("depositAmount", 0d);
        shadowOf(companies).receiveResult(plate, Activity.RESULT_OK, booked);
        assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());
        // Two hand-backs: plate screen to company picker, then company picker to pay screen.
        shadowOf(pay).receiveResult(open, Activity.RESULT_OK, shadowOf(companies).getResultIntent());

        Map<String, String> sent = buy();
        // The plate from the plate screen, not the order's plate, goes with the payment.
        assertEquals("粤B54321", sent.get("creditLicensePlate"));
        assertTrue(sent.get("payEntry"), sent.get("payEntry").contains(CREDIT));
        assertTrue(sent.get("payEntry"), sent.get("payEntry").contains("c1"));
    }

    @Test
    public void aCooperatingMerchantsPayTypeIsAddedAndPaidWithItsMerchant() throws Exception {
        Intent open = chooseFromMore(1);
        assertEquals(CooperListActivity.class.getName(), open.getComponent().getClassName());
        // Merchant m1 offers one pay item, cp1, tied to goods g1.
        BackendStub.answer("/api/service/members/cooperquerybyfilter", "[{\"fid\":\"m1\",\"name\":\"车之家\","
                + "\"payList\":[{\"uid\":\"cp1\",\"goodsId\":\"g1\",\"name\":\"洗车代付\",\"priceD\":200}]}]");
        CooperListActivity coopers = Robolectric.buildActivity(CooperListActivity.class, open).setup().get();
        ListView list = (ListView) coopers.findViewById(R.id.lvData);
        rows(list, 1);
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(coopers).getNextStartedActivity();
        assertEquals(CooperActivity.class.getName(), detail.getComponent().getClassName());

        // Stubbed before the detail screen exists, since clicking its first row posts at once.
        BackendStub.answer("/api/service/add-paytype", "{\"orderAmount\":\"200\",\"depositAmount\":\"0\"}");
        final CooperActivity cooper = Robolectric.buildActivity(CooperActivity.class, detail).setup().get();
        shadowOf((ListView) cooper.findViewById(R.id.lvData)).performItemClick(0);
        Map<String, String> added = Waits.request("/api/service/add-paytype");
        assertEquals("cp1", added.get("payTypeId"));
        assertEquals("g1", added.get("cooperGoodsId"));
        // The detail screen finishes after the add reply; only then is its result ready to pass
        // up.
        Waits.until("cooper result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cooper.isFinishing();
            }
        });
        shadowOf(coopers).receiveResult(detail, Activity.RESULT_OK, shadowOf(cooper).getResultIntent());
        shadowOf(pay).receiveResult(open, Activity.RESULT_OK, shadowOf(coopers).getResultIntent());

        Map<String, String> sent = buy();
        // The merchant id goes into the pay line.
        assertTrue(sent.get("payEntry"), sent.get("payEntry").contains("\"cooperId\":\"m1\""));
    }

    @Test
    public void anOtherPayTypeIsPickedFromItsListAndGivenAnAmount() throws Exception {
        Intent open = chooseFromMore(2);
        assertEquals(OtherPayActivity.class.getName(), open.getComponent().getClassName());
        OtherPayActivity other = Robolectric.buildActivity(OtherPayActivity.class, open).setup().get();
        shadowOf((ListView) other.findViewById(R.id.lvData)).performItemClick(0);
        // Picking a row in the other list returns RESULT_OK right away.
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());

        shadowOf(pay).receiveResult(open, Activity.RESULT_OK, shadowOf(other).getResultIntent());
        Dialog amount = ShadowDialog.getLatestDialog();
        // The amount dialog opens on return, prefilled with the 200 still unpaid.
        assertEquals("200.0", ((EditText) amount.findViewById(R.id.etPrice)).getText().toString());
        amount.findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = buy();
        // The uid of the type stubbed under other_pay.
        assertTrue(sent.get("payEntry"), sent.get("payEntry").contains("123b47bd-2085-430f-b329-7eb43fdecd6e"));
    }

    @Test
    public void aMembersBalanceCoversPartAndIsPaidForThatMember() throws Exception {
        Intent open = chooseFromMore(3);
        assertEquals(MemberRefActivity.class.getName(), open.getComponent().getClassName());
        // The member screen gets the order id.
        assertEquals("o1", open.getStringExtra("order_id"));
        Intent back = new Intent().putExtra("totalPrice", "200").putExtra("memberRef",
                "[{\"fid\":\"" + VIPPAY + "\",\"name\":\"储值\",\"amount\":120,\"entryId\":\"e1\",\"insteadMemberId\":\"m2\"}]");
        // The result is sent as RESULT_CANCELED, and the member payment of 120 is still expected
        // to be applied below.
        shadowOf(pay).receiveResult(open, Activity.RESULT_CANCELED, back);

        pay.findViewById(R.id.btnXianjin).performClick();
        Dialog cash = ShadowDialog.getLatestDialog();
        // Cash is prefilled with what remains: 200 − 120 = 80.
        assertEquals("80.0", ((EditText) cash.findViewById(R.id.etPrice)).getText().toString());
        cash.findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = buy();
        assertTrue(sent.get("payEntry"), sent.get("payEntry").contains(VIPPAY));
        // The pay line names the member who pays in the customer's place.
        assertTrue(sent.get("payEntry"), sent.get("payEntry").contains("\"insteadMemberId\":\"m2\""));
    }
}
