package com.q1.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * 红包活动规则（网页）
 */
public class RuleDescriptionDialog extends MessageDialog {

    public RuleDescriptionDialog(String url) {
        super(url);
    }

    @Override
    protected void initData() {
        super.initData();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.q1_rule_description);
        findViewById(R.id.iv_close).setVisibility(View.GONE);
    }
}
