/*
 * Shows a web page inside the app after first checking the saved login token with the server.
 * onCreate injects views, then sets the title and toolbar behaviour, configures the WebView, and
 * only then starts loading, so the settings and client apply to the first page. The page address
 * comes from the intent's web_url extra, with the stored token and an optional web_params extra
 * appended as query parameters. Links with the tel: scheme go to the phone helper instead of being
 * loaded, and the hardware back key steps back through web history before leaving the screen.
 */
package com.briviren.merchantsmobile.ui.common.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.global.UrlConfig;
import com.briviren.merchantsmobile.http.HttpCallback;
import com.briviren.merchantsmobile.http.HttpSender;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.view.BaseWebView;
import com.briviren.merchantsmobile.utils.PhoneNumberUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebViewActivity extends BaseCompatActivity {

    /**
     * Subdirectory appended to the app's internal files directory; settingWeb uses the result as
     * both the database path and the app cache path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Filled by ViewUtils.inject in onCreate and null until then, so every method that touches
     * webview must run after injection.
     */
    @ViewInject(R.id.webView1)
    private BaseWebView webview;

    private HttpSender httpSender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialUI and settingWeb, because both dereference the injected webview.
        ViewUtils.inject(this);
        // 初始化标题
        initialUI();
        // 设置WebView属性
        settingWeb();
        // 加载web页面
        loadWebUrl();
    }

    private void initialUI() {
        //实例化标题
        mTitle.setText(getIntent().getStringExtra("title"));
        //实例化HttpSender
        httpSender = new HttpSender(WebViewActivity.this);
        // Only for this one title does the left button step back through web history and a
        // right-side close text appear; for any other title, whatever the base activity set up
        // stays in place.
        if(mTitle.getText().equals("功能亮点")){
            //左侧按钮优先网页后退，右侧关闭按钮
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(webview.canGoBack()){
                        webview.goBack();
                    }else{
                        onBackPressed();
                    }
                }
            });
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText("关闭");
            mRightText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void settingWeb() {

        WebSettings settings = webview.getSettings();

        settings.setJavaScriptEnabled(true); // 支持javascript执行
        settings.setBuiltInZoomControls(false); // 禁用缩放控制条
        settings.setSupportZoom(true); // 支持缩放
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // 设置应用缓存
        String appCachePath = this.getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME;
        settings.setDatabasePath(appCachePath); // 设置数据库缓存路径
        settings.setAppCachePath(appCachePath); // 设置应用缓存路径
        // 8 * 1024 * 1024 = 8,388,608 bytes, which is 8 MB.
        settings.setAppCacheMaxSize(8 * 1024 * 1024); // 设置缓存容量
        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        settings.setAppCacheEnabled(true); // 开启应用缓存
        // Storage and app cache are enabled above, but LOAD_NO_CACHE still sends every page load
        // to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式：不使用缓存
        //设置WebViewClient
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For "tel:123", substring(4) passes "123" to the helper. Returning true stops the
                // WebView from loading the tel link itself, and any other URL returns false so the
                // WebView loads it normally.
                if (url.startsWith("tel:")) {
                    PhoneNumberUtils.callPhone(WebViewActivity.this, url.substring(4));
                    return true;
                } else {
                    return false;
                }
            }
        });
        //设置监听物理返回键
        webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the first down event of the back key, so a single press or a
                // held, repeating key steps back one page, not several.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    String mUrl = webview.getUrl();
                    // On the site's index page this returns false without going back, so the key
                    // falls through to the activity's normal back handling even when web history
                    // exists.
                    if (mUrl != null
                            && (mUrl.startsWith("https://aop.pingan.com.cn") || mUrl
                            .startsWith("https://test2-icp-core.pingan.com.cn:24443"))
                            && mUrl.endsWith("index.html#index")) {
                        return false;
                    }
                    if (webview.canGoBack()) {
                        webview.goBack();
                        return true;
                    }
                }
                // Every other key, action or repeat is left to default handling.
                return false;
            }
        });

    }
    /**
     * 加载web页面
     */
    private void loadWebUrl() {
        // Read once, before the request starts. With no stored token the empty default is used,
        // which yields "token=" with no value.
        final String token = SPUtils.getStringFromSP("token", "");
        //验证token是否失效
        RequestParams params = new RequestParams();
        // The check is a POST with no parameters. The page loads only in onSuccess, so a failed
        // check leaves the WebView empty and just shows the failure message.
        httpSender.sendPost(UrlConfig.getInstance(this).getUrlCheckToken(), params, new HttpCallback() {

            @Override
            public void onStart() {
                super.onStart();
                webview.setLoadingVisible(false);
            }

            @Override
            public void onSuccess(String result) {
                webview.setLoadingVisible(true);

                StringBuilder builder;
                // Picks the separator. A URL that already has a query gets "&token=", otherwise
                // "?token=". For example, "a/b?x=1" becomes "a/b?x=1&token=T" and "a/b" becomes
                // "a/b?token=T".
                if(getIntent().getStringExtra("web_url").indexOf('?')!=-1){
                    builder = new StringBuilder(
                            getIntent().getStringExtra("web_url"));
                    builder.append("&token=").append(token);
                }else{
                    builder = new StringBuilder(getIntent().getStringExtra("web_url"));
                    builder.append("?token=").append(token);
                }
                String web_params = getIntent().getStringExtra("web_params");
                // web_params is appended as given after "&", so it must already be a query
                // fragment such as "k=v".
                if(web_params!=null)
                    builder.append("&").append(web_params);
                webview.loadUrl(builder.toString());
            }

            @Override
            public void onFailure(int errorCode, HttpException error, String message) {
                Prompt.showToast(message);
            }

            @Override
            public void onRequestAgain() {
                // A retry runs the whole method again: it re-reads the stored token and sends a
                // new check.
                loadWebUrl();
            }
        });

    }
}
