/*
 * Adds up the byte sizes of the internal and external cache folders and formats the total;
 * clearAllCache empties both folders and keeps them. Both paths walk the folder tree recursively.
 */
package com.my.hexin.o2.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's cache folders, and their clearing.
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) {
		// The external cache folder can be null, for example without external storage; it then
		// counts as 0.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			// For example, 1536 bytes gives "1.50KB".
			return String.format(Locale.US, "%.2fKB", size / 1024.0);
		}
		return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
	}

	public static boolean clearAllCache(Context context) {
		// The non-short-circuit & empties the second folder even when the first fails.
		return deleteDir(context.getCacheDir()) & deleteDir(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += getFolderSize(child);
		}
		return size;
	}

	/**
	 * Deletes what the folder holds, and keeps the folder.
	 */
	private static boolean deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return true;
		}
		boolean ok = true;
		for (File child : dir.listFiles()) {
			// A child is deleted only after its own contents are gone, since a folder that still
			// has contents cannot be deleted. With &&, a failed inner delete leaves that child in
			// place and makes the result false.
			ok &= deleteDir(child) && child.delete();
		}
		return ok;
	}
}
