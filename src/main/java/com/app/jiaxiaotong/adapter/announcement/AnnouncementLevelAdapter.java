/*
 * Shows announcement levels in a RecyclerView, each row with a name and a check mark when chosen.
 * The one-argument constructor fills two fixed levels, general checked and emergency unchecked,
 * while the other constructor uses the caller's list as given. Row clicks are forwarded to an
 * optional AdapterView.OnItemClickListener.
 */
package com.app.jiaxiaotong.adapter.announcement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.data.announcement.AnnouncementEnum;
import com.app.jiaxiaotong.model.announcement.AnnouncementLevelModel;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementLevelAdapter extends RecyclerView.Adapter<AnnouncementLevelAdapter.LevelViewHolder>{
    private Context mContext;
    private List<AnnouncementLevelModel> mLevels;
    private AdapterView.OnItemClickListener onItemClickListener;

    public AnnouncementLevelAdapter(Context context){
        mContext = context;

        if (mLevels == null)
            mLevels = new ArrayList<>();
        mLevels.add(new AnnouncementLevelModel(AnnouncementEnum.GENERAL, true));
        mLevels.add(new AnnouncementLevelModel(AnnouncementEnum.EMERGENCY, false));
    }

    public AnnouncementLevelAdapter(Context context, List<AnnouncementLevelModel> mLevels){
        mContext = context;
        this.mLevels = mLevels;
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply layout attributes set on the row
        // root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_announcement_level, null);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, final int position) {
        final AnnouncementLevelModel announcementLevel = mLevels.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind is passed as both position and id, and the
                // listener receives null as its parent view.
                if(onItemClickListener != null)
                    onItemClickListener.onItemClick(null, v, position, position);
            }
        });

        holder.levelNameText.setText(announcementLevel.getLevelEnum().getValue());
        // INVISIBLE keeps the icon's space, so the row layout stays the same whether or not the
        // level is checked.
        if(announcementLevel.isChecked())
            holder.choiceHookImage.setVisibility(View.VISIBLE);
        else
            holder.choiceHookImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mLevels == null ? 0 : mLevels.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class LevelViewHolder extends RecyclerView.ViewHolder{
        TextView levelNameText;
        ImageView choiceHookImage;

        public LevelViewHolder(View itemView) {
            super(itemView);
            levelNameText = (TextView)itemView.findViewById(R.id.level_name_text);
            choiceHookImage = (ImageView)itemView.findViewById(R.id.level_choice_icon_image);
        }
    }
}
