/*
 * Runs HTTP downloads and requests off the main thread with Bolts tasks and reports their outcome
 * through callbacks on the UI thread. Every verb helper funnels into request with a method
 * constant. request dispatches start on the UI thread, performs the call on the background
 * executor, turns the body into the callback's type, and then dispatches success or failure,
 * followed by finish, on the UI thread. Only HTTP 200 counts as success; any other status becomes
 * a faulted task. The client, the request call and the parser all come from the HttpHelper
 * singleton.
 */
package com.q1.common.util;

import bolts.Continuation;
import bolts.Task;

import com.q1.common.constant.Constants;
import com.q1.common.http.IHttpClient;
import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.CallbackHelper;
import com.q1.common.http.helper.HttpHelper;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.Callable;

public class HttpUtils {

	public static void download(final String url, final String savePath, final DownloadCallback callback) {
		download(url, null, savePath, callback);
	}

	/**
	 * headers may be null, which is what the three-argument overload passes. The client is fetched
	 * on the calling thread, before the background task starts.
	 */
	public static void download(final String url, final Map<String, Object> headers, final String savePath, final DownloadCallback callback) {
		final IHttpClient httpClient = HttpHelper.getInstance().getHttpClient();
		final DownloadListener listener = new DownloadListener() {
			@Override
			public void onProgressUpdate(final int progress) {
				// Progress is reported from the download thread, so each update is reposted to the
				// UI thread before it reaches the callback.
				Task.call(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						callback.onProgressUpdate(progress);
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
			}
		};

		Task.call(new Callable<DownloadResponse>() {
			@Override
			public DownloadResponse call() throws Exception {
				DownloadResponse resp = httpClient.download(url, headers, savePath, listener);
				CommLogUtils.logHttpResp(resp);
				if (resp.getCode() == HttpURLConnection.HTTP_OK) {
					return resp;
				} else {
					// A non-200 status faults the task with the response's error text as its
					// message, and the continuation below hands that exception to onFailure.
					throw new Exception(resp.getError());
				}
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<DownloadResponse, Void>() {
			@Override
			public Void then(Task<DownloadResponse> task) throws Exception {
				// Runs on the UI thread whether the download threw or not, and exactly one of
				// onFailure or onSuccess is called; onSuccess carries no payload because the file
				// is written to savePath.
				if (task.isFaulted()) {
					callback.onFailure(task.getError());
				} else {
					callback.onSuccess();
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Passes null headers; every shorter overload below follows the same pattern.
	 */
	public static <T> void get(final String url, final Map<String, Object> params, final ResponseCallback<T> callback) {
		get(url, params, null, callback);
	}

	public static <T> void get(final String url, final Map<String, Object> params, final Map<String, Object> headers, final ResponseCallback<T> callback) {
		request(Constants.REQUEST_METHOD_GET, url, params, headers, callback);
	}

	public static <T> void patch(final String url, final Map<String, Object> params, final ResponseCallback<T> callback) {
		patch(url, params, null, callback);
	}

	public static <T> void patch(final String url, final Map<String, Object> params, final Map<String, Object> headers, final ResponseCallback<T> callback) {
		request(Constants.REQUEST_METHOD_PATCH, url, params, headers, callback);
	}

	/**
	 * The JSON method constants go to HttpHelper unchanged, and HttpHelper decides how they differ
	 * from plain PATCH or POST.
	 */
	public static <T> void patchJson(final String url, final Map<String, Object> params, final ResponseCallback<T> callback) {
		patchJson(url, params, null, callback);
	}

	public static <T> void patchJson(final String url, final Map<String, Object> params, final Map<String, Object> headers, final ResponseCallback<T> callback) {
		request(Constants.REQUEST_METHOD_PATCH_JSON, url, params, headers, callback);
	}

	public static <T> void post(final String url, final Map<String, Object> params, final ResponseCallback<T> callback) {
		post(url, params, null, callback);
	}

	public static <T> void post(final String url, final Map<String, Object> params, final Map<String, Object> headers, final ResponseCallback<T> callback) {
		request(Constants.REQUEST_METHOD_POST, url, params, headers, callback);
	}

	public static <T> void postJson(final String url, final Map<String, Object> params, final ResponseCallback<T> callback) {
		postJson(url, params, null, callback);
	}

	public static <T> void postJson(final String url, final Map<String, Object> params, final Map<String, Object> headers, final ResponseCallback<T> callback) {
		request(Constants.REQUEST_METHOD_POST_JSON, url, params, headers, callback);
	}

	private static <T> void request(final String method, final String url, final Map<String, Object> params, final ResponseCallback<T> callback) {
		request(method, url, params, null, callback);
	}

	private static <T> void request(final String method, final String url, final Map<String, Object> params, final Map<String, Object> headers, final ResponseCallback<T> callback) {
		Task.call(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				CallbackHelper.dispatchStart(callback);
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, String>() {
			@Override
			public String then(Task<Void> task) throws Exception {
				// method selects the verb inside HttpHelper; this step runs on the background
				// executor.
				HttpResponse resp = HttpHelper.getInstance().request(url, params, headers, method);
				CommLogUtils.logHttpResp(resp);
				if (resp.getCode() == HttpURLConnection.HTTP_OK) {
					return resp.getBody();
				} else {
					// A non-200 status with no error text, such as 404 with a body, is reported
					// right away with the real code and the body as the exception. The task is
					// then faulted with an empty message, which the final step recognises and
					// skips, so the failure is not reported twice.
					if (resp.getError() == null) {
						CallbackHelper.dispatchFailure(callback, resp.getCode(), new Exception(resp.getBody()));
						throw new Exception("");
					} else {
						throw new Exception(resp.getError());
					}
				}
			}
		}, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<String, T>() {
			@SuppressWarnings("unchecked")
			@Override
			public T then(Task<String> task) throws Exception {
				String result = task.getResult();
				// A StringResponseCallback receives the raw body unparsed; the unchecked cast
				// holds because T is String for that callback type.
				if (callback instanceof StringResponseCallback) {
					return (T) result;
				}
				// Any other callback gets the body parsed by the shared parser, which is handed
				// the callback itself. A parse exception also ends in the fault branch below.
				return HttpHelper.getInstance().getParser().parse(result, callback);
			}
		}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<T, Void>() {
			@Override
			public Void then(Task<T> task) throws Exception {
				if (task.isFaulted()) {
					Exception e = task.getError();
					e.printStackTrace();

					// An empty message marks the non-200 case above, whose failure was already
					// dispatched. Every other error, including one whose message is null, is
					// reported as CODE_INNER_ERROR.
					if (!"".equals(e.getMessage())) {
						CallbackHelper.dispatchFailure(callback, Constants.CODE_INNER_ERROR, e);
					}
				} else {
					CallbackHelper.dispatchSuccess(callback, task.getResult());
				}

				// Both branches reach this line, so finish is dispatched once per request, after
				// either success or failure.
				CallbackHelper.dispatchFinish(callback);
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

}
