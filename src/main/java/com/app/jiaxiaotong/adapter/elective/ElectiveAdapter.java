/*
 * Shows a list of elective courses, one row per ElectiveModel, kept sorted by ElectiveComparator.
 * Every list handed in, through the constructor or later through setObjects, is sorted in place
 * before the base adapter stores it, so row positions follow the comparator's order rather than
 * the caller's. Each row shows the course name, a status text coloured by status code, and grade
 * and teacher lines prefixed with string resources.
 */
package com.app.jiaxiaotong.adapter.elective;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.data.elective.ElectiveComparator;
import com.app.jiaxiaotong.model.elective.ElectiveModel;
import com.obraro.common.adapter.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 选课
 *
 */
public class ElectiveAdapter extends BaseAdapter<ElectiveModel> {

    /**
     * Created lazily inside setObjects rather than at declaration, so it exists whenever
     * setObjects first runs.
     */
    private ElectiveComparator comparator;

    public ElectiveAdapter(Context context, List<? extends ElectiveModel> objects) {
        super(context, objects);
        // Calls the overridden setObjects again so that the list given to the constructor is
        // sorted; the caller's list itself is reordered.
        setObjects(objects);
    }

    @Override
    public void setObjects(List<? extends ElectiveModel> mObjects) {
        if(comparator == null){
            comparator = new ElectiveComparator();
        }
        if(mObjects != null){
            // Collections.sort reorders the caller's list in place; a null list skips sorting and
            // is passed on unchanged.
            Collections.sort(mObjects, comparator);
        }
        super.setObjects(mObjects);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_elective, null);
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.course_name);
            viewHolder.courseStatus = (TextView) convertView.findViewById(R.id.course_status);
            viewHolder.courseGrade = (TextView) convertView.findViewById(R.id.course_grade);
            viewHolder.courseTeacher = (TextView) convertView.findViewById(R.id.course_teacher);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Holder lookups are reused for recycled rows; only the data below is rebound for each
        // position.
        ElectiveModel elective = mObjects.get(position);
        viewHolder.courseName.setText(elective.getCourseName()); // 课程名称
        setStatusTextColor(viewHolder.courseStatus, elective.getStatusCode()); // 课程状态
        viewHolder.courseStatus.setText(elective.getStatusDesc());
        viewHolder.courseGrade.setText(mContext.getString(R.string.teach_grade_hint) + elective.getPhasesAndGraduatedYears());
        viewHolder.courseTeacher.setText(mContext.getString(R.string.teach_teacher_hint) + elective.getTeacherName()); // 年级、老师
        return convertView;
    }

    /**
     * 设置当前状态的文字颜色
     *
     */
    private void setStatusTextColor(TextView statusText, String statusCode){
        // Red is the default, so a null or unrecognised code shows red just as "preparing" does;
        // for example "progressing" becomes title_yellow and "finished" becomes black.
        int color = R.color.elective_status_red;
        if("preparing".equals(statusCode)){
            color = R.color.elective_status_red;
        } else if("progressing".equals(statusCode)){
            color = R.color.title_yellow;
        }else if("finished".equals(statusCode)){
            color = R.color.elective_status_black;
        }
        statusText.setTextColor(mContext.getResources().getColor(color));
    }

    private static class ViewHolder{
        TextView courseName;
        TextView courseStatus;
        TextView courseGrade;
        TextView courseTeacher;
    }

}
