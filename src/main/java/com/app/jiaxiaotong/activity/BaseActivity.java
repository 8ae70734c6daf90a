/*
 * Base for the app's screens, adding one lazily created LoadingDialog that can be shown repeatedly
 * without stacking and is dismissed when the activity is destroyed.
 */
package com.app.jiaxiaotong.activity;

import com.obraro.common.activity.BaseActionBarActivity;
import com.obraro.common.dialog.LoadingDialog;

/**
 * 应用内Activity基类：标题栏与加载框
 */
public class BaseActivity extends BaseActionBarActivity {

    private LoadingDialog loadDialog;

    @Override
    protected void initView() {
    }

    public void showLoadDialog() {
        showLoadDialog(null);
    }

    public void showLoadDialog(String text) {
        if (loadDialog == null) {
            loadDialog = new LoadingDialog(this);
        }
        // A null text keeps whatever text the dialog showed last.
        if (text != null) {
            loadDialog.setLoadingText(text);
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        dismissLoadDialog();
        super.onDestroy();
    }
}
