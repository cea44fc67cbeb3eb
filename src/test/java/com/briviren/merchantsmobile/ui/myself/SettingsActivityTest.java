/*
 * Exercises the settings screen and the screens it leads to (feedback, login after logout, and
 * about) against a stubbed backend that is started and reset before every test. Requests are
 * checked through the parameters the stub recorded, dialogs are accepted through confirm, and
 * asynchronous results are awaited by polling. Local state is prepared through SPUtils and by
 * writing files into the application's image and voice folders before the screen is built.
 */
package com.briviren.merchantsmobile.ui.myself;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.config.ApplicationConfig;
import com.briviren.merchantsmobile.ui.MainActivity;
import com.briviren.merchantsmobile.ui.user.LoginNewActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // Waits for the version check to reach the stub, so the recorded request read below
        // exists.
        Waits.request("/api/basedata/check-version");

        Map<String, String> sent = BackendStub.requests("/api/basedata/check-version").get(0);
        assertEquals(ApplicationConfig.SZYT_APP_KEY, sent.get("appkey"));
    }

    @Test
    public void feedbackSendsTheCheckedLabelAndTheDescriptionThenCloses() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.tvManage).performClick();
        // An empty description is refused with a toast.
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.etDesc)).setText("开单太慢");
        feedback.findViewById(R.id.tvManage).performClick();
        Waits.request("/api/basedata/feedback");
        // Up to 100 rounds of idling the main looper and sleeping 10 ms, about one second, give
        // the success callback time to finish the screen.
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Map<String, String> sent = BackendStub.requests("/api/basedata/feedback").get(0);
        // No label was tapped, so the label sent is the one checked by default.
        assertEquals("功能建议", sent.get("label"));
        assertEquals("开单太慢", sent.get("des"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void logoutKeepsTheUserClearsThePasswordAndLeavesOnlyTheLoginScreen() throws Exception {
        SPUtils.setString2SP("username", "13800000000");
        SPUtils.setString2SP("password", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The first logout attempt fails with this message, so the stored password must survive
        // and the settings screen must stay open.
        BackendStub.fail("/api/access/logout", 1, "退出失败");
        confirm(settings, R.id.btnLogout);
        Waits.until("the failure toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "退出失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("123456", SPUtils.getStringFromSP("password", ""));
        assertFalse(settings.isFinishing());

        // The second attempt succeeds; a JSON null body is enough as its answer.
        BackendStub.answer("/api/access/logout", "null");
        confirm(settings, R.id.btnLogout);
        Waits.until("settings to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        // get(1) is the second logout request, the successful one, and it carries the stored
        // username as phone.
        assertEquals("13800000000", BackendStub.requests("/api/access/logout").get(1).get("phone"));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Asking with a null default shows that the password key now holds an empty string rather
        // than being absent.
        assertEquals("", SPUtils.getStringFromSP("password", null));
        // The main screen built earlier must be finishing as well, not only settings.
        assertTrue(main.isFinishing());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries logout set to true, and the login screen is then built from
        // that same intent.
        assertTrue(login.getBooleanExtra("logout", false));

        LoginNewActivity loginScreen = Robolectric.buildActivity(LoginNewActivity.class, login).setup().get();
        // The login screen fills in the kept username and leaves the password empty.
        assertEquals("13800000000", ((EditText) loginScreen.findViewById(R.id.etUserName)).getText().toString());
        assertEquals("", ((EditText) loginScreen.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheImageAndVoiceFoldersAndAboutOpens() throws Exception {
        // Files of 2048 and 1024 bytes are written before the screen is built, so the cache label
        // shows their sum, 3072 bytes, formatted by the same Formatter call the test uses.
        write(new File(MyApplication.getInstance().getImageDir(), "a.jpg"), 2048);
        write(new File(MyApplication.getInstance().getVoiceDir(), "b.mp3"), 1024);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView cache = (TextView) settings.findViewById(R.id.tvCache);
        assertEquals(Formatter.formatFileSize(settings, 3072), cache.getText().toString());

        confirm(settings, R.id.lyClearCache);
        // These checks run right after confirm with no wait, so the click is expected to clear the
        // folders synchronously.
        assertEquals(0, MyApplication.getInstance().getImageDir().list().length);
        assertEquals(0, MyApplication.getInstance().getVoiceDir().list().length);
        assertEquals(Formatter.formatFileSize(settings, 0), cache.getText().toString());

        settings.findViewById(R.id.lyAbout).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is built from the started intent so its title can be checked.
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("关于我们", ((TextView) aboutScreen.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** Clicks the row and confirms the dialog it asks with. */
    private static void confirm(SettingsActivity settings, int rowId) {
        // The dialog is looked up right after the click, so that click must show it synchronously.
        settings.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
    }

    /**
     * Writes size zero bytes to the file, creating or overwriting it; the folder must already
     * exist or FileOutputStream throws.
     */
    private static void write(File file, int size) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }
}
