/* Stand-in server (test code): one answer, mostly the app's envelope as HTTP 200. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Response {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {"status":"success","message":"ok","responseData":data} */
    public static Response ok(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", "success");
        envelope.put("message", "ok");
        envelope.put("responseData", data);
        return json(envelope);
    }

    /** A refusal: {"status":"fail","message":message}, still HTTP 200. */
    public static Response fail(String message) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", "fail");
        envelope.put("message", message);
        return json(envelope);
    }

    /** Any object as JSON, HTTP 200. */
    public static Response json(Object value) {
        return new Response(200, "application/json; charset=utf-8",
                StandInServer.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String contentType, byte[] data) {
        return new Response(200, contentType, data);
    }

    public static Response status(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
