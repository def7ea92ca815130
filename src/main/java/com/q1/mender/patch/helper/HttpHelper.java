package com.q1.mender.patch.helper;

import android.os.Build;

import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.HttpUtils;
import com.q1.mender.patch.entity.FetchPatchEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc http工具类
 */
public class HttpHelper {
	/**
	 * 测试环境
	 */
	public final static String FETCH_URL_DEV = "http://patch-api-dev.example/api/hotupdate/v1/hotupdate/fetchpatch";
	/**
	 * 生产环境
	 */
	public final static String FETCH_URL_PRO = "https://patch-api.example/api/hotupdate/v1/hotupdate/fetchpatch";


	/**
	 * 根据url下载文件
	 *
	 * @param url         文件下载地址
	 * @param filePath    文件输出地址
	 * @param callback    请求回调
	 */
	public static void downloadPatch(String url, String filePath, DownloadCallback callback) {
		HttpUtils.download(url, filePath, callback);
	}

	/**
	 * 请求服务器 fetchPatch
	 *
	 * @param debug       是否为调试模式
	 * @param uuid        uuid
	 * @param menderId    补丁ID
	 * @param baseVersion 基础版本
	 * @param conditions  自定义条件
	 * @param callback    callback
	 */
	public static void fetch(boolean debug, String uuid, String menderId, String baseVersion, Map<String, Object>
			conditions, ResponseCallback<FetchPatchEntity> callback) {
		String url = getFetchUrl(debug);

		// This writes into the caller's map, so the id is sent both as a top-level parameter and
		// inside the "parameter" JSON.
		conditions.put("menderId", menderId);

		Map<String, Object> params = new HashMap<>();
		params.put("baseversion", baseVersion);
		// The locally stored patch version, which is 0 when no patch is installed.
		params.put("patchversion", SpHelper.getPatchVersion());
		params.put("uuid", uuid);
		params.put("menderId", menderId);
		//get the android board
		params.put("sysboard", Build.BOARD);
		//get the android manufacturer
		params.put("manufacturer", Build.MANUFACTURER);
		//get the android version
		params.put("sysversion", Build.VERSION.SDK_INT);
		params.put("cpuinfo", Build.CPU_ABI);
		params.put("parameter", GsonUtils.toJson(conditions));

		HttpUtils.get(url, params, callback);
	}

	private static String getFetchUrl(boolean debug) {
		String url;
		if (debug) {
			url = FETCH_URL_DEV;
		} else {
			url = FETCH_URL_PRO;
		}

		return url;
	}

	/**
	 * 根据url获取补丁名称
	 */
	public static String getFileNameByUrl(String url) {
		return url.substring(url.lastIndexOf("/"));
	}
}
