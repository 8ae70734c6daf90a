package com.obraro.common.http.param;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

public class DefaultParam extends BaseParam {

    public DefaultParam(Map<String, Object> params) {
        super(params);
    }

    /**
     * Encodes the params as a form; null or empty params give a null body, and null values are
     * left out.
     */
    @Override
    public RequestBody encodingBody() {
        RequestBody requestBody = null;
        if (mParams != null && mParams.size() != 0) {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            requestBody = builder.build();
        }
        return requestBody;
    }
}
