/*
 * Holds one shared instance per SDK service in a static map filled once when the class loads,
 * keyed by fixed string names. getService returns that same instance for every call with a known
 * name. Any other name throws IllegalStateException, so callers must pass the exact key and cast
 * the result themselves.
 */
package com.q1.sdk.registry;

import com.q1.sdk.impl.AccountManagerImpl;
import com.q1.sdk.impl.AlipayAuthImpl;
import com.q1.sdk.impl.ChannelServiceImpl;
import com.q1.sdk.impl.ConfigManager;
import com.q1.sdk.impl.DeviceManager2;
import com.q1.sdk.impl.FloatBallManager;
import com.q1.sdk.impl.FreeManager;
import com.q1.sdk.impl.MobPushManager;
import com.q1.sdk.impl.OnlineTimeManager;
import com.q1.sdk.impl.PermissionManager;
import com.q1.sdk.impl.PropertiesService;
import com.q1.sdk.impl.RedPacketManagerImpl;
import com.q1.sdk.impl.LoginManagerImpl;
import com.q1.sdk.impl.ThinkingReportManager;
import com.q1.sdk.impl.UserManagerImpl;
import com.q1.sdk.impl.ViewManager;
import com.q1.sdk.impl.WeChatAuthManager;
import com.q1.sdk.service.impl.AccountServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    /**
     * 缓存服务类
     */
    private static final Map<String, Object> services = new HashMap<>();

    static {
        // Every service is constructed here when the class first loads, whether or not it is ever
        // requested; callers must use these key strings exactly as spelled.
        services.put("ChannelService", new ChannelServiceImpl());
        services.put("UserManager", new UserManagerImpl());
        services.put("ViewManager", new ViewManager());
        services.put("DeviceManager", new DeviceManager2());
        services.put("PermissionManager", new PermissionManager());
        services.put("ConfigService", new ConfigManager());
        services.put("LoginManager", new LoginManagerImpl());
        services.put("AccountService", new AccountServiceImpl());
        services.put("PropertiesService", new PropertiesService());
        services.put("FreeManager", new FreeManager());
        services.put("OnlineTimeManager", new OnlineTimeManager());
        services.put("FloatBallManger", new FloatBallManager());
        services.put("ThinkingReportManager", new ThinkingReportManager());
        services.put("AccountManager", new AccountManagerImpl());
        services.put("AlipayAuthManager", new AlipayAuthImpl());
        services.put("RedPackeMangerImpl", new RedPacketManagerImpl());
        services.put("WeChatAuthManagerImpl", new WeChatAuthManager());
        services.put("MobPushManagerImpl", new MobPushManager());
    }


    /**
     * 通过service的名称或获取Service的实例对象
     */
    public Object getService(String name) {
        // An unknown name fails loudly instead of returning null; for example, "Foo" throws
        // "Unexpected value: Foo".
        if (services.containsKey(name)) {
            return services.get(name);
        }

        throw new IllegalStateException("Unexpected value: " + name);
    }

}
