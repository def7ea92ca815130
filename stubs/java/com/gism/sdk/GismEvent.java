// Stand-in for UC GISM (汇川 com.gism.sdk): one event built by GismEventBuilder.
package com.gism.sdk;

import java.util.Map;

public class GismEvent {
    final String name;
    final Map<String, Object> params;

    GismEvent(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
