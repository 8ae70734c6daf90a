/*
 * Configurable OkHttp request runner that delivers its outcome on the Android main thread. A
 * caller sets the url, method, body, headers, callback and an optional result class, then calls
 * execute. execute builds the request, can wrap the body or response for progress, and enqueues it
 * with this object as the OkHttp callback. onResponse and onFailure turn the outcome into a code
 * plus a parsed object or error text, and the send methods post these through a main-looper
 * Handler to the CallBack. execute reads the request settings when it is called, while callback
 * and mClass are read again when the response arrives.
 */
package com.obraro.common.http;

import android.os.Handler;
import android.os.Looper;

import com.obraro.common.callback.CallBack;
import com.obraro.common.http.okhttp.ProgressRequestBody;
import com.obraro.common.http.okhttp.ProgressResponseBody;
import com.obraro.common.http.property.Property;
import com.obraro.common.utils.JsonUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OkHttpUtils<T> implements Callback,ProgressListener,Property{

    /**
     * mOkHttpClient参数---------start
     */
    //连接超时
    private int CONNECTION_TIMEOUT = 20;
    //读取超时
    private int READ_TIMEOUT = 20;

    /**
     * mOkHttpClient参数---------end
     */

    public static final int SUCCESS = 0;
    /**
     * Negative codes are this class's own error codes, so they never clash with HTTP status codes
     * passed to onError.
     */
    public static final int ERROR_EXCEPTION = -1;
    public static final int ERROR_NETWORK = -2;

    /**
     * Chosen through setHttpMethod. The default 0 matches no value, so requestMethod adds nothing
     * and the builder keeps its default GET.
     */
    public static final int HTTP_METHOD_POST = 1;
    public static final int HTTP_METHOD_GET = 2;
    public static final int HTTP_METHOD_PUT = 3;
    public static final int HTTP_METHOD_DEL = 4;

    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final long DEFAULT_MILLISECONDS = 10000 ;//默认的超时时间

    private OkHttpClient mOkHttpClient;
    private String url;
    private RequestBody contentBody;
    /**
     * Each entry is added as a header, with its value URL-encoded in the headChart charset.
     */
    private List<HttpHead> heads;
    private boolean isUpProgress;//是否有上传进度
    private boolean isDownProgress;//是否有下载进度
    protected CallBack callback;
    protected Handler mHandler;
    private int mHttpMethod;

    protected Class<T> mClass;

    /**
     * Charset name given to URLEncoder for header values.
     */
    protected String headChart = "utf-8";

    public OkHttpUtils() {
        this(null);
    }

    /**
     * The 20-second connect and read timeouts apply only to a client created here. A client passed
     * in is used with its own settings.
     */
    public OkHttpUtils(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            //设置超时时间
            okHttpClient.setConnectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        }
        mOkHttpClient = okHttpClient;
        init();
    }

    private void init() {
        // Bound to the main looper, so every onSuccess, onError and onProgress runs on the UI
        // thread, not on OkHttp's worker thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute() {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Header values are URL-encoded, for example "a b" becomes "a+b". If headChart names an
        // unsupported charset, the raw value is sent instead.
        if (heads != null && heads.size() != 0) {
            for (HttpHead header : heads) {
                try {
                    builder.addHeader(header.getName(), URLEncoder.encode(header.getValue(), headChart));
                } catch (UnsupportedEncodingException e) {
                    builder.addHeader(header.getName(), header.getValue());
                    e.printStackTrace();
                }
            }
        }
        // The returned builder is ignored. OkHttp's builder methods change and return the same
        // builder, so the method and body still apply to it.
        requestMethod(builder);

        Request request = builder.build();

        OkHttpClient client = mOkHttpClient;
        if (isDownProgress) {
            // The interceptor is added to a copy of the client, so it stays off later calls made
            // on the same client. It wraps each response body so reads report to onProgress.
            client = mOkHttpClient.clone();
            client.networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response orginalResponse = chain.proceed(chain.request());
                    //包装响应体并返回
                    return orginalResponse.newBuilder()
                            .body(new ProgressResponseBody(orginalResponse.body(), OkHttpUtils.this))
                            .build();
                }
            });
        }
        //等待请求回调
        Call call = client.newCall(request);

        // The call runs asynchronously. OkHttp later calls onFailure or onResponse on this object
        // from a background thread.
        call.enqueue(this);
    }

    /**
     * Picks the HTTP verb and body from mHttpMethod and contentBody. With isUpProgress set, the
     * body is wrapped in ProgressRequestBody, which reports writes to onProgress. For GET, a body
     * is sent with post(). Without a body, GET keeps the builder's default method.
     */
    private Request.Builder requestMethod(Request.Builder builder) {
        if (mHttpMethod == HTTP_METHOD_POST || mHttpMethod == HTTP_METHOD_GET) {
            if (contentBody != null) {
                if(isUpProgress) {
                    ProgressRequestBody progressRequestBody = new ProgressRequestBody(contentBody, OkHttpUtils.this);
                    builder = builder.post(progressRequestBody);
                } else {
                    builder = builder.post(contentBody);
                }
            } else {
                if (mHttpMethod == HTTP_METHOD_POST) {
                    //如果是以post形式调用时内容不能为空，所以必须加此处理
                    builder = builder.post(RequestBody.create(null, new byte[0]));
                }
            }
        } else if (mHttpMethod == HTTP_METHOD_DEL) {
            if (contentBody != null) {

                if(isUpProgress) {
                    ProgressRequestBody progressRequestBody = new ProgressRequestBody(contentBody, OkHttpUtils.this);
                    builder = builder.delete(progressRequestBody);
                } else {
                    builder = builder.delete(contentBody);
                }
            } else {
                // DELETE without a body is sent with no body at all.
                builder = builder.delete();
            }
        } else if (mHttpMethod == HTTP_METHOD_PUT) {
            if (contentBody != null) {
                if(isUpProgress) {
                    ProgressRequestBody progressRequestBody = new ProgressRequestBody(contentBody, OkHttpUtils.this);
                    builder = builder.put(progressRequestBody);
                } else {
                    builder = builder.put(contentBody);
                }
            } else {
                // PUT gets an empty body when none is set, just as POST does above.
                builder.put(RequestBody.create(null, new byte[0]));
            }
        }
        return builder;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // Transport failures such as a timeout or refused connection come here and are reported
        // with ERROR_EXCEPTION (-1) and the exception message.
        sendError(ERROR_EXCEPTION, e.getMessage());
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The whole body is read as a string. On 200 it is parsed into mClass when a class was
        // set, otherwise success carries null. Any other status goes to onError with that status
        // and the raw body, for example onError(404, body text). Read or parse exceptions become
        // ERROR_EXCEPTION.
        try {
            String string = response.body().string();
            Object object = null;
            if(response.code() ==200){
                if(mClass != null){
                    object = JsonUtils.readJson2Entity(string,mClass);
                }
                sendSuccess(SUCCESS,object);
            }else{
                sendError(response.code(),string);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sendError(ERROR_EXCEPTION, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            sendError(ERROR_EXCEPTION, e.getMessage());
        }
    }

    /**
     * Does nothing when no callback is set. Otherwise the call to onSuccess is posted to the main
     * thread.
     */
    protected void sendSuccess(final int code,final Object result) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(code, result);
                }
            });
        }
    }

    protected void sendError(final int code,final String error) {
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, error);
                }
            });
        }
    }

    /**
     * Time of the last progress update that was sent, in milliseconds. It is shared by upload and
     * download progress.
     */
    private long times = 0 ;
    @Override
    public void onProgress(final long readLength, final long contentLength, final boolean done) {
        // At most one progress update per 1000 ms. Because times starts at 0, the first update
        // always passes. A done=true update always passes.
        if(done || System.currentTimeMillis() - times  > 1000){
            sendProgress(readLength, contentLength, done);
            times = System.currentTimeMillis();
        }
    }

    /**
     * The callback is checked when the Runnable runs, not when it is posted, so a callback cleared
     * in between gets nothing.
     */
    protected void sendProgress(final long readLength , final long contentLength, final boolean done) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(callback != null)callback.onProgress(readLength, contentLength, done);
            }
        });
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestBody getContentBody() {
        return contentBody;
    }

    public void setContentBody(RequestBody contentBody) {
        this.contentBody = contentBody;
    }

    public List<HttpHead> getHeads() {
        return heads;
    }

    public void setHeads(List<HttpHead> heads) {
        this.heads = heads;
    }

    public CallBack getCallback() {
        return callback;
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    /**
     * The target type for JSON parsing in onResponse. Left null, a 200 response succeeds with a
     * null result.
     */
    public void setClass(Class<T> mClass) {
        this.mClass = mClass;
    }

    public boolean isUpProgress() {
        return isUpProgress;
    }

    public void setUpProgress(boolean upProgress) {
        isUpProgress = upProgress;
    }

    public boolean isDownProgress() {
        return isDownProgress;
    }

    public void setDownProgress(boolean downProgress) {
        isDownProgress = downProgress;
    }

    /**
     * Returns the main-thread Handler used to deliver all callbacks.
     */
    public Handler getDelivery() {
        return mHandler;
    }

    public int getHttpMethod() {
        return mHttpMethod;
    }

    public void setHttpMethod(int mHttpMethod) {
        this.mHttpMethod = mHttpMethod;
    }

    public String getHeadChart() {
        return headChart;
    }

    /**
     * An unsupported charset name does not fail: header values are then sent unencoded.
     */
    public void setHeadChart(String headChart) {
        this.headChart = headChart;
    }

}
