/*
 * Robolectric tests that drive UpdateManager.checkVersionMore against BackendStub. BackendStub
 * answers each path with canned JSON and records the parameters it receives. Each test sets up
 * responses, runs the check on a fresh activity, and then polls the main looper until the expected
 * dialog appears. That dialog is then inspected for its text, and in the first test for the
 * download request started by its button.
 */
package com.alrinor.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {
    private static final String CHECK = "/api/update/check";
    private static final String NEWEST = "/api/update/newest";
    private static final String HOST = "http://app.shop-main.example:8082";

    private Activity activity;

    @Before
    public void setUp() {
        // The stub is started and reset before every test, so canned answers and recorded requests
        // do not carry over between tests.
        BackendStub.start();
        BackendStub.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void newerVersionOpensUpdateDialogAndItsButtonStartsTheDownload() throws Exception {
        // Per these tests, "new":false means the installed version is not the newest, so a second
        // request goes to NEWEST.
        BackendStub.answerRaw(CHECK, "{\"new\":false}");
        BackendStub.answerRaw(NEWEST, "{\"version\":\"2.0.1\",\"updateDesc\":\"修复问题\",\"downloadUrl\":\"" + HOST + "/app.apk\"}");

        new UpdateManager(activity, "key").checkVersionMore(HOST + CHECK, HOST + NEWEST);
        Dialog dialog = waitForDialog(com.alrinor.update.ui.UpdateDialog.class);

        assertEquals("2.0.1", ((TextView) dialog.findViewById(R.id.tvVersion)).getText().toString());
        // The appkey parameter of the first check request carries the key passed to the
        // constructor.
        assertEquals("key", BackendStub.requests(CHECK).get(0).get("appkey"));
        dialog.findViewById(R.id.btnUpdate).performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Clicking the update button enqueues exactly one DownloadManager request, and its Uri is
        // the downloadUrl from the NEWEST response.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(HOST + "/app.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void sameVersionSaysItIsTheNewest() throws Exception {
        BackendStub.answerRaw(CHECK, "{\"new\":true}");

        new UpdateManager(activity, "key").checkVersionMore(HOST + CHECK, HOST + NEWEST);

        assertEquals("当前版本已是最新版", waitForAlertMessage());
        // "new":true ends the check after the first request; NEWEST is never queried.
        assertTrue(BackendStub.requests(NEWEST).isEmpty());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        // A body carrying errorCode makes errorMsg appear as the alert's message.
        BackendStub.answerRaw(CHECK, "{\"errorCode\":500,\"errorMsg\":\"应用不存在\"}");

        new UpdateManager(activity, "key").checkVersionMore(HOST + CHECK, HOST + NEWEST);

        assertEquals("应用不存在", waitForAlertMessage());
    }

    private Dialog waitForDialog(Class<?> type) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 20 ms give about 10 seconds for
        // asynchronous responses to reach the UI.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (type.isInstance(dialog)) {
                return dialog;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private String waitForAlertMessage() throws InterruptedException {
        // The message is read through the Robolectric shadow.
        AlertDialog alert = (AlertDialog) waitForDialog(AlertDialog.class);
        assertNotNull(alert);
        return shadowOf(alert).getMessage().toString();
    }
}
