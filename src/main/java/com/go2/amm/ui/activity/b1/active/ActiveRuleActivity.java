/*
 * Shows an activity's rules in the inherited web view, under a fixed local title.
 */
package com.go2.amm.ui.activity.b1.active;

import android.os.Bundle;
import android.text.TextUtils;

import com.go2.amm.ui.base.BaseWebActivity;

/**
 * 活动规则：显示key_content带来的规则（html或文字）
 */
public class ActiveRuleActivity extends BaseWebActivity {

    @Override
    protected boolean shouldSetTitle() {
        // Returns false; the title is set explicitly in initViews instead.
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTopTitle("活动规则");

        String content = getIntent().getStringExtra("key_content");
        // Empty or absent content loads nothing. Otherwise the string is rendered as HTML in UTF-8
        // with no base URL.
        if (!TextUtils.isEmpty(content)) {
            agentWeb.getLoader().loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
