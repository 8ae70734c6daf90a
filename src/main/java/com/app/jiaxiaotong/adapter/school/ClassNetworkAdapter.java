/*
 * Shows the class activity feed, one row per DynamicModel with the poster's avatar, name,
 * formatted time and title. The source type chooses the body: diary entries show their text
 * content, and album entries show a photo grid capped at maxNum photos. Taps in a photo grid are
 * reported to the outer listener with the feed position, and avatars are loaded by operator id,
 * with a default icon when loading fails.
 */
package com.app.jiaxiaotong.adapter.school;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.school.DynamicModel;
import com.app.jiaxiaotong.utils.DateUtils;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.image.ImageLoad;
import com.obraro.common.utils.ViewTool;

import java.util.List;

/**
 * 班级动态
 */
public class ClassNetworkAdapter extends BaseAdapter<DynamicModel> {

    private int width; // 图片宽度
    /**
     * Passed to each row's nested grid adapter, so an album post shows at most nine photos however
     * many it holds.
     */
    private int maxNum = 9; // 最多图片数
    private AdapterView.OnItemClickListener onItemClickListener;

    public ClassNetworkAdapter(Context context, List<DynamicModel> objects) {
        super(context, objects);
        int padding = (int) context.getResources().getDimension(R.dimen.dp_8);
        // Photo tiles use this width for both sides, so they are square.
        width = ViewTool.reckonItemWidth(context, 5, 3, padding, padding);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_network, null);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.item_class_network_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.item_time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.log = (TextView) convertView.findViewById(R.id.item_log);
            viewHolder.images = (GridView) convertView.findViewById(R.id.item_images);
            // One nested adapter per inflated row, kept in the holder and reused; each bind only
            // changes its list.
            viewHolder.adapter = new ClassGridImageAdapter(mContext, null, width, maxNum);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DynamicModel dynamic = mObjects.get(position);
        viewHolder.time.setText(DateUtils.formatStringForDate(dynamic.getCreateTime()));
        viewHolder.name.setText(dynamic.getOperatorName());
        viewHolder.title.setText(dynamic.getTitle());
        // Matched ignoring case, so "Album" and "ALBUM" both take the album branch. The visibility
        // of the text and the grid is switched in each branch because a recycled row may have
        // shown the other type.
        if("daily".equalsIgnoreCase(dynamic.getSourceType())){ // 日志
            viewHolder.log.setVisibility(View.VISIBLE);
            viewHolder.images.setVisibility(View.GONE);
            viewHolder.log.setText(dynamic.getContent());
        } else if("album".equalsIgnoreCase(dynamic.getSourceType())){ // 相册
            viewHolder.log.setVisibility(View.GONE);
            viewHolder.images.setVisibility(View.VISIBLE);
            viewHolder.adapter.setObjects(dynamic.getAlbumPhotos());
            viewHolder.images.setAdapter(viewHolder.adapter);
            // 回调时传递的是动态列表的位置
            final int finalPosition = position;
            viewHolder.images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Read at tap time, so a listener set later still applies; the position passed
                    // is the feed row, and the photo's place in the grid is not forwarded.
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(parent, view, finalPosition, id);
                    }
                }
            });
        }
        //加载头像
        ImageLoad.getInstance((Activity) mContext).loadForFail(String.format("http://images.example/header/%s", dynamic.getOperator()), viewHolder.head, R.mipmap.child_default_icon);
        return convertView;
    }

    static class ViewHolder{
        ImageView head;
        TextView name;
        TextView time;
        TextView title;
        TextView log;
        GridView images;
        ClassGridImageAdapter adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
