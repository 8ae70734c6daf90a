/*
 * Property preset to send its parameter map as a JSON body through JsonParam in requestBody.
 */
package com.obraro.common.http.property;

import android.content.Context;

import java.util.Map;

public class JsonHttpProperty extends BaseProperty {

    public JsonHttpProperty(Context context, String url) {
        super(context, url, BaseProperty.MEDIA_TYPE_JSON);
    }

    public JsonHttpProperty(Context context, String url, Map params) {
        super(context, url, BaseProperty.MEDIA_TYPE_JSON, params);
    }
}
