/*
 * Reports free and total bytes of the internal data partition and of external storage using
 * StatFs, as block count times block size. The external queries first check that storage is
 * mounted and return -1 otherwise. The internal queries have no such check.
 */
package com.alrinor.update.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
	/**
	 * Returned by the external-size queries when storage is not mounted, a value no real size can
	 * take.
	 */
	private final static int ERROR = -1;


	/** 外部存储是否可用 */
	public static boolean externalMemoryAvailable() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/** 获取手机内部可用空间大小 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// The block count is long, so the product is computed in 64 bits. For example, 1,000,000
		// blocks of 4096 bytes give 4,096,000,000 without overflow.
		return availableBlocks * blockSize;
	}

	/** 获取手机内部总的空间大小 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/** 获取手机外部可用空间大小 */
	public static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			// Callers must test for -1 before using the result as a size.
			return ERROR;
		}
	}

	/** 获取手机外部总的空间大小 */
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return ERROR;
		}
	}
}
