/*
 * Home screen built from the stored UserModel. The user's type picks the family or the teacher set
 * of entry buttons, a line shows the currently chosen child, and a searchable contact list fills
 * in from the server. Every entry opens for a result, and a RESULT_OK return re-reads the chosen
 * child. Family contacts load directly by uid. A teacher first gets the class list in a spinner,
 * and each selection loads that class. Both paths end in ContactCallBack, which assigns letter
 * headers, sorts, and refills the shared list.
 */
package com.app.jiaxiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.Constant;
import com.app.jiaxiaotong.LoginInfoKeeper;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.announcement.AnnouncementListActivity;
import com.app.jiaxiaotong.activity.announcement.AnnouncementTeacherActivity;
import com.app.jiaxiaotong.activity.elective.ParentChildElectiveActivity;
import com.app.jiaxiaotong.activity.elective.TeacherElectiveListActivity;
import com.app.jiaxiaotong.activity.evaluate.ParentEvaluateListActivity;
import com.app.jiaxiaotong.activity.evaluate.TeacherEvaluateListActivity;
import com.app.jiaxiaotong.activity.school.ClassNetWork;
import com.app.jiaxiaotong.adapter.ContactListAdapter;
import com.app.jiaxiaotong.controller.ContactController;
import com.app.jiaxiaotong.model.ContactModel;
import com.app.jiaxiaotong.model.UserModel;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.app.jiaxiaotong.utils.GetFirstLetter;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.utils.VersionUtils;
import com.obraro.common.widget.BaseActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页：按用户身份列出各功能入口，并提示新版本
 */
public class MainActivity extends BaseActivity {

    private static final int REQUEST_ENTRY = 1;

