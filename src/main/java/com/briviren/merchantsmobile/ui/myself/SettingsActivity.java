package com.briviren.merchantsmobile.ui.myself;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.briviren.merchantsmobile.MyApplication;
import com.briviren.merchantsmobile.R;
import com.briviren.merchantsmobile.config.AppModel;
import com.briviren.merchantsmobile.config.ApplicationConfig;
import com.briviren.merchantsmobile.helper.ActivityManagerHelper;
import com.briviren.merchantsmobile.helper.UpdateHelper;
import com.briviren.merchantsmobile.module.impl.UserManagerImpl;
import com.briviren.merchantsmobile.ui.VersionActivity;
import com.briviren.merchantsmobile.ui.base.BaseCompatActivity;
import com.briviren.merchantsmobile.ui.common.listener.OnConfirmListener;
import com.briviren.merchantsmobile.ui.user.LoginNewActivity;
import com.briviren.merchantsmobile.ui.user.recharge.RechargeActivity;
import com.briviren.merchantsmobile.utils.FileUtils;
import com.briviren.merchantsmobile.utils.Prompt;
import com.briviren.merchantsmobile.utils.SPUtils;
import com.briviren.merchantsmobile.utils.SystemUtils;
import com.briviren.merchantsmobile.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Settings screen: version display, cache size and clearing, links to other screens, and logout.
 */
public class SettingsActivity extends BaseCompatActivity {

    @ViewInject(R.id.tvCache)
    private TextView tvCache;

    @ViewInject(R.id.tvVersion)
    private TextView tvVersion;

    @ViewInject(R.id.ivDot)
    private View ivDot;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Injection must follow super.onCreate, which sets the layout, and must come before
        // initialView.
        ViewUtils.inject(this);

        initialView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same "expire" rule as MyFragment: the dot is shown only for "1" or "2", and re-checked
        // on every resume.
        boolean flag = SPUtils.getStringFromSP("expire", "0").equals("1") || SPUtils.getStringFromSP("expire", "0").equals("2") ? true : false;
        ivDot.setVisibility(!flag ? View.GONE : View.VISIBLE);
    }

    private void initialView() {

        try {
            String versionName = SystemUtils.getApplicationPackage(this).versionName;
            // Outside the Product model, the model name is shown in brackets before the version
            // name, which is upper-cased. If the package can't be found, the version text stays
            // unset.
            if (ApplicationConfig.APP_Model != AppModel.Product) {
                tvVersion.setText(String.format("当前版本[" + ApplicationConfig.APP_Model.toString()) + "]" + versionName.toUpperCase());
            } else {
                tvVersion.setText(String.format("当前版本" + versionName.toUpperCase()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tvCache.setText(calculateCacheSize());
    }

    /**
     * The cache size is the sum of the image and voice directories, formatted for the current
     * locale, for example 1572864 bytes as "1.5 MB".
     */
    private String calculateCacheSize() {
        long cacheSize = 0;
        cacheSize += FileUtils.getSize(MyApplication.getInstance().getImageDir());
        cacheSize += FileUtils.getSize(MyApplication.getInstance().getVoiceDir());

        return Formatter.formatFileSize(this, cacheSize);
    }

    @OnClick(R.id.llCheckVersion)
    private void invokeCheckVersionClickEvent(View view) {
        UpdateHelper.checkVersionMore(this);
    }

    @OnClick(R.id.llVersionList)
    private void invokeVersionListClickEvent(View view) {
        startActivity(new Intent(this, VersionActivity.class));
    }

    @OnClick(R.id.lyClearCache)
    private void invokeClearCacheClickEvent(View view) {
        UIUtils.showConfirmDialog(this, "清理缓存", "确定要清理缓存吗？", new OnConfirmListener() {
            @Override
            public void onConfirm(int id) {
                // Both cache directories are cleared and the size is recomputed, so the label
                // shows what is left.
                FileUtils.deleteFile(MyApplication.getInstance().getImageDir(), false);
                FileUtils.deleteFile(MyApplication.getInstance().getVoiceDir(), false);
                tvCache.setText(calculateCacheSize());
            }
        });
    }

    @OnClick(R.id.lyFeedback)
    private void invokeFeedbackClickEvent(View view) {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @OnClick(R.id.lyAbout)
    private void invokeAboutClickEvent(View view) {
        startActivity(new Intent(this, AboutActivity.class));
    }


    @OnClick(R.id.llRechargeSafeCenter)
    private void invokeRechargeClickEvent(View view) {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.btnLogout)
    private void invokeLogoutClickEvent(View view) {

        UIUtils.showConfirmDialog(this, "退出登录", "确定要退出登录吗？", new OnConfirmListener() {
            @Override
            public void onConfirm(int id) {
                requestLogout();
            }
        });


    }

    private void requestLogout() {

        // The loading indicator is hidden on both the success and error paths.
        showLoading();

        UserManagerImpl.getInstance().logout(SPUtils.getStringFromSP("username", ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        hideLoading();
                        Prompt.showToast("退出成功");
                        // Only the stored password is cleared. The username stays, presumably so
                        // the login screen can prefill it.
                        SPUtils.setString2SP("password", "");

                        //如果退出登录了
                        Intent intent = new Intent(SettingsActivity.this, LoginNewActivity.class);
                        intent.putExtra("logout", true);
                        // The other activities are closed before the login screen starts, so back
                        // cannot return to the signed-in screens. The "logout" extra tells the
                        // login screen how it was reached.
                        ActivityManagerHelper.getInstance().finishAllActivityButThis(SettingsActivity.this);
                        startActivity(intent);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        // The error's message is shown as is and may be null.
                        Prompt.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
