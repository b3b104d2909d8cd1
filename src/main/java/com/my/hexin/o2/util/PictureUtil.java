/*
 * True only when external storage is mounted for writing; a read-only mount gives false.
 */
package com.my.hexin.o2.util;

import android.os.Environment;

public class PictureUtil {

	public static boolean checkSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
