/*
 * Reads and writes single typed values in the application's default SharedPreferences file, so
 * every caller that passes any Context shares one key space. Each save method opens an editor,
 * puts one value and commits it before returning. Each get method returns the caller's default
 * when the Context or key is null, or when the key is absent. The string constants at the bottom
 * are the keys other classes use, such as the login entries that PageJumpUtil.goToLogin removes on
 * logout.
 */
package com.my.hexin.o2.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharePreference工具类
 *
 */
public class SPConfig {

	/**
	 * A null context skips the write without notice; commit() writes the change to storage on the
	 * calling thread before returning, so a following read sees it.
	 */
	public static void saveStringSPValue(Context context, String key,
			String value) {
		if (context != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			sp.edit().putString(key, value).commit();
		}
	}

	/**
	 * A null context or key returns defaultValue untouched; otherwise the stored string is
	 * returned, or defaultValue again when the key is missing, e.g. reading SP_USER_TOKEN before
	 * any save returns the passed default.
	 */
	public static String getStringSPValue(Context context, String key,
			String defaultValue) {
		if (context != null && key != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// The parameter is reused as the result holder, so the single return below covers both
			// the guarded path and the lookup path.
			defaultValue = sp.getString(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Same guard and synchronous commit as saveStringSPValue.
	 */
	public static void saveBooleanSPValue(Context context, String key,
			boolean value) {
		if (context != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			sp.edit().putBoolean(key, value).commit();
		}
	}

	/**
	 * A stored false and a missing key both return false when the default is false; use hasKey to
	 * tell them apart.
	 */
	public static boolean getBooleanSPValue(Context context, String key,
			boolean defaultValue) {
		if (context != null && key != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			defaultValue = sp.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	public static void saveIntSPValue(Context context, String key,
			int value) {
		if (context != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			sp.edit().putInt(key, value).commit();
		}
	}

	/**
	 * Same rule as the string getter: null context or key, or an absent key, yields defaultValue.
	 */
	public static int getIntSPValue(Context context, String key, int defaultValue) {
		if (context != null && key != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			defaultValue = sp.getInt(key, defaultValue);
		}
		return defaultValue;
	}

	public static void saveFloatSPValue(Context context, String key,
			float value) {
		if (context != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			sp.edit().putFloat(key, value).commit();
		}
	}

	public static float getFloatSPValue(Context context, String key,
			float defaultValue) {
		if (context != null && key != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			defaultValue = sp.getFloat(key, defaultValue);
		}
		return defaultValue;
	}

	public static void saveLongSPValue(Context context, String key,
									   long value) {
		if (context != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			sp.edit().putLong(key, value).commit();
		}
	}

	public static long getLongSPValue(Context context, String key,
									  long defaultValue) {
		if (context != null && key != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			defaultValue = sp.getLong(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Tells a stored value from a default-valued read: getIntSPValue(ctx, k, 0) returns 0 both
	 * when k is absent and when 0 was saved, while this returns true only in the second case.
	 */
	public static boolean hasKey(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.contains(key);
	}

	/**
	 * Removes one key; a key that is not stored leaves the file unchanged.
	 */
	public static void removeSPValue(Context context, String key) {
		if (context != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			sp.edit().remove(key).commit();
		}
	}

	/**
	 * Empties the whole default preferences file, including the user and list version keys below
	 * and any other entries written through this class.
	 */
	public static void clearSPValue(Context context) {
		if (context != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			sp.edit().clear().commit();
		}
	}

	/**
	 * Keys for the signed-in user's data; goToLogin removes SP_USER_ID and SP_USER_TOKEN but keeps
	 * SP_USER_TEL.
	 */
	public static final String SP_USER_TOKEN = "_sp_user_token";// 用户权限凭证
	public static final String SP_USER_ID = "_sp_user_id";// 用户存储
	public static final String SP_USER_TEL = "_sp_user_tel";// 用户电话

	/**
	 * Keys named for version markers of the mall, city and mall type lists; no method in this
	 * class reads them itself.
	 */
	public static final String SP_MALL_LIST_VERSION = "_sp_mall_list_version";
	public static final String SP_CITY_LIST_VERSION = "_sp_city_list_version";
	public static final String SP_MALL_TYPE_LIST_VERSION = "_sp_mall_type_list_version";


}
