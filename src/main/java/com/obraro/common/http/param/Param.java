/*
 * Contract for turning stored parameters into an OkHttp request body.
 */
package com.obraro.common.http.param;

import com.squareup.okhttp.RequestBody;

public interface Param {
    /**
     * 编码
     */
    RequestBody encodingBody();
}
