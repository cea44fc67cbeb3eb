/*
 * Robolectric tests for package cards: selling another card to a member, listing a member's
 * package cards and opening one's detail, adjusting remaining counts and validity, and choosing
 * the plates a card is tied to. Two different TimesCardListActivity classes are used, the one in
 * this package for the sale and the one in the times package for a member's own cards. Each test
 * stubs the endpoints, drives the screens and reads the stub's recorded parameters; the sale test
 * continues from the list into PayActivity with the intent the list started.
 */
package com.briviren.merchantsmobile.ui.member;

import com.briviren.merchantsmobile.Waits;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.member.pay.PayActivity;
import com.briviren.merchantsmobile.bean.vip.TimesCardDetailBean;
import com.briviren.merchantsmobile.ui.member.times.TimesCardDetailActivity;
import com.briviren.merchantsmobile.ui.member.times.adjust.AdjustActivity;
import com.briviren.merchantsmobile.ui.member.times.relation.RelationCarNumActivity;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimesCardJobsTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void anotherPackageCardIsSoldToTheMemberAtItsPrice() throws Exception {
        // One card for sale, t1 priced 300.
        BackendStub.answer("/api/vip/member/get-timescard-list",
                "[{\"fid\":\"t1\",\"name\":\"洗车10次\",\"salePrice\":300,\"is_limit\":1,\"validityMonth\":12}]");
        final TimesCardListActivity list = Robolectric.buildActivity(TimesCardListActivity.class,
                new Intent().putExtra("memberId", "m1")).setup().get();
        final ListView lvData = (ListView) list.findViewById(R.id.lvData);
        Waits.until("the package cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lvData.getAdapter().getCount() == 1;
            }
        });
        // Tapping it starts PayActivity with the card's fid as timesCardId.
        lvData.performItemClick(null, 0, 0);
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("t1", pay.getStringExtra("timesCardId"));

        BackendStub.answer("/api/vip/member/open-timescard", "null");
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // Dropping a trailing .00 lets the check match 300 whether or not the total is shown with
        // decimals.
        assertEquals("￥300", ((TextView) payActivity.findViewById(R.id.tvTotalAmount)).getText().toString().replace(".00", ""));
        // Cash at position 1 for 300 matches the total, so the confirm and its dialog go through
        // to open-timescard.
        payActivity.findViewById(R.id.tvAdd).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvPaytype)).performItemClick(null, 1, 1);
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.etPrice)).setText("300");
        amount.findViewById(R.id.btnConfirm).performClick();
        payActivity.findViewById(R.id.btnConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = Waits.request("/api/vip/member/open-timescard");
        assertEquals("m1", sent.get("memberId"));
        assertEquals("t1", sent.get("timesCardId"));
        // The amount goes out as the double 300.0.
        assertEquals("300.0", sent.get("amount"));
    }

    @Test
    public void aMembersPackageCardsOpenTheirDetail() throws Exception {
        // projectCount is -1 in both answers; the detail is expected to show it as 无限.
        BackendStub.answer("/api/vip/members/get-timescardlist-bymemberid", "[{\"timesCardId\":\"t1\",\"timesCardNo\":\"N1\","
                + "\"timesCardName\":\"洗车10次\",\"type\":0,\"washCount\":5,\"projectCount\":-1,\"is_limit\":0,\"relCarNum\":\"粤A12345\"}]");
        BackendStub.answer("/api/vip/members/get-timescarddetail", "{\"timesCardNo\":\"N1\",\"timesCardName\":\"洗车10次\","
                + "\"status\":10,\"washCount\":5,\"projectCount\":-1,\"is_limit\":0,\"relCarNum\":\"粤A12345\",\"timesCardAmount\":200,"
                + "\"goodsList\":[{\"fid\":\"g1\",\"projectName\":\"洗车\",\"leftCount\":5}],\"consumeList\":[],\"adjList\":[]}");
        // The fully qualified name is needed because the simple name TimesCardListActivity
        // resolves to the class in this package, the sale list used in the test above.
        final com.briviren.merchantsmobile.ui.member.times.TimesCardListActivity list = Robolectric.buildActivity(
                com.briviren.merchantsmobile.ui.member.times.TimesCardListActivity.class,
                new Intent().putExtra("memberId", "m1")).setup().get();
        final ListView lvData = (ListView) list.findViewById(R.id.lvData);
        Waits.until("the member's package cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lvData.getAdapter().getCount() == 1;
            }
        });
        lvData.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        // The list hands the card number N1 to the detail, while the detail request below is
        // checked for timesCardId t1.
        assertEquals("N1", detailIntent.getStringExtra("timesCardNo"));

        final TimesCardDetailActivity detail = Robolectric.buildActivity(TimesCardDetailActivity.class, detailIntent).setup().get();
        Waits.until("the package card detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "洗车10次".equals(((TextView) detail.findViewById(R.id.tvTimesCardName)).getText().toString());
            }
        });
        Map<String, String> sent = BackendStub.requests("/api/vip/members/get-timescarddetail").get(0);
        assertEquals("t1", sent.get("timesCardId"));
        // A projectCount of -1 is shown as 无限 instead of a number.
        assertEquals("无限", ((TextView) detail.findViewById(R.id.tvProjectCount)).getText().toString());
    }

    @Test
    public void countsAndValidityAreAdjustedForTheChangedItemsOnly() throws Exception {
        BackendStub.answer("/api/vip/member/adjust-timescard", "null");
        // Two goods, g1 and g2, each with 5 left, to check that only a changed item is sent.
        java.util.ArrayList<TimesCardDetailBean.GoodsBean> goods = new java.util.ArrayList<>();
        for (String fid : new String[]{"g1", "g2"}) {
            TimesCardDetailBean.GoodsBean bean = new TimesCardDetailBean.GoodsBean();
            bean.fid = fid;
            bean.projectName = fid;
            bean.leftCount = 5;
            goods.add(bean);
        }
        // The date extra is expected back unchanged as validateDate.
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class, new Intent().putExtra("memberId", "m1")
                .putExtra("timesCardNo", "N1").putExtra("goodsInfo", goods).putExtra("date", "2027-12-31")).setup().get();
        ListView lvGoods = (ListView) activity.findViewById(R.id.lvGoods);
        // Row 1 is bound but left alone; row 0's increment raises g1 from 5 to 6.
        lvGoods.getAdapter().getView(1, null, lvGoods);
        lvGoods.getAdapter().getView(0, null, lvGoods).findViewById(R.id.btnIncrement).performClick();
        ((EditText) activity.findViewById(R.id.etReason)).setText("补送");
        activity.findViewById(R.id.tvConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        Map<String, String> sent = Waits.request("/api/vip/member/adjust-timescard");
        assertEquals("N1", sent.get("timesCardNo"));
        assertEquals("2027-12-31", sent.get("validateDate"));
        // adjs lists only g1 with qty 6; g2, still at 5, is left out.
        assertEquals("[{\"fid\":\"g1\",\"qty\":6}]", sent.get("adjs"));
    }

    @Test
    public void relatedPlatesKeepTheCurrentOnesAndAddTheChosen() throws Exception {
        // The member has two plates, and the card is already tied to the first.
        BackendStub.answer("/api/vip/member/get-relation-carlist", "[\"粤A12345\",\"粤B54321\"]");
        BackendStub.answer("/api/vip/member/set-relcarnum", "null");
        RelationCarNumActivity activity = Robolectric.buildActivity(RelationCarNumActivity.class, new Intent()
                .putExtra("memberId", "m1").putExtra("timesCardNo", "N1").putExtra("relCarNum", "粤A12345")).setup().get();
        final ListView lvData = (ListView) activity.findViewById(R.id.lvData);
        Waits.until("the member's plates", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lvData.getAdapter() != null && lvData.getAdapter().getCount() == 2;
            }
        });
        // Clicking row 1 adds the second plate to the one already tied.
        lvData.getAdapter().getView(1, null, lvData).performClick();
        activity.findViewById(R.id.btnConfirm).performClick();
        Map<String, String> sent = Waits.request("/api/vip/member/set-relcarnum");
        // seletcar joins the kept plate and the added plate with a comma, in list order.
        assertEquals("粤A12345,粤B54321", sent.get("seletcar"));
        assertEquals("N1", sent.get("timesCardNo"));
    }
}
