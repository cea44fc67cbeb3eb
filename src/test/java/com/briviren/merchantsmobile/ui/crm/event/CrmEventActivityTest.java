/*
 * Drives the category coupon-event screen under Robolectric against a stubbed backend. Setup
 * answers the coupon-info, auth and publish endpoints. It then opens the screen with a category, a
 * template id and a customer count in its intent, and blocks until the category's default cash
 * coupon name is in the name field, so every test starts from a loaded form. The tests cover the
 * cash form's layout and its full publish path through the code dialog to the success page, the
 * real-price form refusing an empty project list, that refusal after a restart, and how a later
 * receive start moves the use period. Teardown runs the same controller to destroy.
 */
package com.briviren.merchantsmobile.ui.crm.event;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.bean.crm.ActivityInfoBean;
import com.briviren.merchantsmobile.ui.common.view.DatePickerDialog;
import com.briviren.merchantsmobile.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrmEventActivityTest {

    /**
     * Kept so tests can pause, restart and destroy the very screen instance that setup built, not
     * a new one.
     */
    private ActivityController<CrmEventActivity> controller;
    private CrmEventActivity activity;

    @Before
    public void openForACategory() throws Exception {
        BackendStub.start();
        // Answers are registered only after reset, so the three answers below are the ones in
        // force, and index 0 of each request list is expected to be this test's first call.
        BackendStub.reset();
        // The cash coupon's activity name is the text setup waits for in etName. The real-price
        // coupon is answered too, so switching forms later has data to show.
        BackendStub.answer("/api/crm/get-couponinfo-bycategoryid", "{\"cashCoupon\":{\"activityName\":\"回店有礼\","
                + "\"price\":50,\"remark\":\"到店抵扣\"},\"realPriceCoupon\":{\"activityName\":\"特价保养\",\"price\":99}}");
        // The auth answer mk1 reappears as the markCode of the publish request, which ties the
        // auth step to the publish call.
        BackendStub.answer("/api/crm/requestauth", "\"mk1\"");
        // The msgCount of 12 in this answer is the number the success page is expected to show.
        BackendStub.answer("/api/crm/publish-activity", "{\"fid\":\"act1\",\"wechatCount\":3,\"msgCount\":12,"
                + "\"shareUrl\":\"http://share/act1\"}");
        Intent intent = new Intent();
        intent.putExtra("categoryId", "c1");
        intent.putExtra("fid", "f1");
        // This count becomes the label that reads as sent to 15 customers in the first test.
        intent.putExtra("totalCount", 15);
        intent.putExtra("title", "流失客户");
        // setup() runs create, start and resume. The coupon load then finishes off the main flow,
        // hence the wait that follows.
        controller = Robolectric.buildActivity(CrmEventActivity.class, intent).setup();
        activity = controller.get();
        Waits.until("the category's default coupon", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                EditText name = (EditText) activity.findViewById(R.id.etName);
                return name != null && "回店有礼".equals(name.getText().toString());
            }
        });
    }

    @After
    public void closeTheScreen() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aCashCouponIsPublishedToTheCategoryWithTheSmsCode() throws Exception {
        // The categoryId from the intent must be sent with the first coupon-info request.
        assertEquals("c1", BackendStub.requests("/api/crm/get-couponinfo-bycategoryid").get(0).get("categoryId"));
        assertEquals("发送给15位客户", ((TextView) activity.findViewById(R.id.tvTotalCount)).getText().toString());
        // The stubbed price 50 is shown as a double, which is why the expected text contains 50.0.
        assertEquals("活动价 50.0元", ((TextView) activity.findViewById(R.id.tvPrice)).getText().toString());
        // Letting layout run first means the heights below are measured values and not the zero of
        // an unlaid view.
        Waits.settle();
        for (int id : new int[]{R.id.etName, R.id.etPrice, R.id.tvReceiveStartTime, R.id.tvUseEndTime, R.id.etRemark}) {
            assertTrue(activity.findViewById(id).getHeight() > 0);
        }
        // The clear icon must have been laid out with a width, and its height is compared with the
        // remark field's width.
        View clear = activity.findViewById(R.id.ivNameClear);
        assertTrue(clear.getWidth() > 0 && clear.getHeight() < activity.findViewById(R.id.etRemark).getWidth());

        // Publishing first asks for the auth mark and then opens a dialog with a code field. The
        // dialog appears only after the stubbed answer, so the latest dialog is polled.
        activity.findViewById(R.id.tvPublish).performClick();
        Waits.until("the code dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.etCode) != null;
            }
        });
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.etCode)).setText("1234");
        // Confirming sends the publish request. The screen finishes once the answer arrives, so
        // isFinishing stands for the request being done.
        code.findViewById(R.id.btnConfirm).performClick();
        Waits.until("the publish request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        // Each sent field has a traced source: fid f1 from the intent, couponType 0 for the cash
        // form, markCode from the auth answer, and verifyCode as typed.
        Map<String, String> sent = BackendStub.requests("/api/crm/publish-activity").get(0);
        assertEquals("f1", sent.get("fid"));
        assertEquals("0", sent.get("couponType"));
        assertEquals("mk1", sent.get("markCode"));
        assertEquals("1234", sent.get("verifyCode"));
        assertTrue(sent.get("cashCoupon"), sent.get("cashCoupon").contains("回店有礼"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        // The success screen gets the publish answer as a serialized ActivityInfoBean, so msgCount
        // 12 travels inside it.
        ActivityInfoBean info = (ActivityInfoBean) next.getSerializableExtra("activityInfo");
        assertEquals(12, info.msgCount);

        // Building the success screen from that very intent checks that the count reaches its
        // label.
        PublishSuccessfulActivity done = Robolectric.buildActivity(PublishSuccessfulActivity.class, next).setup().get();
        assertEquals("短信发送12人", ((TextView) done.findViewById(R.id.tvMsgCount)).getText().toString());
    }

    @Test
    public void publishingOnlyReachesTheShownFormAndAnEmptyProjectListIsRefused() throws Exception {
        activity.findViewById(R.id.rbRealPrice).performClick();
        // Settling lets the fragment switch commit, so the add-item row can be found and measured.
        Waits.settle();
        TextView addItem = (TextView) activity.findViewById(R.id.llAddProjectItem);
        assertEquals("添加项目", addItem.getText().toString());
        assertTrue(addItem.getHeight() > 0);
        // With no project, the click stops at the refusal toast. No auth request is recorded, so
        // the code step is never reached.
        activity.findViewById(R.id.tvPublish).performClick();
        Waits.settle();
        assertEquals("项目不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests("/api/crm/requestauth").isEmpty());

        // Adding an item gives the project list exactly one measured row, and the use-end row
        // stays laid out below it.
        addItem.performClick();
        Waits.settle();
        ListView items = (ListView) activity.findViewById(R.id.lvProject);
        assertEquals(1, items.getChildCount());
        assertTrue(items.getChildAt(0).getHeight() > 0);
        assertTrue(activity.findViewById(R.id.llUseEndTime).getHeight() > 0);
    }

    @Test
    public void aHiddenFormStaysDeafToPublishAfterTheScreenComesBack() throws Exception {
        activity.findViewById(R.id.rbRealPrice).performClick();
        Waits.settle();
        // This is the lifecycle of leaving and coming back. The same empty-project refusal is
        // expected afterwards, so the click is still judged by the shown real-price form and not
        // by the hidden cash form.
        controller.pause().stop().restart().start().resume();
        activity.findViewById(R.id.tvPublish).performClick();
        Waits.settle();
        assertEquals("项目不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests("/api/crm/requestauth").isEmpty());
    }

    @Test
    public void aLaterReceiveStartPullsTheWholeUsePeriodAlong() throws Exception {
        activity.findViewById(R.id.rbRealPrice).performClick();
        Waits.settle();
        View form = null;
        // The real-price form is found by scanning the attached fragments for its type.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RealPriceCouponFragment) {
                form = fragment.getView();
            }
        }
        form.findViewById(R.id.llReceiveStartTime).performClick();
        Waits.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set ten days past today. The start is read back from the picker, so the
        // expected text uses the picker's own format.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 10);
        picker.setCurrentDate(later.getTime());
        String start = picker.getCurrentDate();
        picker.findViewById(R.id.tvPositive).performClick();
        Waits.settle();

        // Both ends of the use period must equal the new receive start.
        assertEquals(start, ((TextView) form.findViewById(R.id.tvUseStartTime)).getText().toString());
        assertEquals(start, ((TextView) form.findViewById(R.id.tvUseEndTime)).getText().toString());
    }
}
