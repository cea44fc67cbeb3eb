/*
 * Robolectric tests for the refund request flow: picking goods to return, then filling and sending
 * the refund form. The goods picker loads the order's items and gifts from BackendStub, checks for
 * a reason and passes the chosen goods, with gifts, to RefundOrderActivity. The form tests build
 * that activity straight from an intent made by form() and check what the confirm call sends. They
 * cover the default refund route and the bank-card route, which needs the full account. Background
 * replies are awaited by idling the main looper in bounded loops.
 */
package com.briviren.merchantsmobile.ui.mall.refund;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.mall.GoodsInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundFlowTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void picksGoodsWithAReasonAndHandsThemToTheRefundForm() throws Exception {
        // The reply holds one item (count 2) and one gift (count 1) under the same parentId, which
        // is how the gift is tied to its goods.
        BackendStub.answer("/api/mall/returnorder-goodslist", "{\"itemList\":[{\"fid\":\"f1\",\"parentId\":\"p1\","
                + "\"goodsId\":\"g1\",\"goodsName\":\"刹车片\",\"count\":2,\"price\":50,\"gift\":false}],"
                + "\"giftList\":[{\"fid\":\"f2\",\"parentId\":\"p1\",\"goodsId\":\"g2\",\"goodsName\":\"抹布\","
                + "\"count\":1,\"price\":0,\"gift\":true}]}");
        // returnType 2 goes in here and must be passed on unchanged to the refund form.
        RefundGoodsActivity activity = Robolectric.buildActivity(RefundGoodsActivity.class, new Intent()
                .putExtra("order_id", "O1").putExtra("returnType", 2)).setup().get();
        final ListView lvGoods = (ListView) activity.findViewById(R.id.lvGoods);
        // At most 300 rounds of idling the main looper and sleeping 10 ms, about three seconds,
        // until both rows (item and gift) are in the adapter.
        for (int i = 0; i < 300 && lvGoods.getAdapter().getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("O1", BackendStub.requests("/api/mall/returnorder-goodslist").get(0).get("orderNo"));

        // checking the goods also checks the gift that came with it
        View row = lvGoods.getAdapter().getView(0, null, lvGoods);
        row.findViewById(R.id.cbSelected).performClick();
        // Two kinds of goods with a total of 3, from the item's count 2 plus the gift's count 1.
        assertEquals("共2款，总数3", ((TextView) activity.findViewById(R.id.tvStatistics)).getText().toString());
        ViewGroup screen = (ViewGroup) lvGoods.getParent();
        // The bottom bar is the view right after the list in its parent; searching inside it finds
        // its select-all checkbox and not a row checkbox that shares the id cbSelected.
        View bottom = screen.getChildAt(screen.indexOfChild(lvGoods) + 1);
        assertEquals("全选", ((CheckBox) bottom.findViewById(R.id.cbSelected)).getText().toString());

        activity.findViewById(R.id.btnConfirm).performClick();
        assertEquals("退款/退货理由不能为空", ShadowToast.getTextOfLatestToast());
        // Without a reason the screen shows a toast and starts nothing, so the queue of started
        // intents stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The reason is typed into a dialog opened from the row and saved with the dialog's
        // confirm button.
        row.findViewById(R.id.llReason).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.etContent)).setText("磨损");
        reason.findViewById(R.id.tvConfirm).performClick();
        activity.findViewById(R.id.btnConfirm).performClick();

        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundOrderActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("O1", form.getStringExtra("order_id"));
        assertEquals(2, form.getIntExtra("returnType", 0));
        List<?> goods = (List<?>) form.getSerializableExtra("goodsInfo");
        // Both the item and its gift are handed on; the reason sits on the first entry and the
        // gift flag on the second.
        assertEquals(2, goods.size());
        assertEquals("磨损", ((GoodsInfoBean) goods.get(0)).returnReason);
        assertTrue(((GoodsInfoBean) goods.get(1)).gift);
    }

    @Test
    public void sendsTheRefundAndReturnsTheNewRefundOrder() throws Exception {
        // The confirm call answers with the new refund order number as a JSON string.
        BackendStub.answer("/api/mall/confirm-returnorder", "\"R100\"");
        RefundOrderActivity activity = Robolectric.buildActivity(RefundOrderActivity.class, form()).setup().get();
        // The total shown is the single entry from form(): count 2 at price 50 gives 100.
        assertEquals("￥100", ((TextView) activity.findViewById(R.id.tvTotalAmount)).getText().toString());
        ((EditText) activity.findViewById(R.id.etContact)).setText("张三");
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13800000000");
        activity.findViewById(R.id.btnCommit).performClick();
        // Same bounded wait as above, ending as soon as the form is finishing after the reply.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new refund order number goes back to the caller in the result intent.
        assertEquals("R100", shadowOf(activity).getResultIntent().getStringExtra("refundOrderNo"));
        Map<String, String> sent = BackendStub.requests("/api/mall/confirm-returnorder").get(0);
        assertEquals("O1", sent.get("orderNo"));
        assertEquals("2", sent.get("returnType"));
        // Without choosing a refund route, balanceType "1" is sent; the bank-card route sends "2".
        assertEquals("1", sent.get("balanceType"));
        assertEquals("张三", sent.get("returnName"));
        assertEquals("13800000000", sent.get("returnPhone"));
        // The goods go up as one JSON string, so only the goodsId fragment is checked.
        assertTrue(sent.get("goodsInfoList").contains("\"goodsId\":\"g1\""));
    }

    @Test
    public void aRefundToABankCardNeedsTheWholeAccount() throws Exception {
        BackendStub.answer("/api/mall/confirm-returnorder", "\"R101\"");
        RefundOrderActivity activity = Robolectric.buildActivity(RefundOrderActivity.class, form()).setup().get();
        activity.findViewById(R.id.llReturnType).performClick();
        // Choosing the bank option in the route dialog reveals the bank fields.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBank).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBank).getVisibility());

        ((EditText) activity.findViewById(R.id.etContact)).setText("张三");
        ((EditText) activity.findViewById(R.id.etPhone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.etBankName)).setText("工商银行");
        activity.findViewById(R.id.btnCommit).performClick();
        assertEquals("请填写完整的银行卡信息", ShadowToast.getTextOfLatestToast());
        // With only the bank name filled, the form stops at the toast and sends no confirm
        // request.
        assertTrue(BackendStub.requests("/api/mall/confirm-returnorder").isEmpty());

        ((EditText) activity.findViewById(R.id.etAccountName)).setText("张三");
        ((EditText) activity.findViewById(R.id.etAccountNo)).setText("6222000011112222");
        activity.findViewById(R.id.btnCommit).performClick();
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Map<String, String> sent = BackendStub.requests("/api/mall/confirm-returnorder").get(0);
        assertEquals("2", sent.get("balanceType"));
        assertEquals("6222000011112222", sent.get("accountNo"));
        assertEquals("工商银行", sent.get("bankName"));
        assertEquals("张三", sent.get("accountName"));
    }

    /**
     * Builds the intent RefundGoodsActivity would hand on: one goods entry with a reason, order O1
     * and returnType 2, the list cast to Serializable so the Serializable extra overload is
     * chosen.
     */
    private static Intent form() {
        GoodsInfoBean goods = new GoodsInfoBean();
        goods.goodsId = "g1";
        goods.count = 2;
        goods.price = 50;
        goods.returnReason = "磨损";
        ArrayList<GoodsInfoBean> list = new ArrayList<>();
        list.add(goods);
        return new Intent().putExtra("order_id", "O1").putExtra("returnType", 2)
                .putExtra("goodsInfo", (Serializable) list);
    }
}
