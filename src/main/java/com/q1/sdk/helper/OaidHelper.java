/*
 * Initializes the MdidSdkHelper library to read the device's OAID, VAID and AAID, and passes them
 * to an OaidCallback from the listener's OnSupport. initMiitSdk tries one listener type first. If
 * its lookup or initialization throws, it retries with the listener type from the other package,
 * and if both throw, the error code is -1. initOaid only logs that code, so results reach callers
 * through the callback alone.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class OaidHelper {
    /**
     * May be null; each delivery checks it before calling.
     */
    private OaidCallback callback;

    public OaidHelper(OaidCallback c) {
        callback = c;
    }

    private int initMiitSdk(Context context) {
        int errCode;
        try {
            // Throws ClassNotFoundException when this listener type is absent, which sends control
            // to the second attempt.
            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Log.d("MiitHelper", "移动安全联盟1.0.10");
            errCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    // No supplier means no ids, and the callback is not called.
                    if (_supplier == null) {
                        return;
                    }
                    String oaid = _supplier.getOAID();
                    String vaid = _supplier.getVAID();
                    String aaid = _supplier.getAAID();
                    Log.d("MiitHelper", "oaid: " + oaid);
                    // The supplier is shut down here only after its three ids are read.
                    _supplier.shutDown();
                    if (callback != null) {
                        callback.onIdsAvailable(oaid, vaid, aaid);
                    }
                }

            });
        } catch (Exception e) {
            try {
                Class.forName("com.bun.supplier.IIdentifierListener");
                Log.d("MiitHelper", "移动安全联盟1.0.13");
                errCode = MdidSdkHelper.InitSdk(context, true, new com.bun.supplier.IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, com.bun.supplier.IdSupplier _supplier) {
                        if (_supplier == null) {
                            return;
                        }
                        String oaid = _supplier.getOAID();
                        String vaid = _supplier.getVAID();
                        String aaid = _supplier.getAAID();
                        Log.d("MiitHelper", "oaid: " + oaid);

                        if (callback != null) {
                            callback.onIdsAvailable(oaid, vaid, aaid);
                        }
                    }

                });
            } catch (Exception ignored) {
                // Neither listener type could be used.
                errCode = -1;
            }
        }
        return errCode;
    }

    public void initOaid(Context context) {
        int errorCode = initMiitSdk(context);
        Log.d(getClass().getSimpleName(), "return value: " + errorCode);
    }


    public interface OaidCallback {
        /**
         * initOaid 回调
         */
        void onIdsAvailable(String oaid, String vaid, String aaid);
    }
}
