/*
 * Singleton entry point that asks a server for a hot patch, downloads it, hands it to
 * MenderManager, and reports each stage's outcome. init builds the common library and creates the
 * single instance, and chained setters then supply the base version, conditions, debug flag and
 * mender id; menderId also starts MenderManager loading right away. fetchPatch sends the device
 * uuid and settings through HttpHelper.fetch, and handleFetchResult turns the response code into
 * uninstall, download or both. A parsed patch's version code is stored through SpHelper so the
 * next fetch sends it. Every event goes through mDefaultPatchReporter, which logs it and forwards
 * it to the caller's reporter when one is set.
 */
package com.q1.mender.patch;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.q1.common.AndroidLibrary;
import com.q1.common.http.callback.BaseResponseCallback;
import com.q1.common.http.callback.DownloadCallback;
import com.q1.mender.MenderManager;
import com.q1.mender.callback.MenderLoadCallback;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.helper.ResHelper;
import com.q1.mender.patch.constant.PatchConstants;
import com.q1.mender.patch.entity.FetchPatchEntity;
import com.q1.mender.patch.entity.FetchResult;
import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.helper.HttpHelper;
import com.q1.mender.patch.helper.SpHelper;
import com.q1.mender.patch.manager.DeviceManager;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.mender.patch.util.PatchLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc MenderPatch 入口
 */
public class MenderPatch {

	/**
	 * Extra conditions that HttpHelper.fetch serialises to JSON as the "parameter" value; a
	 * repeated key in addCondition overwrites the earlier value.
	 */
	private Map<String, Object> mConditionParams;
	private final Context mApplicationContext;
	private String mBaseVersion;
	private boolean mDebugMode;
	/**
	 * 补丁id
	 */
	private String mMenderId;
	/**
	 * Caller-supplied reporter; while it is null, events are only logged by mDefaultPatchReporter.
	 */
	private PatchReporter mPatchReporter;
	private boolean mRestartOnScreenOff;
	/**
	 * Assigned once by getInstance, so with() returns null until init has run.
	 */
	private static MenderPatch sInstance;

	/**
	 * 当前是否集成了mender
	 */
	private boolean mInit;

	private MenderPatch(Context context) {
		mConditionParams = new HashMap<>();

		mApplicationContext = context;
		// SpHelper.init opens the private preferences used for the last fetch time before any
		// other call can reach SpHelper.
		SpHelper.init(context);

		// 尝试加载Mender类，如果加载失败，则不进行mender相关操作
		try {
			// The core class is looked up only by name, so it is optional at runtime; when it is
			// absent, mInit stays false and fetchPatch, initMender and onPatchReceived return
			// without doing anything.
			Class.forName("com.q1.mender.core.Mender");
			mInit = true;
		} catch (ClassNotFoundException e) {
			PatchLogUtils.d("【未集成mender】");
			mInit = false;
		}
	}

	/**
	 * 下载并解析patch
	 */
	private void downloadAndParsePatch(FetchResult fetchResult) {
		String filePath = fetchResult.getFilePath();
		final String patchName = HttpHelper.getFileNameByUrl(filePath);
		// The file is named from the text after the last "/" of the URL; for ".../p/patch_3.zip"
		// the substring is "/patch_3.zip", which File(dir, child) resolves inside the external
		// cache directory.
		final File file = new File(mApplicationContext.getExternalCacheDir(), patchName);
		HttpHelper.downloadPatch(filePath, file.getAbsolutePath(), new DownloadCallback() {
			@Override
			public void onProgressUpdate(int progress) {
			}

			@Override
			public void onSuccess() {
				ReportParams params = new ReportParams();
				params.menderId = mMenderId;
				// Download success is reported before parsing starts, so onDownloadSucceed always
				// precedes the parse report.
				mDefaultPatchReporter.onDownloadSucceed(params);

				parsePatch(file);
			}

			@Override
			public void onFailure(Throwable throwable) {
				ReportParams params = new ReportParams();
				params.menderId = mMenderId;
				// On failure, nothing is parsed and the stored patch version is left unchanged.
				mDefaultPatchReporter.onDownloadFailed(params);
			}
		});
	}

