/*
 * Tests the add-appointment screen opened with a plate, name and phone in its intent; the @Before
 * method starts and resets the stub and builds the activity, so each test begins from that state.
 * One test picks a time, types content, confirms and checks every field of the create request plus
 * RESULT_OK. One confirms with no time and expects a toast and no create request. One has the stub
 * fail the create and expects the refusal message while the screen stays open.
 */
package com.briviren.merchantsmobile.ui.customer.subscribenew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddSubscribeActivityTest {

    /**
     * The create path is used to record, to fail and to count requests, so all three tests share
     * this one constant.
     */
    private static final String CREATE = "/api/cm/subscribe/create";

    private AddSubscribeActivity activity;

    @Before
    public void openForAKnownCustomer() {
        BackendStub.start();
        BackendStub.reset();
        Intent intent = new Intent();
        intent.putExtra("licensePlate", "粤A12345");
        intent.putExtra("username", "张三");
        intent.putExtra("phone", "13800000000");
        activity = Robolectric.buildActivity(AddSubscribeActivity.class, intent).setup().get();
    }

    @Test
    public void anAppointmentForAKnownCustomerIsCreatedAndReturnsOk() throws Exception {
        // With plate, phone and name all supplied by the intent, the block for entering them is
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutPlatePhoneName).getVisibility());

        activity.findViewById(R.id.tvBizTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The positive button is clicked without moving the picker, so the time is whatever the
        // picker starts at; the test reads it back from the label instead of fixing a value.
        picker.findViewById(R.id.tvPositive).performClick();
        String shown = ((TextView) activity.findViewById(R.id.tvBizTime)).getText().toString();
        // The label is the prefix 到店时间： followed by the time; the bizTime check below strips that
        // prefix, so a label of 到店时间：X must send bizTime X.
        assertTrue(shown, shown.startsWith("到店时间："));
        ((EditText) activity.findViewById(R.id.etContent)).setText("做保养");

        activity.findViewById(R.id.tvConfirm).performClick();
        // The screen finishing is the sign that the create call came back, and only after it are
        // the recorded request and the result code checked.
        Waits.until("the appointment request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Map<String, String> sent = BackendStub.requests(CREATE).get(0);
        assertEquals("粤A12345", sent.get("licensePlate"));
        assertEquals("张三", sent.get("customerName"));
        assertEquals("13800000000", sent.get("userPhone"));
        assertEquals("做保养", sent.get("subscribeContent"));
        assertEquals(shown.substring("到店时间：".length()), sent.get("bizTime"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutAnArrivalTimeNothingIsSent() throws Exception {
        activity.findViewById(R.id.tvConfirm).performClick();
        // Settling lets pending work run first, so an empty request list is not just a request
        // that has not arrived yet.
        Waits.settle();
        assertEquals("请选择到店时间", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests(CREATE).isEmpty());
    }

    @Test
    public void aRefusedAppointmentKeepsTheScreenOpenWithTheMessage() throws Exception {
        // Sets the create path to fail with 1 and this message, which the test then waits to see
        // as the latest toast.
        BackendStub.fail(CREATE, 1, "预约时间已满");
        activity.findViewById(R.id.tvBizTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        activity.findViewById(R.id.tvConfirm).performClick();
        Waits.until("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "预约时间已满".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Besides the toast, the activity must not be finishing, so a refused appointment leaves
        // the form open.
        assertTrue(!activity.isFinishing());
    }
}
