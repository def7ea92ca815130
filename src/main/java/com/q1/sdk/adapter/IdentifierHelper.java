/*
 * Obtains the device's OAID, VAID and AAID through a bundled identifier library whose listener
 * interface may sit in one of three packages. requestIdentifiers calls initIdentifierSdk, which
 * probes each package's listener class with Class.forName. For the first one that loads, it starts
 * the library with a listener of that package's type, and that listener forwards the three ids to
 * the OnIdsListener given at construction. The ids arrive only through that callback; the integer
 * the library returns is just logged.
 */
package com.q1.sdk.adapter;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.q1.sdk.utils.Q1LogUtils;

public class IdentifierHelper {

    private OnIdsListener listener;

    public interface OnIdsListener {
        void onIdsReceived(String oaid, String vaid, String aaid);
    }

    public IdentifierHelper(OnIdsListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the library's init result code, or -1 when none of the three listener classes can be
     * loaded. A ClassNotFoundException from one probe moves on to the next.
     */
    private int initIdentifierSdk(final Context context) {
        // 移动安全联盟 1.0.10
        try {
            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Q1LogUtils.d("移动安全联盟1.0.10");
            JLibrary.InitEntry(context);
            // The support flag passed to OnSupport is ignored; the ids are forwarded whenever a
            // supplier is given.
            return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    // A null supplier produces no callback, so the OnIdsListener may never be
                    // called.
                    if (idSupplier == null)
                        return;

                    String oaId = idSupplier.getOAID();
                    String vaId = idSupplier.getVAID();
                    String aaId = idSupplier.getAAID();

                    if (null != listener) {
                        listener.onIdsReceived(oaId, vaId, aaId);
                    }
                }
            });
        } catch (Exception e1) {
            // 移动安全联盟 SDK版本: 1.0.13
            try {
                Class.forName("com.bun.supplier.IIdentifierListener");
                Q1LogUtils.d("移动安全联盟1.0.13");
                JLibrary.InitEntry(context);
                return MdidSdkHelper.InitSdk(context, true, new com.bun.supplier.IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean b, com.bun.supplier.IdSupplier idSupplier) {
                        if (idSupplier == null) {
                            return;
                        }

                        String oaId = idSupplier.getOAID();
                        String vaId = idSupplier.getVAID();
                        String aaId = idSupplier.getAAID();

                        if (null != listener) {
                            listener.onIdsReceived(oaId, vaId, aaId);
                        }
                    }
                });
            } catch (Exception e2) {
                // 移动安全联盟 SDK版本: 1.0.23
                try{
                    Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                    Q1LogUtils.d("移动安全联盟1.0.23");
                    // Unlike the two earlier branches, this one does not call JLibrary.InitEntry
                    // before InitSdk.
                    return MdidSdkHelper.InitSdk(context, true, new com.bun.miitmdid.interfaces.IIdentifierListener() {
                        @Override
                        public void OnSupport(boolean b, com.bun.miitmdid.interfaces.IdSupplier idSupplier) {
                            if (idSupplier == null) {
                                return;
                            }

                            String oaId = idSupplier.getOAID();
                            String vaId = idSupplier.getVAID();
                            String aaId = idSupplier.getAAID();

                            if (null != listener) {
                                listener.onIdsReceived(oaId, vaId, aaId);
                            }


                        }
                    });
                }catch (Exception e3){
                    return -1;
                }
            }
        }
    }

    public void requestIdentifiers(Context context) {
        // The result is only logged, so a caller needing the ids must rely on the listener, which
        // may run after this method returns.
        int result = initIdentifierSdk(context);
        Q1LogUtils.d("return value: " + result);
    }

}
