/*
 * Static view helper that turns off long-press on a given view.
 */
package com.sdk.utils;

import android.view.View;

public class AppPack {
    public static void patch() {
    }

    public static void patchTextViewLongClick(View textView) {
        textView.setLongClickable(false);
    }
}
