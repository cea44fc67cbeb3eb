/*
 * Checks that tapping a push notification lands on the screen that the push's pushId names. The
 * tap is simulated by calling the click handler held by PushAgent with a UMessage built from a map
 * of extras. When a MainActivity is open and a password is stored, the handler starts
 * MainActivity. The test feeds that intent back through newIntent, and MainActivity then either
 * starts a detail screen carrying the push's extras or switches its tab. When the password is
 * empty, or no activity is open, the handler starts LoginNewActivity instead, carrying the target
 * class under "show" along with the extras.
 */
package com.briviren.merchantsmobile;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.ActivityManagerHelper;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.briviren.merchantsmobile.ui.customer.alert.AlertManagerActivity;
import com.briviren.merchantsmobile.ui.customer.opportunity.BusinessOpportunityDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.purchase.OrderDetailActivity;
import com.briviren.merchantsmobile.ui.mall.order.refund.RefundOrderDetailActivity;
import com.briviren.merchantsmobile.ui.user.LoginNewActivity;
import com.briviren.merchantsmobile.ui.vehicle.detail.VehicleDetailActivity;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push click goes through MyApplication's click handler (held by the push stand-in) to MainActivity, which opens
 * the screen the push names or picks its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    private Application app;

    @Before
    public void setUp() {
        // BackendStub is started before any activity is built, because building MainActivity sends
        // requests; reset follows so each test starts without what earlier tests left behind.
        BackendStub.start();
        BackendStub.reset();
        app = RuntimeEnvironment.getApplication();
        // Finishing every activity ActivityManagerHelper tracks keeps a MainActivity from another
        // test from counting as an open app.
        ActivityManagerHelper.getInstance().finishAllActivity();
        // A non-empty stored password is what puts the handler on the logged-in path; the second
        // test empties it to take the login path instead.
        SPUtils.setString2SP("password", "123456");
    }

    @Test
    public void eachPushGroupReachesItsScreenThroughMain() throws Exception {
        // pushId 1 carries a plate and an order id, which MainActivity is expected to pass on as
        // carno and order_id.
        Intent vehicle = clickWhileLoggedIn(push("1", "licensePlate", "浙A12345", "orderId", "o-1"));
        assertEquals(VehicleDetailActivity.class.getName(), vehicle.getComponent().getClassName());
        assertEquals("浙A12345", vehicle.getStringExtra("carno"));
        assertEquals("o-1", vehicle.getStringExtra("order_id"));

        // pushId 3 needs no extras and opens AlertManagerActivity.
        assertEquals(AlertManagerActivity.class.getName(), clickWhileLoggedIn(push("3")).getComponent().getClassName());

        // pushId 15 opens the web screen on the appraise URL from UrlConfig, with a fixed title.
        Intent web = clickWhileLoggedIn(push("15"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(UrlConfig.getInstance(app).getUrlAppraise(), web.getStringExtra("web_url"));
        assertEquals("客户评价", web.getStringExtra("title"));

        Intent opportunity = clickWhileLoggedIn(push("16", "opportunityId", "op-9"));
        assertEquals(BusinessOpportunityDetailActivity.class.getName(), opportunity.getComponent().getClassName());
        assertEquals("op-9", opportunity.getStringExtra("fid"));

        // pushIds 17 and 20 both move orderNo into order_id and pass messageId through unchanged,
        // differing only in the screen opened.
        Intent purchase = clickWhileLoggedIn(push("17", "orderNo", "P001", "messageId", "m1"));
        assertEquals(OrderDetailActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("P001", purchase.getStringExtra("order_id"));
        assertEquals("m1", purchase.getStringExtra("messageId"));

        Intent refund = clickWhileLoggedIn(push("20", "orderNo", "R001", "messageId", "m2"));
        assertEquals(RefundOrderDetailActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("R001", refund.getStringExtra("order_id"));
        assertEquals("m2", refund.getStringExtra("messageId"));

        // pushIds 7, 13 and 22 start no screen and only pick a tab, so each is checked from a
        // start on rbMy.
        assertEquals(R.id.rbVehicle, tabAfterClick(push("7")));
        assertEquals(R.id.rbIndex, tabAfterClick(push("13")));
        assertEquals(R.id.rbWeMall, tabAfterClick(push("22")));
    }

    @Test
    public void aPushWithoutALoginOrWithoutTheAppOpenGoesToLoginWithItsExtras() throws Exception {
        // MainActivity is built first so the handler has an open activity to start login from;
        // emptying the password afterwards makes the click take the not-logged-in branch.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SPUtils.setString2SP("password", "");
        deliver(push("16", "opportunityId", "op-9"));
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        // The intended screen reaches login as its class name under show, next to the push's own
        // extras.
        assertEquals(BusinessOpportunityDetailActivity.class.getName(), login.getStringExtra("show"));
        assertEquals("op-9", login.getStringExtra("fid"));

        // With no activity left, the handler starts login from the application, so the result is
        // read from the application's shadow; clearing it first drops anything queued by the first
        // half.
        ActivityManagerHelper.getInstance().finishAllActivity();
        shadowOf(app).clearNextStartedActivities();
        deliver(push("3"));
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), fromApp.getComponent().getClassName());
        assertEquals(AlertManagerActivity.class.getName(), fromApp.getStringExtra("show"));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag must be set.
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Clicks the push with a logged-in MainActivity open, hands MainActivity what the handler started; returns what it opens. */
    private Intent clickWhileLoggedIn(Map<String, String> extras) throws Exception {
        // A fresh MainActivity per call makes the intent read back the one this push caused.
        ActivityManagerHelper.getInstance().finishAllActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        deliver(extras);
        // The handler's first start is the hop back to MainActivity; a handler that jumped
        // straight to the detail screen fails here.
        Intent toMain = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The intent is handed to the existing MainActivity through newIntent instead of building
        // a second one, then the looper runs so it can act on it.
        controller.newIntent(toMain);
        Waits.settle();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private int tabAfterClick(Map<String, String> extras) throws Exception {
        ActivityManagerHelper.getInstance().finishAllActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) controller.get().findViewById(R.id.rgTabs)).check(R.id.rbMy);
        deliver(extras);
        controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        Waits.settle();
        // A tab push must start no further screen.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        return ((RadioGroup) controller.get().findViewById(R.id.rgTabs)).getCheckedRadioButtonId();
    }

    private void deliver(Map<String, String> extras) throws Exception {
        // The click goes through the handler that PushAgent holds, so the test drives the same
        // code path a notification tap would reach.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage(extras));
        Waits.settle();
    }

    /**
     * keyValues are read in pairs, key then value: push("16", "opportunityId", "op-9") gives
     * {pushId=16, opportunityId=op-9}; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static Map<String, String> push(String pushId, String... keyValues) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("pushId", pushId);
        for (int i = 0; i < keyValues.length; i += 2) {
            extras.put(keyValues[i], keyValues[i + 1]);
        }
        return extras;
    }
}
