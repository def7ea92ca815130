// Stand-in for MSA (移动安全联盟) OAID SDK 1.0.10: answered by MdidSdkHelper.InitSdk.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
