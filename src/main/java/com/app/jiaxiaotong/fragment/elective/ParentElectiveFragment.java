/*
 * Lets a parent browse electives open to a chosen child's class, with a search box that filters
 * the loaded rows as the user types. The request needs the child's studyPhase, graduation year and
 * schoolOu, all non-empty, so nothing loads until setChoiceChild provides a child whose class has
 * them. Tapping a row opens the sign-up detail screen with the chosen child added to the intent.
 * Both texts are null, so the base class's generic elective strings are used.
 */
package com.app.jiaxiaotong.fragment.elective;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.elective.ElectiveSignUpDetailActivity;
import com.app.jiaxiaotong.controller.elective.ElectiveController;
import com.app.jiaxiaotong.data.elective.ElectiveSearchFilter;
import com.app.jiaxiaotong.model.elective.ElectiveModel;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.app.jiaxiaotong.model.school.GradeModel;
import com.obraro.common.utils.Utils;

public class ParentElectiveFragment extends ElectiveFragment implements View.OnClickListener{

    private EditText searchEdit;

    private ElectiveSearchFilter searchFilter;

    private ImageButton clearButton;

    private ClassParentChildModel mChoiceChild;

    @Override
    protected void init() {
        setContentView(R.layout.parent_elective);
    }

    @Override
    protected void initView(View view) {
        searchEdit = (EditText) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        super.initView(view);
        // Every edit refilters, including clearing the box, which passes an empty query.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text; INVISIBLE keeps its space in
                // the layout.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }

                onSearch(s.toString());
            }
        });
    }

    @Override
    protected Class getIntentClass() {
        return ElectiveSignUpDetailActivity.class;
    }

    @Override
    protected void setIntent(Intent intent, ElectiveModel elective) {
        // Adds the chosen child under "intent_param_model" beside the elective the base class has
        // already put in.
        intent.putExtra("intent_param_model", mChoiceChild);
    }

    @Override
    protected String initDataLoadingErrorDes() {
        // Null makes the base class use its generic elective error string; the empty text below
        // works the same way.
        return null;
    }

    @Override
    protected String initDataLoadingEmptyDes() {
        return null;
    }

    @Override
    public void initData() {
        if (isAdded() && mChoiceChild != null) {
            GradeModel gradeModel = mChoiceChild.getClassDto();
            if (gradeModel != null) {
                String studyPhase = gradeModel.getStudyPhase();
                String graduateYear = gradeModel.getGradutedTimeForYear();
                String schoolOu = gradeModel.getSchoolOu();
                if (!TextUtils.isEmpty(studyPhase) && !TextUtils.isEmpty(graduateYear) && !TextUtils.isEmpty(schoolOu)) {
                    ElectiveController.getParentChildElective(getActivity(), studyPhase, graduateYear, schoolOu,
                            String.valueOf(pageNo), this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_clear) {
            onClear();
        }
    }

    /**
     * The filter is built on each search with the list and adapter of that moment, so a page-1
     * load that replaced mElectives is searched too.
     */
    public void onSearch(String search) {
        // Makes sure an adapter exists for the filter to update.
        if (adapter == null) {
            showAdapter();
        }
        searchFilter = new ElectiveSearchFilter(mElectives, adapter);
        searchFilter.filter(search);
    }

    public void onClear() {
        // Clearing the text fires afterTextChanged, which hides the clear button and refilters
        // with an empty query.
        searchEdit.getText().clear();
        Utils.hideInputMethod(getActivity());
    }

    public ClassParentChildModel getChoiceChild() {
        return mChoiceChild;
    }

    public void setChoiceChild(ClassParentChildModel choiceChild) {
        this.mChoiceChild = choiceChild;
    }
}
