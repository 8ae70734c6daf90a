/*
 * Teacher announcement screen with two tabs. Two announcement fragments share one container, and a
 * radio group in the title bar switches between them by showing one and hiding the other. onCreate
 * runs init, initFragment, addFragment and initView in that order, so the width is known and both
 * fragments exist and are added before the first tab is selected. The send button opens
 * AnnouncementSendActivity, and a RESULT_OK return refreshes both fragments.
 */
package com.app.jiaxiaotong.activity.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.activity.BaseActivity;
import com.app.jiaxiaotong.fragment.announcement.AnnouncementFragment;
import com.app.jiaxiaotong.fragment.announcement.AnnouncementTeacherFragment;
import com.app.jiaxiaotong.fragment.announcement.AnnouncementTeacherSendFragment;

public class AnnouncementTeacherActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    protected ImageView backImage;
    protected RadioButton leftTitleRadio;
    protected RadioButton rightTitleRadio;
    /**
     * Radio group width in pixels, set in init to 60% of the screen width and truncated; a
     * 1080-pixel screen gives 648.
     */
    protected int mRadioWidth;
    protected RadioGroup mRadioGroup;
    private TextView sendText;
    /**
     * Typed as AnnouncementFragment so initFragment can supply other subclasses; addFragment needs
     * both to be non-null.
     */
    protected AnnouncementFragment leftFragment;
    protected AnnouncementFragment rightFragment;
    private final int REQUEST_SEND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fragments are made and added anew below, so none is restored from saved state.
        super.onCreate(null);
        init();
        initFragment();
        addFragment();
        initView();
    }

    private void init() {
        setContentView(R.layout.activity_announcement_teacher);
        mRadioWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
    }

    @Override
    protected void initView() {
        sendText = (TextView) findViewById(R.id.title_right_sure_tv);
        backImage = (ImageView) findViewById(R.id.title_left_back_iv);
        mRadioGroup = (RadioGroup) findViewById(R.id.elective_radio_group);
        // The group gets the computed width, the full parent height and centering, which replaces
        // the layout params from the XML.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mRadioWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRadioGroup.setLayoutParams(layoutParams);
        // The listener is attached before the check call below, so a selection change made there
        // reaches onCheckedChanged and hides the right fragment that addFragment left visible.
        mRadioGroup.setOnCheckedChangeListener(this);
        leftTitleRadio = (RadioButton) findViewById(R.id.left_title_radio);
        rightTitleRadio = (RadioButton) findViewById(R.id.right_title_radio);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendText.setOnClickListener(this);
        sendText.setVisibility(View.VISIBLE);
        sendText.setText(getString(R.string.send_submit));
        mRadioGroup.check(R.id.left_title_radio);
    }

    protected void initFragment() {
        // A fragment is created only when absent, so one already assigned is kept.
        if (leftFragment == null) {
            leftFragment = new AnnouncementTeacherFragment();
        }
        if (rightFragment == null) {
            rightFragment = new AnnouncementTeacherSendFragment();
        }
    }

    private void addFragment() {
        // A missing fragment fails here with this exception rather than inside the fragment
        // manager.
        if (leftFragment == null || rightFragment == null) {
            throw new NullPointerException("leftFragment and rightFragment is null");
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Both fragments go into the same container in one transaction; show and hide decide
        // afterwards which one is visible.
        ft.add(R.id.content_layout_fragment, leftFragment).add(R.id.content_layout_fragment, rightFragment).commit();
    }

    /**
     * Not called from onCreate here; it runs the same refresh used after a send.
     */
    protected void initData() {
        onRefreshAnnouncement();
    }

    private void onRefreshAnnouncement() {
        if (leftFragment != null)
            this.leftFragment.onRefresh();
        if (rightFragment != null)
            this.rightFragment.onRefresh();
    }

    protected void checkTitleLeft() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The animations are set before show and hide so they apply to this switch;
        // checkTitleRight uses the mirrored pair.
        ft.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_right_exit);
        ft.show(leftFragment).hide(rightFragment).commit();
    }

    protected void checkTitleRight() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
        ft.show(rightFragment).hide(leftFragment).commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.left_title_radio) {
            checkTitleLeft();
        } else if (checkedId == R.id.right_title_radio) {
            checkTitleRight();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_sure_tv) {
            goSend();
        }
    }

    private void goSend() {
        Intent intent = new Intent(this, AnnouncementSendActivity.class);
        startActivityForResult(intent, REQUEST_SEND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AnnouncementSendActivity sets RESULT_OK on every finish, so any return from it refreshes
        // both tabs; other results pass straight to super.
        if (REQUEST_SEND == requestCode && resultCode == RESULT_OK) {
            onRefreshAnnouncement();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
