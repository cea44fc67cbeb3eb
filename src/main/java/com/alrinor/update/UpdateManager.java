/*
 * Checks a server for a newer build of the running app and, when one exists, shows an update
 * dialog whose button starts a download. The constructor reads the installed version code and name
 * once. Each check first tests that a network is open, then runs a DownTask. The task posts the
 * version data off the main thread, asks a second URL for the download address when the reply says
 * this build is not current, and reports back on the main thread. A caller-chosen flag decides
 * whether progress, "already newest" and error messages are shown.
 */
package com.alrinor.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alrinor.update.data.ApkInfo;
import com.alrinor.update.data.UpdateDataSource;
import com.alrinor.update.data.UpdateDataSourceImpl;
import com.alrinor.update.exception.ServiceException;
import com.alrinor.update.ui.UpdateDialog;
import com.alrinor.update.util.DownloadUtils;
import com.alrinor.update.util.NetworkUtil;
import com.alrinor.update.util.Utility;

import java.io.File;

public class UpdateManager {
	private int mVersionCode;
	private String mVersionName;
	private Context mContext;
	private DownloadUtils mUtils;

	/** 发布软件的appKey **/
	private String mAppKey;

	/**
	 * @param context
	 * @param appKey 发布程序的appkey
	 */
	public UpdateManager(Context context, String appKey) {
		mContext = context;
		mAppKey = appKey;
		// Read once here, so every later check reports the version that was installed when this
		// manager was built.
		mVersionCode = Utility.getAppVersionCode(context);
		mVersionName = Utility.getAppVersionName(context);
		mUtils = new DownloadUtils(mContext);
	}

	/**
	 * 检查更新（不显示提示）
	 * @param mCheckVersionUrl 检查更新版本的URL
	 * @param getNewestVersion 获取最新版本的URL
	 */
	public void checkVersion(String mCheckVersionUrl,String getNewestVersion) {
		if (NetworkUtil.isNetworkOpen(mContext)) {
			new DownTask(mCheckVersionUrl,getNewestVersion,false).execute();
		}
	}

	/**
	 * 检查更新（显示进度和结果提示）
	 * @param mCheckVersionUrl 检查更新版本的URL
	 * @param getNewestVersion 获取最新版本的URL
	 */
	public void checkVersionMore(String mCheckVersionUrl,String getNewestVersion) {
		if (NetworkUtil.isNetworkOpen(mContext)) {
			new DownTask(mCheckVersionUrl,getNewestVersion,true).execute();
		}
	}

	/** 清理更新文件 */
	private void cleanUpdateFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					if (f.isFile() && f.getName().contains(".apk")) {
						f.delete();
					}
				}
			} else {
				if (file.getName().contains(".apk")) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Runs one check: onPreExecute and onPostExecute run on the main thread, and doInBackground
	 * does the two blocking requests between them.
	 */
	private class DownTask extends AsyncTask<Void, Void, ApkInfo> {
		private ProgressDialog mTip;

		private UpdateDataSource mDataSource;
		private boolean bShowTip;

		//检查更新版本的URL
		private String mCheckUrl;
		//获取最新版本的URL
		private String mDownloadUrl;

		private String mErrorMsg = "";
		private String mDeviceId = "";

		public  DownTask(String checkUrl,
					   String mDownloadUrl,boolean showTip) {
			mCheckUrl = checkUrl;
			this.mDownloadUrl=mDownloadUrl;
			bShowTip = showTip;
			// The device id is read when the task is created, on the caller's thread, before
			// execute is called.
			mDeviceId = Utility.getDeviceId(mContext);
		}

		@Override
		protected void onPreExecute() {
			mDataSource = UpdateDataSourceImpl.getInstance();
			if (bShowTip) {
				mTip=ProgressDialog.show(mContext, "提示", "正在检测版本信息……");
			}
		}

		@Override
		protected ApkInfo doInBackground(Void... params) {
			ApkInfo blu = null;
			try {
				blu = mDataSource.checkVersion(mCheckUrl,
						mAppKey,
						mVersionCode + "", mVersionName,
						mDeviceId);
				// A non-null reply with isNew false means an update exists. Version and download
				// URL then come from the second request, while updateDesc stays from the first. If
				// the second request yields null, the whole check yields null and no dialog
				// appears.
				if (blu != null && !blu.isNew) {
					ApkInfo lblu = mDataSource.getLastVersion(mDownloadUrl,
							mAppKey, mDeviceId);
					if (lblu == null) {
						return null;
					}
					blu.version = lblu.version;
					blu.downloadUrl = lblu.downloadUrl;
				}
			} catch (ServiceException e) {

				e.printStackTrace();
				// Only a ServiceException fills this, so a null result without one shows nothing
				// even when tips are on.
				mErrorMsg = e.getSelfErrorMsg();
				blu = null;
			}
			return blu;
		}

		@Override
		protected void onPostExecute(ApkInfo result) {
			// The progress dialog exists only when tips were requested, so it is null for silent
			// checks.
			if (mTip != null && mTip.isShowing()) {
				mTip.cancel();
			}
			if (result == null) {
				if (bShowTip) {
					if(!"".equals(mErrorMsg)){
						Utility.showErrorMsgDialog(mErrorMsg, mContext);
					}
				}
				return;
			}
			if (result.isNew) {
				if (bShowTip) {
					       	Utility.showErrorMsgDialog("当前版本已是最新版", mContext);
				}
			} else {
				new UpdateDialog(mContext, result) {
					@Override
					public void beginUpdate(ApkInfo blu) {
						// The download title joins app name and new version with a space, e.g.
						// name "Notes" and version "2.1" give "Notes 2.1".
						mUtils.download(blu.downloadUrl, String.format("%s %s",Utility.getAppName(mContext),blu.version));
					}

				}.show();
			}
		}

	}

}
