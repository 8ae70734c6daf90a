/*
 * Confirmation dialog with a title, a message and two buttons, the left one labelled via
 * setNaviText and the right via setPostText. init sets the layout from the BaseDialog constructor,
 * then initView finds the views, sets width to 80% and routes both button clicks to onClick. The
 * setters write straight into the bound views.
 */
package com.obraro.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obraro.common.R;

/**
 * 确认提示框
 */
public class ConfirmAlertDialog extends BaseDialog implements View.OnClickListener {

    private TextView cancelText;
    private TextView confirmText;
    private TextView titleText;
    private TextView contentText;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public ConfirmAlertDialog(Context context) {
        this(context, R.style.dialog_default_style);
    }

    public ConfirmAlertDialog(Context context, int stylres) {
        super(context, stylres);
        initView();
    }

    /**
     * 初始化
     */
    protected void init() {
        setContentView(R.layout.dialog_confirm_alert);

    }

    /**
     * 初始化布局
     */

    protected void initView() {
        cancelText = (TextView) findViewById(R.id.confirm_left_button);
        confirmText = (TextView) findViewById(R.id.confirm_right_button);
        titleText = (TextView) findViewById(R.id.confirm_title);
        contentText = (TextView) findViewById(R.id.confirm_content);
        // Width is 80% of the screen; zero height keeps the layout's height.
        setWindowSize(WINDOW_SIZE_DEFAULT, 0);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * 设置描述内容
     *
     * @param content
     */
    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * 导航 文本
     *
     * @param navi
     */
    public void setNaviText(String navi) {
        cancelText.setText(navi);
    }

    /**
     * 响应 文本
     *
     * @param post
     */
    public void setPostText(String post) {
        confirmText.setText(post);
    }

    /**
     * 导航 监听
     *
     * @param linsenter
     */
    public void setNaviClickListener(View.OnClickListener linsenter) {
        cancelListener = linsenter;
    }

    /**
     * 确认 监听
     *
     * @param linsenter
     */
    public void setPostClickListener(View.OnClickListener linsenter) {
        confirmListener = linsenter;
    }


    @Override
    public void onClick(View v) {
        // Runs the matching listener if one is set, then dismisses in every case, so a listener
        // cannot keep the dialog open by itself.
        int viewId = v.getId();
        if (viewId == R.id.confirm_left_button) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        } else if (viewId == R.id.confirm_right_button) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        }
        this.dismiss();
    }
}
