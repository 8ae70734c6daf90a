/*
 * Lists the electives a chosen child already has, page by page, and opens the child's elective
 * screen on tap. Nothing is requested until setChoiceChild supplies a child with a non-empty uid,
 * so the caller must set the child before data loads.
 */
package com.app.jiaxiaotong.fragment.elective;

import android.text.TextUtils;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.elective.ChildElectiveActivity;
import com.app.jiaxiaotong.controller.elective.ElectiveController;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;

public class ParentChildElectiveFragment extends ElectiveFragment {

    /**
     * Set from outside; while it is null, initData requests nothing.
     */
    private ClassParentChildModel mChoiceChild;

    @Override
    public void initData() {
        if (isAdded() && mChoiceChild != null) {
            String childUid = mChoiceChild.getChildUid();
            if (!TextUtils.isEmpty(childUid)) {
                ElectiveController.getChildHasElective(getActivity(), childUid, String.valueOf(pageNo), this);
            }
        }
    }

    @Override
    protected String initDataLoadingErrorDes() {
        return getString(R.string.loading_error_elective_data);
    }

    @Override
    protected String initDataLoadingEmptyDes() {
        return getString(R.string.loading_empty_parent_elective_data);
    }

    @Override
    protected Class getIntentClass() {
        return ChildElectiveActivity.class;
    }

    public ClassParentChildModel getChoiceChild() {
        return mChoiceChild;
    }

    public void setChoiceChild(ClassParentChildModel choiceChild) {
        this.mChoiceChild = choiceChild;
    }
}
