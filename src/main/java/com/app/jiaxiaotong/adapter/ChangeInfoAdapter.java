/*
 * Lists a parent's children as rows with a name, an avatar and a mark on the child stored as the
 * current choice. getView reuses a recycled row through its tag holder and reads the stored choice
 * on every call, so a choice saved through ChildrenInfoKeeper shows once the list is redrawn.
 */
package com.app.jiaxiaotong.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.image.ImageLoadHead;

import java.util.List;

public class ChangeInfoAdapter extends BaseAdapter<ClassParentChildModel> {
    public ChangeInfoAdapter(Context context, List<? extends ClassParentChildModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the inflater does not apply layout attributes set on the
            // root of the row layout.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_change_child_info, null);
            viewHolder.childImage = (ImageView) view.findViewById(R.id.child_image);
            viewHolder.nameText = (TextView) view.findViewById(R.id.child_name_text);
            viewHolder.choiceText = (ImageView) view.findViewById(R.id.child_choice_text);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ClassParentChildModel classParentChildModel = mObjects.get(position);
        viewHolder.nameText.setText(classParentChildModel.getName());
        // The avatar address is built from the child's uid, and father_default_icon is passed as
        // the fallback resource; the context must be an Activity for this cast to succeed.
        ImageLoadHead.getInstance((Activity) mContext).loadForFail(String.format("http://avatars.example/header/%s", classParentChildModel.getChildUid()),
                viewHolder.childImage, R.mipmap.father_default_icon);

        ClassParentChildModel choiceChild = ChildrenInfoKeeper.readChoiceChild(mContext);
        // Children are matched by uid, not by object identity, and with no stored choice every
        // mark is hidden. Both branches set visibility because a recycled row may still show the
        // mark from an earlier child.
        if (choiceChild != null && classParentChildModel.getChildUid().equals(choiceChild.getChildUid()))
            viewHolder.choiceText.setVisibility(View.VISIBLE);
        else
            viewHolder.choiceText.setVisibility(View.GONE);
        return view;
    }


    private static class ViewHolder {
        ImageView childImage;
        TextView nameText;
        ImageView choiceText;
    }
}
