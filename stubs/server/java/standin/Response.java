/*
 * Stand-in server (test code): one answer, mostly the app's envelope as HTTP 200; also the page of
 * a list and the plain image that the areas share.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Response {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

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
        return ok(data, "ok");
    }

    public static Response ok(Object data, String message) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", "success");
        envelope.put("message", message);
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
                GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String contentType, byte[] data) {
        return new Response(200, contentType, data);
    }

    public static Response status(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The page asked for of the list, with the page fields under each name the app reads. */
    public static Map<String, Object> page(List<?> list, String pageNo, String pageSize) {
        int no = Math.max(1, Integer.parseInt(pageNo));
        long size = Long.parseLong(pageSize);
        int total = (int) Math.max(1, (list.size() + size - 1) / size);
        // The start index is clamped to the list size, so a page past the end gives an empty
        // record list. For example, with 25 items, size 10 and page 4, from is min(25, 30) = 25.
        int from = (int) Math.min(list.size(), (no - 1) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNo", no);
        page.put("currentPage", no);
        page.put("totalPages", total);
        page.put("totalPage", total);
        page.put("pageRecordList", new ArrayList<>(list.subList(from, (int) Math.min(list.size(), from + size))));
        return page;
    }

    /** A small PNG of one solid colour. */
    public static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, new Color(rgb).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
