/*
 * Feeds scan results straight into the scanner view of the red packet application screen, with the
 * goods lookup stubbed. A found code must lead to the goods info screen with the goods as a
 * serializable extra. A failed lookup must show NotFoundDialog, whose retry button lets the
 * scanner accept another result.
 */
package com.briviren.merchantsmobile.ui.redpacket.apply;

import android.app.Dialog;
import android.content.Intent;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.redpacket.RedPacketGoodsBean;
import com.briviren.merchantsmobile.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.BackendStub;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanApplyTest {
    /**
     * Path of the goods lookup that the scanned text is sent to.
     */
    private static final String GOODS = "/api/mall/get-wms-redgoods";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void aScannedCodeOpensItsGoodsForTheApplication() throws Exception {
        BackendStub.answer(GOODS, "{\"goodsId\":\"g1\",\"goodsName\":\"轮胎\",\"amount\":20,\"orderNo\":\"D1\"}");
        final ApplyRedPacketActivity activity = Robolectric.buildActivity(ApplyRedPacketActivity.class).setup().get();
        QRCodeView scanner = (QRCodeView) activity.findViewById(R.id.zbarview);
        // deliverScanResult returning true means the scanner accepted the code.
        assertTrue(scanner.deliverScanResult("WMS-1"));
        // The scanned text is sent unchanged as wmsUrl.
        assertEquals("WMS-1", Waits.request(GOODS, 1).get("wmsUrl"));
        Waits.until("the goods info screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity
                // below still returns it.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        // The goods name from the answer must come back inside the OrderListBean extra.
        assertEquals("轮胎", ((RedPacketGoodsBean.OrderListBean) next.getSerializableExtra("goodsInfo")).goodsName);
    }

    @Test
    public void anUnknownCodeShowsNotFoundAndRetryScansAgain() throws Exception {
        BackendStub.fail(GOODS, 1, "没有找到商品");
        ApplyRedPacketActivity activity = Robolectric.buildActivity(ApplyRedPacketActivity.class).setup().get();
        final QRCodeView scanner = (QRCodeView) activity.findViewById(R.id.zbarview);
        scanner.deliverScanResult("WMS-X");
        Waits.until("the not-found dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The latest dialog must be a NotFoundDialog and still be showing.
                return dialog instanceof NotFoundDialog && dialog.isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry).performClick();
        // After retry, the scanner must accept a new code again.
        assertTrue(scanner.deliverScanResult("WMS-2"));
    }
}
