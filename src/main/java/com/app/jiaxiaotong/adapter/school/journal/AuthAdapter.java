/*
 * Shows each AlbumJournalModel as a row with its name and a check box, and keeps the checked state
 * on the model objects rather than in the views. Tapping anywhere on the row flips the model's
 * flag and then copies it to the check box, so the caller can read the selection by scanning the
 * list.
 */
package com.app.jiaxiaotong.adapter.school.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.school.journal.AlbumJournalModel;
import com.obraro.common.adapter.BaseAdapter;

import java.util.List;

/**
 * 选择相册分类列表的Adapter
 *
 */
public class AuthAdapter extends BaseAdapter<AlbumJournalModel> {

    public AuthAdapter(Context context, List<? extends AlbumJournalModel> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_choice_journal, null);
            viewHolder.journalName = (TextView) convertView
                    .findViewById(R.id.item_journal_name);

            viewHolder.authChecked = (CheckBox) convertView
                    .findViewById(R.id.check_auth);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AlbumJournalModel albumJournalModel = mObjects.get(position);

        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on every bind, so a recycled row toggles the model now at its
        // position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumJournalModel.setChecked(!albumJournalModel.isChecked());

                finalViewHolder.authChecked.setChecked(albumJournalModel.isChecked());
            }
        });

        viewHolder.journalName.setText(albumJournalModel.getValue());
        // Resetting from the model keeps a recycled box from showing the previous row's state.
        viewHolder.authChecked.setChecked(albumJournalModel.isChecked());

        return convertView;
    }

    private static class ViewHolder {
        TextView journalName;
        CheckBox authChecked;
    }
}
