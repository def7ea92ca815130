/*
 * Reports whether the SDK's current activity sees a connected active network. checkNetworkOrToast
 * also shows a hint toast from a string resource when it does not.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.q1.sdk.R;
import com.q1.sdk.core.Q1SdkManager;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

public class NetworkHelper {

    /**
     * 检查是否连接到网络
     *
     * @return true=网络可用, false=网络不可用
     */
    public static boolean isNetworkConnected() {
        boolean result = false;
        // Stays false unless a connected network is found; any exception during the lookup is
        // logged and also yields false.
        try {
            Context context = Q1SdkManager.getInstance().getActivity();
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no active network.
            if (info != null && info.isConnected()) {
                result = true;
            }
        } catch (Exception e) {
            Log.e("NetWorkHelper:", e.getMessage());
        }
        return result;
    }

    /**
     * @return true:已经联网 false: 没有联网
     */
    public static boolean checkNetworkOrToast() {
        if (!isNetworkConnected()) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_hint_network));
            return false;
        }
        return true;
    }
}
