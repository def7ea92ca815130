/*
 * Contract for reloadable status settings that expose a log level and whether track logging is on.
 */
package com.q1.sdk.manager;

public interface StatusProvider {
    void reload();
    int getLogLevel();
    boolean isTrackLogEnabled();
}
