/*
 * Robolectric tests for WebViewActivity, which reads web_url, title and web_params from its
 * intent. The activity posts a token check first. If the check succeeds, the page loads with the
 * stored token and the params appended as a query. If it fails, the server message is toasted and
 * no URL is loaded. Both tests wait because the check is asynchronous.
 */
package com.briviren.merchantsmobile.ui.common;

import android.content.Intent;
import android.widget.TextView;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.Waits;
import com.briviren.merchantsmobile.ui.common.activity.WebViewActivity;
import com.briviren.merchantsmobile.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * View a web page (WebViewActivity with web_url, title, web_params): the token is checked with the
 * server first; only then the page loads with the token appended.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The token check endpoint and the page address passed as web_url.
     */
    private static final String CHECK_TOKEN = "/api/access/check-token";
    private static final String PAGE = "http://app.shop-main.example:8082/h5/appraise";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        // This stored token is expected in the loaded URL's token parameter.
        SPUtils.setString2SP("token", "tok-1");
    }

    @Test
    public void validTokenLoadsThePageWithTokenAndParams() throws Exception {
        // A null answer counts as a successful check.
        BackendStub.answer(CHECK_TOKEN, "null");
        WebViewActivity activity = open("web_params", "shopId=9");

        final ShadowWebView web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView1));
        Waits.until("the page to load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.getLastLoadedUrl() != null;
            }
        });
        // The URL is built as the page, then "?token=" with the stored token, then "&" with
        // web_params, for example "...?token=tok-1&shopId=9".
        assertEquals(PAGE + "?token=tok-1&shopId=9", web.getLastLoadedUrl());
        assertEquals("店铺评价", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Exactly one token check is posted per opening.
        assertEquals(1, BackendStub.requests(CHECK_TOKEN).size());
    }

    @Test
    public void failedCheckShowsItsMessageAndLoadsNothing() throws Exception {
        // The check fails with code 1, so its message is toasted.
        BackendStub.fail(CHECK_TOKEN, 1, "服务已过期");
        WebViewActivity activity = open(null, null);

        Waits.until("a toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("服务已过期", ShadowToast.getTextOfLatestToast());
        // After a failed check, no URL has been loaded at all.
        assertNull(shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    /**
     * A null key leaves the optional extra out, so the URL carries no params.
     */
    private static WebViewActivity open(String key, String value) {
        Intent intent = new Intent();
        intent.putExtra("web_url", PAGE);
        intent.putExtra("title", "店铺评价");
        if (key != null) {
            intent.putExtra(key, value);
        }
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }
}
