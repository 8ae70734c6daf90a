/*
 * Stand-in server (test code): the class circle on class.campus.example - a teacher's classes,
 * the class feed, albums and their photos, class logs, who may see them and the authorities of
 * a class's users - and the photo files served back on images.example and album-images.example.
 * Its state is made fresh from seed.json ("albums", "logs", "authorities").
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps albums, photos, logs, feed entries, image bytes and authority codes in memory, filled from
 * the seed by register. Route handlers and static helpers synchronize on the instance, and the
 * helpers reach the most recently registered one through current, so register must run first.
 * Seeded albums, photo uploads and new logs each add a feed entry, and updates and deletions edit
 * or drop the matching entries.
 */
public class SchoolApi {
    private static final String HOST = "class.campus.example";
    private static SchoolApi current;

    static class Album {
        String id, name, describe, role, cover, size, classOu, uploadUser;
    }

    static class Photo {
        String photoId, photoDescribe, albumId;
        long submitDate;
    }

    static class Log {
        String id, classOu, uploader, uploaderName, title, content, textContent, digest, dailyType, authority, state;
        long createDate;
    }

    static class Dynamic {
        String id, sourceType, createTime, operator, operatorName, title, content;
        List<Photo> albumPhotos = new ArrayList<>();
        /**
         * Gson skips transient fields, so these serve only for filtering and never reach the app.
         */
        transient String classOu, role;
    }

    private final Seed seed;
    // each list newest first
    private final List<Album> albums = new ArrayList<>();
    private final List<Photo> photos = new ArrayList<>();
    private final List<Log> logs = new ArrayList<>();
    private final List<Dynamic> feed = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    // classOu + "/" + uid -> authority codes
    private final Map<String, List<String>> authorities = new HashMap<>();
    /**
     * One counter feeds the album ("a"), photo ("p") and log ("log") ids.
     */
    private int nextId = 100;

    private SchoolApi(Seed seed) {
        this.seed = seed;
    }

    static void register(StandInServer server) {
        SchoolApi api = new SchoolApi(server.seed());
        api.load();
        current = api;
        server.route("GET", HOST + "/api/apps/class/list", api::classes);
        server.route("GET", HOST + "/api/apps/dynamic/list", api::dynamics);
        server.route("GET", HOST + "/api/apps/albums/list", api::albums);
        server.route("GET", HOST + "/api/album/imgs", api::photos);
        server.route("PUT", HOST + "/api/album", api::addAlbum);
        server.route("POST", HOST + "/api/album", api::updateAlbum);
        server.route("DELETE", HOST + "/api/album", api::delAlbum);
        server.route("DELETE", HOST + "/api/album/imgs", api::delPhoto);
        server.route("GET", HOST + "/api/apps/dailys/list", api::logs);
        server.route("GET", HOST + "/api/dailys/{id}", api::log);
        server.route("DELETE", HOST + "/api/dailys/{id}", api::delLog);
        server.route("POST", HOST + "/api/dailys", r -> api.saveLog(r, null));
        server.route("POST", HOST + "/api/dailys/update", r -> api.saveLog(r, r.form().get("dailyId")));
        server.route("GET", HOST + "/api/apps/user/authority", api::users);
        server.route("POST", HOST + "/api/authoritys", api::grant);
        server.route("GET", "images.example/{id}", api::file);
        server.route("GET", "album-images.example/{id}", api::file);
    }

    /**
     * For the upload route: stores the files as new photos of the album, newest first, with one
     * feed entry for the upload. Null when there is no such album.
     */
    public static List<String> addPhotos(String albumId, String describe, List<byte[]> data) {
        return current.storePhotos(albumId, describe, data);
    }

    /** For the tests: a log written now in the class by the user. */
    public static void addLog(String classOu, String uid, String title) {
        synchronized (current) {
            Log log = current.newLog(classOu, uid, title, "<p>" + title + "</p>", title, "other", "all");
            log.createDate = System.currentTimeMillis();
            current.logDynamic(log);
        }
    }

    /** The codes granted to the user in the class, never null. */
    public static List<String> authorities(String classOu, String uid) {
        synchronized (current) {
            List<String> codes = current.authorities.get(classOu + "/" + uid);
            return codes == null ? new ArrayList<>() : codes;
        }
    }

