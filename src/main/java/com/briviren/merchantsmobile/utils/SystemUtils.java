/*
 * Wraps Android system services: package info, telephony, the Wi-Fi MAC address, and opening this
 * app's system settings page.
 */
package com.briviren.merchantsmobile.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 系统信息工具类
 */
public class SystemUtils {

    public static PackageInfo getApplicationPackage(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 returns the basic package info. NameNotFoundException is passed on to the
        // caller.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Returns "" when there is no Wi-Fi manager or no connection info.
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * 打开应用详情(权限设置)界面
     */
    public static void startAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" Uri selects which app's details page opens. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it.
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
