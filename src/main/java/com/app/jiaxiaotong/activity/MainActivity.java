package com.app.jiaxiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.Constant;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.elective.ParentChildElectiveActivity;
import com.app.jiaxiaotong.activity.elective.TeacherElectiveListActivity;
import com.app.jiaxiaotong.activity.evaluate.ParentEvaluateListActivity;
import com.app.jiaxiaotong.activity.evaluate.TeacherEvaluateListActivity;
import com.app.jiaxiaotong.model.UserModel;
import com.app.jiaxiaotong.model.school.ClassParentChildModel;
import com.obraro.common.utils.VersionUtils;
import com.obraro.common.widget.BaseActionBar;

/**
 * 首页：按用户身份列出各功能入口，并提示新版本
 */
public class MainActivity extends BaseActivity {

    private static final int REQUEST_ENTRY = 1;

    private UserModel mUser;
    private LinearLayout entries;
    private TextView childNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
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
        if (Constant.FAMILY.equalsIgnoreCase(mUser.getType())) {
            // 家长的入口，每个一行：addEntry(文字, 界面)
            addEntry(R.string.child_change, ChangeChildInfoActivity.class);
            addEntry(R.string.elective, ParentChildElectiveActivity.class);
            addEntry(R.string.evaluate_list, ParentEvaluateListActivity.class);
        } else {
            // 老师的入口，每个一行：addEntry(文字, 界面)
            addEntry(R.string.elective, TeacherElectiveListActivity.class);
            addEntry(R.string.evaluate_list, TeacherEvaluateListActivity.class);
        }
        showChoiceChild();
    }

    private void addEntry(int textRes, final Class<?> screen) {
        Button button = new Button(this);
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, screen), REQUEST_ENTRY);
            }
        });
        entries.addView(button);
    }

    private void showChoiceChild() {
        ClassParentChildModel child = ChildrenInfoKeeper.readChoiceChild(this);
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
}
