/*
 * Drives the shop switch screen with two shops from a stubbed shop list and a stubbed login
 * answer: it picks the second shop, confirms the dialog and waits for the screen to finish. It
 * then checks the switch request, the repeated login with the stored password, the token and shop
 * name stored from the login answer, and the result code the screen finishes with.
 */
package com.briviren.merchantsmobile.ui.myself;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.myself.shop.SwitchIShopActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchIShopActivityTest {

    @Test
    public void bossSwitchesShopOnTheServerThenLogsInAgain() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        SPUtils.setString2SP("shop_name", "一号店");
        SPUtils.setString2SP("username", "13800000000");
        SPUtils.setString2SP("password", "123456");
        BackendStub.answer("/api/basedata/get-user-shoplist", "[{\"fid\":\"s1\",\"name\":\"一号店\"},{\"fid\":\"s2\",\"name\":\"二号店\"}]");
        BackendStub.answer("/api/access/login", "{\"token\":\"t-2\",\"shopName\":\"二号店\",\"type\":0}");

        final SwitchIShopActivity activity = Robolectric.buildActivity(SwitchIShopActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvIShop);
        // The adapter is set once the shop list has arrived, so its presence is the signal to go
        // on.
        Waits.until("the shop list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Position 1 is the second shop, whose fid s2 is the shopId expected in the switch
        // request.
        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.tvOK).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnConfirm).performClick();
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals("s2", BackendStub.requests("/api/basedata/change-user-shopinfo").get(0).get("shopId"));
        assertEquals("123456", BackendStub.requests("/api/access/login").get(0).get("password"));
        assertEquals("二号店", SPUtils.getStringFromSP("shop_name", ""));
        assertEquals("t-2", SPUtils.getStringFromSP("token", ""));
        // RESULT_FIRST_USER is 1, the same code MyPageTest feeds back to the My tab.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
    }
}
