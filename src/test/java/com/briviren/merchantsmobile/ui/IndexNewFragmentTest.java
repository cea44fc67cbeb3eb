/*
 * Drives the home tab, IndexNewFragment, inside a built MainActivity while BackendStub answers its
 * requests. One test checks that the boss view fills revenue and today's advice from two
 * endpoints. Another clicks each module button and checks the screen it starts, then sets the
 * permission flags to "false" and checks that the guarded buttons refuse with a toast. The last
 * checks that a banner of type 4 opens the opportunity screen and that the get-flags reply decides
 * which buttons carry a red dot.
 */
package com.briviren.merchantsmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.helper.RedPointAwareDrawable;
import com.briviren.merchantsmobile.ui.common.activity.ScanActivity;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.briviren.merchantsmobile.ui.crmnew.event.ShopEventActivity;
import com.briviren.merchantsmobile.ui.customer.CustomerServiceActivity;
import com.briviren.merchantsmobile.ui.customer.alertnew.ShopAlertManagerActivity;
import com.briviren.merchantsmobile.ui.customer.appraise.ShopAppraiseActivity;
import com.briviren.merchantsmobile.ui.customer.opportunitynew.ShopOpportunityManagerActivity;
import com.briviren.merchantsmobile.ui.customer.subscribenew.ShopSubscribeManagerActivity;
import com.briviren.merchantsmobile.ui.customer.visit.ShopVisitActivity;
import com.briviren.merchantsmobile.ui.inventory.InventoryMainActivity;
import com.briviren.merchantsmobile.ui.kpinew.KpiMainActivity;
import com.briviren.merchantsmobile.ui.member.MemberActivity;
import com.briviren.merchantsmobile.ui.myself.qrcode.QRCodeActivity;
import com.briviren.merchantsmobile.ui.redpacket.RedPacketActivity;
import com.briviren.merchantsmobile.ui.report.ReportActivity;
import com.briviren.merchantsmobile.ui.vehicle.insurance.InsuranceActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.quotation.QuotationHistoryActivity;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.shop.CouponShopActivity;
import com.briviren.merchantsmobile.ui.vehicle.peijian.PeijianSearchActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexNewFragmentTest {

    @Test
    public void bossSeesRevenueAndTodaysAdvice() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // With position_name set to boss, the home tab is expected to show revenue and to query
        // get-boss-operation.
        SPUtils.setString2SP("position_name", "boss");
        BackendStub.answer("/api/basedata/get-apphomedata", "{\"bannerList\":[]}");
        BackendStub.answer("/api/cm/manager/get-flags", "{\"alertType\":1}");
        // The day's advice is a one-item list, and its adviceInfo is what should end up in
        // tvContent.
        BackendStub.answer("/api/crm/get-day-operation", "[{\"type\":4,\"itemName\":\"保养\",\"adviceInfo\":\"有3位车主到期\",\"remark\":\"请提醒车主\"}]");
        BackendStub.answer("/api/crm/get-boss-operation", "{\"totalAmount\":\"1200\",\"vipCardAmount\":\"300\"}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView total = (TextView) main.findViewById(R.id.tvTotalAmount);
        // Polls up to 300 times, 10 ms apart, until the total has text and tvContent exists;
        // replies arrive on other threads, and tvContent is looked up fresh because it is absent
        // until the advice is shown.
        for (int i = 0; i < 300 && (total.getText().length() == 0 || main.findViewById(R.id.tvContent) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The total gets a leading plus, and the card income follows a fixed prefix.
        assertEquals("+1200", total.getText().toString());
        assertEquals("办卡收入300", ((TextView) main.findViewById(R.id.tvVipAmount)).getText().toString());
        // The boss query is expected to send type 1 as a form field.
        assertEquals("1", BackendStub.requests("/api/crm/get-boss-operation").get(0).get("type"));
        assertEquals("有3位车主到期", ((TextView) main.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void eachModuleOpensItsScreenAndTheGuardedOnesRefuseWithoutTheirPermission() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // Every flag is set to "true" first so each guarded module opens in the first pass.
        String[] guards = {"authSalesPromotion", "authReport", "authMember", "authInventory", "authAppraise", "authQuoteOrder"};
        for (String guard : guards) {
            SPUtils.setString2SP(guard, "true");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home data requests finish before any click.
        Waits.settle();
        View home = null;
        // The home view is taken from the IndexNewFragment in the fragment list so the ids resolve
        // inside that fragment's layout.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexNewFragment) {
                home = fragment.getView();
            }
        }
        // Pairs of view id and expected screen class; a click that starts nothing yields null, so
        // the assert reports the wrong screen instead of throwing.
        Object[][] modules = {
                {R.id.ivQrCode, QRCodeActivity.class}, {R.id.ivScan, ScanActivity.class},
                {R.id.btnCrm, ShopEventActivity.class}, {R.id.flSearch, CustomerServiceActivity.class},
                {R.id.btnPeijian, PeijianSearchActivity.class}, {R.id.btnReport, ReportActivity.class},
                {R.id.btnCoupon, CouponShopActivity.class}, {R.id.btnOpportunity, ShopOpportunityManagerActivity.class},
                {R.id.btnAlert, ShopAlertManagerActivity.class}, {R.id.btnSubscribe, ShopSubscribeManagerActivity.class},
                {R.id.btnVisit, ShopVisitActivity.class}, {R.id.btnVip, MemberActivity.class},
                {R.id.btnKucun, InventoryMainActivity.class}, {R.id.btnPingjia, ShopAppraiseActivity.class},
                {R.id.btnKpi, KpiMainActivity.class}};
        for (Object[] module : modules) {
            home.findViewById((Integer) module[0]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each click's result is read
            // before the next click.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) module[1]).getName(), next == null ? null : next.getComponent().getClassName());
        }
        main.findViewById(R.id.ivFunctionHighLights).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The highlights icon must open the web screen on UrlConfig's highlights URL.
        assertEquals(UrlConfig.getInstance(main).getUrlFunctionalHighlights(), web.getStringExtra("web_url"));
        // Insurance, quote and red packet are reached through a dialog opened by btnInsured or
        // btnRedEnvelope, then a tap on its item.
        assertEquals(InsuranceActivity.class.getName(), moreDialogOpens(main, R.id.btnInsured, R.id.tvVehicleInsure));
        assertEquals(QuotationHistoryActivity.class.getName(), moreDialogOpens(main, R.id.btnRedEnvelope, R.id.tvQuote));
        assertEquals(RedPacketActivity.class.getName(), moreDialogOpens(main, R.id.btnInsured, R.id.tvRedPacket));

        // The flags change after the activity already exists, so the refusals below show the
        // guards read SPUtils at click time.
        for (String guard : guards) {
            SPUtils.setString2SP(guard, "false");
        }
        // guarded and refusals are parallel arrays: refusals[i] must appear within the toast shown
        // for guarded[i].
        int[] guarded = {R.id.btnCrm, R.id.btnReport, R.id.btnVip, R.id.btnKucun, R.id.btnPingjia};
        String[] refusals = {"营销活动", "报表查询", "会员", "库存查询", "查看客户评价"};
        for (int i = 0; i < guarded.length; i++) {
            home.findViewById(guarded[i]).performClick();
            // The toast text is also the failure message, so a mismatch shows what was actually
            // said.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(refusals[i]));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // With the flags off, the quote item in the dialog must start nothing.
        assertNull(moreDialogOpens(main, R.id.btnInsured, R.id.tvQuote));
    }

    @Test
    public void theBannerOpensTheModuleItsTypeNamesAndTheFlagsPutRedDotsOnTheirButtons() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // One banner of type 4 with a relative image path; get-flags marks opportunity and
        // subscribe with 1, alert and quote with 0.
        BackendStub.answer("/api/basedata/get-apphomedata", "{\"bannerList\":[{\"imgUrl\":\"/res/b1.jpg\",\"type\":4}]}");
        BackendStub.answer("/api/cm/manager/get-flags", "{\"opportunityType\":1,\"alertType\":0,\"subscribeType\":1,\"quoteType\":0}");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner turns visible once the home data arrives, and the default image must then be
        // gone.
        Waits.until("the banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.vBanner).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, main.findViewById(R.id.ivDefault).getVisibility());

        // A down and an up at the same point, 50 ms apart, on the banner's inner pager is read as
        // a click on the current page.
        View pager = main.findViewById(R.id.vBanner).findViewById(R.id.id_page_vp);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Banner type 4 is expected to open the opportunity manager.
        assertEquals(ShopOpportunityManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Waits for the flags request itself, then settles so its reply reaches the button icons
        // before dots are counted.
        Waits.request("/api/cm/manager/get-flags");
        Waits.settle();
        // Flag 1 gives one dot and flag 0 none; btnVisit has no flag in the reply and must show
        // none.
        assertEquals(1, redDots(main, R.id.btnOpportunity));
        assertEquals(0, redDots(main, R.id.btnAlert));
        assertEquals(1, redDots(main, R.id.btnSubscribe));
        assertEquals(0, redDots(main, R.id.btnVisit));
    }

    /** Draws the button's top icon and counts the dots drawn on it. */
    private static int redDots(Activity main, int buttonId) {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top icon.
        Drawable top = ((Button) main.findViewById(buttonId)).getCompoundDrawables()[1];
        assertTrue(top instanceof RedPointAwareDrawable);
        // A one-element array lets the anonymous Canvas count calls, since a captured local int
        // could not be changed.
        final int[] circles = {0};
        // Every drawCircle call on this canvas is counted and still drawn, on a 100 by 100 bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles[0]++;
                super.drawCircle(cx, cy, radius, paint);
            }
        };
        top.draw(canvas);
        return circles[0];
    }

    /** Opens the "more" dialog by the button and taps its item; returns the screen started, or null. */
    private static String moreDialogOpens(Activity main, int buttonId, int itemId) {
        // The click should open a dialog, and ShadowDialog.getLatestDialog returns the newest one,
        // which is where the item is looked up.
        main.findViewById(buttonId).performClick();
        ShadowDialog.getLatestDialog().findViewById(itemId).performClick();
        // Null when the item refuses, which the permission check at the end relies on.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
