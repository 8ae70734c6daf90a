/*
 * Runs the login as three nested asynchronous steps under one loading dialog.
 * LoginController.login returns a LoginModel holding the token. LoginController.getUserInfo uses
 * that token to fetch the UserModel. MyHXSDKHelper.login then signs in with the user's uid and the
 * typed password. Each step starts only from the previous step's success callback, and any failure
 * dismisses the dialog, shows a toast and leaves the user on this screen. Results are saved
 * through the Keeper classes as they arrive, but the login flag is set only after the last step,
 * just before MainActivity opens.
 */
package com.app.jiaxiaotong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.jiaxiaotong.ChildrenInfoKeeper;
import com.app.jiaxiaotong.Constant;
import com.app.jiaxiaotong.LoginInfoKeeper;
import com.app.jiaxiaotong.Manager.ChildrenInfoManager;
import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.UserInfoKeeper;
import com.app.jiaxiaotong.activity.login.RegisterActivity;
import com.app.jiaxiaotong.controller.LoginController;
import com.app.jiaxiaotong.im.MyHXSDKHelper;
import com.app.jiaxiaotong.model.LoginModel;
import com.app.jiaxiaotong.model.UserModel;
import com.app.jiaxiaotong.utils.XMUtils;
import com.easemob.EMCallBack;
import com.obraro.common.callback.DefaultCallBack;

/**
 * 登录：取令牌、用户信息（家长还有孩子），登录即时通讯后进入首页
 */
public class LoginActivity extends BaseActivity {

    private EditText userNameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void initView() {
        userNameEdit = (EditText) findViewById(R.id.login_user_name);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        // Pre-fills the user name saved by the last accepted login; it is empty on first use.
        userNameEdit.setText(LoginInfoKeeper.readUserName(this));
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed, but the password is sent exactly as typed.
                login(userNameEdit.getText().toString().trim(), passwordEdit.getText().toString());
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    private void login(final String userName, final String password) {
        showLoadDialog();
        LoginController.login(this, userName, password, new DefaultCallBack() {
            @Override
            public void onSuccess(int flag, Object obj) {
                LoginModel loginModel = (LoginModel) obj;
                // A non-null code counts as a rejection even though the request succeeded. Its msg
                // is shown when present, otherwise the generic login_fail text.
                if (loginModel == null || loginModel.getCode() != null) {
                    dismissLoadDialog();
                    showToast(loginModel == null || TextUtils.isEmpty(loginModel.getMsg())
                            ? getString(R.string.login_fail) : loginModel.getMsg());
                    return;
                }
                LoginInfoKeeper.writeUserInfo(LoginActivity.this, loginModel);
                LoginInfoKeeper.writeUserName(LoginActivity.this, userName);
                // 启动时的自动登录把它当作密码再次发送
                LoginInfoKeeper.writeNowToken(LoginActivity.this, password);
                // The dialog stays up here; whichever later step finishes or fails dismisses it.
                getUserInfo(loginModel.getAccess_token(), userName, password);
            }

            @Override
            public void onError(int flag, String error) {
                dismissLoadDialog();
                showToast(getString(R.string.login_error));
            }
        });
    }

    private void getUserInfo(String token, String userName, final String password) {
        LoginController.getUserInfo(this, token, userName, null, new DefaultCallBack() {
            @Override
            public void onSuccess(int flag, Object obj) {
                UserModel result = (UserModel) obj;
                // Success needs all three: a result, a status equal to "success" in any letter
                // case, and a non-null data payload.
                if (result == null || !"success".equalsIgnoreCase(result.getStatus()) || result.getData() == null) {
                    dismissLoadDialog();
                    showToast(result == null ? getString(R.string.login_error) : result.getMessage());
                    return;
                }
                UserModel user = result.getData();
                UserInfoKeeper.writeUserInfo(LoginActivity.this, user);
                // Children stored for an earlier user are wiped before a family user's children
                // are requested, so the previous account's choice cannot carry over.
                ChildrenInfoKeeper.clear(LoginActivity.this);
                if (Constant.FAMILY.equalsIgnoreCase(user.getType())) {
                    ChildrenInfoManager.getChildInfo(LoginActivity.this);
                }
                // The chat login starts right after getChildInfo is called; no callback ties the
                // two together.
                loginHX(user.getUid(), password);
            }

            @Override
            public void onError(int flag, String error) {
                dismissLoadDialog();
                showToast(getString(R.string.login_error));
            }
        });
    }

    private void loginHX(String uid, String password) {
        MyHXSDKHelper.getInstance().login(uid, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The work here touches views and starts an activity, so it is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissLoadDialog();
                        // The login flag is written only here, after all three steps, so isLogin
                        // stays false after a partial login.
                        LoginInfoKeeper.writeLogin(LoginActivity.this, true);
                        XMUtils.setXMAlias(getApplicationContext());
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dismissLoadDialog();
                        showToast(getString(R.string.login_error));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
