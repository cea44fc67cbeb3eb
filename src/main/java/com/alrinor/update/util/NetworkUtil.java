/*
 * Answers connectivity questions through the system ConnectivityManager. isNetworkOpen checks that
 * some active network exists and is available. The other two methods check whether the mobile or
 * the Wi-Fi network is connected or still connecting.
 */
package com.alrinor.update.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	/**
	 * 检测网络是否打开
	 * @param context
	 * @return
	 */
	public static boolean isNetworkOpen(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service counts as no network rather than throwing.
		if (connectivityManager == null) return false;
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable();
	}

	/**
	 * 检测移动网络是否连接
	 * @param context
	 * @return
	 */
	public static boolean is3GConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo == null) return false;
		NetworkInfo.State mobile = mobileInfo.getState();
		// CONNECTING counts as well, so this can be true before traffic can actually flow.
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) { return true; }
		return false;
	}

	/**
	 * 检测WIFI是否连接
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		// Same rule as the mobile check: a connecting or connected state returns true.
		NetworkInfo.State mWifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (mWifi == NetworkInfo.State.CONNECTING || mWifi == NetworkInfo.State.CONNECTED) { return true; }
		return false;

	}
}
