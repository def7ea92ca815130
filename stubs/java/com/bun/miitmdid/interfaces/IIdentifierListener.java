// Stand-in for MSA (移动安全联盟) OAID SDK 1.0.23: answered by MdidSdkHelper.InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
