/*
 * Base for the app's dialogs that sizes the window from screen metrics. The two-argument
 * constructor caches the context and display metrics and then calls init, the hook where
 * subclasses set their content view. Subclasses in this package then find their views in initView
 * and call setWindowSize.
 */
package com.obraro.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

public abstract class BaseDialog extends Dialog {
    /**
     * Size codes: 1 means 80%, 2 means 30% and 3 means 50% of the screen dimension; any other
     * value is taken as pixels.
     */
    public static final int WINDOW_SIZE_DEFAULT = 1;
    public static final int WINDOW_SIZE_HALF = 3;
    public static final int WINDOW_SIZE_SMALL_HALF = 2;
    protected Context mContext;
    protected DisplayMetrics displayMetrics;
    protected int mWidth;
    protected int mHeight;

    public BaseDialog(Context context) {
        super(context, 0);
    }

    public BaseDialog(Context context, int stylres) {
        super(context, stylres);
        mContext = getContext();
        displayMetrics = mContext.getResources().getDisplayMetrics();
        // init runs inside this constructor, before a subclass's own field initializers and
        // constructor body, so an override must not rely on them.
        init();

    }


    /**
     * 设置窗口大小
     *
     * @param window_width
     * @param window_height
     */
    public void setWindowSize(int window_width, int window_height) {
        setWindowWidth(window_width);
        setWindowHeight(window_height);
        // A zero size leaves that window dimension as the style and layout define it. Example: on
        // a 1080-pixel-wide screen, setWindowSize(1, 0) gives width 864 and keeps the height.
        if (mWidth != 0) {
            this.getWindow().getAttributes().width = mWidth;
        }
        if (mHeight != 0) {
            this.getWindow().getAttributes().height = mHeight;
        }
    }

    protected void setWindowWidth(int width_size) {
        int windowWidth = displayMetrics.widthPixels;
        if (width_size == WINDOW_SIZE_DEFAULT) {
            mWidth = (int) (windowWidth * 0.8);
        } else if (width_size == WINDOW_SIZE_HALF) {
            mWidth = (int) (windowWidth * 0.5);
        } else if (width_size == WINDOW_SIZE_SMALL_HALF) {
            mWidth = (int) (windowWidth * 0.3);
        } else {
            mWidth = width_size;
        }
    }

    protected void setWindowHeight(int height_size) {
        int windowHeight = displayMetrics.heightPixels;
        if (height_size == WINDOW_SIZE_DEFAULT) {
            mHeight = (int) (windowHeight * 0.8);
        } else if (height_size == WINDOW_SIZE_HALF) {
            mHeight = (int) (windowHeight * 0.5);
        } else if (height_size == WINDOW_SIZE_SMALL_HALF) {
            mHeight = (int) (windowHeight * 0.3);
        } else {
            mHeight = height_size;
        }
    }

    /**
     * 初始化
     */
    protected void init() {

    }

    /***
     * 初始化布局
     */
    protected abstract void initView();

}
