package com.obraro.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * A list adapter over a list of objects that may be null; an item's id is its position.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<? extends T> mObjects;

    public BaseAdapter(Context context, List<? extends T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public void setObjects(List<? extends T> objects) {
        mObjects = objects;
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
