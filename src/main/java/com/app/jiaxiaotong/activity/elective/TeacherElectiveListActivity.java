/*
 * Teacher's two-tab elective list, with TeacherElectiveFragment on the left and
 * TeacherHistoryElectiveFragment on the right. It only sets the tab titles.
 */
package com.app.jiaxiaotong.activity.elective;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.fragment.elective.TeacherElectiveFragment;
import com.app.jiaxiaotong.fragment.elective.TeacherHistoryElectiveFragment;

public class TeacherElectiveListActivity extends ElectiveListActivity {

    @Override
    protected void initView() {
        super.initView();
        leftTitleRadio.setText(getString(R.string.my_teach));
        rightTitleRadio.setText(getString(R.string.my_history_teach));
    }

    @Override
    protected void initFragment() {
        if(leftFragment==null){
            leftFragment = new TeacherElectiveFragment();
        }
        if(rightFragment == null){
            rightFragment = new TeacherHistoryElectiveFragment();
        }
    }
    @Override
    protected void initData() {

    }
}
