/*
 * Property fixed to multipart encoding for uploads; splitJointUrl builds no cache key for this
 * type.
 */
package com.obraro.common.http.property;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileHttpProperty extends BaseProperty {

    /**
     * 默认文件参数key值
     */
    public static final String FILE_KEY = "file_key";

    private List<File> files;

    public FileHttpProperty(Context context, String url, Map<String, Object> params) {
        super(context, url, BaseProperty.MEDIA_TYPE_MARKDOWN, params);
    }

    public FileHttpProperty(Context context, String url, File file) {
        super(context, url, BaseProperty.MEDIA_TYPE_MARKDOWN);
        // The three-argument base constructor leaves mParams null, so a map is made here;
        // FileParam sends this file under part name keyFile, not file_key.
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        mParams.put(FILE_KEY, file);
    }
}
