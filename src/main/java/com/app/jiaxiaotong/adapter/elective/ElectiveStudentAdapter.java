/*
 * Renders elective-course sign-ups grouped by class: each row shows an optional class name above a
 * GridView of student names. Each row view owns its own nested StudentNameAdapter. That adapter is
 * created once when the view is inflated and rebound to the current item's students on every
 * getView.
 */
package com.app.jiaxiaotong.adapter.elective;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.elective.ElectiveStudentModel;
import com.obraro.common.adapter.BaseAdapter;

import java.util.List;

/**
 * 选修课报名学生，按班级分组
 */
public class ElectiveStudentAdapter extends BaseAdapter<ElectiveStudentModel> {

	public ElectiveStudentAdapter(Context context, List<? extends ElectiveStudentModel> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_elective_student, null);
			viewHolder.className = (TextView) convertView.findViewById(R.id.class_name);
			viewHolder.studentName = (GridView) convertView.findViewById(R.id.student_name_grid);
			viewHolder.adapter = new StudentNameAdapter(mContext, null);
			viewHolder.studentName.setAdapter(viewHolder.adapter);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ElectiveStudentModel electiveStudent = mObjects.get(position);
		// An empty or null class name hides the label. A non-empty one sets VISIBLE again, because
		// a recycled row may have hidden it.
		if (!TextUtils.isEmpty(electiveStudent.getClassName())) {
			viewHolder.className.setVisibility(View.VISIBLE);
			viewHolder.className.setText(electiveStudent.getClassName());
		} else {
			viewHolder.className.setVisibility(View.GONE);
		}
		// The nested adapter's students are replaced on every bind, including for recycled rows,
		// and the following notify makes the grid redraw them.
		viewHolder.adapter.setObjects(electiveStudent.getStudents());
		viewHolder.adapter.notifyDataSetChanged();
		return convertView;
	}

	private static class ViewHolder {
		TextView className;
		GridView studentName;
		StudentNameAdapter adapter;
	}

	/**
	 * 学生姓名
	 */
	private static class StudentNameAdapter extends BaseAdapter<ElectiveStudentModel> {

		StudentNameAdapter(Context context, List<? extends ElectiveStudentModel> objects) {
			super(context, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This private class is separate from the announcement adapter of the same name. It
			// reads cn from ElectiveStudentModel, so each student in getStudents is itself an
			// ElectiveStudentModel.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_announcement_student_name, null);
			}
			((TextView) convertView).setText(mObjects.get(position).getCn());
			return convertView;
		}
	}
}
