/*
 * Wraps Glide image loading behind one shared instance that holds the most recently supplied
 * Activity through a weak reference. Call getInstance with the current Activity before each use,
 * because every load and clearCacheAll passes that Activity to Glide, and each getInstance call
 * replaces it. The overloads differ only in whether a bitmap transformation and a placeholder
 * drawable are added before the target view.
 */
package com.obraro.common.image;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obraro.common.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 加载图片
 */
public class ImageLoad {

    /**
     * Weak so the singleton does not keep a finished Activity alive; get() returns null once the
     * Activity has been collected.
     */
    private WeakReference<Activity> mActivity;

    private static ImageLoad mInstance;

    /**
     * 获取实例
     *
     * @param activity
     * @return
     */
    public static ImageLoad getInstance(Activity activity) {
        // Double-checked creation makes only one instance, but the Activity is reset on every
        // call, so all later loads use the last caller's Activity.
        if (mInstance == null) {
            synchronized (ImageLoad.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoad();
                }
            }
        }
        mInstance.setContext(activity);
        return mInstance;
    }

    private ImageLoad() {

    }

    /**
     * 加载直接显示图片
     *
     * @param uri
     * @param into
     */
    public void load(String uri, ImageView into) {
        Glide.with(mActivity.get()).load(uri).into(into);
    }

    /**
     * 加载直接显示图片[有转换效果]
     *
     * @param uri
     * @param into
     */
    public void load(String uri, ImageView into, BitmapTransformation transformation) {
        Glide.with(mActivity.get()).load(uri).transform(transformation).into(into);
    }

    /**
     * 加载直接显示图片，加载失败显示一个默认资源
     *
     * @param uri
     * @param into
     */
    public void loadForFail(String uri, ImageView into) {
        // The default drawable is set as the placeholder, which Glide shows in the view while the
        // request is pending.
        Glide.with(mActivity.get()).load(uri).
                placeholder(R.drawable.father_default_icon).into(into);
    }

    /**
     * 加载直接显示图片，加载失败显示一个默认资源
     *
     * @param uri
     * @param into
     */
    public void loadForFail(String uri, ImageView into, BitmapTransformation transformation) {
        Glide.with(mActivity.get()).load(uri).transform(transformation).
                placeholder(R.drawable.father_default_icon).into(into);

    }

    /**
     * 加载直接显示图片，加载失败显示一个自定义默认资源
     *
     * @param uri
     * @param into
     * @param resourceId
     */
    public void loadForFail(String uri, ImageView into, @DrawableRes int resourceId) {
        Glide.with(mActivity.get()).load(uri).
                placeholder(resourceId).into(into);
    }


    /**
     * 清除这个view的显示
     *
     * @param view
     */
    public void clearCache(ImageView view) {
        // Cancels any pending request for this view and releases what it shows; Glide's disk cache
        // is left as it is.
        Glide.clear(view);
    }

    /**
     * 清除全部的缓存
     */
    public void clearCacheAll() {
        // Deletes each entry directly inside Glide's photo cache directory; File.delete does not
        // recurse, so a subdirectory is removed only when it is empty.
        for (File file : Glide.getPhotoCacheDir(mActivity.get()).listFiles()) {
            file.delete();
        }
    }


    public void setContext(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }
}
