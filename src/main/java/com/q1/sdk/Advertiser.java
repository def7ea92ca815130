/*
 * Fans app lifecycle and game events out to a fixed list of ad adapters. A single lazily created
 * instance holds the list, which is built once in the constructor. Every public method loops over
 * the list in insertion order and calls the matching ThirdPartySdk hook. The overloads that take a
 * boolean or a number wrap that value in a fresh AdParams and then call the AdParams version.
 */
package com.q1.sdk;

import android.app.Application;

import com.q1.common.util.MetaUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.impl.BaiduSdk;
import com.q1.sdk.impl.GdtAdapter;
import com.q1.sdk.impl.KuaishouAdapter;
import com.q1.sdk.impl.ToutiaoAdapter;
import com.q1.sdk.impl.UcSdkAdapter;
import com.q1.sdk.manager.ThirdPartySdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告商管理类，将生命周期与事件分发给各广告 SDK
 */

public class Advertiser {
    private static Advertiser sInstance;

    /**
     * Insertion order is the call order for every event. An exception thrown by one adapter ends
     * the loop, so the adapters after it are skipped.
     */
    private List<ThirdPartySdk> mAdManagers = new ArrayList<>();

    private Advertiser() {
        mAdManagers.add(new ToutiaoAdapter());
        mAdManagers.add(new GdtAdapter());
        mAdManagers.add(new BaiduSdk());
        mAdManagers.add(new KuaishouAdapter());
        mAdManagers.add(new UcSdkAdapter());
    }

    public static Advertiser getInstance() {
        if (sInstance == null) {
            // The check is repeated inside the lock so that concurrent first calls construct the
            // adapters only once.
            synchronized (Advertiser.class) {
                if (sInstance == null) {
                    sInstance = new Advertiser();
                }
            }
        }
        return sInstance;
    }

    public void createRole(AdParams adParams) {
        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.onRoleUpdate(adParams);
        }
    }

    public void init(Application application) {
        // This runs before the adapters' init, so MetaUtils is set up by the time any adapter
        // starts.
        MetaUtils.init(application);

        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.init(application);
        }
    }

    public void levelUp(AdParams adParams) {
        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.onLevelUp(adParams);
        }
    }

    public void login(AdParams adParams) {
        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.onLogin(adParams);
        }
    }

    public void login(boolean result) {
        AdParams adParams = new AdParams();
        // Only loginResult is set; every other AdParams field keeps its default.
        adParams.loginResult = result;
        login(adParams);
    }

    public void onCreate() {
        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.onCreate();
        }
    }

    public void onDestroy() {
        for (ThirdPartySdk adapter : mAdManagers) {
            // Activity destruction is reported to each adapter as onExit.
            adapter.onExit();
        }
    }

    public void onPause() {
        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.onPause();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.onResume();
        }
    }

    public void purchase(double payNum) {
        AdParams adParams = new AdParams();
        // For example, purchase(6.0) sends an AdParams whose payNum is 6.0, with every other field
        // left at its default.
        adParams.payNum = payNum;
        purchase(adParams);
    }

    public void purchase(AdParams adParams) {
        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.onPurchase(adParams);
        }
    }

    public void register(AdParams adParams) {
        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.onRegister(adParams);
        }
    }

    public void register(boolean result) {
        AdParams adParams = new AdParams();
        adParams.registerResult = result;
        register(adParams);
    }

    /**
     * 设置隐私状态
     */
    public void setPrivacyStatus(int status) {
        for (ThirdPartySdk adapter : mAdManagers) {
            adapter.setPrivacyStatus(status);
        }
    }

    public void setUserUniqueId(String userId) {
        for (ThirdPartySdk adapter : mAdManagers) {
            // Every adapter receives the same id, unchanged.
            adapter.setUserId(userId);
        }
    }
}
