/*
 * Supplies text items to a wheel picker from a list of strings, painting the item at centerIndex
 * in a highlight colour and all others in a muted one. The caller keeps the highlight in step by
 * calling setCenterIndex and then notifyDataSetChanged, which forwards to the inherited change
 * event so the wheel rebinds its items.
 */
package com.app.jiaxiaotong.adapter.evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.widget.wheel.adapter.AbstractWheelAdapter;

import java.util.List;

/**
 * 选择评价，卷轴适配器
 *
 */
public class EvaluateChoiceWheelAdapter  extends AbstractWheelAdapter {

    private Context mContext; // 上下文
    private List<String> mObjects; // 文本数据
    private int centerIndex = 0; // 当前选中的位置

    public EvaluateChoiceWheelAdapter(Context context, List<String> objects){
        this.mContext = context;
        this.mObjects = objects;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty, so the wheel asks for no items.
        return (mObjects == null ? 0 : mObjects.size());
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_wheel, null);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, with centerIndex 2 only index 2 gets evaluate_item_title_color; the colour
        // is set on every bind because views are recycled.
        if(centerIndex == index){
            viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.evaluate_item_title_color));
        } else{
            viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.evaluate_item_time_text));
        }
        viewHolder.text.setText(mObjects.get(index));
        return convertView;
    }

    /**
     * 视图刷新
     */
    public void notifyDataSetChanged(){
        notifyDataChangedEvent();
    }

    public List<String> getObjects() {
        return mObjects;
    }

    /**
     * Replaces the list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setObjects(List<String> mObjects) {
        this.mObjects = mObjects;
    }

    public int getCenterIndex() {
        return centerIndex;
    }

    public void setCenterIndex(int centerIndex) {
        this.centerIndex = centerIndex;
    }

    private static class ViewHolder{
        TextView text;
    }
}
