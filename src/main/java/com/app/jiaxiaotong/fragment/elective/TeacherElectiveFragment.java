/*
 * Lists a teacher's electives for the stored user's uid, sending the value in state, which init
 * sets to current, and opens the teacher detail screen on tap.
 */
package com.app.jiaxiaotong.fragment.elective;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.elective.TeacherElectiveDetailActivity;
import com.app.jiaxiaotong.controller.elective.ElectiveController;

public class TeacherElectiveFragment extends ElectiveFragment {
    protected final String TEACH_STATE_CURRENT = "current";
    protected final String TEACH_STATE_HISTORY = "history";
    /**
     * Sent with every request; a subclass can replace it in init after calling super.
     */
    protected String state;

    @Override
    protected void init() {
        super.init();
        state = TEACH_STATE_CURRENT;
    }

    @Override
    protected String initDataLoadingErrorDes() {
        // Returns an empty string while detached because getString needs an attached fragment.
        return isAdded()?getString(R.string.loading_error_elective_data) : "";
    }

    @Override
    protected String initDataLoadingEmptyDes() {
        return isAdded() ? getString(R.string.loading_error_elective_data) : "";
    }

    @Override
    public void initData() {
        if (isAdded()) {
            ElectiveController.getTeacherElectives(getActivity(), state,
                    UserInfoKeeper.readUserInfo(getActivity()).getUid(), String.valueOf(pageNo), this);
        }
    }

    @Override
    protected Class getIntentClass() {
        return TeacherElectiveDetailActivity.class;
    }
}
