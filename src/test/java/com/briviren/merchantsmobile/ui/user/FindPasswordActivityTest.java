/*
 * Runs the password reset screen through sending an SMS code, checking it, and setting a new
 * password against stubbed backend answers. The code check returns a mark code that the reset
 * request must carry, and after a reset the new password is stored locally, a toast is shown and
 * the screen closes.
 */
package com.briviren.merchantsmobile.ui.user;

import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Test
    public void smsCodeIsCheckedThenThePasswordIsReset() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        // The answer is a JSON string, so the screen reads "mk-1" as the mark code for the reset
        // request.
        BackendStub.answer("/api/access/validate-verifycode", "\"mk-1\"");
        final FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13800000000");
        activity.findViewById(R.id.send_identify).performClick();
        Waits.request("/api/access/send-verifycode");
        // The send-code request for a reset uses type "2".
        assertEquals("2", BackendStub.requests("/api/access/send-verifycode").get(0).get("type"));

        ((EditText) activity.findViewById(R.id.captcha_edit)).setText("1234");
        ((EditText) activity.findViewById(R.id.password_edit)).setText("654321");
        activity.findViewById(R.id.btn_confirm).performClick();
        Waits.request("/api/access/reset-password");
        // Closing happens after the reset answer is handled, so it has to be polled for.
        Waits.until("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals("1234", BackendStub.requests("/api/access/validate-verifycode").get(0).get("verifycode"));
        Map<String, String> reset = BackendStub.requests("/api/access/reset-password").get(0);
        // The mark code from the code-check answer is passed on, which shows the check ran before
        // the reset.
        assertEquals("mk-1", reset.get("markcode"));
        assertEquals("654321", reset.get("password"));
        // The new password is also written to local preferences under "password".
        assertEquals("654321", SPUtils.getStringFromSP("password", ""));
        // The success toast is checked last, once the screen has closed.
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
