/*
 * Base activity for class screens: on creation it loads the stored user into mUser for subclasses,
 * and defines PARAM_CHOICE_CLASS, the intent extra key for passing a chosen class.
 */
package com.app.jiaxiaotong.activity.school;

import android.os.Bundle;

import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.model.UserModel;
import com.app.jiaxiaotong.model.school.ClassModel;

public class ClassBaseActivity extends BaseActivity {
	protected UserModel mUser;
	public static final String PARAM_CHOICE_CLASS = "choice_class";
	protected ClassModel mChoiceClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate, so subclasses may use mUser only once this onCreate has run.
		mUser = UserInfoKeeper.readUserInfo(this);
	}
}
