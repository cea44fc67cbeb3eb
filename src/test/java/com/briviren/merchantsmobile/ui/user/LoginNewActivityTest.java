/*
 * Checks the login screen: a good login stores the session and permission flags and opens the main
 * screen with push extras kept, and bad input is refused before any request. The first test gives
 * the activity a push intent and reads what the stubbed login answer left in preferences. The
 * second shows the refusal toasts, then lets pending work run so a late request would be seen.
 */
package com.briviren.merchantsmobile.ui.user;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {
    private static final String LOGIN = "/api/access/login";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void loginSavesTokenAndAuthoritiesThenOpensMainWithThePushExtras() throws Exception {
        BackendStub.answer(LOGIN, "{\"token\":\"t-1\",\"empName\":\"张三\",\"shopName\":\"一号店\",\"positionName\":\"boss\","
                + "\"userId\":\"u1\",\"type\":2,\"authorityList\":[{\"name\":\"库存查询\",\"open\":true},{\"name\":\"报表查询\",\"open\":false}]}");
        // The push intent names the screen to show next and its extras; login must hand them on to
        // the main screen.
        Intent push = new Intent().putExtra("show", MainActivity.class.getName()).putExtra("showExtras", "2");
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, push).setup().get();

        ((EditText) login.findViewById(R.id.etUserName)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = waitForNextActivity(login);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("showExtras"));
        Map<String, String> sent = BackendStub.requests(LOGIN).get(0);
        assertEquals("13800000000", sent.get("phone"));
        assertEquals("123456", sent.get("password"));
        assertEquals("t-1", SPUtils.getStringFromSP("token", ""));
        // "expire" is stored as a string, and here it holds the answer's type 2.
        assertEquals("2", SPUtils.getStringFromSP("expire", ""));
        // For this answer the stored phoneIsVisible flag is 1.
        assertEquals(1, SPUtils.getIntFromSP("phoneIsVisible", 0));
        // 库存查询 is open, so authInventory is "true"; 报表查询 is closed, so authReport is "false".
        assertEquals("true", SPUtils.getStringFromSP("authInventory", ""));
        assertEquals("false", SPUtils.getStringFromSP("authReport", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyUserAndWrongPhoneAreRefusedWithoutARequest() throws Exception {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("");
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // An empty user name is refused with the string resource's message before the phone number
        // is checked.
        assertEquals(login.getString(R.string.tip_input_username), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etUserName)).setText("12345");
        login.findViewById(R.id.btnLogin).performClick();
        // "12345" is refused as a phone number.
        assertEquals("请填写有效的注册手机号", ShadowToast.getTextOfLatestToast());

        // Sleeping and then running the main looper lets any background request finish, so an
        // empty request list means none was made.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BackendStub.requests(LOGIN).isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static Intent waitForNextActivity(final LoginNewActivity login) throws Exception {
        Intent next = Waits.nextStarted(login);
        // The message includes the latest toast, so a failed login shows the reason the screen
        // gave.
        assertNotNull("login did not open the next screen; toast: " + ShadowToast.getTextOfLatestToast(), next);
        return next;
    }
}
