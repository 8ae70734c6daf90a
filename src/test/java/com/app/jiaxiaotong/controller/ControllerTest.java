/*
 * Checks the request path the controllers share. DefaultHttpProperty objects are sent through
 * Controller.execute to an echo route, which records each request and replies with its form
 * fields. The tests cover how headers and form parameters arrive, whether callbacks run on the
 * main thread, how the numeric method codes map to HTTP verbs, and which failures reach onError
 * with which code. They also check that an offline repeat of a request is answered from the cache.
 * send() wraps execute and waits until the Result callback marks itself done.
 */
package com.app.jiaxiaotong.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.app.jiaxiaotong.AppTestSupport;
import com.app.jiaxiaotong.model.BaseModel;
import com.obraro.common.callback.DefaultCallBack;
import com.obraro.common.http.HttpHead;
import com.obraro.common.http.property.DefaultHttpProperty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Request;
import standin.Response;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests made as the controllers make them: Controller → HttpManager → BaseProperty → OkHttpUtils. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

    private static final String URL = "http://api.test.example/echo";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A CopyOnWriteArrayList because the route handler may add requests from another thread while
     * the test thread reads them.
     */
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // The echo route is registered for all four verbs, so whatever verb a method code maps to
        // reaches the same recorder.
        for (String method : new String[]{"GET", "POST", "PUT", "DELETE"}) {
            server.route(method, "api.test.example/echo", request -> {
                received.add(request);
                // The echoed form comes back as a reply that the tests parse as a BaseModel with
                // status success.
                return Response.ok(request.form());
            });
        }
    }

    @Test
    public void requestCarriesHeadsAndParamsAndAnswersOnTheMainThread() {
        DefaultHttpProperty property = new DefaultHttpProperty(context, URL,
                Collections.<String, Object>singletonMap("title", "期中 安排"));
        // Method code 1 goes out as POST, as asserted below.
        property.setHttpMethod(1);
        // The header and form values contain a space and non-ASCII text, which must arrive
        // unchanged.
        property.getHeads().add(new HttpHead("uid", "张 老师"));
        Result result = send(property);

        assertEquals("success", ((BaseModel) result.model).getStatus());
        // onSuccess records whether it ran on the main looper.
        assertTrue(result.onMainThread);
        Request request = received.get(0);
        assertEquals("POST", request.method);
        assertEquals("张 老师", request.header("uid"));
        assertEquals("期中 安排", request.form().get("title"));
    }

    @Test
    public void methodNumbersMapToHttpMethodsAndAGetWithABodyIsPosted() {
        Map<String, Object> params = Collections.<String, Object>singletonMap("page", "2");
        // Each case is a method code, its params and the expected verb. Code 2 is sent as GET only
        // when there are no params; with params it is posted.
        Object[][] cases = {{1, params, "POST"}, {2, null, "GET"}, {2, params, "POST"}, {3, params, "PUT"}, {4, null, "DELETE"}};
        for (Object[] c : cases) {
            // Cleared for each case, so get(0) is always the request just sent.
            received.clear();
            DefaultHttpProperty property = new DefaultHttpProperty(context, URL, (Map<String, Object>) c[1]);
            property.setHttpMethod((Integer) c[0]);
            send(property);
            assertEquals("method " + c[0], c[2], received.get(0).method);
            // A case with null params must send no page field at all.
            assertEquals(c[1] == null ? null : "2", received.get(0).form().get("page"));
        }
    }

    @Test
    public void errorStatusUnreadableAnswerAndRefusedConnectionReachOnError() {
        // Two more routes: a 500 with a message, and a 200 whose text body does not parse as the
        // JSON model.
        server.route("GET", "api.test.example/broken", request -> Response.status(500, "broken"));
        server.route("GET", "api.test.example/text", request -> Response.bytes("text/plain", "<html>".getBytes()));

        Result status = send(new DefaultHttpProperty(context, "http://api.test.example/broken"));
        // An HTTP error status and its body text are passed straight to onError.
        assertEquals(Integer.valueOf(500), status.errorCode);
        assertEquals("broken", status.errorMessage);
        // An unparseable body and a refused connection on port 1 both arrive as code -1.
        assertEquals(Integer.valueOf(-1), send(new DefaultHttpProperty(context, "http://api.test.example/text")).errorCode);
        assertEquals(Integer.valueOf(-1), send(new DefaultHttpProperty(context, "http://localhost:1/refused")).errorCode);
    }

    @Test
    public void offlineTheSameRequestIsAnsweredFromTheCache() {
        DefaultHttpProperty online = new DefaultHttpProperty(context, URL);
        online.getHeads().add(new HttpHead("uid", "teacher1"));
        online.getHeads().add(new HttpHead("token", "t1"));
        assertEquals("success", ((BaseModel) send(online).model).getStatus());
        // The cache is written asynchronously, keyed by the URL with &uid= and the uid appended,
        // so the offline part waits until that entry exists.
        AppTestSupport.idleUntil(() -> com.obraro.common.db.CacheManager.getInstance().onInit(context)
                .queryByUrl(URL + "&uid=teacher1") != null);

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the library treats the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        DefaultHttpProperty offline = new DefaultHttpProperty(context, URL);
        offline.getHeads().add(new HttpHead("uid", "teacher1"));
        // Only the token differs from the online request and the cache key leaves it out, so the
        // answer comes from the cache and the server still holds a single request.
        offline.getHeads().add(new HttpHead("token", "t2"));
        Result cached = send(offline);
        assertEquals("success", ((BaseModel) cached.model).getStatus());
        assertEquals(1, received.size());

        DefaultHttpProperty unknown = new DefaultHttpProperty(context, URL);
        // A uid with nothing cached ends in onError with code -1 and a null message.
        unknown.getHeads().add(new HttpHead("uid", "family1"));
        Result missing = send(unknown);
        assertEquals(Integer.valueOf(-1), missing.errorCode);
        assertNull(missing.errorMessage);
    }

    private static Result send(DefaultHttpProperty property) {
        Result result = new Result();
        // execute parses the reply into BaseModel and reports it to the given Result.
        Controller.execute(property, BaseModel.class, result);
        AppTestSupport.idleUntil(() -> result.done);
        return result;
    }

    private static class Result extends DefaultCallBack<Object> {
        /**
         * Volatile so that the polling in send() sees the write made in the callback.
         */
        volatile boolean done;
        Object model;
        Integer errorCode;
        String errorMessage;
        boolean onMainThread;

        @Override
        public void onSuccess(int id, Object o) {
            model = o;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        @Override
        public void onError(int errCode, String errMsg) {
            errorCode = errCode;
            errorMessage = errMsg;
            done = true;
        }
    }
}
