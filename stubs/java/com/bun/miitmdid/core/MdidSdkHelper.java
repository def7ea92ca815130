// Stand-in for MSA (移动安全联盟) OAID SDK: answers the listener at once with ids derived from the device (OAID), the developer (VAID) and the app (AAID).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, new Ids(context, isLogOn));
        return 0;
    }

    public static int InitSdk(Context context, boolean isLogOn, com.bun.supplier.IIdentifierListener listener) {
        listener.OnSupport(true, new Ids(context, isLogOn));
        return 0;
    }

    public static int InitSdk(Context context, boolean isLogOn, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        listener.OnSupport(true, new Ids(context, isLogOn));
        return 0;
    }

    private static final class Ids implements com.bun.miitmdid.supplier.IdSupplier, com.bun.supplier.IdSupplier,
            com.bun.miitmdid.interfaces.IdSupplier {
        private final String oaid;
        private final String vaid;
        private final String aaid;

        Ids(Context context, boolean isLogOn) {
            String device = Build.MANUFACTURER + "/" + Build.FINGERPRINT + "/"
                    + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String pkg = context.getPackageName();
            int dot = pkg.lastIndexOf('.');
            oaid = id(device);
            vaid = id(device + "/" + (dot > 0 ? pkg.substring(0, dot) : pkg));
            aaid = id(device + "/" + pkg);
            if (isLogOn) {
                Log.d("MdidSdkHelper", "oaid=" + oaid + " vaid=" + vaid + " aaid=" + aaid);
            }
        }

        private static String id(String seed) {
            return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
        }

        @Override
        public String getOAID() {
            return oaid;
        }

        @Override
        public String getVAID() {
            return vaid;
        }

        @Override
        public String getAAID() {
            return aaid;
        }

        @Override
        public void shutDown() {
        }
    }
}
