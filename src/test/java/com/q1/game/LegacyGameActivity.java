package com.q1.game;

import com.sdk.q1.Q1SdkHelper;

/**
 * The example game started through the legacy wrapper com.sdk.q1.Q1SdkHelper, as an engine game does:
 * initWithPropertiesFile (asset demo.properties) or, with the extra "plain", init (partner environment 7).
 */
public class LegacyGameActivity extends GameActivity {
    @Override
    protected void initSdk() {
        if (getIntent().getBooleanExtra("plain", false)) {
            Q1SdkHelper.init(this, this);
        } else {
            Q1SdkHelper.initWithPropertiesFile(this, this);
        }
    }
}
