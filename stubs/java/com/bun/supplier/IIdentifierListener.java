// Stand-in for MSA (移动安全联盟) OAID SDK 1.0.13: answered by MdidSdkHelper.InitSdk.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
