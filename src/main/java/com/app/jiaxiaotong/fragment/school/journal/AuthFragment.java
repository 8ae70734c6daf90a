/*
 * Shows a class's users and their authorities in a ListView through a RoleUserAdapter, with or
 * without check boxes. The user list can arrive before the view exists: setAuthUser only stores it
 * until initView has found the ListView, and initData then shows it. isChechUsers scans the stored
 * list for any checked user.
 */
package com.app.jiaxiaotong.fragment.school.journal;

import android.view.View;
import android.widget.ListView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.adapter.school.journal.RoleUserAdapter;
import com.app.jiaxiaotong.model.school.journal.AuthUserModel;
import com.obraro.common.fragment.BaseFragment;

import java.util.List;

/**
 * 班级用户及其权限列表; with check boxes when users are to be chosen. The users may be set
 * before the view exists.
 */
public abstract class AuthFragment extends BaseFragment {

    private ListView mUserList;

    private RoleUserAdapter adapter;

    private List<AuthUserModel> mAuthUsers;

    /**
     * Read only when the adapter is first built, so it must be set before the first showAdapter
     * call; changing it later has no effect on an adapter already made.
     */
    private boolean isShowCheckBox;

    @Override
    protected void init() {
        setContentView(R.layout.fragment_role_user);
    }

    @Override
    protected void initView(View root) {
        mUserList = (ListView) root.findViewById(R.id.role_user_list);
        // Dropped so that a newly made view gets a fresh adapter attached to its new ListView,
        // instead of updating an adapter bound to the old one.
        adapter = null;
    }

    @Override
    public void initData() {
        showAdapter();
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    public void setAuthUser(List<AuthUserModel> authUsers) {
        mAuthUsers = authUsers;
        // Before initView the list is only stored; initData shows it later.
        if (mUserList != null) {
            showAdapter();
        }
    }

    /**
     * 是否选中了用户
     */
    public boolean isChechUsers() {
        // A null or empty list counts as nothing chosen and gives false.
        if (mAuthUsers != null) {
            for (AuthUserModel authUser : mAuthUsers) {
                if (authUser.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showAdapter() {
        if (adapter == null) {
            adapter = new RoleUserAdapter(getActivity(), mAuthUsers, isShowCheckBox);
            mUserList.setAdapter(adapter);
        } else {
            // Later calls reuse the adapter and swap its data, so the ListView keeps its adapter.
            adapter.setObjects(mAuthUsers);
            adapter.notifyDataSetChanged();
        }
    }
}
