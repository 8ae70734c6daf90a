/*
 * Lists albums to pick from. Each row shows a cover image, the album name and its size text, with
 * its views cached in a ViewHolder on the row's tag.
 */
package com.app.jiaxiaotong.adapter.school;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.image.ImageLoad;

import java.util.List;

/**
 * 选择相册
 */
public class ChoiceAlbumAdapter extends BaseAdapter<AlbumModel> {

    public ChoiceAlbumAdapter(Context context, List<AlbumModel> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_album, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.num = (TextView) convertView.findViewById(R.id.item_num);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses its holder, and every field, the image included, is bound
            // again below.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AlbumModel albumModel = mObjects.get(position);
        viewHolder.name.setText(albumModel.getName());
        viewHolder.num.setText(albumModel.getSize());
        // mContext is cast to Activity, so the adapter must be built with an Activity context. The
        // cover address is formed by inserting the album's cover value into a fixed template, and
        // default_fail_image is shown if loading fails.
        ImageLoad.getInstance((Activity) mContext).loadForFail(String.format("http://images.example/%s", albumModel.getCover()), viewHolder.image, R.drawable.default_fail_image);
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView name;
        TextView num;
    }
}
