/*
 * Same teacher elective list, but init replaces the state with history after the parent has set
 * current.
 */
package com.app.jiaxiaotong.fragment.elective;

public class TeacherHistoryElectiveFragment extends TeacherElectiveFragment {

    @Override
    protected void init() {
        super.init();
        state = TEACH_STATE_HISTORY;
    }
}
