/*
 * Grid adapter for the photo picker that places a camera tile at position 0 and the images after
 * it, so image i sits at position i + 1. Each image's checked flag lives on its ImageInfo. The
 * adapter keeps a separate list of checked images, capped at maxCheckedCount, and updates the
 * submit label on every change. setSubmitComplete must be called before the first image tap,
 * because that label is written there.
 */
package com.obraro.common.utils.camera;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obraro.common.R;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.image.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义相册
 */
public class AlbumCustomAdapter extends BaseAdapter<ImageInfo> {
	/**
	 * Checked images in tap order; getCheckedImageInfos returns this very list, not a copy.
	 */
	private List<ImageInfo> checkedImageInfos = new ArrayList<ImageInfo>();
	/**
	 * 最多选中的图片数量
	 */
	private int maxCheckedCount = 4;
	private TextView submitComplete;
	private int itemWidth;

	public TextView getSubmitComplete() {
		return submitComplete;
	}

	public void setSubmitComplete(TextView submitComplete) {
		this.submitComplete = submitComplete;
	}

	public List<ImageInfo> getCheckedImageInfos() {
		return checkedImageInfos;
	}

	public void setCheckedImageInfos(List<ImageInfo> checkedImageInfo) {
		this.checkedImageInfos = checkedImageInfo;
	}

	public int getMaxCheckedCount() {
		return maxCheckedCount;
	}

	public void setMaxCheckedCount(int maxCheckedCount) {
		this.maxCheckedCount = maxCheckedCount;
	}

	/**
	 * Leaves the limit at 4 and itemWidth at 0.
	 */
	public AlbumCustomAdapter(Context mContext, List<ImageInfo> mObjects) {
		super(mContext, mObjects);
	}

	/**
	 * 
	 * 如果要展示相机直接拍照，需要 mObject的大小 + 1
	 * 
	 * @param context 上下文
	 * @param mObjects 适配器数据
	 * @param maxCheckedCount 最多选中的图片数量
	 * @param itemWidth 每个 item 的 高度 与宽度
	 * 
	 */
	public AlbumCustomAdapter(Context context, List<ImageInfo> mObjects, int maxCheckedCount, int itemWidth) {
		this(context, mObjects);
		this.maxCheckedCount = maxCheckedCount;
		this.itemWidth = itemWidth;
	}

	@Override
	public int getCount() {
		// Always at least 1, because the camera tile is shown even when there are no images.
		return mObjects != null && mObjects.size() != 0 ? (mObjects.size() + 1) : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.album_custom_item, null);
			// Cells are square, with itemWidth on each side.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
			viewHolder.albumCustomImage = (ImageView) convertView.findViewById(R.id.album_custom_image);
			viewHolder.albumCustomCheck = (CheckBox) convertView.findViewById(R.id.album_custom_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled view may come from either kind of cell, so each branch resets what the other
		// one set: the camera tile clears the bitmap, and image cells clear the background.
		if (position == 0) {
			viewHolder.albumCustomCheck.setVisibility(View.GONE);
			viewHolder.albumCustomImage.setBackgroundResource(R.drawable.camera_pic);
			viewHolder.albumCustomImage.setImageBitmap(null);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 点击拍照入口：返回结果码并关闭相册
					((Activity) mContext).setResult(CameraUtils.CAMERA);
					((Activity) mContext).finish();
				}
			});
		} else {
			// Shifted down by one to skip the camera tile.
			ImageInfo imageInfo = mObjects.get(position - 1);
			viewHolder.albumCustomImage.setBackgroundDrawable(null);
			// 点击的是指定position 的时候
			convertView.setOnClickListener(new MyOnClick(viewHolder, imageInfo));
			// The checkbox follows the flag stored on the ImageInfo, so a selection survives view
			// recycling and folder switches that reuse the same objects.
			updateCheckBox(viewHolder.albumCustomCheck, imageInfo.isCheck());
			ImageLoad.getInstance((Activity) mContext).load(imageInfo.getPath(), viewHolder.albumCustomImage);
		}

		return convertView;
	}

	/**
	 * 更新CheckBox 的显示
	 * 
	 * @param albumCustomCheck
	 * @param check
	 */
	private void updateCheckBox(CheckBox albumCustomCheck, boolean check) {
		// The checkbox is shown only for checked images.
		if (check) {
			albumCustomCheck.setChecked(true);
			albumCustomCheck.setVisibility(View.VISIBLE);
		} else {
			albumCustomCheck.setChecked(false);
			albumCustomCheck.setVisibility(View.GONE);
		}
	}

	private class ViewHolder {
		ImageView albumCustomImage;
		CheckBox albumCustomCheck;
	}

	/**
	 * A new listener is made on each bind, tied to that cell's holder and image.
	 */
	private class MyOnClick implements View.OnClickListener {

		private ViewHolder viewHolder;
		private ImageInfo imageInfo;

		public MyOnClick(ViewHolder viewHolder, ImageInfo imageInfo) {
			this.viewHolder = viewHolder;
			this.imageInfo = imageInfo;
		}

		@Override
		public void onClick(View view) {
			updateData(viewHolder, imageInfo);
		}

	}

	/**
	 * 更新数据
	 * 
	 * @param viewHolder
	 * @param imageInfo
	 */
	private void updateData(final ViewHolder viewHolder, ImageInfo imageInfo) {
		// At the limit, only new selections are refused; unchecking is always allowed. Example:
		// with a limit of 4 and 4 images checked, tapping an unchecked image shows the toast,
		// while tapping a checked one unchecks it and the label becomes 完成(3/4).
		if (checkedImageInfos.size() >= maxCheckedCount && !imageInfo.isCheck()) {
			Toast.makeText(mContext, "你最多只能选择" + maxCheckedCount + "张照片", Toast.LENGTH_SHORT).show();
		} else {
			imageInfo.setCheck(!imageInfo.isCheck());
			if (imageInfo.isCheck()) {
				checkedImageInfos.add(imageInfo);
			} else {
				checkedImageInfos.remove(imageInfo);
			}
			submitComplete.setText("完成(" + checkedImageInfos.size() + "/" + maxCheckedCount + ")");
			updateCheckBox(viewHolder.albumCustomCheck, imageInfo.isCheck());
		}
	}


}
