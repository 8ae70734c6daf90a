/*
 * Stand-in server (test code): the account server's calls beside log in (password, phone codes,
 * phone number, feedback, hotline, chat peers, unread flags, contacts, children, relation), the
 * avatar upload, the avatars (on avatars.example, images.example and files.example: the uploaded
 * one, else a plain square) and the chat file download. Users are the seed's, changed in place.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {
    private static final String HOST = "203.0.113.10:7890";
    private static final String AVATAR_URL = "http://avatars.example/header/";

    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
    private static final List<String> suggestions = new ArrayList<>();
    private static final Map<String, Request.Part> avatars = new ConcurrentHashMap<>();

    /** The last code sent to this phone, as its owner reads it in the SMS. */
    public static String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The feedback sent so far, as "uid: content". */
    public static synchronized List<String> suggestions() {
        return new ArrayList<>(suggestions);
    }

    static void register(StandInServer server) {
        Seed seed = server.seed();
        JsonObject account = seed.root.getAsJsonObject("account");
        codes.clear();
        verifiedPhones.clear();
        avatars.clear();
        synchronized (AccountApi.class) {
            suggestions.clear();
        }
        Random random = new Random();

        server.route("POST", HOST + "/open/api/users/password", signedIn(r -> password(seed, r, null)));
        server.route("POST", HOST + "/open/api/users/password/{userId}", signedIn(r -> password(seed, r, r.pathParam("userId"))));
        server.route("GET", HOST + "/api/msgs/sendverify", r -> {
            String phone = r.header("phone");
            if (Request.blank(phone)) {
                return Response.fail("手机号不能为空");
            }
            // The six-digit code, e.g. 42 as 000042, is only kept for smsCode to read back;
            // nothing is texted to the phone, while the real service sends the code by SMS.
            codes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return Response.ok("验证码已发送");
        });
        server.route("GET", HOST + "/api/msgs/verify", r -> {
            boolean right = codeIsRight(r);
            if (right) {
                verifiedPhones.add(r.header("phone"));
            }
            return Response.ok(right);
        });
        server.route("POST", HOST + "/open/api/mobiles/phone", signedIn(r -> {
            JsonObject user = seed.user(r.header("uid"));
            if (user == null) {
                return Response.fail("用户不存在");
            }
            if (!codeIsRight(r)) {
                return Response.fail("验证码错误");
            }
            codes.remove(r.header("phone"));
            user.addProperty("mobile", r.header("phone"));
            return Response.ok("手机号已修改");
        }));
        server.route("POST", HOST + "/open/api/mobiles/suggest", signedIn(r -> {
            String content = Seed.str(JsonParser.parseString(r.bodyText()).getAsJsonObject(), "content");
            if (Request.blank(content)) {
                return Response.fail("内容不能为空");
            }
            synchronized (AccountApi.class) {
                suggestions.add(r.header("uid") + ": " + content);
            }
            return Response.ok("感谢您的反馈");
        }));
        server.route("POST", HOST + "/api/mobiles/password/forget", r -> {
            String phone = r.header("phone");
            JsonObject user = seed.userByMobile(phone);
            if (user == null || !verifiedPhones.remove(phone)) {
                return Response.fail(user == null ? "该手机号未注册" : "请先验证手机号");
            }
            user.addProperty("password", r.header("password"));
            return Response.ok("密码已重置");
        });
        server.route("GET", HOST + "/open/api/mobiles/hotline", signedIn(r -> Response.ok(Seed.str(account, "hotline"))));
        server.route("GET", HOST + "/open/api/mobiles/chat/{uid}", signedIn(r -> {
            JsonObject user = seed.user(r.pathParam("uid"));
            return user == null ? Response.fail("用户不存在") : Response.ok(person(user));
        }));
        server.route("GET", HOST + "/open/api/mobiles/pushedmsg", signedIn(r -> {
            Map<String, Object> flags = new LinkedHashMap<>();
            flags.put("uid", r.header("uid"));
            JsonObject unread = account.has("unread") && account.getAsJsonObject("unread").has(r.header("uid"))
                    ? account.getAsJsonObject("unread").getAsJsonObject(r.header("uid")) : new JsonObject();
            for (String[] kind : new String[][]{{"clockin", "isReadClockin"}, {"announcement", "isReadAnnouncement"},
                    {"selectiveCourse", "isReadElective"}}) {
                String message = Seed.str(unread, kind[0]);
                flags.put(kind[0], message);
                flags.put(kind[1], message == null);
            }
            return Response.ok(flags);
        }));
        server.route("GET", HOST + "/open/api/mobiles/family/addressbook", signedIn(r -> {
            JsonObject family = seed.user(r.header("uid"));
            if (family == null) {
                return Response.fail("用户不存在");
            }
            Set<String> classes = new HashSet<>();
            for (JsonElement child : Seed.array(family, "children")) {
                classes.add(Seed.str(seed.user(child.getAsString()), "class"));
            }
            return Response.ok(members(seed, classes));
        }));
        server.route("GET", HOST + "/open/api/mobiles/teacher/classes", signedIn(r -> {
            JsonObject teacher = seed.user(r.header("uid"));
            List<Map<String, Object>> classes = new ArrayList<>();
            for (JsonElement ou : teacher == null ? new JsonArray() : Seed.array(teacher, "classes")) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("classOu", ou.getAsString());
                entry.put("cn", Seed.str(seed.classByOu(ou.getAsString()), "cn"));
                classes.add(entry);
            }
            return Response.ok(classes);
        }));
        server.route("GET", HOST + "/open/api/mobiles/class/addressbook",
                signedIn(r -> Response.ok(members(seed, new HashSet<>(Arrays.asList(r.header("classOu")))))));
        server.route("GET", HOST + "/open/api/mobiles/family/children", signedIn(r -> {
            JsonObject family = seed.user(r.header("uid"));
            List<Map<String, Object>> children = new ArrayList<>();
            for (JsonElement child : family == null ? new JsonArray() : Seed.array(family, "children")) {
                children.add(person(seed.user(child.getAsString())));
            }
            return Response.ok(children);
        }));
        server.route("POST", HOST + "/open/api/mobiles/relation", signedIn(r -> {
            JsonObject family = seed.user(r.header("uid"));
            if (family == null || Request.blank(r.header("relation"))) {
                return Response.fail("参数错误");
            }
            for (String child : r.header("children").split(",")) {
                if (!Seed.array(family, "children").contains(new JsonPrimitive(child.trim()))) {
                    return Response.fail("不是您的孩子：" + child);
                }
            }
            family.addProperty("relation", r.header("relation"));
            return Response.ok("身份已修改");
        }));
        server.route("POST", "media.example/api/files/header/upload", r -> {
            String uid = r.form().get("uid");
            for (Request.Part part : r.parts()) {
                if ("file".equals(part.name) && part.data.length > 0 && seed.user(uid) != null) {
                    avatars.put(uid, part);
                    return Response.ok(AVATAR_URL + uid);
                }
            }
            return Response.fail("上传失败");
        });
        for (String host : new String[]{"avatars.example", "images.example", "files.example"}) {
            server.route("GET", host + "/header/{uid}", r -> {
                Request.Part part = avatars.get(r.pathParam("uid"));
                return part != null ? Response.bytes(imageType(part.fileName), part.data)
                        : seed.user(r.pathParam("uid")) != null ? Response.bytes("image/png", Response.png(0x4A90D9))
                        : Response.status(404, "no such user");
            });
        }
        server.route("GET", "chatfiles.example/chatfiles/{id}", r -> {
            for (JsonElement e : Seed.array(account, "chatFiles")) {
                JsonObject file = e.getAsJsonObject();
                if (file.get("id").getAsString().equals(r.pathParam("id"))) {
                    String secret = Seed.str(file, "secret");
                    if (secret != null && !secret.equals(r.header("share-secret"))) {
                        return Response.status(401, "wrong secret");
                    }
                    return Response.bytes("application/octet-stream",
                            Seed.str(file, "content").getBytes(StandardCharsets.UTF_8));
                }
            }
            return Response.status(404, "no such file");
        });
    }

    /** Refuses the call unless its token comes from a log in. */
    private static StandInServer.Handler signedIn(StandInServer.Handler handler) {
        return r -> CoreApi.uidOf(r.header("token")) == null ? Response.fail("登录已失效") : handler.handle(r);
    }

    /** Sets the new password of userId, else of each of userIds, else of the token's user. */
    private static Response password(Seed seed, Request r, String userId) {
        List<JsonObject> users = new ArrayList<>();
        if (!Request.blank(userId)) {
            users.add(seed.user(userId));
        } else if (!Request.blank(r.header("userIds"))) {
            for (String uid : r.header("userIds").split(",")) {
                users.add(seed.user(uid.trim()));
            }
        } else {
            users.add(seed.user(String.valueOf(CoreApi.uidOf(r.header("token")))));
        }
        if (users.contains(null) || Request.blank(r.header("new-password"))) {
            return Response.fail("用户不存在");
        }
        String old = r.header("old-password");
        if (old != null && !old.equals(Seed.str(users.get(0), "password"))) {
            return Response.fail("原密码错误");
        }
        for (JsonObject user : users) {
            user.addProperty("password", r.header("new-password"));
        }
        return Response.ok("密码已修改");
    }

    private static boolean codeIsRight(Request r) {
        String code = codes.get(String.valueOf(r.header("phone")));
        return code != null && code.equals(r.header("code"));
    }

    /** Teachers and families of these classes, as contacts. */
    private static List<Map<String, Object>> members(Seed seed, Set<String> classes) {
        List<Map<String, Object>> contacts = new ArrayList<>();
        for (JsonElement e : seed.array("users")) {
            JsonObject user = e.getAsJsonObject();
            boolean member = false;
            for (JsonElement ou : Seed.array(user, "classes")) {
                member |= classes.contains(ou.getAsString());
            }
            for (JsonElement child : Seed.array(user, "children")) {
                member |= classes.contains(Seed.str(seed.user(child.getAsString()), "class"));
            }
            if (member) {
                Map<String, Object> contact = person(user);
                contact.put("header", Seed.str(user, "uid"));
                contacts.add(contact);
            }
        }
        return contacts;
    }

    static Map<String, Object> person(JsonObject user) {
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("uid", Seed.str(user, "uid"));
        person.put("cn", Seed.str(user, "cn"));
        person.put("type", Seed.str(user, "type"));
        person.put("avatar", AVATAR_URL + Seed.str(user, "uid"));
        return person;
    }

    private static String imageType(String fileName) {
        return fileName != null && fileName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
    }
}
