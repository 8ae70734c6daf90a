/*
 * Fills a list with one row per ClassLogTypeEnum constant, in declaration order, and each row
 * shows the constant's getValue text. The constants are captured once in the constructor. getItem
 * returns the constant itself and getItemId returns its position, so a selection handler can read
 * the chosen type straight from the adapter. Each row keeps a holder in its view tag, so its text
 * view is looked up only once.
 */
package com.app.jiaxiaotong.adapter.school.competence;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.data.school.ClassLogTypeEnum;

/**
 * 选择日志分类的Adapter
 *
 */
public class ChoiceClassifyAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * A fresh array from values(), so changes to it do not touch the enum.
     */
    ClassLogTypeEnum[] classLogTypeEna;

    public ChoiceClassifyAdapter(Context mContext) {
        this.mContext = mContext;
        classLogTypeEna = ClassLogTypeEnum.values();
    }

    @Override
    public int getCount() {
        return classLogTypeEna == null ? 0 : classLogTypeEna.length;
    }

    @Override
    public Object getItem(int position) {
        return classLogTypeEna[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_choice_classify, null);

            viewHolder.classifyName = (TextView) convertView
                    .findViewById(R.id.item_classify_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClassLogTypeEnum classLogTypeEnum = classLogTypeEna[position];
        viewHolder.classifyName.setText(classLogTypeEnum.getValue());

        return convertView;
    }

    private static class ViewHolder {
        TextView classifyName;
    }
}
