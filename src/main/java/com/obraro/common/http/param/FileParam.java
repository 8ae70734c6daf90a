/*
 * Encodes a parameter map as a multipart form body for uploads. A null or empty map yields a null
 * body. Otherwise each entry becomes one or more form parts: files use the markdown media type
 * from OkHttpUtils, other non-null values become text parts, and null values are skipped.
 */
package com.obraro.common.http.param;

import com.obraro.common.http.OkHttpUtils;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileParam extends BaseParam {

    /**
     * 文件默认参数
     */
    private String keyFile = "file";

    public FileParam(Map<String, Object> params) {
        super(params);
    }

    @Override
    public RequestBody encodingBody() {
        RequestBody requestBody = null;
        if (mParams != null && mParams.size() != 0) {
            MultipartBuilder multipartBuilder = new MultipartBuilder()
                    .type(MultipartBuilder.FORM);
            Set<String> keys = mParams.keySet();
            for (String key : keys) {
                Object obj = mParams.get(key);
                // A single File is sent under the part name keyFile, not its map key. With the
                // default, {file_key=a.jpg} becomes a part named file with filename a.jpg.
                if (obj instanceof File) {
                    File file = (File) obj;
                    String filename = file.getName();
                    multipartBuilder.addFormDataPart(keyFile, filename,
                            RequestBody.create(OkHttpUtils.MEDIA_TYPE_MARKDOWN, file));
                } else if (obj instanceof List) {
                    // Elements are read as File, so a list holding anything else throws
                    // ClassCastException; each file becomes its own part under the map key.
                    List<File> files = (List<File>) obj;
                    for (File file : files) {
                        String filename = file.getName();
                        multipartBuilder.addFormDataPart(key, filename,
                                RequestBody.create(OkHttpUtils.MEDIA_TYPE_MARKDOWN, file));
                    }
                } else if (obj != null) {
                    multipartBuilder.addFormDataPart(key, String.valueOf(obj));
                }
            }
            requestBody = multipartBuilder.build();
        }
        return requestBody;
    }

    public void setKeyFile(String keyFile) {
        this.keyFile = keyFile;
    }
}
