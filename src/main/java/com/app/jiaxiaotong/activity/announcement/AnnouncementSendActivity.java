/*
 * Form for writing and sending an announcement. The user enters a title and content, picks a level
 * in a child screen, and picks receivers through a choice dialog that opens one of three picker
 * screens. Both child screens answer through onActivityResult, which stores the level, the
 * uid-to-value map and the identity, and refreshes the summary views. On submit the inputs are
 * checked in turn and the receivers are joined into one string. The school ou is fetched if not
 * yet known, then the send request is made; a load dialog covers that whole chain.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.controller.announcement.AnnouncementController;
import com.app.jiaxiaotong.model.StringModel;
import com.app.jiaxiaotong.model.announcement.AnnouncementLevelModel;
import com.app.jiaxiaotong.model.announcement.SchoolResultModel;
import com.app.jiaxiaotong.model.school.SchoolModel;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.dialog.ChoiceDialog;
import com.obraro.common.image.ImageLoadHead;
import com.obraro.common.widget.BaseActionBar;

import java.util.Map;
import java.util.Set;

public class AnnouncementSendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes tell onActivityResult which child screen answered, so the two values must stay
     * distinct.
     */
    private final int REQUEST_LEVEL = 1;
    private final int REQUEST_OBJECT = 2;
    private EditText titleEdit;
    private EditText contentEdit;
    private RelativeLayout levelLayout;
    private RelativeLayout sendObjectLayout;
    private TextView levelText;
    private ImageView choiceObjectOne;
    private ImageView choiceObjectTwo;
    private TextView sendObjectText;
    private ChoiceDialog choiceDialog;
    private AnnouncementLevelModel mLevel;
    /**
     * Receivers chosen in a picker screen, keyed by uid; null until a picker returns, and replaced
     * whole by each return.
     */
    private Map<String, String> checkedUids;
    /**
     * Identity returned by the picker together with the receivers; sending is refused while it is
     * empty.
     */
    private String identity;
    /**
     * Empty until getSchoolOu succeeds, then cached so later sends from this screen skip the
     * lookup.
     */
    private String schoolOu;
    /**
     * Extra key under which picker screens return the identity.
     */
    public static final String IDENTITY = "identity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
    }

    private void init() {
        setContentView(R.layout.activity_announcement_send);
    }

    @Override
    protected void initView() {
        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        levelLayout = (RelativeLayout) findViewById(R.id.announcement_level_layout);
        sendObjectLayout = (RelativeLayout) findViewById(R.id.announcement_object_layout);
        levelText = (TextView) findViewById(R.id.announcement_level_choice);
        choiceObjectOne = (ImageView) findViewById(R.id.check_head_one_image);
        choiceObjectTwo = (ImageView) findViewById(R.id.check_head_two_image);
        sendObjectText = (TextView) findViewById(R.id.send_object_choice);
        levelLayout.setOnClickListener(this);
        sendObjectLayout.setOnClickListener(this);
        mTitleBar.setBackClick();
        mTitleBar.setTitle(getString(R.string.send_announcement_title));
        mTitleBar.setRightShow();
        mTitleBar.setRightText(getString(R.string.send_submit));
        mTitleBar.setRightClick(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right title-bar button, registered with this listener in initView, is recognized by
        // the id title_right_sure_tv.
        if (id == R.id.title_right_sure_tv) {
            sendSubmit();
        } else if (id == R.id.announcement_level_layout) {
            goLevel();
        } else if (id == R.id.announcement_object_layout) {
            goObject();
        }
    }

    private void goLevel() {
        Intent intent = new Intent(this, AnnouncementLevelActivity.class);
        // The current level, null before the first choice, is sent under the same "model" key that
        // onActivityResult reads back.
        intent.putExtra("model", mLevel);
        startActivityForResult(intent, REQUEST_LEVEL);
    }

    private void goObject() {
        // The dialog is built on the first tap and reused on later ones, so its colors and
        // listener are set only once.
        if (choiceDialog == null) {
            choiceDialog = new ChoiceDialog(this, getResources().getStringArray(R.array.announcement_send_object));
            choiceDialog.setCancelTextColor(R.color.cancel_announcement_choice_text_color);
            choiceDialog.setChoiceTextColor(R.color.announcement_item_status_green);
            choiceDialog.setOnItemClickListener(this);
        }
        choiceDialog.show();
    }

    private void sendSubmit() {
        // Both texts are trimmed first, so whitespace-only input counts as empty and lengths
        // exclude leading and trailing spaces.
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast(getString(R.string.empty_announcement_title));
        } else if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.empty_announcement_content));
        } else if (title.length() < 2 || title.length() > 20) {
            showToast(getString(R.string.announcement_max_title));
        } else if (content.length() < 4 || content.length() > 189) {
            showToast(getString(R.string.announcement_max_content));
        } else if (mLevel == null) {
            showToast(getString(R.string.empty_choice_announcement_level));
        } else if (checkedUids == null || checkedUids.size() == 0 || TextUtils.isEmpty(identity)) {
            showToast(getString(R.string.empty_choice_announcement_object));
        } else {
            // The dialog stays up through the ou lookup and the send; every failing callback, and
            // the send's success path, dismiss it.
            showLoadDialog();
            // receivers as "uid,value" pairs separated by '#'
            StringBuilder sb = new StringBuilder();
            // With the map {"u1":"a","u2":"b"} the loop builds "u1,a#u2,b", in the map's key
            // iteration order; a '#' goes before every pair but the first.
            Set<String> uids = checkedUids.keySet();
            for (String uid : uids) {
                if (sb.length() != 0) {
                    sb.append("#");
                }
                sb.append(uid);
                sb.append(",");
                sb.append(checkedUids.get(uid));
            }
            // The request carries the level enum's key as type, not the display value shown in
            // levelText.
            String type = mLevel.getLevelEnum().getKey();
            // Without a cached ou the lookup runs first and calls sendAnnouncement from its
            // callback.
            if (TextUtils.isEmpty(schoolOu)) {
                getSchoolOu(title, content, type, sb.toString());
            } else {
                sendAnnouncement(title, content, type, sb.toString());
            }
        }
    }

    private void getSchoolOu(final String title, final String content, final String type, final String uids) {
        AnnouncementController.getSchoolOu(this, new DefaultCallBack() {
            @Override
            public void onError(int code, String msg) {
                showToast(getString(R.string.error_send_announce));
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(int code, Object result) {
                // A null result, or a status other than "success" (case ignored), is handled like
                // a network error: toast, close the dialog, and leave the form as it was.
                if (result != null) {
                    SchoolResultModel resultModel = (SchoolResultModel) result;
                    if ("success".equalsIgnoreCase(resultModel.getStatus())) {
                        SchoolModel schoolModel = resultModel.getData();
                        // The ou is cached before sending, so after a failed send a retry goes
                        // straight to sendAnnouncement.
                        schoolOu = schoolModel.getOu();
                        sendAnnouncement(title, content, type, uids);
                    } else {
                        showToast(getString(R.string.error_send_announce));
                        dismissLoadDialog();
                    }
                } else {
                    showToast(getString(R.string.error_send_announce));
                    dismissLoadDialog();
                }
            }
        });
    }

    private void sendAnnouncement(String title, String content, String type, String uids) {
        // identity and schoolOu are read from the fields at call time, so both must already be
        // set.
        AnnouncementController.sendAnnouncement(this, title, content, type, uids, identity, schoolOu, new DefaultCallBack() {

            @Override
            public void onError(int code, String msg) {
                showToast(getString(R.string.error_send_announce));
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(int code, Object result) {
                if (result != null) {
                    StringModel resultModel = (StringModel) result;
                    if ("success".equalsIgnoreCase(resultModel.getStatus())) {
                        showToast(getString(R.string.success_send_announce));
                        finish();
                    } else {
                        showToast(getString(R.string.error_send_announce));
                    }
                } else {
                    showToast(getString(R.string.error_send_announce));
                }
                dismissLoadDialog();
            }
        });
    }

    @Override
    public void finish() {
        // Every finish of this screen goes through here and sets RESULT_OK, whether or not a send
        // happened.
        setResult(RESULT_OK);
        super.finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent leaves the earlier choice untouched; the request code alone decides
        // which extras are read.
        if (requestCode == REQUEST_LEVEL && data != null) {
            mLevel = (AnnouncementLevelModel) data.getSerializableExtra("model");
            levelText.setText(mLevel.getLevelEnum().getValue());
        } else if (requestCode == REQUEST_OBJECT && data != null) {
            // Under "model_list" this screen reads a uid-to-value map, unlike the list the group
            // child screen reads under the same key.
            checkedUids = (Map<String, String>) data.getSerializableExtra("model_list");
            identity = data.getStringExtra(IDENTITY);
            updateObjectHead();
        }
        // super.onActivityResult runs after the handling here for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateObjectHead() {
        // With no receivers both heads hide and the prompt text returns. One receiver shows only
        // the first head; two or more show both and clear the text.
        if (checkedUids == null || checkedUids.size() == 0) {
            choiceObjectOne.setVisibility(View.GONE);
            choiceObjectTwo.setVisibility(View.GONE);
            sendObjectText.setText(getString(R.string.announcement_choice));
        } else {
            if (checkedUids.size() < 2) {
                choiceObjectOne.setVisibility(View.VISIBLE);
                choiceObjectTwo.setVisibility(View.GONE);
                sendObjectText.setText("");
            } else {
                choiceObjectOne.setVisibility(View.VISIBLE);
                choiceObjectTwo.setVisibility(View.VISIBLE);
                sendObjectText.setText("");
            }
        }
        if (checkedUids == null) {
            return;
        }
        // At most two heads load. i is 1 for the first uid and 2 for the second; the increment
        // after the second makes it 3, which breaks the loop. With one uid only the first image
        // loads.
        Set<String> uids = checkedUids.keySet();
        int i = 1;
        for (String uid : uids) {
            ImageView imageView = null;
            if (i == 1) {
                imageView = choiceObjectOne;
            } else if (i == 2) {
                imageView = choiceObjectTwo;
            }
            i++;
            // Each head comes from an address built from the uid, with the default child icon used
            // when loading fails.
            ImageLoadHead.getInstance(this).loadForFail(String.format("http://images.example/header/%s", uid), imageView, R.mipmap.child_default_icon);
            if (i > 2)
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?> mClass = null;
        // Row id 0, 1 or 2 opens the class, teacher or group picker; any other id opens nothing.
        // All three answer under REQUEST_OBJECT.
        if (id == 0) {
            mClass = AnnouncementObjectClassActivity.class;
        } else if (id == 1) {
            mClass = AnnouncementObjectTeacherActivity.class;
        } else if (id == 2) {
            mClass = AnnouncementObjectGroupActivity.class;
        }
        if (mClass != null) {
            Intent intent = new Intent(this, mClass);
            startActivityForResult(intent, REQUEST_OBJECT);
        }
    }
}
