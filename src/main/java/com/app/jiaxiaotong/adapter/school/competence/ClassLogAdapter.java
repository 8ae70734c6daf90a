/*
 * Binds log entries to rows of the item_log layout. Each row shows a title prefixed by its
 * category name, the creation time, the uploader and a digest. The four text views are looked up
 * once when a row is inflated and kept in a holder on the view tag, so recycled rows only rebind
 * text.
 */
package com.app.jiaxiaotong.adapter.school.competence;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.data.school.ClassLogTypeEnum;
import com.app.jiaxiaotong.model.school.log.LogModel;
import com.app.jiaxiaotong.utils.DateUtils;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.utils.DateUtil;

import java.util.List;

public class ClassLogAdapter extends BaseAdapter<LogModel> {

    public ClassLogAdapter(Context context, List<? extends LogModel> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_log,
                    null);

            viewHolder.titleText = (TextView) convertView
                    .findViewById(R.id.log_title);
            viewHolder.timeText = (TextView) convertView
                    .findViewById(R.id.log_time);
            viewHolder.userText = (TextView) convertView
                    .findViewById(R.id.log_user);
            viewHolder.introText = (TextView) convertView
                    .findViewById(R.id.log_intro);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LogModel log = mObjects.get(position);
        // The code from getDailyType is turned into its category name and wrapped in corner
        // brackets ahead of the title, so a name X and title Y show as 【X】Y.
        viewHolder.titleText.setText("【" + ClassLogTypeEnum.getValue(log.getDailyType()) + "】" + log.getTitle());
        // The stored creation value is first parsed into a date by DateUtil, then formatted for
        // display by DateUtils.
        viewHolder.timeText.setText(DateUtils.formatStringForDate(DateUtil.getDate(log.getCreateDate())));
        viewHolder.userText.setText(log.getUploaderName());
        viewHolder.introText.setText(log.getDigest());
        return convertView;
    }

    private static class ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView userText;
        TextView introText;
    }

}
