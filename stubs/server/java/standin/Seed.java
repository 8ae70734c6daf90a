/* Stand-in server (test code): its data, read fresh from stubs/server/seed.json at each reset. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Seed {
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
        return root.has(key) ? root.getAsJsonArray(key) : new JsonArray();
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
}