    private synchronized List<String> storePhotos(String albumId, String describe, List<byte[]> data) {
        Album album = album(albumId);
        if (album == null) {
            return null;
        }
        // One feed entry per upload carries all of its photos. It is created even when data is
        // empty.
        Dynamic dynamic = dynamic(album.uploadUser, album.classOu, album.id, "album", album.name, null, album.role);
        List<String> ids = new ArrayList<>();
        for (byte[] bytes : data) {
            Photo photo = new Photo();
            photo.photoId = "p" + nextId++;
            photo.photoDescribe = describe;
            photo.albumId = albumId;
            photo.submitDate = System.currentTimeMillis();
            // Each file goes to the front, so the last file of a call ends up newest.
            photos.add(0, photo);
            files.put(photo.photoId, bytes);
            dynamic.albumPhotos.add(photo);
            ids.add(photo.photoId);
        }
        albumChanged(album);
        return ids;
    }

    private void load() {
        for (JsonElement e : seed.array("albums")) {
            JsonObject o = e.getAsJsonObject();
            Album album = new Album();
            album.id = Seed.str(o, "id");
            album.name = Seed.str(o, "name");
            album.describe = Seed.str(o, "describe");
            album.role = Seed.str(o, "role");
            album.classOu = Seed.str(o, "classOu");
            album.uploadUser = Seed.str(o, "uploadUser");
            albums.add(album);
            Dynamic dynamic = dynamic(album.uploadUser, album.classOu, album.id, "album", album.name, null, album.role);
            dynamic.createTime = Seed.str(o, "date");
            for (JsonElement p : o.getAsJsonArray("photos")) {
                Photo photo = new Photo();
                photo.photoId = p.getAsJsonObject().get("id").getAsString();
                photo.photoDescribe = Seed.str(p.getAsJsonObject(), "describe");
                photo.albumId = album.id;
                photo.submitDate = Seed.time(Seed.str(p.getAsJsonObject(), "date"));
                // Seed photos are appended in the seed's order, which therefore stands as newest
                // first.
                photos.add(photo);
                files.put(photo.photoId, Response.png(Integer.parseInt(Seed.str(p.getAsJsonObject(), "color"), 16)));
                dynamic.albumPhotos.add(photo);
            }
            albumChanged(album);
        }
        for (JsonElement e : seed.array("logs")) {
            JsonObject o = e.getAsJsonObject();
            Log log = newLog(Seed.str(o, "classOu"), Seed.str(o, "uploader"), Seed.str(o, "title"),
                    Seed.str(o, "content"), Seed.str(o, "textContent"), Seed.str(o, "dailyType"), Seed.str(o, "authority"));
            log.id = Seed.str(o, "id");
            log.createDate = Seed.time(Seed.str(o, "date"));
            // newLog put the log at the front; moving it to the end keeps the seed logs in the
            // seed's order.
            logs.remove(log);
            logs.add(log);
            logDynamic(log).createTime = Seed.str(o, "date");
        }
        for (JsonElement e : seed.array("authorities")) {
            JsonObject o = e.getAsJsonObject();
            List<String> codes = new ArrayList<>();
            o.getAsJsonArray("codes").forEach(c -> codes.add(c.getAsString()));
            authorities.put(Seed.str(o, "classOu") + "/" + Seed.str(o, "uid"), codes);
        }
        // the feed newest first, whatever the order of the seed
        feed.sort((a, b) -> b.createTime.compareTo(a.createTime));
    }

