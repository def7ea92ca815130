package com.q1.sdk.manager;

public interface StatusProvider {
    void reset();
    int getState();
    boolean isReady();
}
