/*
 * Stand-in server (test code): its data, read fresh from stubs/server/seed.json at each reset, and
 * the date format that the app reads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Seed {
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    /** The whole seed: each area keeps its own top-level key; "users", "school", "classes" are shared. */
    public final JsonObject root;

    private Seed(JsonObject root) {
        this.root = root;
    }

    static Seed load() {
        try {
            String path = System.getProperty("standin.seed", "stubs/server/seed.json");
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            return new Seed(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonArray array(String key) {
        return array(root, key);
    }

    /** The array under this key, empty when there is none. */
    public static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The user with this uid (a teacher, a family or a child), or null. */
    public JsonObject user(String uid) {
        for (JsonElement e : array("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user with this mobile number, or null. */
    public JsonObject userByMobile(String mobile) {
        for (JsonElement e : array("users")) {
            if (mobile != null && mobile.equals(str(e.getAsJsonObject(), "mobile"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The class with this ou, or null. */
    public JsonObject classByOu(String ou) {
        for (JsonElement e : array("classes")) {
            if (e.getAsJsonObject().get("ou").getAsString().equals(ou)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A time as the app reads dates: yyyy-MM-dd HH:mm:ss. */
    public static String date(long millis) {
        return new SimpleDateFormat(DATE).format(millis);
    }

    public static long time(String date) {
        try {
            return new SimpleDateFormat(DATE).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