    private synchronized Response classes(Request request) {
        String uid = request.header("uid");
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject user = seed.user(uid);
        if (user != null && user.has("classes")) {
            for (JsonElement ou : user.getAsJsonArray("classes")) {
                JsonObject c = seed.classByOu(ou.getAsString());
                Map<String, Object> dto = new LinkedHashMap<>();
                dto.put("id", Seed.str(c, "ou"));
                dto.put("ou", Seed.str(c, "ou"));
                dto.put("cn", Seed.str(c, "cn"));
                dto.put("schoolOu", Seed.str(seed.root.getAsJsonObject("school"), "ou"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("classDto", dto);
                item.put("isClassLeader", uid.equals(Seed.str(c, "leader")));
                item.put("userAuthoritys", authorities(ou.getAsString(), uid));
                list.add(item);
            }
        }
        return Response.ok(list);
    }

    private synchronized Response dynamics(Request request) {
        List<Dynamic> list = new ArrayList<>();
        for (Dynamic d : feed) {
            if (d.classOu.equals(request.header("classOu")) && maySee(d.role, request.header("uid"))) {
                list.add(d);
            }
        }
        Map<String, Object> pager = Response.page(list, request.header("pageNo"), request.header("pageSize"));
        Map<String, Object> data = new LinkedHashMap<>();
        // The records move to "dynamics", and the remaining page fields stay under "pager".
        data.put("dynamics", pager.remove("pageRecordList"));
        data.put("pager", pager);
        return Response.ok(data);
    }

    private synchronized Response albums(Request request) {
        List<Album> list = new ArrayList<>();
        for (Album a : albums) {
            if (a.classOu.equals(request.header("classOu")) && maySee(a.role, request.header("uid"))) {
                list.add(a);
            }
        }
        return Response.ok(Response.page(list, request.header("pageNo"), request.header("pageSize")));
    }

    private synchronized Response photos(Request request) {
        List<Photo> list = new ArrayList<>();
        for (Photo p : photos) {
            if (p.albumId.equals(request.header("albumId"))) {
                list.add(p);
            }
        }
        return Response.ok(Response.page(list, request.header("pageNo"), request.header("pageSize")));
    }

    private synchronized Response addAlbum(Request request) {
        Album album = new Album();
        album.id = "a" + nextId++;
        album.name = request.header("name");
        album.describe = request.header("describe");
        album.role = request.header("role");
        album.classOu = request.header("classOu");
        album.uploadUser = request.header("uploadUser");
        album.size = "0";
        albums.add(0, album);
        return Response.ok(album);
    }

    private synchronized Response updateAlbum(Request request) {
        Album album = album(request.header("Id"));
        if (album == null) {
            return Response.fail("相册不存在");
        }
        album.name = request.header("name");
        album.describe = request.header("describe");
        album.role = request.header("role");
        if (request.header("cover") != null) {
            album.cover = request.header("cover");
        }
        for (Dynamic d : feed) {
            if ("album".equals(d.sourceType) && d.id.equals(album.id)) {
                d.title = album.name;
                d.role = album.role;
            }
        }
        return Response.ok(null);
    }

    private synchronized Response delAlbum(Request request) {
        Album album = album(request.header("Id"));
        if (album == null) {
            return Response.fail("相册不存在");
        }
        albums.remove(album);
        photos.removeIf(p -> p.albumId.equals(album.id));
        feed.removeIf(d -> "album".equals(d.sourceType) && d.id.equals(album.id));
        return Response.ok(null);
    }

    private synchronized Response delPhoto(Request request) {
        String id = request.header("photoID");
        Photo photo = null;
        for (Photo p : photos) {
            if (p.photoId.equals(id)) {
                photo = p;
            }
        }
        if (photo == null) {
            return Response.fail("照片不存在");
        }
        photos.remove(photo);
        files.remove(id);
        for (Dynamic d : feed) {
            d.albumPhotos.removeIf(p -> p.photoId.equals(id));
        }
        // Album entries whose last photo was just removed are dropped.
        feed.removeIf(d -> "album".equals(d.sourceType) && d.albumPhotos.isEmpty());
        albumChanged(album(photo.albumId));
        return Response.ok(null);
    }

    private synchronized Response logs(Request request) {
        List<Log> list = new ArrayList<>();
        for (Log l : logs) {
            if (l.classOu.equals(request.header("classOu")) && maySee(l.authority, request.header("uid"))) {
                list.add(l);
            }
        }
        // Logs are paged by the currentPage and num headers.
        return Response.ok(Response.page(list, request.header("currentPage"), request.header("num")));
    }

    private synchronized Response log(Request request) {
        Log log = log(request.pathParam("id"));
        return log == null ? Response.fail("日志不存在") : Response.ok(log);
    }

    private synchronized Response delLog(Request request) {
        Log log = log(request.pathParam("id"));
        if (log == null) {
            return Response.fail("日志不存在");
        }
        logs.remove(log);
        feed.removeIf(d -> "daily".equals(d.sourceType) && d.id.equals(log.id));
        return Response.ok(null);
    }

    /** Writes a new log (id null) or updates one; content arrives URL-encoded once more. */
    private synchronized Response saveLog(Request request, String id) throws IOException {
        Map<String, String> form = request.form();
        String content = URLDecoder.decode(form.get("content"), "UTF-8");
        Log log;
        if (id == null) {
            log = newLog(form.get("classOu"), form.get("uploader"), form.get("title"), content,
                    form.get("textContent"), form.get("dailyType"), form.get("authority"));
            log.createDate = System.currentTimeMillis();
            logDynamic(log);
        } else {
            log = log(id);
            if (log == null) {
                return Response.fail("日志不存在");
            }
            log.title = form.get("title");
            log.content = content;
            log.textContent = form.get("textContent");
            log.digest = digest(log.textContent);
            log.dailyType = form.get("dailyType");
            log.authority = form.get("authority");
            for (Dynamic d : feed) {
                if ("daily".equals(d.sourceType) && d.id.equals(log.id)) {
                    d.title = log.title;
                    d.content = log.textContent;
                    d.role = log.authority;
                }
            }
        }
        // The state from the form replaces "publish" for new logs as well as updated ones.
        log.state = form.get("state");
        return Response.ok(log);
    }

    private synchronized Response users(Request request) {
        String ou = request.header("classOu");
        List<Map<String, Object>> students = new ArrayList<>();
        List<Map<String, Object>> teachers = new ArrayList<>();
        List<Map<String, Object>> familys = new ArrayList<>();
        for (JsonElement e : seed.array("users")) {
            JsonObject u = e.getAsJsonObject();
            String type = Seed.str(u, "type");
            if ("student".equals(type) && ou.equals(Seed.str(u, "class"))) {
                students.add(authUser(ou, u));
            } else if ("teacher".equals(type) && Seed.array(u, "classes").contains(new JsonPrimitive(ou))) {
                teachers.add(authUser(ou, u));
            } else if ("family".equals(type)) {
                for (JsonElement child : u.getAsJsonArray("children")) {
                    // The break adds a family once, even with several children in the class.
                    if (ou.equals(Seed.str(seed.user(child.getAsString()), "class"))) {
                        familys.add(authUser(ou, u));
                        break;
                    }
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("students", students);
        data.put("teachers", teachers);
        data.put("familys", familys);
        return Response.ok(data);
    }

    /** Sets the codes of each listed user in the class, in place of those before. */
    private synchronized Response grant(Request request) {
        Map<String, String> form = request.form();
        List<String> codes = new ArrayList<>();
        for (String code : form.get("codes").split(",")) {
            // Empty pieces are skipped, so a blank codes value clears the user's codes. Each user
            // gets a separate copy.
            if (!code.isEmpty()) {
                codes.add(code);
            }
        }
        for (String uid : form.get("uid").split(",")) {
            if (!uid.isEmpty()) {
                authorities.put(form.get("classOu") + "/" + uid, new ArrayList<>(codes));
            }
        }
        return Response.ok(null);
    }

    private synchronized Response file(Request request) {
        byte[] data = files.get(request.pathParam("id"));
        return data == null ? Response.status(404, "no such image") : Response.bytes("image/png", data);
    }

    private Map<String, Object> authUser(String ou, JsonObject user) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", Seed.str(user, "uid"));
        item.put("uid", Seed.str(user, "uid"));
        item.put("cn", Seed.str(user, "cn"));
        item.put("userAuthoritys", authorities(ou, Seed.str(user, "uid")));
        return item;
    }

    /**
     * Who may see a log or album (a key of the app's ClassSeeJournalEnum): "teacher" teachers
     * only, "family" teachers and families, any other key everyone.
     */
    private boolean maySee(String role, String uid) {
        String type = Seed.str(seed.user(uid), "type");
        if ("teacher".equals(role)) {
            return "teacher".equals(type);
        }
        if ("family".equals(role)) {
            return "teacher".equals(type) || "family".equals(type);
        }
        return true;
    }

    private Album album(String id) {
        for (Album a : albums) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private Log log(String id) {
        for (Log l : logs) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    /** Counts the album's photos; a cover that is gone falls back to the newest photo. */
    private void albumChanged(Album album) {
        int size = 0;
        String newest = null;
        boolean coverStands = false;
        for (Photo p : photos) {
            if (p.albumId.equals(album.id)) {
                size++;
                // The first match is the newest because photos is kept newest first. A missing or
                // null cover falls back to it, and an album with no photos gets a null cover and
                // size "0".
                newest = newest == null ? p.photoId : newest;
                coverStands |= p.photoId.equals(album.cover);
            }
        }
        album.size = String.valueOf(size);
        if (!coverStands) {
            album.cover = newest;
        }
    }

    private Dynamic dynamic(String uid, String classOu, String id, String type, String title, String content, String role) {
        Dynamic d = new Dynamic();
        d.id = id;
        d.sourceType = type;
        d.createTime = Seed.date(System.currentTimeMillis());
        d.operator = uid;
        d.operatorName = Seed.str(seed.user(uid), "cn");
        d.title = title;
        d.content = content;
        d.classOu = classOu;
        d.role = role;
        feed.add(0, d);
        return d;
    }

    private Log newLog(String classOu, String uid, String title, String content, String text, String type, String authority) {
        Log log = new Log();
        log.id = "log" + nextId++;
        log.classOu = classOu;
        log.uploader = uid;
        log.uploaderName = Seed.str(seed.user(uid), "cn");
        log.title = title;
        log.content = content;
        log.textContent = text;
        log.digest = digest(text);
        log.dailyType = type;
        log.authority = authority;
        log.state = "publish";
        logs.add(0, log);
        return log;
    }

    private Dynamic logDynamic(Log log) {
        return dynamic(log.uploader, log.classOu, log.id, "daily", log.title, log.textContent, log.authority);
    }

    private static String digest(String text) {
        // Longer text is cut to its first 60 characters, so a 75-character text keeps 60.
        return text == null || text.length() <= 60 ? text : text.substring(0, 60);
    }
}
