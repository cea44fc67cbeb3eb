package com.briviren.merchantsmobile.ui.myself;

import android.os.Looper;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.config.ApplicationConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void checkUpdateAsksTheUpdateServiceWithTheAppKey() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.llCheckVersion).performClick();
        waitFor("/api/basedata/check-version");

        Map<String, String> sent = BackendStub.requests("/api/basedata/check-version").get(0);
        assertEquals(ApplicationConfig.SZYT_APP_KEY, sent.get("appkey"));
    }

    @Test
    public void feedbackSendsTheCheckedLabelAndTheDescriptionThenCloses() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.tvManage).performClick();
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.etDesc)).setText("开单太慢");
        feedback.findViewById(R.id.tvManage).performClick();
        waitFor("/api/basedata/feedback");
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Map<String, String> sent = BackendStub.requests("/api/basedata/feedback").get(0);
        assertEquals("功能建议", sent.get("label"));
        assertEquals("开单太慢", sent.get("des"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    private static void waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 300 && BackendStub.requests(path).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
