/*
 * Robolectric tests for the red-packet flow, with every backend answer scripted in setUp: list,
 * apply screen, order list, goods info, then warranty QR code. At each step the test checks the
 * component of the next started intent and builds the next activity from that same intent, so
 * extras reach each screen the way the app passes them. The goods and order ids scripted in setUp
 * come back in the QR request's parameters. The other two tests each build one activity directly
 * from a hand-made intent, to check the QR screen's back icon and an order whose packet was
 * already paid.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.ui.redpacket.RedPacketActivity;
import com.briviren.merchantsmobile.ui.redpacket.WarrantyQRCodeActivity;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplyFromGoodsTest {
    /**
     * The endpoint paths are kept in constants because the same path both scripts an answer in
     * setUp and looks up recorded requests in the tests.
     */
    private static final String LIST = "/api/mall/get-redbag-list";
    private static final String GOODS = "/api/mall/get-redbag-goodslist";
    private static final String QRCODE = "/api/mall/get-warranty-qrcode";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("wechatTipShowAgain", "false");
        BackendStub.answer("/api/basedata/get-all-person", "[]");
        // The list answer has no red packets. The flow only needs the list's tvManage button,
        // which opens the apply screen.
        BackendStub.answer(LIST, "{\"bindWechat\":true,\"redBagList\":[]}");
        // One goods g1 with one order, D1/e1. These ids are asserted again in the QR request at
        // the end of the flow.
        BackendStub.answer(GOODS, "[{\"goodsId\":\"g1\",\"goodsName\":\"轮胎\",\"count\":1,\"orderList\":[{\"orderNo\":\"D1\","
                + "\"goodsId\":\"g1\",\"goodsName\":\"轮胎\",\"goodsCode\":\"LT-1\",\"orderEntryId\":\"e1\",\"supplierId\":\"s1\","
                + "\"amount\":20,\"goodsPrice\":\"400\",\"imgUrlList\":[]}]}]");
        // The QR endpoint answers with a bare JSON string instead of an object.
        BackendStub.answer(QRCODE, "\"http://127.0.0.1/qr.png\"");
    }

    @Test
    public void aChosenGoodsOrderLeadsToItsWarrantyQrCode() throws Exception {
        RedPacketActivity list = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        list.findViewById(R.id.tvManage).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyRedPacketActivity.class.getName(), started.getComponent().getClassName());

        ApplyRedPacketActivity apply = Robolectric.buildActivity(ApplyRedPacketActivity.class, started).setup().get();
        // The goods request is awaited first, and only then is the adapter polled for the row the
        // request fills in.
        Waits.request(GOODS);
        final ListView goods = ((PullToRefreshListView) apply.findViewById(R.id.lvGoods)).getRefreshableView();
        Waits.until("the goods row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pull-to-refresh list's adapter counts its header and footer views as well.
                // For example, 1 header, 1 goods row and 1 footer give 3 − 1 − 1 = 1.
                return goods.getAdapter().getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount() == 1;
            }
        });
        // The first data row comes after the header views, so its adapter position equals the
        // header count.
        int position = goods.getHeaderViewsCount();
        goods.performItemClick(goods.getAdapter().getView(position, null, goods), position, position);
        Intent orders = shadowOf(apply).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());

        OrderListActivity orderList = Robolectric.buildActivity(OrderListActivity.class, orders).setup().get();
        assertEquals("轮胎", ((TextView) orderList.findViewById(R.id.tvGoodsName)).getText().toString());
        ListView lvOrder = (ListView) orderList.findViewById(R.id.lvOrder);
        // lvOrder is a plain ListView with no header, so the only order sits at position 0.
        lvOrder.performItemClick(lvOrder.getAdapter().getView(0, null, lvOrder), 0, 0);
        Intent info = shadowOf(orderList).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), info.getComponent().getClassName());

        GoodsInfoActivity goodsInfo = Robolectric.buildActivity(GoodsInfoActivity.class, info).setup().get();
        assertEquals("编码：LT-1", ((TextView) goodsInfo.findViewById(R.id.tvGoodsCode)).getText().toString());
        goodsInfo.findViewById(R.id.btnApply).performClick();
        // The goods page starts the QR screen for a result, so the intent is read from the
        // for-result queue and not from getNextStartedActivity.
        ShadowActivity.IntentForResult qr = shadowOf(goodsInfo).getNextStartedActivityForResult();
        assertEquals(WarrantyQRCodeActivity.class.getName(), qr.intent.getComponent().getClassName());

        WarrantyQRCodeActivity qrCode = Robolectric.buildActivity(WarrantyQRCodeActivity.class, qr.intent).setup().get();
        Map<String, String> sent = Waits.request(QRCODE);
        assertEquals("g1", sent.get("goodsId"));
        assertEquals("D1", sent.get("orderNo"));
        assertEquals("e1", sent.get("orderEntryId"));
        // The type "1" has been passed along by each screen's intent extras down to this request.
        assertEquals("1", sent.get("type"));
        assertEquals("轮胎", ((TextView) qrCode.findViewById(R.id.tvGoodsName)).getText().toString());
        qrCode.findViewById(R.id.id_back_iv).performClick();
        assertEquals(RedPacketActivity.class.getName(), shadowOf(qrCode).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theQrCodeBackIconReturnsToTheRedPacketListAndClosesTheGoodsPage() {
        // The intent carries only type "1" and no goods, which is enough for checking the back
        // icon alone.
        WarrantyQRCodeActivity qrCode = Robolectric.buildActivity(WarrantyQRCodeActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        qrCode.findViewById(R.id.id_back_iv).performClick();
        assertTrue(qrCode.isFinishing());
        // The QR screen finishes with RESULT_OK, which goes back to the goods page that started it
        // for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(qrCode).getResultCode());
        Intent list = shadowOf(qrCode).getNextStartedActivity();
        assertEquals(RedPacketActivity.class.getName(), list.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing RedPacketActivity and close
        // every activity above it in the task.
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void anOrderWhosePacketWasPaidCannotApplyAgain() {
        RedPacketGoodsBean.OrderListBean paid = new RedPacketGoodsBean.OrderListBean();
        paid.goodsName = "轮胎";
        // A checkStatus of 1 marks a paid packet, so GoodsInfoActivity should show the
        // already-issued text and disable btnApply.
        paid.checkStatus = 1;
        GoodsInfoActivity activity = Robolectric.buildActivity(GoodsInfoActivity.class,
                new Intent().putExtra("type", "1").putExtra("goodsInfo", paid)).setup().get();
        TextView btnApply = (TextView) activity.findViewById(R.id.btnApply);
        assertEquals("此红包已发放", btnApply.getText().toString());
        assertFalse(btnApply.isEnabled());
    }
}
