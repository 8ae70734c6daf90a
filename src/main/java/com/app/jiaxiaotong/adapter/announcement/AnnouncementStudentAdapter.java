/*
 * Lists selected students grouped by class: each row shows a class name and a grid of that class's
 * receivers, filled by a nested StudentNameAdapter. The nested adapter is created once per
 * inflated row and refilled on every bind, so recycled rows reuse it with new data instead of
 * building a new adapter.
 */
package com.app.jiaxiaotong.adapter.announcement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.announcement.AnnouncementReceiveModel;
import com.obraro.common.adapter.BaseAdapter;

import java.util.List;

/**
 * 选中的学生
 */
public class AnnouncementStudentAdapter extends BaseAdapter<AnnouncementReceiveModel>{
	/**
	 * Set only by the three-argument constructor; the two-argument constructor leaves it false.
	 */
	private boolean isFamily;

	public AnnouncementStudentAdapter(Context context, List<? extends AnnouncementReceiveModel> objects) {
		super(context, objects);
	}
	
	public AnnouncementStudentAdapter(Context context, List<? extends AnnouncementReceiveModel> objects, boolean isFamily) {
		super(context, objects);
		this.isFamily = isFamily;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_elective_student, null);
			viewHolder.className = (TextView) convertView.findViewById(R.id.class_name);
			viewHolder.studentName = (GridView) convertView.findViewById(R.id.student_name_grid);
			// Starts with no items; setObjects in each bind supplies the receivers for the current
			// class.
			viewHolder.adapter = new StudentNameAdapter(mContext, null);
			viewHolder.studentName.setAdapter(viewHolder.adapter);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		AnnouncementReceiveModel electiveStudent = mObjects.get(position);
		// A null or empty class name hides the label instead of showing a blank line, and
		// visibility is set in both branches because the row may be recycled from one that had a
		// name.
		if(!TextUtils.isEmpty(electiveStudent.getClassName())){
			viewHolder.className.setVisibility(View.VISIBLE);
			viewHolder.className.setText(electiveStudent.getClassName());
		}else{
			viewHolder.className.setVisibility(View.GONE);
		}
		// Replaces the grid's data with this class's receivers, so a recycled row does not keep
		// the students of the class it showed before.
		viewHolder.adapter.setObjects(electiveStudent.getReceivers());
		return convertView;
	}
	
	private static class ViewHolder{
		TextView className;
		GridView studentName;
		StudentNameAdapter adapter;
	}
}
