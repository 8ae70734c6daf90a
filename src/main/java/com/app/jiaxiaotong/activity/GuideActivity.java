/*
 * Shows the guide layout. When its start button is tapped, it opens LoginActivity and finishes
 * itself, so Back from login does not return to the guide.
 */
package com.app.jiaxiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.jiaxiaotong.R;

/**
 * 首次启动的引导页，之后进入登录
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Called by hand after setContentView, since its findViewById needs the inflated layout.
        initView();
    }

    @Override
    protected void initView() {
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
