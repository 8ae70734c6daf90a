/*
 * Shows a class's authorized users on three tabs, students, teachers and parents, each one a
 * fragment inside content_layout. onCreate reads the class, sets up the title bar and radio group,
 * and adds all three fragments in one transaction; the first onStart then loads the lists from the
 * server through initData. The checked radio button decides which fragment showData shows, hides
 * the other two and picks a slide direction from the old and new tab. The title bar button opens
 * RoleUserChoiceActivity with the loaded lists, and a RESULT_OK from it loads the lists again.
 * Subclasses such as RoleUserChoiceActivity change behaviour by overriding init, initView,
 * initData and goRoleUserChoice.
 */
package com.app.jiaxiaotong.activity.school.journal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.school.ClassBaseActivity;
import com.app.jiaxiaotong.controller.school.JournalController;
import com.app.jiaxiaotong.fragment.school.journal.ParentAuthFragment;
import com.app.jiaxiaotong.fragment.school.journal.StudentAuthFragment;
import com.app.jiaxiaotong.fragment.school.journal.TeacherAuthFragment;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.app.jiaxiaotong.model.school.journal.AuthUserResultModel;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.widget.BaseActionBar;

public class AuthManagerActivity extends ClassBaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	protected LinearLayout contentLayout;

	protected RadioGroup roleRadio;

	protected boolean isUpdate;

	/**
	 * Matched in onActivityResult to recognise the return from RoleUserChoiceActivity.
	 */
	private final int REQUEST_ROLE_USER_CHOICE = 0x001;
	
	protected ParentAuthFragment parentAuthFragment;

	protected StudentAuthFragment studentAuthFragment;
	
	protected TeacherAuthFragment teacherAuthFragment;

	/**
	 * Stays -1 until showData first runs; it is read only to choose the slide direction for the
	 * teacher tab.
	 */
	protected int oldcheckedId = -1;

	/**
	 * Applied to each fragment only when it is created, so a subclass must set it in init, which
	 * runs before initFragment.
	 */
	protected boolean isShowCheckBox = false;
	
	/**
	 * Limits the onStart load to the first start; returning from RoleUserChoiceActivity reloads
	 * through onActivityResult instead.
	 */
	protected boolean isFirst = true;

	protected AuthUserResultModel mAuthUserResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments are made and added anew below, so none is restored from saved state.
		super.onCreate(null);
		init();
		initView();
		initListener();
		initFragment();
	}

	@Override
	protected void onStart() {
		if(isFirst) {
			initData();
			isFirst = false;
		}
		super.onStart();
	}

	protected void init() {
		setContentView(R.layout.activity_auth_user_manager);
		mChoiceClass = (ClassModel) getIntent().getSerializableExtra("model");
	}

	protected void initView() {
		mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
		roleRadio = (RadioGroup) findViewById(R.id.role_radio);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		mTitleBar.setTitle(getString(R.string.auth_manager));
		mTitleBar.setRightShow();
		mTitleBar.setRightText(getString(R.string.authorize));
		mTitleBar.setRightClick(this);
		mTitleBar.setBackClick();
		// The listener is attached only afterwards in initListener, so this check marks the
		// student tab without calling showData.
		roleRadio.check(R.id.student_radio);
	}

	private void initListener() {
		roleRadio.setOnCheckedChangeListener(this);
		mTitleBar.setTitle(getString(R.string.auth_manager));
	}

	/**
	 * Without a class nothing is requested. On success the loaded lists are pushed into the
	 * fragments through the checked tab.
	 */
	protected void initData() {
		if (mChoiceClass != null) {
			showLoadDialog();
			JournalController.getUserAuthList(this, mChoiceClass.getClassOu(),
					new DefaultCallBack() {
						@Override
						public void onError(int code, String msg) {
							showToast(getString(R.string.fail_role_user));
							dismissLoadDialog();
						}

						@Override
						public void onSuccess(int code, Object result) {
							if (result != null) {
								// getData returns the model that holds the three user lists; it
								// replaces any earlier lists.
								AuthUserResultModel resultModel = (AuthUserResultModel) result;
								if ("success"
										.equalsIgnoreCase(resultModel
												.getStatus())) {
									mAuthUserResult = resultModel.getData();
									showData(roleRadio.getCheckedRadioButtonId());
								} else {
									showToast(getString(R.string.fail_role_user));
								}
							} else {
								showToast(getString(R.string.fail_role_user));
							}
							dismissLoadDialog();
						}
					});
		}
	}

	/**
	 * All three fragments are created and added together so that showData can always hide the two
	 * it does not show. Lists are set now only if mAuthUserResult already exists, as when a
	 * subclass reads it in init.
	 */
	protected void initFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		showStudentData(ft);
		showTeacherData(ft);
		showParentData(ft);
		ft.commit();
	}

	/**
	 * Only the shown fragment gets its list from mAuthUserResult, so each tab is refilled whenever
	 * it is selected. Students slide in from the left and parents from the right; teachers slide
	 * right-enter after students, left-enter after parents, and have no custom animation
	 * otherwise, for example on the first call when oldcheckedId is -1. An unknown id hides
	 * nothing but is still recorded.
	 */
	protected void showData(int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (checkedId == R.id.student_radio) {
			ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_right_exit);
			ft.hide(teacherAuthFragment);
			ft.hide(parentAuthFragment);
			showStudentData(ft);
		} else if (checkedId == R.id.teacher_radio) {
			if (oldcheckedId == R.id.student_radio) {
				ft.setCustomAnimations(R.anim.fragment_slide_right_enter,
						R.anim.fragment_slide_left_exit);
			} else if (oldcheckedId == R.id.parent_radio) {
				ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
						R.anim.fragment_slide_right_exit);
			}
			ft.hide(studentAuthFragment);
			ft.hide(parentAuthFragment);
			showTeacherData(ft);
		} else if (checkedId == R.id.parent_radio) {
			ft.setCustomAnimations(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_left_exit);
			ft.hide(studentAuthFragment);
			ft.hide(teacherAuthFragment);
			showParentData(ft);
		}
		oldcheckedId = checkedId;
		ft.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showData(checkedId);
	}

	/**
	 * The first call creates and adds the fragment and later calls show it, so the checkbox flag
	 * is fixed when the fragment is created. The same pattern holds for the teacher and parent
	 * methods.
	 */
	protected void showStudentData(FragmentTransaction transaction) {
		if (studentAuthFragment == null) {
			studentAuthFragment = new StudentAuthFragment();
			studentAuthFragment.setShowCheckBox(isShowCheckBox);
			transaction.add(R.id.content_layout, studentAuthFragment);
		} else {
			transaction.show(studentAuthFragment);
		}
		if (mAuthUserResult != null) {
			studentAuthFragment.setAuthUser(mAuthUserResult.getStudents());
		}
	}

	protected void showTeacherData(FragmentTransaction transaction) {
		if (teacherAuthFragment == null) {
			teacherAuthFragment = new TeacherAuthFragment();
			teacherAuthFragment.setShowCheckBox(isShowCheckBox);
			transaction.add(R.id.content_layout, teacherAuthFragment);
		} else {
			transaction.show(teacherAuthFragment);
		}
		if (mAuthUserResult != null) {
			teacherAuthFragment.setAuthUser(mAuthUserResult.getTeachers());
		}
	}

	protected void showParentData(FragmentTransaction transaction) {
		if (parentAuthFragment == null) {
			parentAuthFragment = new ParentAuthFragment();
			parentAuthFragment.setShowCheckBox(isShowCheckBox);
			transaction.add(R.id.content_layout, parentAuthFragment);
		} else {
			transaction.show(parentAuthFragment);
		}
		if (mAuthUserResult != null) {
			parentAuthFragment.setAuthUser(mAuthUserResult.getFamilys());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RoleUserChoiceActivity reports RESULT_OK only after a grant succeeds, so the lists are
		// fetched again to show it.
		if (requestCode == REQUEST_ROLE_USER_CHOICE && resultCode == RESULT_OK) {
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_sure_tv:
			goRoleUserChoice();
			break;
		default:
			break;
		}
	}

	protected void goRoleUserChoice() {
		Intent intent = new Intent(this, RoleUserChoiceActivity.class);
		intent.putExtra("model", mChoiceClass);
		intent.putExtra("model_list", mAuthUserResult);
		startActivityForResult(intent, REQUEST_ROLE_USER_CHOICE);
	}

	/**
	 * True when any of the three fragments reports checked users; a fragment that has not been
	 * created counts as having none.
	 */
	protected boolean isCheckedUser() {
		return (studentAuthFragment != null && studentAuthFragment
				.isChechUsers())
				|| (teacherAuthFragment != null && teacherAuthFragment
						.isChechUsers())
				|| (parentAuthFragment != null && parentAuthFragment
						.isChechUsers());
	}

}
