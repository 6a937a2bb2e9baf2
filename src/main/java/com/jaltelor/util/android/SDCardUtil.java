/*
 * Reports external storage state, path and space, and returns absolute paths of app-private and
 * public storage folders. Both space queries go through getSDPath, so they throw when storage is
 * not mounted. They multiply block count by block size and let formatSize scale the byte total
 * into the requested unit.
 */
package com.jaltelor.util.android;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.jaltelor.util.android.system.Unit;

import java.io.File;

/**
 * 获取SD卡相关信息
 * @see android.os.Environment#getExternalStorageState()
 * @see android.os.Environment#getExternalStorageDirectory()
 * @see android.os.StatFs
 */
public class SDCardUtil {

	/**
	 * SD卡是否存在
	 * @return
	 */
	public static boolean isSDCardExists() {
		// Storage mounted read-only does not match MEDIA_MOUNTED, so it reports false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SD卡根目录路径
	 * @return
	 */
	public static String getSDPath() {
		if(!isSDCardExists()) throw new RuntimeException("not found SD card in system...");
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 获取SD卡可用空间
	 * @param unit {@link Unit}
	 * @return
	 */
	public static int getFreeSize(Unit unit) {
		StatFs statfs = new StatFs(SDCardUtil.getSDPath());
		// 获取可用block数量
		int avadableCnt = statfs.getAvailableBlocks();
		// 获取block大小
		int blockSize = statfs.getBlockSize();
		// The count is widened to long before multiplying, so large cards do not overflow int
		// arithmetic.
		long avadableSize = (long) avadableCnt * blockSize;
		return formatSize(avadableSize, unit);
	}

	/**
	 * 获取SD卡总空间
	 * @param unit {@link Unit}
	 * @return
	 */
	public static long getTotalSize(Unit unit) {
		StatFs statfs = new StatFs(SDCardUtil.getSDPath());
		int totalCnt = statfs.getBlockCount();
		// 获取block大小
		int blockSize = statfs.getBlockSize();
		long totalSize = (long) totalCnt * blockSize;
		return formatSize(totalSize, unit);
	}

	/**
	 * Each step divides by 1024 and truncates: 3,000,000,000 bytes in MB gives 2929687, then 2861.
	 * Any other unit returns the raw byte count.
	 */
	private static int formatSize(long size, Unit unit) {
		switch (unit) {
		case KB:
			return (int) (size / 1024);
		case MB:
			return (int) (size / 1024 / 1024);
		case GB:
			return (int) (size / 1024 / 1024 / 1024);
		default:
			return (int) size;
		}
	}

	public static String getPublicPictureDirectory() {
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The folder is created before returning so the path can be used at once; the mkdirs
		// result is not checked.
		file.mkdirs();
		return file.getAbsolutePath();
	}

	public static String getPictureDirectory(Context context) {
		File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		file.mkdirs();
		return file.getAbsolutePath();
	}

	/**
	 * 获取内部Files目录全路径(/data/data/<package>/files/)
	 * @param context 
	 * @return
	 */
	public static String getInternalFilesDirectory(Context context) {
		File file = context.getFilesDir();
		file.mkdirs();
		return file.getAbsolutePath();
	}

	/**
	 * 获取内部Cache目录全路径(/data/data/<package>/cache/)
	 * @param context 
	 * @return
	 */
	public static String getInternalCacheDirectory(Context context) {
		File file = context.getCacheDir();
		file.mkdirs();
		return file.getAbsolutePath();
	}
	
	public static String getInternalDatabasePath(Context context, String databaseName) {
		// Unlike the other getters, nothing is created here; only the path is resolved.
		File file = context.getDatabasePath(databaseName);
		return file.getAbsolutePath();
	}
}
