/*
 * Stand-in server (test code): log in on 203.0.113.10:7890 (a token for a seed user's uid and
 * password), the user by uid or mobile, and a family's children with their classes on
 * class.campus.example.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CoreApi {
    private static final String ACCOUNT = "203.0.113.10:7890";
    /** token -> uid, for the calls that send a token header */
    private static final Map<String, String> tokens = new HashMap<>();

    static void register(StandInServer server) {
        Seed seed = server.seed();
        synchronized (tokens) {
            tokens.clear();
        }
        server.route("GET", ACCOUNT + "/token", r -> token(seed, r));
        server.route("GET", ACCOUNT + "/open/api/mobiles", r -> user(seed, r));
        server.route("GET", "class.campus.example/api/apps/familyChildren", r -> children(seed, r));
    }

    /** The uid that this token was issued to, or null. */
    public static String uidOf(String token) {
        synchronized (tokens) {
            return token == null ? null : tokens.get(token);
        }
    }

    private static Response token(Seed seed, Request r) {
        JsonObject user = seed.user(String.valueOf(r.header("uid")));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null || !user.has("password")
                || !Seed.str(user, "password").equals(r.header("userPassword"))) {
            answer.put("code", "invalid_grant");
            answer.put("msg", "用户名或密码错误");
            return Response.json(answer);
        }
        String token = UUID.randomUUID().toString();
        synchronized (tokens) {
            tokens.put(token, Seed.str(user, "uid"));
        }
        answer.put("access_token", token);
        answer.put("token_type", "bearer");
        answer.put("expires_in", 7200);
        return Response.json(answer);
    }

    private static Response user(Seed seed, Request r) {
        if (uidOf(r.header("token")) == null) {
            return Response.fail("登录已失效");
        }
        String key = r.header("uidOrMobileOrIDC");
        JsonObject user = seed.user(key) != null ? seed.user(key) : seed.userByMobile(key);
        if (user == null || !user.has("password")) {
            return Response.fail("用户不存在");
        }
        Map<String, Object> data = AccountApi.person(user);
        data.put("mobile", Seed.str(user, "mobile"));
        return Response.ok(data);
    }

    private static Response children(Seed seed, Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject parent = seed.user(String.valueOf(r.header("uid")));
        if (parent != null && parent.has("children")) {
            JsonObject school = seed.root.getAsJsonObject("school");
            for (JsonElement id : parent.getAsJsonArray("children")) {
                JsonObject child = seed.user(id.getAsString());
                String ou = Seed.str(child, "class");
                Map<String, Object> schoolDto = new LinkedHashMap<>();
                schoolDto.put("ou", Seed.str(school, "ou"));
                schoolDto.put("cn", Seed.str(school, "name"));
                Map<String, Object> classDto = new LinkedHashMap<>();
                classDto.put("id", ou);
                classDto.put("ou", ou);
                classDto.put("cn", Seed.str(seed.classByOu(ou), "cn"));
                classDto.put("schoolOu", Seed.str(school, "ou"));
                classDto.put("studyPhase", Seed.str(child, "studyPhase"));
                classDto.put("graduatedYear", Seed.str(child, "graduationYear"));
                classDto.put("gradutedTimeForYear", Seed.str(child, "graduationYear"));
                classDto.put("school", schoolDto);
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", Seed.str(child, "uid"));
                user.put("cn", Seed.str(child, "cn"));
                int count = 0;
                for (JsonElement e : seed.array("users")) {
                    if (ou.equals(Seed.str(e.getAsJsonObject(), "class"))) {
                        count++;
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("childUid", Seed.str(child, "uid"));
                item.put("class_ou", ou);
                item.put("classDto", classDto);
                item.put("user", user);
                item.put("studentCount", String.valueOf(count));
                item.put("userAuthoritys", SchoolApi.authorities(ou, Seed.str(parent, "uid")));
                list.add(item);
            }
        }
        return Response.ok(list);
    }
}
