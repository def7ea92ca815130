package com.q1.sdk.manager;

import com.q1.sdk.callback.InnerCallback;

public interface RealNameService {
    void startMonitor();
    void queryStatus(InnerCallback<Integer> callback);
    void setEnabled(boolean status);
    boolean isRestricted();
    void queryPlayTime(InnerCallback<Integer> callback);
    void onEnterGame();
    void queryLimit(InnerCallback<Integer> callback);
    void stopMonitor();
    void onExitGame();
    void clearCache();
}
