/*
 * Configures and runs one HTTP request with an offline cache fallback. Constructors and setters
 * copy url, headers, method, result class and progress flags into a private OkHttpUtils, which
 * reports back through this object's CallBack methods; those forward to mCallBack. execute first
 * builds a cache key from url, parameters and headers. Online, it sends the encoded body; offline,
 * it reads cached JSON for that key on a background thread and delivers it through cacheHandler.
 * Successful online results are saved under the same key.
 */
package com.obraro.common.http.property;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obraro.common.callback.CallBack;
import com.obraro.common.db.CacheManager;
import com.obraro.common.db.dao.CacheModel;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.OkHttpUtils;
import com.obraro.common.http.param.DefaultParam;
import com.obraro.common.http.param.FileParam;
import com.obraro.common.http.param.JsonParam;
import com.obraro.common.utils.JsonUtils;
import com.obraro.common.utils.NetWorkUtils;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseProperty<T> implements CallBack<T>, Property {

    /**
     * Choose the encoder in requestBody: DefaultParam, JsonParam or FileParam respectively.
     */
    protected static final int MEDIA_TYPE_DEFAULT = 0x01;
    protected static final int MEDIA_TYPE_JSON = 0x02;
    protected static final int MEDIA_TYPE_MARKDOWN = 0x03;

    /**
     * The what code for messages from the cache thread to cacheHandler.
     */
    protected final int REQUEST_CACHE_DATA = 0x01;

    protected Context mContext;
    protected Map<String, Object> mParams;
    protected boolean isUpProgress;
    protected boolean isDownProgress;
    protected String url, cacheUrl;
    protected Class<T> mClass;
    protected List<HttpHead> heads;
    protected int mediaType;
    protected CallBack<T> mCallBack;
    protected int mHttpMethod;
    protected OkHttpUtils okHttpUtils;
    protected CacheModel mCacheModel;

    public BaseProperty(Context context, String url) {
        this(context, url, MEDIA_TYPE_DEFAULT, null);
    }

    public BaseProperty(Context context, String url, int mediaType) {
        this(context, url, mediaType, null);
    }

    public BaseProperty(Context context, String url, Map<String, Object> params) {
        this(context, url, MEDIA_TYPE_DEFAULT, params);
    }

    public BaseProperty(Context context, String url, int mediaType,
                        Map<String, Object> params) {
        this.mContext = context;
        this.url = url;
        this.mediaType = mediaType;
        this.mParams = params;
        // okHttpUtils has no initializer, so this is always true and each property gets its own
        // instance; it must exist before the setter calls below.
        if (okHttpUtils == null) {
            okHttpUtils = new OkHttpUtils();
        }
        okHttpUtils.setUrl(url);
        okHttpUtils.setCallback(this);
        // Every property starts as GET until setHttpMethod is called again.
        setHttpMethod(OkHttpUtils.HTTP_METHOD_GET);
        init();
    }

    private void init() {
        if (mCacheModel == null) {
            mCacheModel = new CacheModel();
        }
    }

    /**
     * Forwards first, then caches: the result is written only when online and the cache model has
     * a URL, so results replayed from cache while offline are not written back.
     */
    @Override
    public void onSuccess(int code, T t) {
        if (mCallBack != null) {
            mCallBack.onSuccess(code, t);
        }
        if (NetWorkUtils.isNetWorkConnected(mContext) && !TextUtils.isEmpty(mCacheModel.getUrl())) {
            String json = JsonUtils.toJsonString(t);
            mCacheModel.setContent(json);
            saveCacheData();
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (mCallBack != null) {
            mCallBack.onError(code, msg);
        }
    }

    @Override
    public void onProgress(long current, long contentLength, boolean done) {
        if (mCallBack != null) {
            mCallBack.onProgress(current, contentLength, done);
        }
    }

    /**
     * 按照不同的请求体进行编码参数
     */
    public RequestBody requestBody() {
        // A mediaType outside the three constants leaves the body null.
        RequestBody body = null;
        if (mediaType == MEDIA_TYPE_DEFAULT) {
            body = new DefaultParam(mParams).encodingBody();
        } else if (mediaType == MEDIA_TYPE_JSON) {
            body = new JsonParam(mParams).encodingBody();
        } else if (mediaType == MEDIA_TYPE_MARKDOWN) {
            body = new FileParam(mParams).encodingBody();
        }
        return body;
    }

    /**
     * splitJointUrl has to run before either branch, because the cache lookup and the later save
     * both use the key it stores in mCacheModel.
     */
    @Override
    public void execute() {
        splitJointUrl();
        if (NetWorkUtils.isNetWorkConnected(mContext)) {
            okHttpUtils.setContentBody(requestBody());
            okHttpUtils.execute();
        } else {
            getCacheData();
        }
    }


    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the property; constructing on a thread without a looper throws.
     */
    Handler cacheHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_CACHE_DATA) {
                if (msg.obj != null) {
                    T t = (T) msg.obj;
                    // Cached data comes with the same success code as a network answer.
                    onSuccess(OkHttpUtils.SUCCESS, t);
                } else {
                    // No cache entry, or a null parse result, ends as error code -1 with a null
                    // message.
                    onError(-1, null);
                }
            }
            super.handleMessage(msg);
        }
    };


    private void getCacheData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T t = null;
                CacheModel cacheModel = CacheManager.getInstance()
                        .onInit(mContext).query(mCacheModel);
                if (cacheModel != null) {
                    String jsonData = cacheModel.getContent();
                    // The type comes from setClass, so it must be called before execute for cached
                    // data to be read.
                    t = JsonUtils.readJson2Entity(jsonData, mClass);
                }
                Message msg = Message.obtain(cacheHandler, REQUEST_CACHE_DATA, t);
                cacheHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * synchronized only guards starting the thread; the write itself runs on the new thread using
     * mCacheModel as it is then.
     */
    private synchronized void saveCacheData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                CacheManager.getInstance().onInit(mContext)
                        .saveAndUpdate(mCacheModel);
            }
        }).start();
    }

    /**
     * 拼接URL
     */
    private void splitJointUrl() {
        // Builds only the cache key; okHttpUtils keeps its own url. File upload properties get no
        // key here.
        if (!(this instanceof FileHttpProperty)) {
            StringBuilder url = new StringBuilder(this.url);
            if (mParams != null && mParams.size() != 0) {
                Set<String> keySet = mParams.keySet();
                for (String key : keySet) {
                    // Entries named token, in any case, are left out of both parameters and
                    // headers, so the key does not change with the token value.
                    if (!"token".equalsIgnoreCase(key)) {
                        if (url.length() > 0) {
                            url.append('&');
                        }
                        url.append(key).append('=').append(mParams.get(key));
                    }
                }
            }
            if (heads != null && heads.size() != 0) {
                for (HttpHead header : heads) {
                    if (!"token".equalsIgnoreCase(header.getName())) {
                        if (url.length() > 0) {
                            url.append('&');
                        }
                        url.append(header.getName()).append('=').append(header.getValue());
                    }
                }
            }
            cacheUrl = url.toString();
            mCacheModel.setUrl(cacheUrl);
        }
    }

    public boolean isUpProgress() {
        return isUpProgress;
    }

    public void setUpProgress(boolean upProgress) {
        isUpProgress = upProgress;
        okHttpUtils.setUpProgress(upProgress);
    }

    public boolean isDownProgress() {
        return isDownProgress;
    }

    public void setDownProgress(boolean downProgress) {
        isDownProgress = downProgress;
        okHttpUtils.setDownProgress(downProgress);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        okHttpUtils.setUrl(url);
    }

    public List<HttpHead> getHeads() {
        if (heads == null) {
            // Created lazily and passed to okHttpUtils; splitJointUrl reads the same list when
            // building the cache key.
            heads = new ArrayList<>();
            okHttpUtils.setHeads(heads);
        }
        return heads;
    }

    public void setHeads(List<HttpHead> heads) {
        this.heads = heads;
        okHttpUtils.setHeads(heads);
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        // Not forwarded to okHttpUtils; it only changes which encoder requestBody picks at execute
        // time.
        this.mediaType = mediaType;
    }

    public void setCallBack(CallBack<T> callBack) {
        this.mCallBack = callBack;
    }

    public void setClass(Class<T> mClass) {
        this.mClass = mClass;
        okHttpUtils.setClass(mClass);
    }

    public int getHttpMethod() {
        return mHttpMethod;
    }

    public void setHttpMethod(int httpMethod) {
        this.mHttpMethod = httpMethod;
        okHttpUtils.setHttpMethod(httpMethod);
    }
}
