/*
 * Shows users together with their authorities. Each row has an avatar, a name, an optional check
 * box and a strip of small labels, one for each authority code that has a display name in
 * ClassAlbumJournalEnum. The checked state lives on each AuthUserModel, and a tap on the row flips
 * it. The avatar comes from a URL built from the user id, with a default avatar if loading fails,
 * and the context cast this needs requires an Activity. isShowCheckBox decides only whether the
 * box is visible.
 */
package com.app.jiaxiaotong.adapter.school.journal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.data.school.ClassAlbumJournalEnum;
import com.app.jiaxiaotong.model.school.journal.AuthUserModel;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.image.ImageLoad;

import java.util.List;

/**
 * 权限相关界面用户adapter
 *
 */
public class RoleUserAdapter extends BaseAdapter<AuthUserModel> {


    private boolean isShowCheckBox = false;
    private AdapterView.OnItemClickListener onItemClickListener;

    public RoleUserAdapter(Context context, List<? extends AuthUserModel> objects, boolean isShowCheckBox) {
        super(context, objects);
        this.isShowCheckBox = isShowCheckBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        final AuthUserModel authUser = mObjects.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_user_auth, null);

            viewHolder.userHeadImage = (ImageView) convertView
                    .findViewById(R.id.user_head_image);
            viewHolder.isCheckBox = (CheckBox) convertView
                    .findViewById(R.id.check_auth);
            viewHolder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);

            viewHolder.authLayout = (LinearLayout) convertView
                    .findViewById(R.id.auth_layout);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalViewHolder = viewHolder;
        // The tap flips the model's flag even while the box is hidden, so rows can still be
        // selected when no box is shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authUser.setChecked(!authUser.isChecked());

                finalViewHolder.isCheckBox.setChecked(authUser.isChecked());
            }
        });

        if (isShowCheckBox) {
            viewHolder.isCheckBox.setVisibility(View.VISIBLE);
            viewHolder.isCheckBox.setChecked(authUser.isChecked());
        } else {
            viewHolder.isCheckBox.setVisibility(View.GONE);
        }
        // 设置姓名
        viewHolder.userName.setText(authUser.getCn());
        // 设置图像
        ImageLoad.getInstance((Activity) mContext).loadForFail(
                String.format("http://files.example/header/%s",
                        authUser.getId()),
                viewHolder.userHeadImage,
                R.mipmap.default_avatar);

        // A recycled row still holds the previous user's labels, so they are cleared before this
        // user's are added; without this, labels would pile up.
        viewHolder.authLayout.removeAllViews();
        if (authUser.getUserAuthoritys() != null) {
            List<String> userAuths = authUser.getUserAuthoritys();
            for (String auth : userAuths) {
                // Codes with an empty or missing name are skipped, so a user with three codes, one
                // of them without a name, shows two labels.
                String authName = ClassAlbumJournalEnum.getValue(auth);
                if (!TextUtils.isEmpty(authName)) {
                    TextView authText = viewHolder.createText(mContext);
                    authText.setText(authName);
                    viewHolder.authLayout.addView(authText);
                }
            }
        }
        return convertView;
    }

    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    /**
     * Rows already bound keep their old box visibility until they are bound again.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static class ViewHolder {
        ImageView userHeadImage;
        CheckBox isCheckBox;
        TextView userName;
        LinearLayout authLayout;

        /**
         * Builds one authority label with white text on the shape_auth_show_bg background, sized
         * to its content. Its left margin comes from the dp_3 dimension cut down to whole pixels,
         * which spaces the labels slightly apart.
         */
        public TextView createText(Context context) {
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.shape_auth_show_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_3);
            textView.setLayoutParams(params);
            return textView;
        }
    }
}
