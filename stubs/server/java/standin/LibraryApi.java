/* Stand-in server (test code): the library's update check and the download of a release. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class LibraryApi {
    static void register(StandInServer server) {
        final Iterable<JsonElement> releases = server.seed().array("version");
        // the newest release of the asked app and platform, whatever version the app has now
        server.route("GET", "rs.vendor.example/api/updates/check", request -> {
            JsonObject newest = null;
            for (JsonElement e : releases) {
                JsonObject release = e.getAsJsonObject();
                if (release.get("appid").getAsString().equals(request.query.get("appid"))
                        && release.get("platform").getAsString().equals(request.query.get("platform"))
                        && (newest == null || release.get("version").getAsInt() > newest.get("version").getAsInt())) {
                    newest = release;
                }
            }
            return newest == null ? Response.fail("没有该应用的版本") : Response.ok(newest);
        });
        // a release's file: bytes of the size the seed gives, sent with their Content-Length
        server.route("GET", "rs.vendor.example/api/updates/download/{id}", request -> {
            for (JsonElement e : releases) {
                JsonObject release = e.getAsJsonObject();
                if (release.get("id").getAsString().equals(request.pathParam("id"))) {
                    byte[] name = (release.get("appid").getAsString() + "-" + release.get("version").getAsString())
                            .getBytes(StandardCharsets.UTF_8);
                    byte[] data = new byte[release.get("size").getAsInt()];
                    for (int i = 0; i < data.length; i++) {
                        data[i] = name[i % name.length];
                    }
                    return Response.bytes("application/vnd.android.package-archive", data);
                }
            }
            return Response.status(404, "no release " + request.pathParam("id"));
        });
    }
}
