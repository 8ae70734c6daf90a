/*
 * Backs an expandable list where each group is a set of announcement recipients and each child row
 * is either a select-all row at position 0 or one user with a checkbox. getChildrenCount and
 * getChild shift positions by one to make room for the select-all row, and getChildView applies
 * the same shift when indexing the group's data. Checking a user or pressing select-all updates
 * both the user's own check flag and the shared checkUids map, keeping the two in step so the
 * selection can be read back through getCheckUids.
 */
package com.app.jiaxiaotong.adapter.announcement;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.announcement.AnnouncementObjectModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementObjectModel.AnnouncementUser;
import com.obraro.common.image.ImageLoadHead;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告可选对象
 */
public class AnnouncementObjectAdapter extends BaseExpandableListAdapter{
	/**
	 * Used to inflate rows and also cast to Activity for the image loader, so it has to be an
	 * Activity.
	 */
	private Context mContext;
	private List<AnnouncementObjectModel> mAnnouncementObjects;
	
	/**
	 * Selected users keyed by uid, with their cn as value; checking the same uid again overwrites
	 * its entry, so each user appears at most once.
	 */
	private Map<String, String> checkUids;
	
	public AnnouncementObjectAdapter(Context context, List<AnnouncementObjectModel> announcementObjects){
		this.mContext = context;
		this.mAnnouncementObjects = announcementObjects;

		
		// The field has no initializer, so each adapter starts with a fresh empty selection.
		if(checkUids==null){
			checkUids = new HashMap<String, String>();
		}
	}
	
	@Override
	public int getGroupCount() {
		return mAnnouncementObjects==null ? 0 :mAnnouncementObjects.size();
	}

	// one extra child per group: the "select all" row at position 0
	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: a group with 3 users yields 4 rows, the select-all row plus 3 users; a null
		// group or null data yields 0 rows, so no select-all row is shown either.
		return mAnnouncementObjects==null ? 0:
			(mAnnouncementObjects.get(groupPosition)==null ? 0 : 
				(mAnnouncementObjects.get(groupPosition).getData()==null ? 0 :
					mAnnouncementObjects.get(groupPosition).getData().size() + 1));
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mAnnouncementObjects.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child 0 is the select-all row, so child 1 is data index 0. Any exception, such as a null
		// group, null data or an index out of range (the select-all row), yields null instead of
		// propagating.
		Object child = null;
		try {
			child = mAnnouncementObjects.get(groupPosition).getData().get(childPosition - 1);
		} catch (Exception e) {
		}
		return child;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0; since hasStableIds is false, the list does not rely on these
		// ids.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_announcement_object_group, null);
			groupViewHolder.groupNameText = (TextView) convertView.findViewById(R.id.group_name_text);
			groupViewHolder.groupArrowImage = (ImageView) convertView.findViewById(R.id.group_arrow_image);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		// Set on every bind because a recycled row may still carry the other arrow.
		if(isExpanded){
			groupViewHolder.groupArrowImage.setImageResource(R.drawable.group_arrow_down_icon);
		}else{
			groupViewHolder.groupArrowImage.setImageResource(R.drawable.group_arrow_right_icon);
		}
		
		AnnouncementObjectModel announcementObjectModel = mAnnouncementObjects.get(groupPosition);
		
		groupViewHolder.groupNameText.setText(announcementObjectModel.getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_announcement_object_child, null);
			childViewHolder.headImage = (ImageView) convertView.findViewById(R.id.head_image);
			childViewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			childViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			childViewHolder.allCheckText = (TextView) convertView.findViewById(R.id.announcement_all_check_text);
			childViewHolder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.check_layout);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		// Captured for the select-all listener so it checks this group's users, not those of
		// whichever group the recycled row showed before.
		final List<AnnouncementUser> finalAnnouncementObjects = mAnnouncementObjects.get(groupPosition).getData();
		// Row 0 hides the checkbox layout and shows only the select-all text, and other rows do
		// the reverse, so a recycled row never shows both.
		if(childPosition==0){
			childViewHolder.allCheckText.setVisibility(View.VISIBLE);
			childViewHolder.checkLayout.setVisibility(View.GONE);
			childViewHolder.allCheckText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setAllCheck(finalAnnouncementObjects);
				}
			});
		}else{
			childViewHolder.allCheckText.setVisibility(View.GONE);
			childViewHolder.checkLayout.setVisibility(View.VISIBLE);
			
			final ChildViewHolder finalChildViewHolder = childViewHolder;
			
			// Shifted by one for the select-all row: child 1 maps to data index 0.
			final AnnouncementUser announcementObject = finalAnnouncementObjects.get(childPosition-1);
			// A tap anywhere on the row toggles the checkbox, which then fires the checked-change
			// listener below.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finalChildViewHolder.checkBox.setChecked(!finalChildViewHolder.checkBox.isChecked());
				}
			});
			
			// The listener is replaced before setChecked below, so restoring the state from the
			// model updates checkUids for this row's user rather than for a user the recycled view
			// held before.
			childViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						checkUids.put(announcementObject.getUid(), announcementObject.getCn());
					}else{
						checkUids.remove(announcementObject.getUid());
					}
					announcementObject.setCheck(isChecked);
				}
			});
			
			childViewHolder.checkBox.setChecked(announcementObject.isCheck());
			
			// Loads the avatar by uid and falls back to the default child icon when loading fails.
			ImageLoadHead.getInstance((Activity)mContext).loadForFail(
					String.format("http://images.example/header/%s", announcementObject.getUid()),
					childViewHolder.headImage, R.mipmap.child_default_icon);
			
			childViewHolder.nameText.setText(announcementObject.getCn());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child clicks are handled by the listeners attached in getChildView rather than by list
		// selection.
		return false;
	}
	
	private static class GroupViewHolder{
		TextView groupNameText;
		ImageView groupArrowImage;
	}
	
	private static class ChildViewHolder{
		ImageView headImage;
		TextView nameText;
		CheckBox checkBox;
		TextView allCheckText;
		RelativeLayout checkLayout;
	}
	
	/**
	 * Marks every user in the group checked and adds each one to checkUids, then
	 * notifyDataSetChanged redraws the rows so their checkboxes show the new state. It only checks
	 * and never unchecks; on users who are already checked it just rewrites the same map entries.
	 */
	private void setAllCheck(List<AnnouncementUser> announcementObjects){
		for(AnnouncementUser announcementObject : announcementObjects){
			if(!announcementObject.isCheck()){
				announcementObject.setCheck(true);
			}
			checkUids.put(announcementObject.getUid(), announcementObject.getCn());
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live map, so changes made through it change the adapter's selection.
	 */
	public Map<String, String> getCheckUids() {
		return checkUids;
	}

	public List<AnnouncementObjectModel> getAnnouncementObjects() {
		return mAnnouncementObjects;
	}

	/**
	 * Only swaps the list reference: the caller needs notifyDataSetChanged for the list to redraw,
	 * and selections already in checkUids are kept.
	 */
	public void setAnnouncementObjects(
			List<AnnouncementObjectModel> mAnnouncementObjects) {
		this.mAnnouncementObjects = mAnnouncementObjects;
	}
}
