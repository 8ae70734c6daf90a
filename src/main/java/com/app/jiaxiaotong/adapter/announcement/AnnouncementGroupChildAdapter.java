/*
 * Shows announcement recipients as checkable rows under a leading select-all row, and keeps the
 * chosen ones in a map from uid to name. Row 0 is the select-all item, so getCount adds one and
 * user rows read mObjects at position minus one. A user's check state lives both in its model and
 * in the map; the checkbox listener and setAllCheck update both. getCheckUids hands the map to
 * callers, and setCheckUids swaps it.
 */
package com.app.jiaxiaotong.adapter.announcement;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.announcement.AnnouncementObjectModel;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.image.ImageLoadHead;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AnnouncementGroupChildAdapter extends BaseAdapter<AnnouncementObjectModel.AnnouncementUser> {
    /**
     * Keys are kept in uid order because the map is a TreeMap. Each uid maps to the name at check
     * time, and putting a uid again overwrites its entry.
     */
    private Map<String, String> checkUids;

    public AnnouncementGroupChildAdapter(Context context, List<? extends AnnouncementObjectModel.AnnouncementUser> list) {
        super(context, list);
        if (checkUids == null)
            checkUids = new TreeMap<String, String>();
    }

    @Override
    public int getCount() {
        // One slot is added for the select-all row, so three users give four rows. A null list
        // gives no rows at all, not even select-all.
        return mObjects == null ? 0 : mObjects.size() + 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ChildViewHolder childViewHolder;
        if (view == null) {
            childViewHolder = new ChildViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_announcement_object_child, null);
            childViewHolder.headImage = (ImageView) view.findViewById(R.id.head_image);
            childViewHolder.nameText = (TextView) view.findViewById(R.id.name_text);
            childViewHolder.checkBox = (CheckBox) view.findViewById(R.id.check);
            childViewHolder.allCheckText = (TextView) view.findViewById(R.id.announcement_all_check_text);
            childViewHolder.checkLayout = (RelativeLayout)view.findViewById(R.id.check_layout);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }

        if (position == 0) {
            childViewHolder.allCheckText.setVisibility(View.VISIBLE);
            childViewHolder.checkLayout.setVisibility(View.GONE);
            // The listener is reset on each bind and marks every user in the list, not only the
            // visible ones.
            childViewHolder.allCheckText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAllCheck(mObjects);
                }
            });
        } else {
            childViewHolder.allCheckText.setVisibility(View.GONE);
            childViewHolder.checkLayout.setVisibility(View.VISIBLE);
            final AnnouncementObjectModel.AnnouncementUser announcementObject = mObjects.get(position - 1);
            // Tapping anywhere on the row toggles the box, which in turn runs the listener below.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childViewHolder.checkBox.setChecked(!childViewHolder.checkBox.isChecked());
                }
            });
            // The listener is replaced before setChecked, so restoring the box updates this user
            // rather than the one the recycled row showed before. Restoring also re-puts or
            // removes the uid, keeping the map in step with the model.
            childViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkUids.put(announcementObject.getUid(), announcementObject.getCn());
                    } else {
                        checkUids.remove(announcementObject.getUid());
                    }
                    announcementObject.setCheck(isChecked);
                }
            });
            childViewHolder.checkBox.setChecked(announcementObject.isCheck());
            ImageLoadHead.getInstance((Activity) mContext).loadForFail(String.format("http://avatars.example/header/%s", announcementObject.getUid()),
                    childViewHolder.headImage, R.mipmap.child_default_icon);
            childViewHolder.nameText.setText(announcementObject.getCn());
        }
        return view;
    }

    private void setAllCheck(List<? extends AnnouncementObjectModel.AnnouncementUser> list) {
        // Every model is set to checked and every uid is put in the map, and nothing is unchecked
        // here. notifyDataSetChanged then rebinds the rows so their boxes show the change.
        for (AnnouncementObjectModel.AnnouncementUser announcementObject : list) {
            if (!announcementObject.isCheck()) {
                announcementObject.setCheck(true);
            }
            checkUids.put(announcementObject.getUid(), announcementObject.getCn());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself rather than a copy, so later checks change the map a caller holds.
     */
    public Map<String, String> getCheckUids() {
        return checkUids;
    }

    /**
     * Later check changes and setAllCheck write into the given map. The users' own check flags are
     * left as they are until a row is rebound.
     */
    public void setCheckUids(Map<String, String> checkUids) {
        this.checkUids = checkUids;
    }

    private static class ChildViewHolder {
        ImageView headImage;
        TextView nameText;
        CheckBox checkBox;
        TextView allCheckText;
        RelativeLayout checkLayout;
    }

}
