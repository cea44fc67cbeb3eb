/*
 * Builds the QR code screen with a stubbed backend that returns one activity and an empty shop
 * code URL. It then checks that the activity row is listed and that the failure to get the shop
 * code is reported with a toast.
 */
package com.briviren.merchantsmobile.ui.myself;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.myself.qrcode.QRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    @Test
    public void listsTheActivityCodesAndRefusesAShopCodeThatIsNoLink() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/activity/get-wechat-2dbarcode", "{\"img_url\":\"\"}");
        BackendStub.answer("/api/activity/get-activity-list",
                "[{\"activityId\":\"a1\",\"activityName\":\"洗车五折\",\"qrCodeUrl\":\"http://wx.shop-main.example/a1\"}]");

        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        ListView list = null;
        // Polls the main looper up to 300 times with 10 ms sleeps, about three seconds of sleep,
        // until the list exists, has rows and a toast has appeared, since both requests complete
        // asynchronously.
        for (int i = 0; i < 300 && (list == null || list.getAdapter().getCount() == 0 || ShadowToast.getTextOfLatestToast() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            list = (ListView) activity.findViewById(R.id.lvData);
        }
        // populateItems lays out the list so getChildAt(0) returns a row view.
        shadowOf(list).populateItems();

        assertEquals("洗车五折", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("获取店铺微信二维码失败", ShadowToast.getTextOfLatestToast());
    }
}
