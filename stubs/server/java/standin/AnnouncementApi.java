/*
 * Stand-in server (test code): announcements on 203.0.113.10:8221 (the app spells the paths
 * "annoucements") - inboxes of families and teachers, a teacher's sent list, the detail that marks
 * it read, delete for one receiver, send, the receiver choices and the receivers of a sent one -
 * and the school of a teacher on um.campus.example. State is made fresh from seed.json
 * ("announcements") and the shared users, classes and school.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnnouncementApi {
    private static final String HOST = "203.0.113.10:8221/api/annoucements";

    static class Announcement {
        String id, title, content, type, sender, createTime;
        // receiver uid -> read; a deleted receiver is dropped from the inbox but stays a receiver
        final Map<String, Boolean> read = new LinkedHashMap<>();
        final Set<String> deleted = new LinkedHashSet<>();
    }

    private final Seed seed;
    // oldest first
    private final List<Announcement> items = new ArrayList<>();
    private int nextId;

    private AnnouncementApi(Seed seed) {
        this.seed = seed;
        JsonObject data = seed.root.getAsJsonObject("announcements");
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            Announcement a = new Announcement();
            a.id = Seed.str(o, "id");
            a.title = Seed.str(o, "title");
            a.content = Seed.str(o, "content");
            a.type = Seed.str(o, "type");
            a.sender = Seed.str(o, "sender");
            a.createTime = Seed.str(o, "createTime");
            for (JsonElement uid : o.getAsJsonArray("receivers")) {
                a.read.put(uid.getAsString(), false);
            }
            items.add(a);
            nextId = Math.max(nextId, Integer.parseInt(a.id));
        }
    }

    static void register(StandInServer server) {
        AnnouncementApi api = new AnnouncementApi(server.seed());
        server.route("GET", HOST + "/app/family/list", api::inbox);
        server.route("GET", HOST + "/app/teacher/receive", api::inbox);
        server.route("GET", HOST + "/app/teacher/send", api::sent);
        server.route("GET", HOST + "/annoucementdetail", api::detail);
        server.route("DELETE", HOST + "/receive", api::delete);
        server.route("POST", HOST + "/add", api::add);
        server.route("GET", HOST + "/detail/receivers/{id}", api::receivers);
        server.route("GET", HOST + "/app/class/family", api::classFamilies);
        server.route("GET", HOST + "/app/class/teacher", api::teachers);
        server.route("GET", HOST + "/app/group/users", api::groups);
        server.route("GET", "um.campus.example/api/schools/uid", api::school);
    }

    private synchronized Response inbox(Request r) {
        String uid = r.header("uid");
        List<Announcement> list = new ArrayList<>();
        for (Announcement a : items) {
            if (a.read.containsKey(uid) && !a.deleted.contains(uid)) {
                list.add(a);
            }
        }
        return page(r, list, uid);
    }

    private synchronized Response sent(Request r) {
        List<Announcement> list = new ArrayList<>();
        for (Announcement a : items) {
            if (a.sender.equals(r.header("uid"))) {
                list.add(a);
            }
        }
        return page(r, list, null);
    }

    /** Newest first, the page asked for; reader null for the sender's own list. */
    private Response page(Request r, List<Announcement> list, String reader) {
        List<Object> records = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            records.add(json(list.get(i), reader));
        }
        return Response.ok(Response.page(records, r.header("pageNo"), r.header("pageSize")));
    }

    private Map<String, Object> json(Announcement a, String reader) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", a.id);
        o.put("title", a.title);
        o.put("content", a.content);
        o.put("createTime", a.createTime);
        o.put("sender", name(a.sender));
        o.put("type", a.type);
        if (reader != null) {
            o.put("isCurrUserRead", Boolean.TRUE.equals(a.read.get(reader)) ? "Y" : "N");
        }
        return o;
    }

    private synchronized Response detail(Request r) {
        Announcement a = find(r.header("announcementId"));
        if (a == null) {
            return Response.ok(null);
        }
        String uid = r.header("userId");
        if (a.read.containsKey(uid)) {
            a.read.put(uid, true);
        }
        return Response.ok(json(a, a.read.containsKey(uid) ? uid : null));
    }

    private synchronized Response delete(Request r) {
        Announcement a = find(r.header("announcementId"));
        String uid = r.header("uid");
        if (a == null || !a.read.containsKey(uid)) {
            return Response.fail("no such announcement for this user");
        }
        a.deleted.add(uid);
        return Response.ok("ok");
    }

    private synchronized Response add(Request r) {
        Map<String, String> form = r.form();
        Announcement a = new Announcement();
        a.title = form.get("title");
        a.content = form.get("content");
        a.type = form.get("type");
        a.sender = form.get("sender");
        String userUids = form.get("userUids");
        if (Request.blank(a.title) || Request.blank(a.content) || Request.blank(a.type) || Request.blank(userUids)
                || seed.user(a.sender) == null || Request.blank(form.get("identity"))) {
            return Response.fail("title, content, type, sender, identity and userUids are needed");
        }
        for (String pair : userUids.split("#")) {
            String uid = pair.split(",")[0];
            if (seed.user(uid) == null) {
                return Response.fail("unknown receiver " + uid);
            }
            a.read.put(uid, false);
        }
        a.id = String.valueOf(++nextId);
        a.createTime = Seed.date(System.currentTimeMillis());
        items.add(a);
        return Response.ok(a.id);
    }

    /** The receivers of one announcement: families under each class of their children, teachers together. */
    private synchronized Response receivers(Request r) {
        Announcement a = find(r.pathParam("id"));
        if (a == null) {
            return Response.fail("no such announcement");
        }
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (String uid : a.read.keySet()) {
            JsonObject user = seed.user(uid);
            List<String> descs = new ArrayList<>();
            if ("family".equals(Seed.str(user, "type"))) {
                for (String ou : childClasses(user)) {
                    descs.add(Seed.str(seed.classByOu(ou), "cn"));
                }
            } else {
                descs.add("教师");
            }
            if (descs.isEmpty()) {
                descs.add("");
            }
            for (String desc : descs) {
                if (!groups.containsKey(desc)) {
                    groups.put(desc, new ArrayList<Map<String, Object>>());
                }
                groups.get(desc).add(person(uid));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("classDesc", e.getKey());
            JsonObject cls = classByName(e.getKey());
            group.put("ifAllFamily", cls != null && e.getValue().size() == families(Seed.str(cls, "ou")).size());
            group.put("receivers", e.getValue());
            list.add(group);
        }
        return Response.ok(list);
    }

    /** The classes a teacher teaches, each with the families of its pupils. */
    private Response classFamilies(Request r) {
        JsonObject teacher = seed.user(r.header("teacherUid"));
        List<Object> list = new ArrayList<>();
        if (teacher != null && teacher.has("classes")) {
            for (JsonElement ou : teacher.getAsJsonArray("classes")) {
                List<Object> users = new ArrayList<>();
                for (String uid : families(ou.getAsString())) {
                    users.add(person(uid));
                }
                list.add(group(Seed.str(seed.classByOu(ou.getAsString()), "cn"), "family", users));
            }
        }
        return Response.ok(list);
    }

    /** The other teachers of the school, in one group named after it. */
    private Response teachers(Request r) {
        List<Object> users = new ArrayList<>();
        for (JsonElement e : seed.array("users")) {
            String uid = Seed.str(e.getAsJsonObject(), "uid");
            if ("teacher".equals(Seed.str(e.getAsJsonObject(), "type")) && !uid.equals(r.header("teacherUid"))) {
                users.add(person(uid));
            }
        }
        List<Object> list = new ArrayList<>();
        list.add(group(Seed.str(seed.root.getAsJsonObject("school"), "name"), "teacher", users));
        return Response.ok(list);
    }

    /** The teacher's own groups with their members. */
    private Response groups(Request r) {
        List<Object> list = new ArrayList<>();
        JsonObject data = seed.root.getAsJsonObject("announcements");
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (Seed.str(g, "owner").equals(r.header("teacherUid"))) {
                List<Object> users = new ArrayList<>();
                for (JsonElement uid : g.getAsJsonArray("users")) {
                    users.add(person(uid.getAsString()));
                }
                list.add(group(Seed.str(g, "name"), Seed.str(g, "groupType"), users));
            }
        }
        return Response.ok(list);
    }

    private Response school(Request r) {
        if (seed.user(r.header("teacherUid")) == null) {
            return Response.fail("unknown user");
        }
        JsonObject school = seed.root.getAsJsonObject("school");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ou", Seed.str(school, "ou"));
        data.put("cn", Seed.str(school, "name"));
        return Response.ok(data);
    }

    private Map<String, Object> group(String name, String groupType, List<Object> users) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", name);
        group.put("groupType", groupType);
        group.put("users", users);
        return group;
    }

    private Map<String, Object> person(String uid) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("uid", uid);
        o.put("cn", name(uid));
        return o;
    }

    /** Families with a child in the class. */
    private List<String> families(String classOu) {
        List<String> uids = new ArrayList<>();
        for (JsonElement e : seed.array("users")) {
            if (childClasses(e.getAsJsonObject()).contains(classOu)) {
                uids.add(Seed.str(e.getAsJsonObject(), "uid"));
            }
        }
        return uids;
    }

    private Set<String> childClasses(JsonObject family) {
        Set<String> classes = new LinkedHashSet<>();
        for (JsonElement child : Seed.array(family, "children")) {
            classes.add(Seed.str(seed.user(child.getAsString()), "class"));
        }
        return classes;
    }

    private JsonObject classByName(String cn) {
        for (JsonElement e : seed.array("classes")) {
            if (cn.equals(Seed.str(e.getAsJsonObject(), "cn"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String name(String uid) {
        JsonObject user = seed.user(uid);
        return user == null ? uid : Seed.str(user, "cn");
    }

    private Announcement find(String id) {
        for (Announcement a : items) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }
}
