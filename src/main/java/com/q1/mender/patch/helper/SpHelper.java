/*
 * Keeps patch bookkeeping. The installed patch version goes through SpUtils, while the last fetch
 * time lives in a private preferences file opened by init. init must run before getLastFetchTime
 * or saveLastFetchTime, since both use sPreferences; MenderPatch's constructor calls it.
 */
package com.q1.mender.patch.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.util.SpUtils;

/**
 * @desc sharedPreference管理类
 */
public class SpHelper {
	private static final String KEY_PATCH_VERSION = "mender_local_version";

	private static SharedPreferences sPreferences;
	public static final String MENDER_SP_NAME = "mender_sp_cache";
	public static final String KEY_LAST_FETCH_TIME = "last_fetch_time";


	public static long getLastFetchTime() {
		return sPreferences.getLong(KEY_LAST_FETCH_TIME,0);
	}

	/**
	 * get local patch version
	 */
	public static int getPatchVersion() {
		// Returns 0 when nothing is stored, the same value uninstall writes, so 0 means no patch
		// installed.
		return SpUtils.getInt(KEY_PATCH_VERSION, 0);
	}

	/**
	 * Init sp utils
	 *
	 * @param context Application context
	 */
	public static void init(Context context) {
		sPreferences = context.getSharedPreferences(MENDER_SP_NAME, Context.MODE_PRIVATE);
	}
	/**
	 * save  patch fetch time
	 */
	public static void saveLastFetchTime(long lastFetchTime) {
		sPreferences.edit().putLong(KEY_LAST_FETCH_TIME,lastFetchTime).apply();
	}


	/**
	 * save patch version
	 */
	public static void savePatchVersion(int version) {
		SpUtils.putInt(KEY_PATCH_VERSION, version);
	}
}
