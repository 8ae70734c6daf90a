/*
 * Renders announcements as rows with a title, a sender, a formatted creation time, a coloured read
 * status and, for emergencies, a type tag. The two status colours are read once in the
 * constructor. getView fills a recycled or newly inflated row through its tag holder and takes
 * every label from AnnouncementEnum using the model's key strings.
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
import com.obraro.common.adapter.BaseAdapter;

import java.util.List;

public class AnnouncementAdapter extends BaseAdapter<AnnouncementModel> {
    private int redColor, greenColor;
    public AnnouncementAdapter(Context context, List<? extends AnnouncementModel> list) {
        super(context, list);
        // Without a context both colours stay 0, which is a fully transparent colour int.
        if(mContext != null){
            redColor = mContext.getResources().getColor(R.color.announcement_item_status_red);
            greenColor = mContext.getResources().getColor(R.color.announcement_item_status_green);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_announcement, null);
            viewHolder.titleText = (TextView) view.findViewById(R.id.announcement_title_text);
            viewHolder.titleHintText = (TextView) view.findViewById(R.id.announcement_title_hint_text);
            viewHolder.nameText = (TextView) view.findViewById(R.id.announcement_send_name_text);
            viewHolder.nameHintText = (TextView) view.findViewById(R.id.announcement_send_name_hint_text);
            viewHolder.timeText = (TextView) view.findViewById(R.id.announcement_time_text);
            viewHolder.statusText = (TextView) view.findViewById(R.id.announcement_status_text);

            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)view.getTag();
        }

        AnnouncementModel announcementModel = mObjects.get(position);

        viewHolder.timeText.setText(DateUtils.formatStringForDate(announcementModel.getCreateTime()));

        // The content is used when the title is null or empty. Both branches set the text, so a
        // recycled row never keeps an old title.
        if(!TextUtils.isEmpty(announcementModel.getTitle()))
            viewHolder.titleText.setText(announcementModel.getTitle());
        else
            viewHolder.titleText.setText(announcementModel.getContent());

        viewHolder.nameText.setText(announcementModel.getSender());
        // The read value is compared to READ_Y's key ignoring case. Any other value, null
        // included, gets the green colour. The label comes from AnnouncementEnum.getValue for the
        // same raw value.
        if(AnnouncementEnum.READ_Y.getKey().equalsIgnoreCase(announcementModel.getIsCurrUserRead()))
            viewHolder.statusText.setTextColor(redColor);
        else
            viewHolder.statusText.setTextColor(greenColor);
        viewHolder.statusText.setText(AnnouncementEnum.getValue(announcementModel.getIsCurrUserRead()));

        // Only the emergency type gets a bracketed tag, made as "[" plus that type's label plus
        // "]". Other types hide the tag so that a recycled row loses it.
        if(AnnouncementEnum.EMERGENCY.getKey().equalsIgnoreCase(announcementModel.getType())){

            String type = AnnouncementEnum.getValue(announcementModel.getType());
            viewHolder.titleHintText.setVisibility(View.VISIBLE);
            viewHolder.titleHintText.setText("["+type+"]");
        }else {
            viewHolder.titleHintText.setVisibility(View.GONE);
        }

        return view;
    }

    protected static class ViewHolder {
        TextView titleText;
        TextView titleHintText;
        TextView nameText;
        TextView nameHintText;
        TextView timeText;
        TextView statusText;
    }
}
