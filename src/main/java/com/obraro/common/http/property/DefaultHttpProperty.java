/*
 * Generic property that keeps the caller's media type, defaulting to form encoding. The params
 * constructors store the map after the base constructor, which leaves the same state as passing it
 * through.
 */
package com.obraro.common.http.property;

import android.content.Context;

import java.util.Map;

public class DefaultHttpProperty<T> extends BaseProperty<T> {

    public DefaultHttpProperty(Context context, String url) {
        super(context, url);
    }

    public DefaultHttpProperty(Context context, String url, int mediaType) {
        super(context, url, mediaType);
    }

    public DefaultHttpProperty(Context context, String url, Map<String, Object> params) {
        super(context, url);
        mParams = params;
    }

    public DefaultHttpProperty(Context context, String url, int mediaType, Map<String, Object> params) {
        super(context, url, mediaType);
        mParams = params;
    }
}
