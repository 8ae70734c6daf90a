/*
 * Inflates the activity_regist layout on creation; its initView is empty, so no view is looked up
 * or given a listener.
 */
package com.app.jiaxiaotong.activity.login;

import android.os.Bundle;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;

//注册
public class RegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initView();
	}

	@Override
	protected void initView() {

	}
}
