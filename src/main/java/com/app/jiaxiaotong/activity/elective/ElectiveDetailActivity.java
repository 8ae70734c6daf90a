/*
 * Base screen for one elective course's details. onCreate reads the ElectiveModel passed under
 * "model", then calls init, where a subclass sets its layout and state, then initView and setData
 * to show the passed model at once. It then shows the loading dialog and calls initData, whose
 * request reports back through this class as CallBack. onSuccess swaps in the fetched model and
 * repaints through setData, and both onSuccess and onError close the dialog. Subclasses extend
 * initView and setData for their extra views.
 */
package com.app.jiaxiaotong.activity.elective;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.model.elective.ElectiveDetailResult;
import com.app.jiaxiaotong.model.elective.ElectiveModel;
import com.obraro.common.callback.CallBack;
import com.obraro.common.widget.BaseActionBar;

public abstract class ElectiveDetailActivity extends BaseActivity implements CallBack {

    protected TextView courseNameText;
    protected TextView courseStageNnameText;
    protected TextView teachGradeNameText;
    protected TextView teacherNameText;

    protected TextView electiveMaxNumText;
    protected TextView electiveTimeText;

    protected TextView electiveClassTimeText;
    protected TextView electiveClassAddressText;
    protected TextView electiveDesText;

    protected BaseActionBar mActionBar;
    protected TextView courseStatusText;
    protected ElectiveModel mElective;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This may be null, and setData then leaves every view untouched until a fetched model
        // arrives.
        mElective = (ElectiveModel) getIntent().getSerializableExtra("model");
        // init must run first because it calls setContentView, and the findViewById lookups in
        // initView need that layout.
        init();
        initView();
        setData();
        showLoadDialog();
        initData();
    }

    /**
     * Implementations must set a layout holding every id that initView looks up, since initView
     * runs right after this.
     */
    protected abstract void init();

    /**
     * Runs after the loading dialog is shown. Implementations pass this activity as the callback,
     * so onSuccess or onError closes the dialog.
     */
    protected abstract void initData();
    @Override
    protected void initView() {
        mActionBar = (BaseActionBar) findViewById(R.id.title_bar);
        courseNameText = (TextView) findViewById(R.id.course_name);
        courseStatusText = (TextView) findViewById(R.id.course_status);
        courseStageNnameText = (TextView) findViewById(R.id.course_stage_name);
        teachGradeNameText = (TextView) findViewById(R.id.teach_grade_name);
        teacherNameText = (TextView) findViewById(R.id.teach_teacher_name);

        electiveMaxNumText = (TextView) findViewById(R.id.elective_max_num);
        electiveTimeText = (TextView) findViewById(R.id.elective_time);

        electiveClassTimeText = (TextView) findViewById(R.id.elective_class_time);
        electiveClassAddressText = (TextView) findViewById(R.id.elective_class_address);
        electiveDesText = (TextView) findViewById(R.id.elective_des);

        mActionBar.setBackClick();
    }

    protected void setData(){

        // Both onCreate and onSuccess call this, so it repaints every field from whichever model
        // is current.
        if(mElective!=null){
            mActionBar.setTitle(mElective.getCourseName());
            courseNameText.setText(mElective.getCourseName());
            setStatusTextColor(courseStatusText, mElective.getStatusCode());
            courseStatusText.setText(mElective.getStatusDesc());

            courseStageNnameText.setText(mElective.getCoursePhaseDesc());
            teachGradeNameText.setText(mElective.getPhasesAndGraduatedYears());
            teacherNameText.setText(mElective.getTeacherName());

            // The int count goes through String.valueOf because setText(int) would take it as a
            // string resource id.
            electiveMaxNumText.setText(String.valueOf(mElective.getStudentNum()));
            electiveTimeText.setText(mElective.getApplyEndDate());

            electiveClassTimeText.setText(mElective.getAttendanceRulesDesc());
            electiveClassAddressText.setText(mElective.getCourseAddress());
            electiveDesText.setText(mElective.getDescription());

        }
    }

    /**
     * preparing shows red, progressing yellow and finished black; any other code shows red, as in
     * the list. An empty code leaves the current color as it is.
     */
    private void setStatusTextColor(TextView statusText, String code) {
        if (!TextUtils.isEmpty(code)) {
            int colorId = R.color.elective_status_red;
            if ("preparing".equals(code)) {
                colorId = R.color.elective_status_red;
            } else if ("progressing".equals(code)) {
                colorId = R.color.title_yellow;
            } else if ("finished".equals(code)) {
                colorId = R.color.elective_status_black;
            }
            statusText.setTextColor(getResources().getColor(colorId));
        }
    }
    @Override
    public void onProgress(long len, long total, boolean done) {

    }

    @Override
    public void onError(int code, String msg) {
        dismissLoadDialog();
    }

    @Override
    public void onSuccess(int code, Object data) {
        // Only a non-null ElectiveDetailResult whose status equals "success" in any case, and
        // whose data is non-null, replaces mElective. Otherwise the model already shown stays, and
        // the dialog is closed either way.
        if(data!=null){
            ElectiveDetailResult model = (ElectiveDetailResult) data;
            if("success".equalsIgnoreCase(model.getStatus())){
                ElectiveModel electiveModel = model.getData();
                if (electiveModel != null) {
                    mElective = electiveModel;
                    setData();
                }
            }
        }
        dismissLoadDialog();
    }


}
