/*
 * Static helpers that read the app's version code, version name and label and the device's
 * ANDROID_ID, and show a one-button message dialog.
 */
package com.alrinor.update.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class Utility {

	/** 当前程序的版本号 */
	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Falls back to 0 when getPackageInfo returned null because the package lookup failed.
		return info == null ? 0 : info.versionCode;
	}

	/** 当前程序的版本名称 */
	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** 当前程序的名称 */
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** 设备标识 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Settings can return null, which is turned into an empty string so callers always get a
		// non-null value.
		return id == null ? "" : id;
	}

	/** 显示提示信息 */
	public static void showErrorMsgDialog(String msg, Context context) {
		// The button has no listener, so pressing it only dismisses the dialog; the context must
		// be able to host a window, such as an Activity.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
