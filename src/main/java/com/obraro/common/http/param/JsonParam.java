/*
 * Encodes the whole parameter map as one JSON string body with the JSON media type from
 * OkHttpUtils. A null or empty map gives a null body.
 */
package com.obraro.common.http.param;

import com.obraro.common.http.OkHttpUtils;
import com.obraro.common.utils.JsonUtils;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

public class JsonParam extends BaseParam {

    public JsonParam(Map<String, Object> params) {
        super(params);
    }

    @Override
    public RequestBody encodingBody() {
        RequestBody requestBody = null;
        if (mParams != null && mParams.size() != 0) {
            String json = JsonUtils.convertToJsonString(mParams);
            requestBody = RequestBody.create(OkHttpUtils.JSON, json);
        }
        return requestBody;
    }
}
