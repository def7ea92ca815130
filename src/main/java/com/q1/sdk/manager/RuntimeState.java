package com.q1.sdk.manager;

public interface RuntimeState {
    boolean isEnabled();
    String getAppId();
    String getChannel();
    String getVersion();
    void reset();
    boolean isDebug();
    int getCode();
    String getMessage();
    void refresh();
}
