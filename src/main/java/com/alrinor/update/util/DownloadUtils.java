/*
 * Queues an APK download with the system download manager and returns the id it assigns, which
 * identifies that download in later DownloadManager queries.
 */
package com.alrinor.update.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 通过系统下载服务下载新版安装包
 */
public class DownloadUtils {
	private Context mContext;

	public DownloadUtils(Context context) {
		mContext = context;
	}

	public long download(String url, String title) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The file name is the title with each space turned into an underscore, plus ".apk", so
		// "Shop App" is saved as "Shop_App.apk"; other characters are kept.
		request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, title.replace(' ', '_') + ".apk");
		DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		return manager.enqueue(request);
	}
}
