/*
 * Shows a photo wall grouped by key, one row per map entry, with the key passed through
 * DateUtils.albumDateFormat above a grid of that group's photos. setObjects snapshots the map's
 * keys into an array, and that array fixes the row order, which follows the map's iteration order.
 * Each row owns a nested ClassGridImageAdapter reused across recycling, and a tap on a photo is
 * reported to the outer listener with the group's row position.
 */
package com.app.jiaxiaotong.adapter.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.school.AlbumPhotoModel;
import com.app.jiaxiaotong.utils.DateUtils;
import com.obraro.common.utils.ViewTool;

import java.util.List;
import java.util.Map;

/**
 * 照片墙详情
 *
 */
public class AlbumDetailAdapter extends BaseAdapter {

    private Context mContext;
    private String[] keys; // 照片key值（时间值）
    private Map<String, List<AlbumPhotoModel>> mObjects;
    private int width;
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setObjects(Map<String, List<AlbumPhotoModel>> mObjects) {
        this.mObjects = mObjects;
        if(mObjects != null){
            // The array is rebuilt only for a non-null map; with a null map getCount returns 0, so
            // the old keys are never read.
            keys = new String[mObjects.keySet().size()];
            mObjects.keySet().toArray(keys);
        }
    }

    public AlbumDetailAdapter(Context context, Map<String, List<AlbumPhotoModel>> objects) {
        this.mContext = context;
        setObjects(objects);
        int padding = (int) context.getResources().getDimension(R.dimen.dp_8);
        width = ViewTool.reckonItemWidth(context, 5, 4, padding, padding);
    }

    @Override
    public int getCount() {
        return (mObjects == null ? 0 : mObjects.size());
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(keys[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_detail, null);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.album_date);
            viewHolder.imageGird = (GridView) convertView.findViewById(R.id.item_album_grid); // 图片墙
            // Created once per inflated row and kept in the holder; each bind only swaps its list.
            viewHolder.adapter = new ClassGridImageAdapter(mContext, null, width);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String key = keys[position];
        List<AlbumPhotoModel> albumPhotos = mObjects.get(key);
        viewHolder.adapter.setObjects(albumPhotos);
        viewHolder.dateText.setText(DateUtils.albumDateFormat(key, "yyyy-MM-dd"));
        // setAdapter is called again on every bind so the grid picks up the new list of a recycled
        // row.
        viewHolder.imageGird.setAdapter(viewHolder.adapter);
        // 回调时传递的是日期分组的位置
        final int finalPosition = position;
        viewHolder.imageGird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is read at tap time, so a listener set after rows were built still
                // receives clicks. The position passed is the date group; the photo's own place in
                // the grid is not forwarded, only the view, the grid as parent and the id.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(parent, view, finalPosition, id);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder{
        TextView dateText;
        GridView imageGird;
        ClassGridImageAdapter adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