	/**
	 * 网络请求，获取fetch结果
	 */
	private void fetch() {
		DeviceManager deviceManager = new DeviceManager();
		String uuid = deviceManager.getUuid(mApplicationContext);
		// The same condition map is passed in, and HttpHelper.fetch also writes the mender id into
		// it under "menderId".
		HttpHelper.fetch(mDebugMode, uuid, mMenderId, mBaseVersion, mConditionParams, new BaseResponseCallback<FetchPatchEntity>() {
			@Override
			public void onSuccess(FetchPatchEntity entity) {
				// The response is acted on (uninstall or download start) before onUpdateCheck is
				// reported with the response's error code.
				handleFetchResult(entity);

				ReportParams params = new ReportParams();
				params.menderId = mMenderId;
				params.code = entity.getErrorCode();
				mDefaultPatchReporter.onUpdateCheck(params);
			}

			@Override
			public void onFailure(int errorCode, Throwable errorMsg) {
				ReportParams params = new ReportParams();
				params.menderId = mMenderId;
				params.code = errorCode;
				// A failed request only reports the callback's error code; no patch state changes.
				mDefaultPatchReporter.onUpdateCheck(params);
			}
		});
	}

	/**
	 * 请求更新逻辑
	 */
	private void fetchPatchUpdateInternal() {
		fetch();
	}

	/**
	 * Must run before with(), fetchPatch or onPatchReceived. The library is built with the given
	 * context, but the singleton keeps the application context.
	 */
	public static MenderPatch init(Context context) {
		Context applicationContext = context.getApplicationContext();
		new AndroidLibrary.Builder()
				.build()
				.init(context);
		return getInstance(applicationContext);
	}

