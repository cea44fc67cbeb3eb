/*
 * Builds the check and newest-version URLs from the configured API root. It hands them, with the
 * app key, to a new UpdateManager, which checks for an update and shows its progress and result.
 */
package com.briviren.merchantsmobile.helper;

import android.content.Context;

import com.alrinor.update.UpdateManager;
import com.briviren.merchantsmobile.config.ApplicationConfig;
import com.briviren.merchantsmobile.global.UrlConfig;

/**
 * 版本更新：把检查更新和获取最新版本的地址交给更新库
 */
public class UpdateHelper {

    private static final String PATH_CHECK_VERSION = "/api/basedata/check-version";
    private static final String PATH_NEWEST_VERSION = "/api/basedata/get-newest-version";

    /**
     * 检查更新，显示检测进度和结果
     */
    public static void checkVersionMore(Context context) {
        String apiRoot = UrlConfig.getInstance(context).getApiRoot();
        new UpdateManager(context, ApplicationConfig.SZYT_APP_KEY)
                .checkVersionMore(apiRoot + PATH_CHECK_VERSION, apiRoot + PATH_NEWEST_VERSION);
    }
}
