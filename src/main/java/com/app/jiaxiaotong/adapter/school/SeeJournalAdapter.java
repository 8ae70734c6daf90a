/*
 * Lists the journal kinds a user can view, one row per ClassSeeJournalEnum constant, each labelled
 * with the constant's getValue text. The list is fixed when the adapter is built and does not
 * change afterwards.
 */
package com.app.jiaxiaotong.adapter.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.data.school.ClassSeeJournalEnum;

/**
 * 成长记录-日志列表
 *
 */
public class SeeJournalAdapter extends BaseAdapter {

    private Context mContext;

    ClassSeeJournalEnum[] classJournalEna; // 班级日志类型

    public SeeJournalAdapter(Context context){
        this.mContext = context;
        // values() returns the constants in declaration order, so row positions follow the enum's
        // order.
        classJournalEna = ClassSeeJournalEnum.values();
    }

    @Override
    public int getCount() {
        return (classJournalEna == null ? 0 : classJournalEna.length);
    }

    @Override
    public Object getItem(int position) {
        // Returns the enum constant itself, so a click handler can cast the item back to
        // ClassSeeJournalEnum.
        return classJournalEna[position];
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_see_journal, null);
            viewHolder.journalName = (TextView) convertView.findViewById(R.id.item_journal_name);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ClassSeeJournalEnum classJournalEnum = classJournalEna[position];
        viewHolder.journalName.setText(classJournalEnum.getValue()); // 名称
        return convertView;
    }

    private static class ViewHolder{
        TextView journalName;
    }
}
