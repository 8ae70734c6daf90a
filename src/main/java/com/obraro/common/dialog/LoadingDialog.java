/*
 * Loading dialog using the loading style and layout, with setters for its message view's text,
 * visibility and color.
 */
package com.obraro.common.dialog;

import android.content.Context;
import android.widget.TextView;

import com.obraro.common.R;

/**
 * 加载框
 */
public class LoadingDialog extends BaseDialog {


    private TextView loadingText;

    public LoadingDialog(Context context) {
        this(context, R.style.dialog_loading_style);
    }

    public LoadingDialog(Context context, int stylres) {
        super(context, stylres);
        initView();
    }

    /**
     * 初始化
     */
    protected void init() {
        setContentView(R.layout.dialog_loading);
    }

    /**
     * 初始化布局
     */

    protected void initView() {
        loadingText = (TextView) findViewById(R.id.loading_text);
        // Both zero, so the window keeps the size its style and layout give.
        setWindowSize(0, 0);

    }

    public void setLoadingText(String loading) {
        // The null checks cover a layout that has no loading_text view.
        if (loadingText != null) {
            loadingText.setText(loading);
        }
    }


    public void setVisibility(int visibility) {
        if (loadingText != null) {
            loadingText.setVisibility(visibility);
        }
    }

    /**
     * Takes a color value, not a resource id, as TextView.setTextColor expects.
     */
    public void setTextColor(int color) {
        if (loadingText != null) {
            loadingText.setTextColor(color);
        }
    }

}
