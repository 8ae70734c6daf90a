/*
 * Parent's two-tab elective list, with ParentElectiveFragment on the left and
 * ParentChildElectiveFragment on the right. initData reads the stored children and the chosen
 * child, falls back to the first child, then hands that child to both fragments and refreshes
 * them. With no stored children it shows a toast and finishes. A RESULT_OK from the detail screen
 * refreshes only the right tab.
 */
package com.app.jiaxiaotong.activity.elective;

import android.app.Activity;
import android.content.Intent;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.fragment.elective.ElectiveFragment;
import com.app.jiaxiaotong.fragment.elective.ParentChildElectiveFragment;
import com.app.jiaxiaotong.fragment.elective.ParentElectiveFragment;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.app.jiaxiaotong.popup.ClassChoicePopup;

import java.util.List;

public class ParentChildElectiveActivity extends ElectiveListActivity {

    private List<ClassParentChildModel> mChilds;
    private ClassChoicePopup popup;
    private ClassParentChildModel mChoiceChild;

    @Override
    protected void initView() {
        super.initView();
        leftTitleRadio.setText(getString(R.string.elective_course));
        rightTitleRadio.setText(getString(R.string.child_elective));
    }

    @Override
    protected void initData() {
        // The base onCreate calls this after both fragments are added, so each receives the child
        // before it refreshes.
        List<ClassParentChildModel> model = ChildrenInfoKeeper.readChildrenInfo(this);
        ClassParentChildModel choiceChild = ChildrenInfoKeeper.readChoiceChild(this);
        if (model != null && model.size() > 0) {
            mChilds = model;
            if(choiceChild == null){
                mChoiceChild = mChilds.get(0);
            }else{
                mChoiceChild = choiceChild;
            }
            onRefreshElective();
        } else {
            showToast(getString(R.string.empty_child));
            // finish does not end onCreate, so the base class still shows the left tab afterward.
            finish();
        }
    }

    private void onRefreshElective() {

        if (leftFragment != null) {
            ((ParentElectiveFragment) leftFragment).setChoiceChild(mChoiceChild);
            leftFragment.onRefresh();
        }

        if (rightFragment != null) {
            ((ParentChildElectiveFragment) rightFragment).setChoiceChild(mChoiceChild);
            rightFragment.onRefresh();
        }
    }
    @Override
    protected void initFragment()
    {
        if(leftFragment ==null){
            leftFragment = new ParentElectiveFragment();
        }
        if(rightFragment == null){
            rightFragment = new ParentChildElectiveFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen's RESULT_OK reloads only the child's tab for the same child.
        if(requestCode == ElectiveFragment.REQUEST_ELECTIVE_DETAIL && resultCode == Activity.RESULT_OK){
            if (rightFragment != null) {
                ((ParentChildElectiveFragment) rightFragment).setChoiceChild(mChoiceChild);
                rightFragment.onRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
