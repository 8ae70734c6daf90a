/*
 * Shows one elective's details for the chosen child. init picks the child and reads its uid before
 * the base class fills the views, then initData requests this child's elective info, and the
 * result comes back through the inherited callbacks.
 */
package com.app.jiaxiaotong.activity.elective;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.Manager.ChildrenInfoManager;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.controller.elective.ElectiveController;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;

public class ChildElectiveActivity extends ElectiveDetailActivity {

    private ClassParentChildModel mChoiceChild;
    private String childId;
    @Override
    protected void init() {
        setContentView(R.layout.activity_elective_detail);
        mChoiceChild = ChildrenInfoKeeper.readChoiceChild(this);
        // Without a chosen child the first stored child is used, as the list screen does.
        if (mChoiceChild == null) {
            mChoiceChild = ChildrenInfoManager.getChoiceChild(this, 0);
        }
        // Read here in init because the base onCreate calls initData only after init, and initData
        // passes this id to the controller.
        childId = mChoiceChild.getChildUid();
    }

    @Override
    protected void initData() {
        ElectiveController.getParentElectiveInfo(this, mElective.getId(), childId,this);
    }



}
