/*
 * Lists sent announcements, one row each with the creation time, a title line and an optional
 * emergency tag. It takes its list handling from AnnouncementAdapter and overrides only how each
 * row is built and bound.
 */
package com.app.jiaxiaotong.adapter.announcement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.data.announcement.AnnouncementEnum;
import com.app.jiaxiaotong.model.announcement.AnnouncementModel;
import com.app.jiaxiaotong.utils.DateUtils;

import java.util.List;

/**
 * 已发送公告
 */
public class AnnouncementSendAdapter extends AnnouncementAdapter{

	public AnnouncementSendAdapter(Context context, List<? extends AnnouncementModel> objects) {
		super(context, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_announcement_send, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.announcement_title_text);
			viewHolder.titleHintText = (TextView) convertView.findViewById(R.id.announcement_title_hint_text);
			
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.announcement_time_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		AnnouncementModel announcement = mObjects.get(position);
		viewHolder.timeText.setText(DateUtils.formatStringForDate(announcement.getCreateTime()));
		// TextUtils.isEmpty treats both null and empty titles as missing, and either case falls
		// back to the announcement content for the title line.
		if(!TextUtils.isEmpty(announcement.getTitle())){
			viewHolder.titleText.setText(announcement.getTitle());
		}else{
			viewHolder.titleText.setText(announcement.getContent());
		}
		
		// Calling equalsIgnoreCase on the enum key means a null type simply fails to match and
		// hides the tag instead of throwing. A match shows the type's label from AnnouncementEnum
		// in square brackets.
		if(AnnouncementEnum.EMERGENCY.getKey().equalsIgnoreCase(announcement.getType())){
			String type = AnnouncementEnum.getValue(announcement.getType());
			viewHolder.titleHintText.setVisibility(View.VISIBLE);
			viewHolder.titleHintText.setText("["+type+"]");
		}else{
			// Hidden explicitly because a recycled row may still show the tag from an emergency
			// announcement.
			viewHolder.titleHintText.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
