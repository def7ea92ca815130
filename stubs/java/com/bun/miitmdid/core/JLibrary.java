// Stand-in for MSA (移动安全联盟) OAID SDK: loads the native part in the real SDK; the stand-in has none.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
