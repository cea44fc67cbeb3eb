/*
 * Robolectric tests for the shared HTTP sender, run against a local stub backend. Each test seeds
 * a saved phone, password and token, sends a feedback request through Global.httpSender, waits for
 * the stub to see it, and checks what reached the server. They cover the signed fields of a normal
 * request, the sync and async retries after the server rejects the token, and the forced logout
 * when the account is signed in elsewhere. signOver rebuilds the expected signature from the
 * fields the stub received, and Callback records each outcome in results.
 */
package com.briviren.merchantsmobile.http;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.bean.common.JsonBean;
import com.briviren.merchantsmobile.config.ApplicationConfig;
import com.briviren.merchantsmobile.global.Global;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.ui.user.LoginNewActivity;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpSenderTest {

    private static final String FEEDBACK = "/api/basedata/feedback";
    private static final String LOGIN = "/api/access/login";

    private Application app;
    /**
     * Outcomes written by Callback, polled by the tests that wait for a callback.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        app = RuntimeEnvironment.getApplication();
        // Credentials and token the sender is expected to read: the first test checks the token
        // and phone on the wire, and the retry test checks the phone and password sent to login.
        SPUtils.setString2SP("username", "13800000000");
        SPUtils.setString2SP("password", "123456");
        SPUtils.setString2SP("token", "old-token");
    }

    @Test
    public void requestCarriesTheSavedTokenAndASignatureOverAllItsFields() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("des", "开单太慢");
        Global.httpSender.sendPost(false, UrlConfig.getInstance(app).getUrlFeedback(), params, new Callback(false));
        // The send is asynchronous; this blocks until the stub has recorded the feedback request.
        Waits.request(FEEDBACK);

        Map<String, String> sent = BackendStub.requests(FEEDBACK).get(0);
        assertEquals("old-token", sent.get("token"));
        assertEquals("13800000000", sent.get("user_phone"));
        assertEquals("开单太慢", sent.get("des"));
        // The sign must equal an MD5 over every other field received, so any field the sender adds
        // is covered too.
        assertEquals(signOver(sent), sent.get("sign"));
    }

    @Test
    public void anExpiredTokenOnASyncPostIsSentAgainWithOnlyTheNewTokenAndItsSign() throws Exception {
        // The first feedback call answers with the token-incorrect code, and login hands back a
        // new token.
        BackendStub.fail(FEEDBACK, HttpCallback.TOKEN_INCORRECT, "token过期");
        BackendStub.answer(LOGIN, "{\"token\":\"new-token\"}");
        // the feedback path takes the request once the new token is saved
        SharedPreferences.OnSharedPreferenceChangeListener saved = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                // Registered on the merchants_mobile preferences, where the test expects the new
                // token to be saved; any other key is ignored.
                if ("token".equals(key)) {
                    BackendStub.answer(FEEDBACK, "null");
                }
            }
        };
        app.getSharedPreferences("merchants_mobile", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(saved);
        RequestParams params = new RequestParams();
        params.addBodyParameter("des", "开单太慢");
        // Blocking call: by the time it returns, the retried request must already be recorded.
        Global.httpSender.sendPostSync(UrlConfig.getInstance(app).getUrlFeedback(), params, new TypeToken<JsonBean<Object>>() {
        }.getType());

        // Index 1 is the retry; index 0 was the rejected first attempt with the old token.
        Map<String, String> sent = BackendStub.requests(FEEDBACK).get(1);
        assertEquals("new-token", sent.get("token"));
        assertEquals("开单太慢", sent.get("des"));
        assertEquals(signOver(sent), sent.get("sign"));
    }

    @Test
    public void expiredTokenLogsInAgainAndTheCallerResendsWithTheNewToken() throws Exception {
        BackendStub.fail(FEEDBACK, HttpCallback.TOKEN_INCORRECT, "token过期");
        BackendStub.answer(LOGIN, "{\"token\":\"new-token\"}");
        // With answerOnRetry set, the callback itself resends after the sender's re-login, as a
        // caller would.
        Global.httpSender.sendPost(false, UrlConfig.getInstance(app).getUrlFeedback(), new RequestParams(), new Callback(true));
        // Two feedback requests are expected: the rejected one and the caller's resend.
        Waits.request(FEEDBACK, 2);
        Waits.until("the callback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });

        Map<String, String> login = BackendStub.requests(LOGIN).get(0);
        // Login must reuse the saved phone and password, and the new token must be both stored and
        // sent on the resend.
        assertEquals("13800000000", login.get("phone"));
        assertEquals("123456", login.get("password"));
        assertEquals("new-token", SPUtils.getStringFromSP("token", ""));
        assertEquals("new-token", BackendStub.requests(FEEDBACK).get(1).get("token"));
        assertEquals("success", results.get(0));
    }

    @Test
    public void loginElsewhereClearsThePasswordAndOpensLogin() throws Exception {
        // A different code from the expired-token case; here no re-login is expected.
        BackendStub.fail(FEEDBACK, HttpCallback.TOKEN_INCORRECT_LOGIN, "账号已在其他设备登录");
        Global.httpSender.sendPost(false, UrlConfig.getInstance(app).getUrlFeedback(), new RequestParams(), new Callback(false));
        Waits.until("the callback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });

        assertEquals("failure:账号已在其他设备登录", results.get(0));
        // The password is emptied rather than removed, since reading it with a null default still
        // gives an empty string.
        assertEquals("", SPUtils.getStringFromSP("password", null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("logout", false));
        // No login request is made for this code.
        assertFalse(BackendStub.requests(LOGIN).size() > 0);
    }

    /**
     * Rebuilds the expected sign: the names are sorted with "sign" left out, each is written as
     * name=value followed by &, then key= and the app key are appended, and the whole is hashed
     * with MD5 over UTF-8. For example, fields des, token and user_phone give
     * "des=…&token=…&user_phone=…&key=" followed by the app key.
     */
    private static String signOver(Map<String, String> sent) throws Exception {
        List<String> names = new ArrayList<String>(sent.keySet());
        names.remove("sign");
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(name).append('=').append(sent.get(name)).append('&');
        }
        text.append("key=").append(ApplicationConfig.SZYT_APP_KEY);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        // Signum 1 keeps the digest positive, and %032x pads it to 32 lowercase hex digits so
        // leading zeros are kept.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * Records success or failure into results; onRequestAgain is the hook the retry test relies on
     * after the re-login.
     */
    private class Callback extends HttpCallback {
        private final boolean answerOnRetry;

        Callback(boolean answerOnRetry) {
            this.answerOnRetry = answerOnRetry;
        }

        @Override
        public void onSuccess(String result) {
            results.add("success");
        }

        @Override
        public void onFailure(int errorType, HttpException e, String msg) {
            results.add("failure:" + msg);
        }

        @Override
        public void onRequestAgain() {
            if (answerOnRetry) {
                // The stub is switched to succeed before resending, so the resend completes
                // instead of being rejected again.
                BackendStub.answer(FEEDBACK, "null");
                Global.httpSender.sendPost(false, UrlConfig.getInstance(app).getUrlFeedback(), new RequestParams(), this);
            }
        }
    }
}
