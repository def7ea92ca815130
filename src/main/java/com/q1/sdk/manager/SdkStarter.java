package com.q1.sdk.manager;

public interface SdkStarter {
    void start();
}
