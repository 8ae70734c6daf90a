/*
 * Lists announcement receivers by their cn names, one TextView row each, for a grid whose contents
 * are swapped through setObjects.
 */
package com.app.jiaxiaotong.adapter.announcement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.announcement.AnnouncementReceiveModel;
import com.obraro.common.adapter.BaseAdapter;

import java.util.List;

/**
 * 收公告人名
 */
public class StudentNameAdapter extends BaseAdapter<AnnouncementReceiveModel> {

	public StudentNameAdapter(Context context, List<? extends AnnouncementReceiveModel> objects) {
		super(context, objects);
	}

	/**
	 * The row binds a new class's receivers through this alone, so the grid is told here.
	 */
	@Override
	public void setObjects(List<? extends AnnouncementReceiveModel> objects) {
		super.setObjects(objects);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflated layout's root is cast to TextView, so item_announcement_student_name
			// must stay a bare TextView. A recycled view is reused, and only its text is reset.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_announcement_student_name, null);
		}
		((TextView) convertView).setText(mObjects.get(position).getCn());
		return convertView;
	}
}
