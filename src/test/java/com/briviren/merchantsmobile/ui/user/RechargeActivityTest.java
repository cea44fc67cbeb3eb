/*
 * Checks the service recharge screen for an expired service. The stubbed detail answer fills the
 * end date line and the pay button, and a tap on pay with no WeChat app installed shows a toast
 * and sends no recharge request.
 */
package com.briviren.merchantsmobile.ui.user;

import android.os.Looper;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.user.recharge.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Test
    public void expiredServiceShowsItsPriceAndPayingWithoutWechatStaysUnpaid() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/basedata/get-service-detail",
                "{\"userName\":\"一号店\",\"type\":3,\"amount\":980,\"endTime\":\"2017-01-01\",\"leftDays\":5,\"recordList\":[]}");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TextView endTime = (TextView) activity.findViewById(R.id.tvEndTime);
        // Polls at most 300 times with 10 ms sleeps, about three seconds, until the detail answer
        // fills the end date.
        for (int i = 0; i < 300 && endTime.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // With leftDays 5 and this end date, the line reads as expired by 5 days.
        assertEquals("2017-01-01 到期  (过期 5天)", endTime.getText().toString());
        TextView pay = (TextView) activity.findViewById(R.id.btnRecharge);
        // The amount 980 is shown with two decimals after the price sign.
        assertEquals("微信支付 ￥980.00", pay.getText().toString());
        pay.performClick();
        // Waiting and running the looper gives any request started by the tap time to appear
        // before the check below.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests("/api/basedata/service-wechat-recharge").isEmpty());
    }
}