    private UserModel mUser;
    private LinearLayout entries;
    private TextView childNameText;
    private final List<ContactModel> contacts = new ArrayList<ContactModel>();
    private ContactListAdapter contactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before initView, which dereferences mUser, so the login flow must have stored a
        // user before this screen starts.
        mUser = UserInfoKeeper.readUserInfo(this);
        initView();
        VersionUtils.updateVersion(this);
    }

    @Override
    protected void initView() {
        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
        mTitleBar.setBackHide();
        ((TextView) findViewById(R.id.main_user_name)).setText(mUser.getCn());
        childNameText = (TextView) findViewById(R.id.main_child_name);
        entries = (LinearLayout) findViewById(R.id.main_entries);
        // Any type other than the family constant, compared ignoring case, gets the teacher
        // entries.
        if (Constant.FAMILY.equalsIgnoreCase(mUser.getType())) {
            // 家长的入口，每个一行：addEntry(文字, 界面)
            addEntry(R.string.child_change, ChangeChildInfoActivity.class);
            addEntry(R.string.announcement, AnnouncementListActivity.class);
            addEntry(R.string.elective, ParentChildElectiveActivity.class);
            addEntry(R.string.evaluate_list, ParentEvaluateListActivity.class);
            addEntry(R.string.class_network, ClassNetWork.class);
        } else {
            // 老师的入口，每个一行：addEntry(文字, 界面)
            addEntry(R.string.announcement, AnnouncementTeacherActivity.class);
            addEntry(R.string.elective, TeacherElectiveListActivity.class);
            addEntry(R.string.evaluate_list, TeacherEvaluateListActivity.class);
            addEntry(R.string.class_network, ClassNetWork.class);
        }
        showChoiceChild();
        initContacts();
    }

    private void addEntry(int textRes, final Class<?> screen) {
        Button button = new Button(this);
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All entries share one request code, so any entry screen that returns RESULT_OK
                // refreshes the child line.
                startActivityForResult(new Intent(MainActivity.this, screen), REQUEST_ENTRY);
            }
        });
        entries.addView(button);
    }

    private void showChoiceChild() {
        ClassParentChildModel child = ChildrenInfoKeeper.readChoiceChild(this);
        // With no stored choice the line is left as it is, not hidden, so a name already shown
        // stays until it is replaced.
        if (child != null) {
            childNameText.setText(getString(R.string.main_current_child, child.getName()));
            childNameText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 切换孩子后返回 RESULT_OK
        if (requestCode == REQUEST_ENTRY && resultCode == RESULT_OK) {
            showChoiceChild();
        }
    }

    /**
     * 通讯录：家长看孩子班级的联系人，老师先选班级；可按姓名或拼音搜索
     */
    private void initContacts() {
        contactAdapter = new ContactListAdapter(this, R.layout.item_contact, contacts);
        ((ListView) findViewById(R.id.main_contact_list)).setAdapter(contactAdapter);
        ((EditText) findViewById(R.id.main_contact_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters the adapter with the full current search text.
                contactAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Read once and captured, so later class selections reuse the same token.
        final String token = LoginInfoKeeper.readToken(this);
        if (Constant.FAMILY.equalsIgnoreCase(mUser.getType())) {
            ContactController.parentContacts(this, token, mUser.getUid(), new ContactCallBack());
            return;
        }
        // Teachers first receive their classes. The cn values fill the spinner in the same order
        // as the data list, so a spinner position indexes both lists.
        ContactController.teacherClass(this, token, mUser.getUid(), new DefaultCallBack<ContactModel>() {
            @Override
            public void onSuccess(int id, ContactModel model) {
                // A missing model or data list is handled like a failed request.
                if (model == null || model.getData() == null) {
                    showToast(getString(R.string.contacts_load_fail));
                    return;
                }
                final List<ContactModel> classes = model.getData();
                List<String> names = new ArrayList<String>();
                for (ContactModel classModel : classes) {
                    names.add(classModel.getCn());
                }
                Spinner classChoice = (Spinner) findViewById(R.id.main_contact_class);
                classChoice.setAdapter(new ArrayAdapter<String>(MainActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, names));
                classChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Contacts load only through this listener, so the list stays empty until the
                    // spinner reports a selection. Each selection replaces the list with that
                    // class's contacts.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ContactController.teacherContacts(MainActivity.this, token,
                                classes.get(position).getClassOu(), new ContactCallBack());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                classChoice.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showToast(getString(R.string.contacts_load_fail));
            }
        });
    }

    /**
     * Shared handler for the family request and each teacher class request; every successful
     * response fully replaces what the list shows.
     */
    private class ContactCallBack extends DefaultCallBack<ContactModel> {
        @Override
        public void onSuccess(int id, ContactModel model) {
            if (model == null || model.getData() == null) {
                showToast(getString(R.string.contacts_load_fail));
                return;
            }
            // 按姓名拼音首字母分组
            List<ContactModel> list = model.getData();
            for (ContactModel contact : list) {
                // Example: a name whose GetFirstLetter.cn2py string starts with "z" gets header
                // "Z". One that yields an empty string, or starts with a digit or symbol, gets
                // "#".
                String py = GetFirstLetter.cn2py(contact.getCn()).toUpperCase();
                contact.setHeaderTxt(py.length() > 0 && py.charAt(0) >= 'A' && py.charAt(0) <= 'Z'
                        ? py.substring(0, 1) : "#");
            }
            // Only the one-character headers are compared. "#" (code 35) sorts before "A" (65), so
            // that group comes first. Collections.sort is stable, so contacts under one letter
            // keep the server's order.
            Collections.sort(list, new Comparator<ContactModel>() {
                @Override
                public int compare(ContactModel a, ContactModel b) {
                    return a.getHeaderTxt().compareTo(b.getHeaderTxt());
                }
            });
            // The final field is cleared and refilled rather than reassigned, since it is the list
            // handed to the adapter's constructor.
            contacts.clear();
            contacts.addAll(list);
            contactAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(int errCode, String errMsg) {
            // A failed request leaves the previous contacts on screen and only shows a toast.
            showToast(getString(R.string.contacts_load_fail));
        }
    }
}
