/*
 * Detail screen from which a parent signs up the child passed under INTENT_PARAM_MODEL for the
 * elective. It adds a sign-up button and a hint to the base detail flow. setSignUpHint sets the
 * button's enabled state and the hint from the course status, and setData hides the button once
 * the child already has a checked course. onSign posts the sign-up and finishes with RESULT_OK on
 * success, so the caller can reload.
 */
package com.app.jiaxiaotong.activity.elective;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.controller.elective.ElectiveController;
import com.app.jiaxiaotong.model.StringModel;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.obraro.common.callback.DefaultCallBack;

public class ElectiveSignUpDetailActivity extends ElectiveDetailActivity implements View.OnClickListener {
    public static final String INTENT_PARAM_MODEL = "intent_param_model";
    private ClassParentChildModel mChoiceChild;
    private String childId;
    private TextView signUpCourse;

    private TextView signUpCourseHint;

    @Override
    protected void init() {
        setContentView(R.layout.activity_elective_sign_detail);
        // The child extra is required, since its uid is read straight away.
        mChoiceChild = (ClassParentChildModel) getIntent().getSerializableExtra(INTENT_PARAM_MODEL);
        childId = mChoiceChild.getChildUid();

    }

    @Override
    protected void initView() {
        super.initView();
        signUpCourse = (TextView) findViewById(R.id.sign_up_course);
        signUpCourseHint = (TextView) findViewById(R.id.sign_up_course_hint);
        if (signUpCourse != null) {
            signUpCourse.setOnClickListener(this);
        }
        // initView runs before the base setData, so this first pass uses the model passed in the
        // intent.
        setSignUpHint();

    }

    /**
     * "preparing" disables the button and shows sign_up_course_hint. "finished" disables it and
     * sets the finish hint but keeps the hint hidden. Any other status enables the button and
     * hides an empty hint. A checked course overrides all of these: the button is disabled and the
     * has-check hint is shown.
     */
    private void setSignUpHint()
    {
        boolean isEnable = true;
        int visible = View.GONE;
        String hint = "";
        if("preparing".equals(mElective.getStatusCode())){
            isEnable = false;
            visible = View.VISIBLE;
            hint = getString(R.string.sign_up_course_hint);
        }else if("finished".equals(mElective.getStatusCode())){
            isEnable = false;
            visible = View.GONE;
            hint = getString(R.string.sign_up_course_finish_hint);
        }
        if(mElective.isHasOneCheckedCourse()){
            isEnable = false;
            visible = View.VISIBLE;
            hint= getString(R.string.sign_up_course_has_check_hint);
        }
        signUpCourse.setEnabled(isEnable);
        signUpCourseHint.setVisibility(visible);
        signUpCourseHint.setText(hint);
    }

    @Override
    protected void setData() {
        super.setData();
        if(mElective!=null){
            // Only the checked-course case reruns the hint. Otherwise the enabled state set in
            // initView stays, even if the fetched status differs.
            if(mElective.isHasOneCheckedCourse()){
                setSignUpHint();
                signUpCourse.setVisibility(View.GONE);
            }else{
                signUpCourse.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void initData() {
        ElectiveController.getParentElectiveInfo(this, mElective.getId(), childId,this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.sign_up_course){
            onSign();
        }
    }

    private void onSign(){
        showLoadDialog(getString(R.string.sign_electing_ing));
        // Disabled during the request so it can't be tapped twice. Each path that does not finish
        // the screen enables it again.
        signUpCourse.setEnabled(false);
        ElectiveController.signUpElective(this, mChoiceChild.getChildUid(), mElective
                .getId(), new DefaultCallBack() {
            @Override
            public void onError(int code, String msg) {
                showToast(getString(R.string.error_sign_fail));
                dismissLoadDialog();
                signUpCourse.setEnabled(true);
            }

            @Override
            public void onSuccess(int code, Object data) {
                // With null data the button is enabled again without a toast, and the dialog is
                // closed on every path.
                if (data != null) {
                    StringModel model = (StringModel) data;
                    if ("success".equalsIgnoreCase(model.getStatus())) {
                        showToast(model.getMessage());
                        signUpCourse.setVisibility(View.GONE);
                        // ParentChildElectiveActivity reloads its child tab when it receives this
                        // RESULT_OK.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showToast(model.getMessage());
                        signUpCourse.setEnabled(true);
                    }
                } else {
                    signUpCourse.setEnabled(true);
                }
                dismissLoadDialog();
            }
        });
    }
}
