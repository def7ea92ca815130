// Stand-in for UC GISM (汇川 com.gism.sdk): the settings given to GismSDK.init.
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    final String packageName;
    final String appID;
    final String appName;
    final String appChannel;

    private GismConfig(Builder builder) {
        packageName = builder.application.getPackageName();
        appID = builder.appID;
        appName = builder.appName;
        appChannel = builder.appChannel;
    }

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private final Application application;
        private String appID;
        private String appName;
        private String appChannel;

        private Builder(Application application) {
            this.application = application;
        }

        public Builder appID(String appID) {
            this.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return new GismConfig(this);
        }
    }
}
