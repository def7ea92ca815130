// Stand-in for MobTech MobPush: only its presence is looked up (Class.forName in MobPushManager); the push work is in com.q1.pushsdk_android.manager.MobPushSDKManagerImpl.
package com.mob.pushsdk;

public final class MobPush {
    private MobPush() {
    }
}
