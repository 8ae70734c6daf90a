/*
 * Shows contacts in a list with letter headers, section indexing, name search, avatars and a card
 * that opens on an avatar tap. Two lists are kept: userList, which is the list the ArrayAdapter
 * displays, and copyUserList, a snapshot of the full contents that the filter searches and
 * restores from. getSections rebuilds the maps that getPositionForSection and
 * getSectionForPosition read, so it has to run before them. Filtering rewrites userList in place,
 * and notifyDataSetChanged refreshes the snapshot only when the change did not come from the
 * filter.
 */
package com.app.jiaxiaotong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.UserCardActivity;
import com.app.jiaxiaotong.model.ContactModel;
import com.app.jiaxiaotong.utils.GetFirstLetter;
import com.app.jiaxiaotong.utils.GlideCircleTransform;
import com.easemob.util.EMLog;
import com.obraro.common.image.ImageLoadHead;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends ArrayAdapter<ContactModel> implements SectionIndexer {
    private static final String TAG = "ContactAdapter";
    /**
     * This is the same list object that is passed to super, so clearing and refilling it in
     * publishResults changes what the adapter shows.
     */
    List<ContactModel> userList;
    /**
     * Holds the full unfiltered contents. It is copied once in the constructor and again on each
     * notifyDataSetChanged that the filter did not cause.
     */
    List<ContactModel> copyUserList;
    private LayoutInflater layoutInflater;
    private SparseIntArray positionOfSection;
    private SparseIntArray sectionOfPosition;
    private int res;
    private MyFilter myFilter;
    /**
     * True only around the notifyDataSetChanged call in publishResults, so that a filtered list is
     * never copied over the full snapshot.
     */
    private boolean notiyfyByFilter;
    private Context context;
    /**
     * Holds the section labels from the last getSections call, with index 0 being the search
     * header.
     */
    List<String> list;

    public ContactListAdapter(Context context, int textViewResourceId, List<ContactModel> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        res = textViewResourceId;
        this.userList = objects;
        copyUserList = new ArrayList<ContactModel>();
        copyUserList.addAll(objects);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(res, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.unreadMsgView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.nameTextview = (TextView) convertView.findViewById(R.id.name);
            holder.tvHeader = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactModel user = getItem(position);
        if (user == null) {
            Log.d(TAG, position + "");
        }
        user.getCn();

        String header = user.getHeaderTxt();
        // A header shows only on the first row of a run: position 0, a null header, or a header
        // that differs from the row above. For example, headers A, A, B show at rows 0 and 2. A
        // null or empty header is hidden.
        if (position == 0 || header == null || !header.equals(getItem(position - 1).getHeaderTxt())) {
            if (TextUtils.isEmpty(header)) {
                holder.tvHeader.setVisibility(View.GONE);
            } else {
                holder.tvHeader.setVisibility(View.VISIBLE);
                holder.tvHeader.setText(header);
            }
        } else {
            holder.tvHeader.setVisibility(View.GONE);
        }
        // 显示用户昵称
        holder.nameTextview.setText(user.getCn());
        // The signed-in user's own row, matched by uid ignoring case, takes its avatar from the
        // stored user info. Every other row builds the address from the contact's header field.
        if(user.getUid() != null && user.getUid().equalsIgnoreCase(UserInfoKeeper.readUserInfo(getContext()).getUid())){
            ImageLoadHead.getInstance((Activity) getContext()).loadForFail(UserInfoKeeper.readUserInfo(getContext()).getAvatar(),
                    holder.avatar, new GlideCircleTransform(getContext()),
                    R.mipmap.default_avatar);
        }else{
            ImageLoadHead.getInstance((Activity) getContext()).loadForFail(String.format("http://avatars.example/header/%s", user.getHeader()),
                    holder.avatar, new GlideCircleTransform(getContext()),
                    R.mipmap.default_avatar);
        }

        // A new listener is made on each bind and captures this position, so a recycled row opens
        // the contact it currently shows.
        holder.avatar.setOnClickListener(new OnAvatarOnclickListener(position));

        // The unread count view may be absent from the row layout; when it is present, it is
        // always hidden here.
        if (holder.unreadMsgView != null) {
            holder.unreadMsgView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public ContactModel getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView unreadMsgView;
        TextView nameTextview;
        TextView tvHeader;
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for a section that the last getSections call did not
        // record.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // A position that the last getSections call did not record maps to section 0.
        return sectionOfPosition.get(position);
    }

    @Override
    public Object[] getSections() {
        // Both maps are rebuilt on every call. Section 0 is the search header, fixed at position
        // 0. A new section starts at each row whose header differs from the last section label; a
        // row without a header stays in the section before it.
        // Example: rows 1 to 3 with headers A, A, B give sections search, A, B, with A at position
        // 1 and B at position 3.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        list = new ArrayList<String>();
        list.add(getContext().getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        // The loop starts at 1 because row 0 already belongs to the search section, whatever its
        // header is.
        for (int i = 1; i < count; i++) {
            String letter = getItem(i).getHeaderTxt();
            EMLog.d(TAG, "contactadapter getsection getHeader:" + letter + " name:"
                    + getItem(i).getCn());
            int section = list.size() - 1;
            // Only the last label is compared, so a header that comes back after another one opens
            // a second section with the same label. For example, A, B, A gives search, A, B, A.
            if (letter != null && !letter.equals(list.get(section))) {
                list.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
            sectionOfPosition.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and given copyUserList itself rather than a copy, so later
        // snapshot refreshes reach it. This same instance is the lock that notifyDataSetChanged
        // takes.
        if (myFilter == null) {
            myFilter = new MyFilter(copyUserList);
        }
        return myFilter;
    }

    private class MyFilter extends Filter {
        List<ContactModel> mOriginalList = null;

        public MyFilter(List<ContactModel> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<ContactModel>();
            }
            EMLog.d(TAG, "contacts original size: " + mOriginalList.size());
            EMLog.d(TAG, "contacts copy size: " + copyUserList.size());

            if (prefix == null || prefix.length() == 0) {
                // An empty prefix returns the snapshot list itself, and publishResults then copies
                // it back into userList.
                results.values = copyUserList;
                results.count = copyUserList.size();
            } else {
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<ContactModel> newValues = new ArrayList<ContactModel>();
                for (int i = 0; i < count; i++) {
                    ContactModel user = mOriginalList.get(i);
                    String username = user.getCn();
                    String pyUsername = GetFirstLetter.cn2py(user.getCn());

                    if (isContainsForSearchName(username, prefixString)
                            || isContainsForSearchName(pyUsername, prefixString)) {
                        newValues.add(user);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            EMLog.d(TAG, "contacts filter results size: " + results.count);
            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint,
                                                   FilterResults results) {
            // userList is cleared in place, which is the adapter's own data. With matches, the
            // flag stops the override from copying the filtered rows into the snapshot. With no
            // matches the list is invalidated instead, which does not go through
            // notifyDataSetChanged, so the snapshot is left as it was.
            userList.clear();
            userList.addAll((List<ContactModel>) results.values);
            EMLog.d(TAG, "publish contacts filter results size: " + results.count);
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Returns true when the prefix appears anywhere in the name, with case counted. For example,
     * name "Wang Li" matches prefix "Li" but not "li".
     */
    private boolean isContainsForSearchName(String username, String prefixString) {
        boolean flag = false;
        if (username.contains(prefixString)) {
            // 判断输入的文字是否在用户名中
            flag = true;
        } else {
            String formatString = " ";
            if (username.contains(formatString)) {
                String[] usernames = username.split(formatString);
                for (String s : usernames) {
                    if (s != null) {
                        boolean isContains = s.contains(prefixString);
                        if (isContains) {
                            flag = true;
                            break;
                        }
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Any change to userList made outside filtering, such as a caller adding contacts and
        // notifying, becomes the new full snapshot for later searches.
        if (!notiyfyByFilter) {
            // the filter's thread searches this list while holding the filter
            synchronized (getFilter()) {
                copyUserList.clear();
                copyUserList.addAll(userList);
            }
        }
    }

    /**
     * 头像点击事件
     *
     */
    private class OnAvatarOnclickListener implements View.OnClickListener{

        private int position;

        public OnAvatarOnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The click reads userList at click time using the position captured at bind. It opens
            // the card only for a contact that has a uid, and passes the whole model as the
            // "userinfo" extra.
            if(!TextUtils.isEmpty(userList.get(position).getUid())){
                Intent intent = new Intent(context, UserCardActivity.class);
                intent.putExtra("userinfo", userList.get(position));
                context.startActivity(intent);
            }
        }
    }
}
