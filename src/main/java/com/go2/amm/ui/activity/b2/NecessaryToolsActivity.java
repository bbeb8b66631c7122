/*
 * Shows a screen of five text entries, each of which opens a fixed web page through
 * AppHelper.openWebPage. initViews only sets the title, and the layout supplies the entries.
 */
package com.go2.amm.ui.activity.b2;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.go2.amm.R;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;

/**
 * 必备工具
 */

public class NecessaryToolsActivity extends BaseActivity {

    /**
     * Each id listed here needs a matching case below; an id without one would react to a click
     * with no effect.
     */
    @OnClick({R.id.tvDaShuJu,
            R.id.tvToolsBox,
            R.id.tvZhiJi,
            R.id.tvFreeRobot,
            R.id.tvProfessionRobot
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDaShuJu:
                AppHelper.openWebPage(this, "http://www.shop.example/manage/data_cube/index?flag=1");
                break;
            case R.id.tvToolsBox:
                AppHelper.openWebPage(this, "http://shuaishou.com/products/ToolBox/");
                break;
            case R.id.tvZhiJi:
                AppHelper.openWebPage(this, "http://www.zhibi365.com/");
                break;
            case R.id.tvFreeRobot:
                //免费客服机器人
                AppHelper.openWebPage(this, "http://www.xiaoduoai.com");
                break;
            case R.id.tvProfessionRobot:
                //专业客服机器人
                AppHelper.openWebPage(this, "https://fuwu.taobao.com/ser/detail.html?spm=a1z13.1113643.0.0.NHcNCW&service_code=FW_GOODS-1000112788&tracelog=search");
                break;

        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("必备工具");
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_necessary_tools;
    }
}
