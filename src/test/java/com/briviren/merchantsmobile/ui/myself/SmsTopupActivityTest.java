package com.briviren.merchantsmobile.ui.myself;

import android.os.Looper;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.ui.myself.shop.SmsTopupActivity;
import com.briviren.merchantsmobile.ui.myself.shop.UsedRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsTopupActivityTest {

    @Test
    public void showsTheSmsBalanceAndOpensTheUsageRecords() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        BackendStub.answer("/api/crmnew/get-sms-detail", "{\"leftQty\":120,\"usedQty\":30,\"discountList\":[]}");

        SmsTopupActivity activity = Robolectric.buildActivity(SmsTopupActivity.class).setup().get();
        TextView desc = (TextView) activity.findViewById(R.id.tvDesc);
        for (int i = 0; i < 300 && desc.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("短信余额120条（已使用短信30条）", desc.getText().toString());
        activity.findViewById(R.id.tvUseRecord).performClick();
        assertEquals(UsedRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
