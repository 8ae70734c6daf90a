/*
 * Shows a contact's name and round avatar from a ContactModel passed in the "userinfo"
 * Serializable extra.
 */
package com.app.jiaxiaotong.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.ContactModel;
import com.app.jiaxiaotong.utils.GlideCircleTransform;
import com.obraro.common.image.ImageLoadHead;
import com.obraro.common.widget.BaseActionBar;

/**
 * 联系人名片：头像与姓名
 */
public class UserCardActivity extends BaseActivity {

    private ContactModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_card);
        // Callers must put a ContactModel under this key, since initView dereferences it without a
        // check.
        user = (ContactModel) getIntent().getSerializableExtra("userinfo");
        initView();
    }

    @Override
    protected void initView() {
        mTitleBar = (BaseActionBar) findViewById(R.id.title_bar);
        mTitleBar.setBackClick();
        mTitleBar.setTitle(getString(R.string.user_card_title));
        ((TextView) findViewById(R.id.user_card_name)).setText(user.getCn());
        // The avatar address is built by inserting the contact's header value into a fixed
        // template. GlideCircleTransform crops the image round, and default_avatar is shown when
        // loading fails.
        ImageLoadHead.getInstance(this).loadForFail(String.format("http://avatars.example/header/%s", user.getHeader()),
                (ImageView) findViewById(R.id.user_card_avatar), new GlideCircleTransform(this),
                R.mipmap.default_avatar);
    }
}
