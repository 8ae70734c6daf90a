/*
 * Loads head images through Glide the same way ImageLoad loads images. It also tags each request
 * with a string signature read from ImageInfoKeeper, so a new signature gives Glide a new cache
 * key. Callers get the shared instance through getInstance, which replaces the weakly held
 * Activity and rereads the stored signature. A writeHeadSignature call therefore affects only
 * loads made after a later getInstance call. Until then, loads use the Activity and signature left
 * by the previous call.
 */
package com.obraro.common.image;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.signature.StringSignature;
import com.obraro.common.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 加载头像。[ 与单纯加载图片区别开,主要是本类有签名 ]
 */
public class ImageLoadHead {

    private WeakReference<Activity> mActivity;

    /**
     * Starts empty and is overwritten on every getInstance call. It stays empty while no signature
     * has been written, because readHeadSignature returns an empty string then.
     */
    private String signature = "";

    private static ImageLoadHead mInstance;

    /**
     * 获取实例
     *
     * @param activity
     * @return
     */
    public static ImageLoadHead getInstance(Activity activity) {
        if (mInstance == null) {
            synchronized (ImageLoadHead.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoadHead();
                }
            }
        }
        mInstance.setContext(activity);
        //每次获取实例,就重新获取签名
        mInstance.signature = ImageInfoKeeper.readHeadSignature(activity);
        return mInstance;
    }

    private ImageLoadHead() {

    }

    /**
     * 加载直接显示图片
     *
     * @param uri
     * @param into
     */
    public void load(String uri, ImageView into) {
        // Glide adds the signature to its cache key, so a URI cached under an older signature is
        // fetched again instead of served from cache.
        Glide.with(mActivity.get()).load(uri).
                signature(new StringSignature(signature)).into(into);
    }

    /**
     * 加载直接显示图片[有转换效果]
     *
     * @param uri
     * @param into
     */
    public void load(String uri, ImageView into, BitmapTransformation transformation) {
        Glide.with(mActivity.get()).load(uri).transform(transformation).
                signature(new StringSignature(signature)).into(into);
    }

    /**
     * 加载直接显示图片，加载失败显示一个默认资源
     *
     * @param uri
     * @param into
     */
    public void loadForFail(String uri, ImageView into) {
        Glide.with(mActivity.get()).load(uri).
                signature(new StringSignature(signature)).
                placeholder(R.drawable.father_default_icon).into(into);
    }


    /**
     * 加载直接显示图片，加载失败显示一个默认资源[有转换效果]
     *
     * @param uri
     * @param into
     */
    public void loadForFail(String uri, ImageView into, BitmapTransformation transformation) {
        // The call order differs from the other overloads, but the request builder gets the same
        // placeholder and signature either way.
        Glide.with(mActivity.get()).load(uri).transform(transformation).
                placeholder(R.drawable.father_default_icon).
                signature(new StringSignature(signature)).into(into);

    }

    /**
     * 加载直接显示图片，加载失败显示一个自定义默认资源[有转换效果]
     *
     * @param uri
     * @param into
     */
    public void loadForFail(String uri, ImageView into, BitmapTransformation transformation, @DrawableRes int resourceId) {
        Glide.with(mActivity.get()).load(uri).transform(transformation).
                placeholder(resourceId).
                signature(new StringSignature(signature)).into(into);

    }


    /**
     * 加载直接显示图片，加载失败显示一个自定义默认资源
     *
     * @param uri
     * @param into
     */
    public void loadForFail(String uri, ImageView into, @DrawableRes int resourceId) {
        Glide.with(mActivity.get()).load(uri).
                placeholder(resourceId).
                signature(new StringSignature(signature)).into(into);
    }


    /**
     * 清除这个view的显示
     *
     * @param view
     */
    public void clearCache(ImageView view) {
        Glide.clear(view);
    }

    /**
     * 清除全部的缓存
     */
    public void clearCacheAll() {
        // Same shallow deletion as in ImageLoad; the stored signature is left unchanged.
        for (File file : Glide.getPhotoCacheDir(mActivity.get()).listFiles()) {
            file.delete();
        }
    }


    public void setContext(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }
}
