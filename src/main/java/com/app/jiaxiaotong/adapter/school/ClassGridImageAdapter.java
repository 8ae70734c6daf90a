/*
 * Fills a grid with square photo tiles loaded by photo id, optionally showing only the first
 * maxNum photos. The album-detail and class-feed rows nest it, passing in the tile width and
 * swapping its list through setObjects.
 */
package com.app.jiaxiaotong.adapter.school;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.school.AlbumPhotoModel;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.image.ImageLoad;

import java.util.List;

public class ClassGridImageAdapter extends BaseAdapter<AlbumPhotoModel> {

    private int width; // 图片控件宽度

    /**
     * 0 means no limit; any other value caps the count.
     */
    private int maxNum = 0; // 默认所有内容

    public ClassGridImageAdapter(Context context, List<AlbumPhotoModel> objects, int width) {
        super(context, objects);
        this.width = width;
    }

    /**
     * 设置显示最大值
     * @param context
     * @param objects
     * @param width
     * @param maxNum
     */
    public ClassGridImageAdapter(Context context, List<AlbumPhotoModel> objects, int width, int maxNum) {
        super(context, objects);
        this.width = width;
        this.maxNum = maxNum;
    }

    @Override
    public int getCount() {
        // Example: with maxNum 9, twelve photos give 9, five give 5 and a null list gives 0; with
        // maxNum 0 the base adapter's count is used.
        return (maxNum != 0) ? ((mObjects != null && mObjects.size() > maxNum) ? maxNum : (mObjects != null ? mObjects.size() : 0)) : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            // Each cell is a bare square ImageView; scale type and size are set only when the cell
            // is created, since recycled cells keep them.
            convertView = new ImageView(mContext);
            ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }
        ImageLoad.getInstance((Activity)mContext).loadForFail(String.format("http://images.example/%s", mObjects.get(position).getPhotoId()), (ImageView)convertView, R.drawable.default_fail_image);
        return convertView;
    }

}
