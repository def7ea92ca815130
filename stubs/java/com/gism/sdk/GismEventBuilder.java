// Stand-in for UC GISM (汇川 com.gism.sdk): builds the events given to GismSDK.onEvent.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {

    public static Builder onUpgradeEvent() {
        return new Builder("upgrade");
    }

    public static Builder onRegisterEvent() {
        return new Builder("register");
    }

    public static Builder onPayEvent() {
        return new Builder("pay");
    }

    public static class Builder {
        private final String name;
        private final Map<String, Object> params = new LinkedHashMap<>();

        private Builder(String name) {
            this.name = name;
        }

        public Builder level(int level) {
            params.put("level", level);
            return this;
        }

        public Builder isRegisterSuccess(boolean success) {
            params.put("is_register_success", success);
            return this;
        }

        public Builder registerType(String type) {
            params.put("register_type", type);
            return this;
        }

        public Builder payAmount(float amount) {
            params.put("pay_amount", amount);
            return this;
        }

        public Builder isPaySuccess(boolean success) {
            params.put("is_pay_success", success);
            return this;
        }

        public GismEvent build() {
            return new GismEvent(name, params);
        }
    }
}
