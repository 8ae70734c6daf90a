/*
 * Shows growth-record evaluation rows, each with a toggle that reveals or hides three entry
 * points: parent, child self and student evaluation. The adapter itself is the click listener for
 * every row, and it finds the row through view tags. Each entry layout and the type panel carry
 * the row position as an Integer, and the toggle layout carries the type panel view. Whether a
 * row's panel is open is kept in the EvaluateModel's showType flag, so the state survives row
 * recycling and is reapplied in getView. Tapping an entry opens EvaluateDetailActivity.
 */
package com.app.jiaxiaotong.adapter.evaluate;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.evaluate.EvaluateDetailActivity;
import com.app.jiaxiaotong.data.evaluate.EvaluateConfig;
import com.app.jiaxiaotong.model.evaluate.EvaluateModel;
import com.obraro.common.adapter.BaseAdapter;

import java.util.List;

/**
 * 成长记录
 *
 */
public class EvaluateAdapter extends BaseAdapter<EvaluateModel> implements View.OnClickListener{

    private AdapterView.OnItemClickListener onItemClickListener;

    public EvaluateAdapter(Context context, List<? extends EvaluateModel> objects) {
        super(context, objects);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate, null);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.icon_image);
            viewHolder.iconArrowImage = (ImageView) convertView.findViewById(R.id.icon_arrow_image);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.status_text);
            viewHolder.findEvaluateChoiceLayout = (RelativeLayout) convertView.findViewById(R.id.find_evaluate_choice_layout);
            viewHolder.evaluateParentLayout = (LinearLayout) convertView.findViewById(R.id.parent_evaluate_layout);
            viewHolder.evaluateChildSelfLayout = (LinearLayout) convertView.findViewById(R.id.child_evaluate_self_layout);
            viewHolder.evaluateStudentLayout = (LinearLayout) convertView.findViewById(R.id.student_evaluate_layout);
            viewHolder.evaluateTypeLayout = (LinearLayout) convertView.findViewById(R.id.evaluate_type_layout);
            // One listener instance, the adapter, is shared by all rows; onClick tells the targets
            // apart by view id.
            viewHolder.findEvaluateChoiceLayout.setOnClickListener(this);
            viewHolder.evaluateParentLayout.setOnClickListener(this);
            viewHolder.evaluateChildSelfLayout.setOnClickListener(this);
            viewHolder.evaluateStudentLayout.setOnClickListener(this);
            // The toggle's tag is the panel view itself, not a position; showAndHideType first
            // reads this view and then the position stored on it.
            viewHolder.findEvaluateChoiceLayout.setTag(viewHolder.evaluateTypeLayout);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position tags are rewritten on every bind, not only on inflate, because a recycled row
        // may now show a different item; a stale tag would make a click act on the wrong model.
        viewHolder.evaluateParentLayout.setTag(position); // 父母评价
        viewHolder.evaluateChildSelfLayout.setTag(position); // 孩子自评
        viewHolder.evaluateStudentLayout.setTag(position); // 老师评价
        viewHolder.evaluateTypeLayout.setTag(position); // 显示或隐藏
        EvaluateModel evaluate = mObjects.get(position);
        // Visibility is restored from the model each time, since a recycled view may still carry
        // the open or closed state of another row.
        if(evaluate.isShowType()){ // 选择评价，在评价项显示或隐藏
            viewHolder.evaluateTypeLayout.setVisibility(View.VISIBLE);
        } else{
            viewHolder.evaluateTypeLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder{
        ImageView iconImage; // 图片
        ImageView iconArrowImage;
        TextView timeText;
        TextView titleText; // 评价名称
        TextView statusText; // 评价类型
        RelativeLayout findEvaluateChoiceLayout; // 选择评价layout
        LinearLayout evaluateParentLayout; // 家长评价
        LinearLayout evaluateChildSelfLayout; // 孩子自评
        LinearLayout evaluateStudentLayout; // 学生或老师评价
        LinearLayout evaluateTypeLayout; // 评价布局
    }

    @Override
    public synchronized void onClick(View v) {
        // Dispatches by id; a view with any other id is ignored.
        int id = v.getId();
        if(id == R.id.find_evaluate_choice_layout){ // 选择评价
            showAndHideType(v);
        } else if(id == R.id.parent_evaluate_layout){
            jumpEvaluateDetail(v, EvaluateConfig.EVALUATE_TYPE_PARENT);
        } else if(id == R.id.child_evaluate_self_layout){
            jumpEvaluateDetail(v, EvaluateConfig.EVALUATE_TYPE_CHILD_SELF);
        } else if(id == R.id.student_evaluate_layout){
            jumpEvaluateDetail(v, EvaluateConfig.EVALUATE_TYPE_STUDENT);
        }
    }

    /**
     * 显示评价类型
     *
     */
    private void showAndHideType(View v){
        // Two-step lookup: the toggle's tag gives the panel, and the panel's tag gives the row
        // position set in getView. The panel's current visibility decides the new state, and the
        // model flag is updated to match so the next bind agrees.
        View view = (View)v.getTag();
        int position = (Integer) view.getTag();
        EvaluateModel evaluate = mObjects.get(position);
        if(view.getVisibility() == View.VISIBLE){ // 隐藏
            view.setVisibility(View.GONE);
            evaluate.setShowType(false);
        } else{
            view.setVisibility(View.VISIBLE);
            evaluate.setShowType(true);
        }
    }

    /**
     * 跳转到评价详情
     *
     */
    private synchronized void jumpEvaluateDetail(View v, int evaluateType){
        // The position comes from the tag that getView set on the tapped entry layout.
        int position = (Integer) v.getTag();
        Intent eDetailIntent = new Intent(mContext, EvaluateDetailActivity.class);
        mContext.startActivity(eDetailIntent);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
