// Stand-in for MSA (移动安全联盟) OAID SDK 1.0.10: the device ids handed to the listener.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
