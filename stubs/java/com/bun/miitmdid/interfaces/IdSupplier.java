// Stand-in for MSA (移动安全联盟) OAID SDK 1.0.23: the device ids handed to the listener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
