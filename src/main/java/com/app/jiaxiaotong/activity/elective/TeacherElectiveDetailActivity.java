/*
 * Teacher's detail view of one elective with its enrolled students. It uses its own layout, hides
 * the teacher, maximum-number and end-date rows, and fetches through getTeacherElectiveInfo. Each
 * setData, first with the passed model and again after the fetch, reloads the student list and
 * toggles the empty hint.
 */
package com.app.jiaxiaotong.activity.elective;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.adapter.elective.ElectiveStudentAdapter;
import com.app.jiaxiaotong.controller.elective.ElectiveController;
import com.app.jiaxiaotong.model.elective.ElectiveStudentModel;

import java.util.List;

public class TeacherElectiveDetailActivity extends ElectiveDetailActivity {

    private ListView studentList;
    private TextView emptyStudentListText;
    private List<ElectiveStudentModel> electiveStudents;
    private ElectiveStudentAdapter adapter;
    @Override
    protected void init() {
        setContentView(R.layout.activity_teacher_elective_detail);
    }

    @Override
    protected void initView() {
        super.initView();
        studentList = (ListView) findViewById(R.id.teacher_student_list);
        emptyStudentListText = (TextView) findViewById(R.id.empty_student_list_hint);

        //隐藏教师名称，最大组班和报名截至时间
        try {
            findViewById(R.id.teacher_name_layout).setVisibility(View.GONE);
            findViewById(R.id.max_num_layout).setVisibility(View.GONE);
            findViewById(R.id.end_time_layout).setVisibility(View.GONE);
        }catch(NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        ElectiveController.getTeacherElectiveInfo(this, mElective.getId(), this);
    }

    private void showAdapter(){
        // The first call builds the adapter, and later calls swap the list into the same adapter.
        if(adapter == null){
            adapter = new ElectiveStudentAdapter(this, electiveStudents);
            studentList.setAdapter(adapter);
        }else{
            adapter.setObjects(electiveStudents);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setData() {
        super.setData();

        if(mElective!=null){
            electiveStudents = mElective.getStudents();
            // A null or empty list shows the hint, and the adapter is still given that list.
            if(electiveStudents == null || electiveStudents.size() == 0){
                emptyStudentListText.setVisibility(View.VISIBLE);
            }else{
                emptyStudentListText.setVisibility(View.GONE);
            }
            showAdapter();
        }
    }
}
