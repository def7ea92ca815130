/*
 * Funnels all five callback levels into one abstract method. The level is passed as a single
 * letter (D, E, I, V, W) matching Logger's level names.
 */
package com.q1.common.log;

/**
 * 单一回调 
 */
public abstract class SingleCallback implements Callback {

	@Override
	public void d(String tag, String msg) {
		formatMsg(tag, "D", msg);
	}

	@Override
	public void e(String tag, String msg) {
		formatMsg(tag, "E", msg);
	}

	public abstract void formatMsg(String tag, String levelName, String msg);
	
	@Override
	public void i(String tag, String msg) {
		formatMsg(tag, "I", msg);
	}

	@Override
	public void v(String tag, String msg) {
		formatMsg(tag, "V", msg);
	}

	@Override
	public void w(String tag, String msg) {
		formatMsg(tag, "W", msg);
	}
	
}
