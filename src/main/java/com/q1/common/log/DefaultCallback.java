/*
 * Callback whose five level methods all do nothing, so any message passed to it is discarded.
 */
package com.q1.common.log;

/**
 * 默认日志回调
 */
public class DefaultCallback implements Callback {

	@Override
	public void d(String tag, String msg) {}

	@Override
	public void e(String tag, String msg) {
	}

	@Override
	public void i(String tag, String msg) {
	}

	@Override
	public void v(String tag, String msg) {
	}

	@Override
	public void w(String tag, String msg) {
	}
}
