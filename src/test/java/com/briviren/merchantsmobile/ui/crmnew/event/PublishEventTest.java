/*
 * Exercises the newer marketing-activity screens with Robolectric and a stubbed backend. Setup
 * answers the shop recommendation counts and the published-activity list. The first test follows a
 * recommended template from the counts page through its description dialog to the publish-screen
 * intent, then opens a published row's details. The other tests work the publish screen directly:
 * coupons arrive as a picker result, a gift count is edited in the coupon setting screen, a date
 * range is picked, and publishing is confirmed with an SMS code. They also check the toasts that
 * stop publishing early, and a screen destroyed while the code is being requested. Helpers build
 * the publish screen from a fixed template intent and poll for a tab page whose view exists.
 */
package com.briviren.merchantsmobile.ui.crmnew.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.vehicle.order.saleorder.pay.coupon.cust.SendCouponCustActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Marketing activities: a recommended template opens the publish screen, which takes coupons from the coupon
 * picker, gift counts, dates and the SMS code; published ones open their details.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishEventTest {

    /**
     * Used both to stub the publish answer and to look up the recorded request, so the two cannot
     * drift apart.
     */
    private static final String PUBLISH = "/api/crmnew/publish-activity";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // A memberQty of 30 is what the counts page turns into the member label awaited below.
        BackendStub.answer("/api/crmnew/get-shoprecommend-activity", "{\"memberQty\":\"30\",\"highConsumerQty\":\"8\","
                + "\"noBaoyangQty\":\"12\",\"noMeirongQty\":\"9\",\"lossCustomerPercentage\":\"15\"}");
        // Holds one published activity with id act1, whose row must later open its details with
        // that fid.
        BackendStub.answer("/api/crmnew/get-all-activity", "[{\"activityId\":\"act1\",\"activityName\":\"会员集客\","
                + "\"status\":0,\"startDate\":\"2026-12-01\",\"endDate\":\"2026-12-31\",\"receiveQty\":\"4\",\"sendQty\":\"20\"}]");
    }

    @Test
    public void aRecommendedTemplateOpensThePublishScreenAndPublishedOnesTheirDetails() throws Exception {
        // This answer supplies the description text and the template id tpl1 that the publish
        // intent must carry.
        BackendStub.answer("/api/crmnew/get-shoprecommend-desc", "{\"actvitiyDesc\":\"邀请会员到店\","
                + "\"methodDesc\":\"发券\",\"attentionDesc\":\"无\",\"actvitiyId\":\"tpl1\"}");
        final ShopEventActivity activity = Robolectric.buildActivity(ShopEventActivity.class).setup().get();
        // page() polls because the tab pages attach and create their views after setup returns.
        final RecommendFragment recommend = (RecommendFragment) page(activity, RecommendFragment.class);
        Waits.until("the counts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30位会员".equals(((TextView) recommend.getView().findViewById(R.id.tvMemberCount)).getText().toString());
            }
        });

        // Tapping the member tile requests the template description with type 1 and shows it in a
        // dialog with a tvKnow button, which the wait looks for.
        recommend.getView().findViewById(R.id.llMember).performClick();
        Waits.until("the template's description", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvKnow) != null;
            }
        });
        assertEquals("1", BackendStub.requests("/api/crmnew/get-shoprecommend-desc").get(0).get("type"));
        // Dismissing through that button starts the publish screen, whose intent must carry the
        // title, the description and the template fid.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvKnow).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishEventActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("会员集客", publish.getStringExtra("title"));
        assertEquals("邀请会员到店", publish.getStringExtra("description"));
        assertEquals("tpl1", publish.getStringExtra("fid"));

        Fragment published = page(activity, PublishedFragment.class);
        // The published tab's list sits inside a pull-to-refresh wrapper. The wait passes only
        // once the adapter holds more than its headers and footers, that is, at least one real
        // row.
        final ListView list = ((PullToRefreshListView) published.getView().findViewById(R.id.lvResult)).getRefreshableView();
        Waits.until("the published activities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // The first data row comes right after the headers, so its position equals the header
        // count. performItemClick is given a freshly built view for it.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("act1", detail.getStringExtra("fid"));
    }

    @Test
    public void chosenCouponsWithTheirGiftCountAndDatesArePublishedWithTheSmsCode() throws Exception {
        // The auth mark and the new activity id act9 are answered here; act9 must reach the
        // success page.
        BackendStub.answer("/api/crm/requestauth", "\"mk1\"");
        BackendStub.answer(PUBLISH, "\"act9\"");
        final PublishEventActivity activity = openPublish();
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);

        // coupons from the coupon picker
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // The last adapter row is the add-coupon entry. Tapping it starts the coupon picker for a
        // result, passing the caller's class name and the template fid as extras.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SendCouponCustActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(PublishEventActivity.class.getName(), picker.getStringExtra("fromActivity"));
        assertEquals("tpl1", picker.getStringExtra("fid"));
        // The picker returns a JSON coupon array in the coupon extra. One coupon with giveQty 2
        // makes the count label show 1.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("coupon",
                "[{\"couponId\":\"k1\",\"couponName\":\"洗车券\",\"couponType\":0,\"amount\":20,\"giveQty\":2}]"));
        assertEquals("活动优惠券(1)", ((TextView) activity.findViewById(R.id.tvCouponCount)).getText().toString());

        // the gift count of that coupon
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Row 0 is now the chosen coupon, and tapping it opens the setting screen for a result.
        // That screen is built from the same intent, so it starts with giveQty 2.
        Intent setting = shadowOf(activity).getNextStartedActivityForResult().intent;
        CouponSettingActivity settings = Robolectric.buildActivity(CouponSettingActivity.class, setting).setup().get();
        assertEquals("2", ((EditText) settings.findViewById(R.id.etGiveQty)).getText().toString());
        ((EditText) settings.findViewById(R.id.etGiveQty)).setText("5");
        // After 5 is typed, the description is rebuilt from the new count: one coupon for the
        // owner and 5 for gifting.
        assertEquals("车主可用1张，5张用于赠送", ((TextView) settings.findViewById(R.id.tvDesc)).getText().toString());
        // Back returns RESULT_OK with the edited coupon. That result intent is handed to the
        // publish screen as the setting screen's answer.
        settings.findViewById(R.id.ivBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(activity).receiveResult(setting, Activity.RESULT_OK, shadowOf(settings).getResultIntent());

        // start and end date
        activity.findViewById(R.id.tvStartEndDate).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.tvPositive).performClick();
        assertEquals("确定", ((TextView) dates.findViewById(R.id.tvPositive)).getText().toString());
        dates.findViewById(R.id.tvPositive).performClick();
        String range = ((TextView) activity.findViewById(R.id.tvStartEndDate)).getText().toString();
        assertTrue(range, range.contains("至"));

        // Publishing first shows a confirmation dialog. Its confirm button leads to the auth
        // request and then to the code dialog awaited below.
        activity.findViewById(R.id.tvPublishActivity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Waits.until("the code dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.etCode) != null;
            }
        });
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.etCode)).setText("1234");
        code.findViewById(R.id.btnConfirm).performClick();
        // Blocks until the publish request is recorded and returns its parameters.
        Map<String, String> sent = Waits.request(PUBLISH);
        assertEquals("mk1", sent.get("markCode"));
        assertEquals("1234", sent.get("verifyCode"));
        // The shown range must equal startDate, then the separator, then endDate, so the two dates
        // are sent as separate fields.
        assertEquals(range, sent.get("startDate") + "至" + sent.get("endDate"));
        String coupons = sent.get("couponListJson");
        // The coupon list is sent as JSON, with the edited gift count 5 written as a string.
        assertTrue(coupons, coupons.contains("\"couponId\":\"k1\"") && coupons.contains("\"giveQty\":\"5\""));
        Waits.until("the success page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeking leaves the intent queued, so the get below can still read its fid once
                // the wait passes.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && PublishEventSuccessActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // act9 comes from the publish answer.
        assertEquals("act9", shadowOf(activity).getNextStartedActivity().getStringExtra("fid"));
    }

    @Test
    public void withoutCouponsOrDatesNothingIsAskedOfTheServer() throws Exception {
        // The checks run in order, coupons before dates, and each toast stops the click before any
        // server call.
        PublishEventActivity activity = openPublish();
        activity.findViewById(R.id.tvPublishActivity).performClick();
        assertEquals("请选择优惠券", ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // This coupon has no giveQty, and once it is added only the date check is left to refuse.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("coupon",
                "[{\"couponId\":\"k1\",\"couponName\":\"洗车券\",\"couponType\":0,\"amount\":20}]"));
        activity.findViewById(R.id.tvPublishActivity).performClick();
        assertEquals("请选择活动的起始时间", ShadowToast.getTextOfLatestToast());
        // Settling gives any background call time to reach the stub before the test checks that no
        // auth request was made.
        Waits.settle();
        assertTrue(BackendStub.requests("/api/crm/requestauth").isEmpty());
    }

    @Test
    public void leavingWhileTheCodeIsAskedForOpensNoCodeDialog() throws Exception {
        BackendStub.answer("/api/crm/requestauth", "\"mk1\"");
        // The controller is kept so the screen can be destroyed while its auth request is still
        // unanswered.
        ActivityController<PublishEventActivity> screen = publishScreen();
        PublishEventActivity activity = screen.get();
        ListView list = (ListView) activity.findViewById(R.id.lvItemList);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("coupon", "[{\"couponId\":\"k1\",\"couponName\":\"洗车券\",\"couponType\":0,\"amount\":20}]"));
        activity.findViewById(R.id.tvStartEndDate).performClick();
        // Two positive clicks accept the dialog's default range.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        activity.findViewById(R.id.tvPublishActivity).performClick();
        // Confirming starts the auth request off the main thread. The screen is destroyed before
        // the main looper runs its answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();

        screen.pause().stop().destroy();
        Waits.settle();
        // After settling, the latest dialog must have no code field, so an auth answer that lands
        // after destroy opens no code dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.etCode));
    }

    private static PublishEventActivity openPublish() {
        return publishScreen().get();
    }

    /**
     * Builds the publish screen with the same title, description and template fid tpl1 that the
     * recommended flow passes, and runs it through setup.
     */
    private static ActivityController<PublishEventActivity> publishScreen() {
        Intent intent = new Intent();
        intent.putExtra("title", "会员集客");
        intent.putExtra("description", "邀请会员到店");
        intent.putExtra("fid", "tpl1");
        return Robolectric.buildActivity(PublishEventActivity.class, intent).setup();
    }

    /**
     * Polls up to 50 rounds, settling between them, for a fragment of the given type whose view
     * has been created. A fragment without a view is skipped because its widgets cannot be looked
     * up yet. If none appears, it throws an AssertionError naming the type.
     */
    private static Fragment page(ShopEventActivity activity, Class<?> type) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    return fragment;
                }
            }
            Waits.settle();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
