/*
 * Holds one Activity, set by init, so other helpers can reach it; it is null until init is called.
 */
package com.sdk.utils;

import android.app.Activity;

public class SdkHelpUtils {

    public static void init(Activity activity) {
        mainActivity = activity;
    }
    public static Activity getMainActivity() {
        return mainActivity;
    }

    private  static volatile  Activity mainActivity;
}
