/*
 * Holds the parameter map that each subclass encodes into a request body.
 */
package com.obraro.common.http.param;

import java.util.Map;

public abstract class BaseParam implements Param {
    /**
     * Body参数
     */
    protected Map<String, Object> mParams;

    public BaseParam(Map<String, Object> params) {
        mParams = params;
    }
}
