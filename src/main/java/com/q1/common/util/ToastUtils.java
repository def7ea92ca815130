/*
 * Shows short toasts through one lazily created Toast that is reused, so a new message replaces
 * the text of that same toast. init must store a context before the first makeText.
 */
package com.q1.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Context sContext;
	private static Toast sToast;

	private static Toast getToast() {
		if (sToast == null) {
			// The toast is built with the context init stored; later init calls do not rebuild it.
			sToast = Toast.makeText(sContext, "", Toast.LENGTH_SHORT);
		}
		return sToast;
	}

	public static void init(Context context) {
		sContext = context;
	}

	public static void makeText(int resId) {
		Toast toast = getToast();
		toast.setText(resId);
		toast.show();
	}

	public static void makeText(String text) {
		Toast toast = getToast();
		toast.setText(text);
		toast.show();
	}

}
