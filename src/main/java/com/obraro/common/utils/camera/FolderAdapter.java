/*
 * Builds the rows of an album folder list. Each row shows the folder name, its image count and its
 * first image loaded through ImageLoad, and inflated rows are reused through a ViewHolder kept in
 * the row's tag. An empty name shows the all-images label.
 */
package com.obraro.common.utils.camera;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraro.common.R;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.image.ImageLoad;

import java.util.List;

/**
 * 自定义相册的文件夹列表，名称为空的一项表示全部图片
 */
public class FolderAdapter extends BaseAdapter<BucketDisplay> {

	public FolderAdapter(Context context, List<BucketDisplay> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and its views looked up only once; recycled rows take the holder from
		// the tag and skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.album_folder_item, parent, false);
			viewHolder.folderImage = (ImageView) convertView.findViewById(R.id.folder_image);
			viewHolder.folderName = (TextView) convertView.findViewById(R.id.folder_name);
			viewHolder.folderCount = (TextView) convertView.findViewById(R.id.folder_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BucketDisplay bucketDisplay = mObjects.get(position);
		if (TextUtils.isEmpty(bucketDisplay.name)) {
			viewHolder.folderName.setText(R.string.all_image);
		} else {
			viewHolder.folderName.setText(bucketDisplay.name);
		}
		// String.valueOf makes setText show the count as text.
		viewHolder.folderCount.setText(String.valueOf(bucketDisplay.count));
		// mContext is cast to Activity, so the adapter must be built with an activity context or
		// this throws a ClassCastException.
		ImageLoad.getInstance((Activity) mContext).load(bucketDisplay.firstUrl, viewHolder.folderImage);
		return convertView;
	}

	private class ViewHolder {
		ImageView folderImage;
		TextView folderName;
		TextView folderCount;
	}
}
