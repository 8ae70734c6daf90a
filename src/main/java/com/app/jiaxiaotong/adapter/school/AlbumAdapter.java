/*
 * Lays out class albums as square tiles, and for users allowed to add albums puts a create-album
 * tile in front of them. isUserAuth decides both the count and the position mapping, so the two
 * agree: with the tile present, adapter position 0 is the tile and position n shows album n-1.
 * Cover images are loaded by cover id through ImageLoad with a failure placeholder.
 */
package com.app.jiaxiaotong.adapter.school;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.data.school.ClassAlbumJournalEnum;
import com.app.jiaxiaotong.model.school.AlbumModel;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.image.ImageLoad;
import com.obraro.common.utils.ViewTool;

import java.util.List;

/**
 * 班级相册
 */
public class AlbumAdapter extends BaseAdapter<AlbumModel> {

    private int width; // 控件宽度

    private ClassModel mClassModel;

    public AlbumAdapter(Context context, List<AlbumModel> objects, ClassModel classModel) {
        super(context, objects);
        int padding = (int) context.getResources().getDimension(R.dimen.dp_8);
        mClassModel = classModel;
        width = ViewTool.reckonItemWidth(context, 5, 2, padding, padding);
    }

    /**
     * check user's authorities
     */
    private boolean isUserAuth() {
        // Allowed when the user leads the class or the authority list holds the ADD_ALBUM key; a
        // null list counts as no authority. mClassModel must not be null.
        return mClassModel.isClassLeader() || (mClassModel.getUserAuthoritys() != null && mClassModel.getUserAuthoritys()
                .contains(ClassAlbumJournalEnum.ADD_ALBUM.getKey()));
    }

    @Override
    public int getCount() {
        // Example: with permission and three albums the count is 4, and a null list still gives 1,
        // the create tile alone; without permission a null list gives 0.
        return isUserAuth() ? (mObjects == null ? 1 : mObjects.size() + 1) : (mObjects == null ? 0 : mObjects.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
            viewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.num = (TextView) convertView.findViewById(R.id.item_num);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility and scale type are set in both branches because a recycled view may move
        // between the create tile and an album tile.
        if(isUserAuth() && position == 0){
            // INVISIBLE rather than GONE keeps the text's space, so the create tile takes the same
            // room as an album tile.
            viewHolder.name.setVisibility(View.INVISIBLE);
            viewHolder.num.setVisibility(View.INVISIBLE);
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.image.setImageResource(R.drawable.new_create_album);
        } else{
            if(isUserAuth()) {
                // Shifts past the create tile; for example position 2 shows album index 1.
                position -= 1;
            }
            AlbumModel albumModel = mObjects.get(position);
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.num.setVisibility(View.VISIBLE);
            viewHolder.name.setText(albumModel.getName());
            viewHolder.num.setText(albumModel.getSize());
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The context must be an Activity, because it is cast for ImageLoad.
            ImageLoad.getInstance((Activity)mContext).loadForFail(String.format("http://images.example/%s", albumModel.getCover()), viewHolder.image, R.drawable.default_fail_image);
        }
        return convertView;
    }

    private static class ViewHolder{
        ImageView image;
        TextView name;
        TextView num;
    }

}
