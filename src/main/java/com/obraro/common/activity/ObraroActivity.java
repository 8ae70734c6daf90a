/*
 * Base activity with a back handler that finishes the activity and a toast helper; the View
 * parameter matches the signature of XML onClick handlers.
 */
package com.obraro.common.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obraro.common.utils.ToastUtils;

public class ObraroActivity extends AppCompatActivity {

    public void back(View v) {
        finish();
    }

    /**
     * 显示Toast
     *
     * @param s
     */
    public void showToast(String s) {
        ToastUtils.show(this, s);
    }
}
