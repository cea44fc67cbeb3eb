/*
 * Hosts a BaseWebView that opens the page named by the web_url argument only after a token-check
 * POST succeeds, adding the token kept in shared preferences as a query parameter. onCreateView
 * first injects the view, then initialUI creates the HTTP sender and hides the action bar, and
 * settingWeb configures JavaScript, storage, tel: links and back-key history. Only then does
 * loadWebUrl start the request, because it needs that sender. Pages call openVinScanner through
 * the AndroidVinCode bridge, and the scan comes back as a call to the page's setVinCode.
 */
package com.briviren.merchantsmobile.ui.common.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatFragment;
import com.briviren.merchantsmobile.ui.common.activity.VinScannerActivity;
import com.briviren.merchantsmobile.ui.common.view.BaseWebView;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

/**
 * 用于承载一个WebView的Fragment
 */
public class WebViewFragment extends BaseCompatFragment {

    @ViewInject(R.id.webView1)
    private BaseWebView webview;

    /**
     * Null when the host has no support action bar; the cast in initialUI requires the host to be
     * an AppCompatActivity.
     */
    private ActionBar mActionBar;
    private HttpSender httpSender;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ViewUtils.inject(this, view);

        initialUI();
        settingWeb();
        loadWebUrl();
        return view;
    }

    private void initialUI() {

        httpSender = new HttpSender(getContext());

        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.hide();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the action bar is hidden once more; with
        // no action bar, nothing here runs.
        if (mActionBar != null) {
            if (!hidden) {
                mActionBar.hide();
            } else {
                loadWebUrl();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void settingWeb() {

        WebSettings settings = webview.getSettings();

        settings.setJavaScriptEnabled(true);//支持js脚本

        settings.setBuiltInZoomControls(false);//缩放
        settings.setSupportZoom(true);

        // 启用H5本地缓存
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The database and the app cache share one directory, <filesDir>/webcache, and the cache
        // limit is 1024 * 1024 * 8 = 8,388,608 bytes.
        String dbPath = this.getActivity().getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME;
        settings.setDatabasePath(dbPath);
        settings.setAppCachePath(dbPath);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webview.addJavascriptInterface(new AndroidAPI(), "AndroidVinCode"); // 作用是js调用客户端，

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link goes to the dialer helper with its four-character prefix cut off, so
                // tel:123 dials 123. Any other URL returns false, so the WebView loads it itself.
                if (url.startsWith("tel:")) {
                    String phoneNumber = url.substring(4);
                    PhoneNumberUtils.callPhone(getContext(), phoneNumber);
                    return true;
                }
                return false;
            }
        });

        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    // Only the first down event of the back key steps back in page history. On the
                    // first page it returns false, so the host handles back as usual.
                    if (webview.canGoBack()) {
                        webview.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private void loadWebUrl() {

        // The token is read once when the request starts and is reused in the callback; the empty
        // default yields a URL ending in ?token=.
        final String token =  SPUtils.getStringFromSP("token", "");
        final RequestParams params = new RequestParams();
        httpSender.sendPost(null, UrlConfig.getInstance(getContext()).getUrlCheckToken(), params, new HttpCallback() {

            @Override
            public void onStart() {
                super.onStart();
                // setLoadingVisible is switched off when the request starts and on again just
                // before the page load begins.
                webview.setLoadingVisible(false);
            }

            @Override
            public void onSuccess(String result) {
                webview.setLoadingVisible(true);
                String webUrl = getArguments().getString("web_url");
                webview.loadUrl(webUrl + "?token=" + token);
            }

            @Override
            public void onFailure(int i, HttpException e, String s) {
                Prompt.showToast(s);
            }

            @Override
            public void onRequestAgain() {
                // A retry request from the callback runs the whole token check again from the
                // start.
                loadWebUrl();
            }
        });

    }

    private class AndroidAPI {

        /**
         * Runs when page JavaScript calls it, on the WebView's own thread rather than the main
         * thread, and starts the scanner with request code 0.
         */
        @JavascriptInterface
        public void openVinScanner() {
            Intent intent = new Intent(getContext(), VinScannerActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 1 and a non-null Intent counts as a scan.
        // String.valueOf turns a missing vin extra into the text null before quoting.
        if (requestCode == 0 && resultCode == 1 && data != null) {

            String vin = data.getStringExtra("vin");

            // 扫描结果作为JS字符串字面量传入，避免注入
            webview.loadUrl("javascript:setVinCode(" + JSONObject.quote(String.valueOf(vin)) + ")");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static final String APP_CACAHE_DIRNAME = "/webcache";
}