	private static MenderPatch getInstance(Context context) {
		// Double-checked creation: only the first call constructs the instance, and later calls
		// return it and ignore their context.
		if (sInstance == null) {
			synchronized (MenderPatch.class) {
				if (sInstance == null) {
					sInstance = new MenderPatch(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * 处理fetch结果
	 */
	private void handleFetchResult(FetchPatchEntity entity) {
		FetchResult fetchResult = entity.getResult();
		// Code 1000 removes the patch and resets the stored version to 0, and 1001 downloads the
		// file in the result. 1002 does both in that order, so the old patch is cleared before the
		// replacement is fetched. Any other code does nothing.
		switch (entity.getErrorCode()) {
			case PatchConstants.RESULT_CODE_UNINSTALL: {
				uninstall();
				break;
			}
			case PatchConstants.RESULT_CODE_UPDATE: {
				downloadAndParsePatch(fetchResult);
				break;
			}
			case PatchConstants.RESULT_CODE_ROLLBACK: {
				uninstall();
				downloadAndParsePatch(fetchResult);
				break;
			}
		}
	}

	/**
	 * Loads the patch for the current mender id. A success report takes its id and code from
	 * PatchResult, while a failure report uses mMenderId.
	 */
	private void initMender() {
		if (!mInit) {
			return;
		}

		MenderManager.init(mApplicationContext, mMenderId, new MenderLoadCallback() {
			@Override
			public void onSuccess(PatchResult result) {
				ReportParams params = new ReportParams();
				params.menderId = result.getMenderId();
				params.code = result.getCode();
				mDefaultPatchReporter.onInstallSucceed(params);
			}

			@Override
			public void onFailure(int errorCode, String message) {
				ReportParams params = new ReportParams();
				params.menderId = mMenderId;
				params.code = errorCode;
				mDefaultPatchReporter.onInstallFailed(params);
			}
		});
	}

	/**
	 * Static path for a patch file obtained elsewhere. It relies on with(), so init must have run
	 * first. Results go only to the given callback, not to the reporter.
	 */
	public static void onPatchReceived(Context context, String menderId, File patchFile, MenderParseCallback callback) {
		if (!with().isInit()) {
			return;
		}

		MenderManager.onPatchReceived(context, menderId, patchFile, callback);
	}

	private void parsePatch(File patchFile) {
		MenderManager.onPatchReceived(mApplicationContext, mMenderId, patchFile, new MenderParseCallback() {
			@Override
			public void onSuccess(ParseResult result) {
				// The stored version code is sent as "patchversion" on the next fetch.
				SpHelper.savePatchVersion(result.getPatchInfo().getPatchVersionCode());

				restartApplicationIfNeed();

				ReportParams params = new ReportParams();
				params.menderId = mMenderId;
				params.code = result.getCode();
				mDefaultPatchReporter.onParseSucceed(params);
			}

			@Override
			public void onFailure(int errorCode, String message) {
				ReportParams params = new ReportParams();
				params.menderId = mMenderId;
				params.code = errorCode;
				mDefaultPatchReporter.onParseFailed(params);
			}
		});
	}

	private void restartApplicationIfNeed() {
		if (!mRestartOnScreenOff) {
			return;
		}
	}

	private void uninstall() {
		MenderManager.uninstall(mMenderId);
		// Writing 0 matches the default getPatchVersion returns, so the next fetch describes the
		// device as having no patch.
		SpHelper.savePatchVersion(0);
	}

	/**
	 * @return Current {@link MenderPatch}
	 */
	public static MenderPatch with() {
		return sInstance;
	}

	/**
	 * Every callback in this class reports through this object. Because mPatchReporter is read
	 * when each event fires, a reporter set after fetchPatch still receives later events.
	 */
	private PatchReporter mDefaultPatchReporter = new PatchReporter() {
		@Override
		public void onDownloadFailed(ReportParams params) {
			PatchLogUtils.d("onDownloadFailed: ");

			if (mPatchReporter != null) {
				mPatchReporter.onDownloadFailed(params);
			}
		}

		@Override
		public void onDownloadSucceed(ReportParams params) {
			PatchLogUtils.d("onDownloadSucceed: ");
			if (mPatchReporter != null) {
				mPatchReporter.onDownloadSucceed(params);
			}
		}

		@Override
		public void onInstallFailed(ReportParams params) {
			PatchLogUtils.d("onInstallFailed: ");
			if (mPatchReporter != null) {
				mPatchReporter.onInstallFailed(params);
			}
		}

		@Override
		public void onInstallSucceed(ReportParams params) {
			PatchLogUtils.d("onInstallSucceed: ");
			if (mPatchReporter != null) {
				mPatchReporter.onInstallSucceed(params);
			}
		}

		@Override
		public void onParseFailed(ReportParams params) {
			PatchLogUtils.d("onParseFailed: ");
			if (mPatchReporter != null) {
				mPatchReporter.onParseFailed(params);
			}
		}

		@Override
		public void onParseSucceed(ReportParams params) {
			PatchLogUtils.d("onParseSucceed: ");
			if (mPatchReporter != null) {
				mPatchReporter.onParseSucceed(params);
			}
		}

		@Override
		public void onUpdateCheck(ReportParams params) {
			PatchLogUtils.d("onUpdateCheck: ");
			if (mPatchReporter != null) {
				mPatchReporter.onUpdateCheck(params);
			}
		}
	};

	/**
	 * 添加自定义请求Fetch条件
	 */
	public MenderPatch addCondition(String key, Object value) {
		mConditionParams.put(key, value);
		return this;
	}

	/**
	 * @param baseVersion baseVersion
	 */
	public MenderPatch baseVersion(String baseVersion) {
		mBaseVersion = baseVersion;
		return this;
	}

	/**
	 * deug模式开关，设置为true将请求测试环境
	 */
	public MenderPatch debug(boolean debug) {
		mDebugMode = debug;
		return this;
	}

	/**
	 * 请求fetch更新补丁
	 */
	public void fetchPatch() {
		// Checks run in this order: core present, base version set, mender id set; the first
		// failing check returns before any network request.
		if (!mInit) {
			return;
		}

		if (TextUtils.isEmpty(mBaseVersion)) {
			PatchLogUtils.e("You must set base version");
			return;
		}

		if (TextUtils.isEmpty(mMenderId)) {
			PatchLogUtils.e("You must set base menderId");
			return;
		}
		fetchPatchUpdateInternal();
	}

	public String getMenderId() {
		return mMenderId;
	}

	public String getPackageName() {
		return mApplicationContext.getPackageName();
	}

	public ResHelper getResHelper() {
		return MenderManager.getResHelper(mMenderId);
	}

	public Resources getResources() {
		return mApplicationContext.getResources();
	}

	public boolean isInit() {
		return mInit;
	}

	/**
	 * mender集成的id
	 */
	public MenderPatch menderId(String mMenderId) {
		// Setting the id immediately calls initMender, which calls MenderManager.init with this
		// id, so set it after init and only once the id is final.
		this.mMenderId = mMenderId;
		initMender();
		return this;
	}

	/**
	 * 设置上报回调
	 */
	public MenderPatch patchReporter(PatchReporter patchReporter) {
		mPatchReporter = patchReporter;
		return this;
	}

	/**
	 * Only stores the flag that restartApplicationIfNeed reads after a successful parse.
	 */
	public MenderPatch setPatchRestartOnScreenOff(boolean patchRestartOnScreenOff) {
		mRestartOnScreenOff = patchRestartOnScreenOff;
		return this;
	}
}
