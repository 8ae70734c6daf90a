/*
 * Shows a list of picked images as a grid of square image cells. While fewer than imageMaxCount
 * images are held, one "add" cell follows them, and an empty or null list shows only the add cell.
 * getCount sets how many cells exist and getView picks out the add cell by its position, so the
 * two must agree that the add cell is the position equal to the image count. Images load through
 * ImageLoad, which needs the context to be an Activity.
 */
package com.app.jiaxiaotong.adapter.school;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.app.jiaxiaotong.R;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.image.ImageLoad;
import com.obraro.common.utils.camera.ImageInfo;

import java.util.List;

public class UploadAddImageAdapter extends BaseAdapter<ImageInfo> {

    private boolean isUpload = false;

    /**
     * Side of each square cell in pixels; 0 makes new cells fill the parent instead.
     */
    private int itemWidth;
    /**
     * Stays 0 with the two-argument constructor, so then no add cell follows any image.
     */
    private int imageMaxCount;


    public UploadAddImageAdapter(Context context,
                                 List<ImageInfo> objects) {
        super(context, objects);
    }


    public int getImageMaxCount() {
        return imageMaxCount;
    }

    public void setImageMaxCount(int imageMaxCount) {
        this.imageMaxCount = imageMaxCount;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public UploadAddImageAdapter(Context context,
                                 List<ImageInfo> objects, int width) {
        this(context, objects);
        this.itemWidth = width;
    }

    public UploadAddImageAdapter(Context context,
                                 List<ImageInfo> objects, int width,
                                 int imageMaxCount) {
        this(context, objects);
        this.itemWidth = width;
        this.imageMaxCount = imageMaxCount;
    }

    /**
     * For example, with a maximum of 9, three images give 4 cells, nine give 9, and an empty or
     * null list gives 1.
     */
    @Override
    public int getCount() {
        // one extra cell for the "add" button while below the maximum
        return (mObjects != null && mObjects.size() != 0)
                ? (mObjects.size() < imageMaxCount ? (mObjects.size() + 1)
                : mObjects.size())
                : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The size is set only on newly created cells, so a later change to itemWidth leaves
        // recycled cells at their old size.
        if (convertView == null) {
            convertView = new ImageView(mContext);
            ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (itemWidth != 0)
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,
                        itemWidth));
            else
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        }

        int imageCount = mObjects == null ? 0 : mObjects.size();
        // Only the position just past the last image, and only while below the maximum or with no
        // image (as getCount counts it), is the add cell. Every other position indexes an image.
        if ((imageCount < imageMaxCount || imageCount == 0) && imageCount == position) {
            // a recycled photo cell drops its photo, and a load still on its way
            ImageLoad.getInstance((Activity) mContext).clearCache((ImageView) convertView);
            convertView.setBackgroundResource(R.drawable.upload_add_image);
        } else {
            // Only positions below the image count reach here, so the index is always in range.
            ImageInfo imageInfo = mObjects.get(position);
            ImageLoad.getInstance((Activity) mContext).load(imageInfo.getPath(),
                    (ImageView) convertView);
        }
        return convertView;
    }
}
