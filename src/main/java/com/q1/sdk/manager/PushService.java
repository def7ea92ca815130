package com.q1.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public interface PushService {
    void checkPushStatus();
    void init(Application application);
    void switchDomainAbroad(Context context);
    void parsePushIntent(Intent intent);
    void submitPrivacyGrantResult(boolean granted);
}
