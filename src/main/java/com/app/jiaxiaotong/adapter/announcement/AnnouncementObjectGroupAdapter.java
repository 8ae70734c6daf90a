/*
 * Shows announcement groups as a flat list, one row per group showing only its name, using the
 * same row layout as the expandable recipient adapter's group headers. The context and item list
 * used here come from the base class.
 */
package com.app.jiaxiaotong.adapter.announcement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.announcement.AnnouncementObjectModel;
import com.obraro.common.adapter.BaseAdapter;

import java.util.List;

/**
 * 公告群组
 */
public class AnnouncementObjectGroupAdapter extends BaseAdapter<AnnouncementObjectModel>{

	public AnnouncementObjectGroupAdapter(Context context, List<? extends AnnouncementObjectModel> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// A new row is inflated and its views are cached in a holder on the tag; recycled rows
		// take the holder back instead of looking the views up again.
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_announcement_object_group, null);
			groupViewHolder.groupNameText = (TextView) convertView.findViewById(R.id.group_name_text);
			groupViewHolder.groupArrowImage = (ImageView) convertView.findViewById(R.id.group_arrow_image);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		AnnouncementObjectModel announcementObjectModel = mObjects.get(position);
		
		// Only the name is bound per row; the arrow image keeps whatever the layout gives it.
		groupViewHolder.groupNameText.setText(announcementObjectModel.getName());
		return convertView;
	}

	private static class GroupViewHolder{
		TextView groupNameText;
		ImageView groupArrowImage;
	}
}
