/*
 * Stand-in server (test code): electives on sc.campus.example - the candidate courses for a
 * child's study phase, graduation year and school, the courses a child has chosen, a course's
 * detail for a child and for its teacher (with the enrolled students grouped by class), a
 * teacher's current and history courses, and sign-up. Its state is made fresh from seed.json
 * ("electives"); the seed gives dates as days from now, and the status follows from them.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ElectiveApi {
    private static final String BASE = "sc.campus.example//api/app/elective";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static ElectiveApi current;

    static class Course {
        String id, courseName, schoolOu, teacherUid, coursePhaseDesc, attendanceRulesDesc, courseAddress, description;
        int studentNum;
        long applyStart, applyEnd, courseEnd;
        /** "studyPhase/graduatedYear" of each grade the course takes, and their display text */
        List<String> grades = new ArrayList<>();
        List<String> gradeDescs = new ArrayList<>();
    }

    private final Seed seed;
    private final List<Course> courses = new ArrayList<>();
    /** courseId -> student uids, in sign-up order */
    private final Map<String, List<String>> selections = new LinkedHashMap<>();

    private ElectiveApi(Seed seed) {
        this.seed = seed;
    }

    static void register(StandInServer server) {
        ElectiveApi api = new ElectiveApi(server.seed());
        api.load();
        current = api;
        server.route("GET", BASE + "/candidates", api::candidates);
        server.route("GET", BASE + "/selected", api::selected);
        server.route("GET", BASE + "/teaching", api::teaching);
        server.route("GET", BASE + "/family", api::family);
        server.route("GET", BASE + "/teacher/{id}", api::teacher);
        server.route("PUT", BASE + "/add", api::add);
    }

    /** For the tests: count more courses like the given one, named after it with a number. */
    public static void addCourses(String likeId, int count) {
        synchronized (current) {
            Course like = current.course(likeId);
            for (int i = 1; i <= count; i++) {
                Course c = new Course();
                c.id = likeId + "_" + i;
                c.courseName = like.courseName + i;
                c.schoolOu = like.schoolOu;
                c.teacherUid = like.teacherUid;
                c.coursePhaseDesc = like.coursePhaseDesc;
                c.attendanceRulesDesc = like.attendanceRulesDesc;
                c.courseAddress = like.courseAddress;
                c.description = like.description;
                c.studentNum = like.studentNum;
                c.applyStart = like.applyStart;
                c.applyEnd = like.applyEnd;
                c.courseEnd = like.courseEnd;
                c.grades.addAll(like.grades);
                c.gradeDescs.addAll(like.gradeDescs);
                current.courses.add(c);
                current.selections.put(c.id, new ArrayList<>());
            }
        }
    }

    private void load() {
        long now = System.currentTimeMillis();
        JsonObject electives = seed.root.getAsJsonObject("electives");
        if (electives.has("courses")) {
            for (JsonElement e : electives.getAsJsonArray("courses")) {
                JsonObject o = e.getAsJsonObject();
                Course c = new Course();
                c.id = Seed.str(o, "id");
                c.courseName = Seed.str(o, "courseName");
                c.schoolOu = Seed.str(o, "schoolOu");
                c.teacherUid = Seed.str(o, "teacherUid");
                c.coursePhaseDesc = Seed.str(o, "coursePhaseDesc");
                c.attendanceRulesDesc = Seed.str(o, "attendanceRulesDesc");
                c.courseAddress = Seed.str(o, "courseAddress");
                c.description = Seed.str(o, "description");
                c.studentNum = o.get("studentNum").getAsInt();
                c.applyStart = now + o.get("applyStartDays").getAsLong() * DAY;
                c.applyEnd = now + o.get("applyEndDays").getAsLong() * DAY;
                c.courseEnd = now + o.get("courseEndDays").getAsLong() * DAY;
                for (JsonElement g : o.getAsJsonArray("grades")) {
                    JsonObject grade = g.getAsJsonObject();
                    c.grades.add(Seed.str(grade, "studyPhase") + "/" + Seed.str(grade, "graduatedYear"));
                    c.gradeDescs.add(Seed.str(grade, "desc"));
                }
                courses.add(c);
                selections.put(c.id, new ArrayList<>());
            }
        }
        if (electives.has("selections")) {
            for (JsonElement e : electives.getAsJsonArray("selections")) {
                JsonObject o = e.getAsJsonObject();
                selections.get(Seed.str(o, "courseId")).add(Seed.str(o, "studentUid"));
            }
        }
    }

    private synchronized Response candidates(Request r) {
        String grade = r.header("studyPhase") + "/" + r.header("graduatedYear");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Course c : courses) {
            if (c.schoolOu.equals(r.header("schoolOu")) && c.grades.contains(grade)) {
                list.add(dto(c, null));
            }
        }
        return Response.ok(Response.page(list, r.header("pageNo"), r.header("pageSize")));
    }

    private synchronized Response selected(Request r) {
        String student = r.header("studentUid");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Course c : courses) {
            if (selections.get(c.id).contains(student)) {
                list.add(dto(c, student));
            }
        }
        return Response.ok(Response.page(list, r.header("pageNo"), r.header("pageSize")));
    }

    private synchronized Response teaching(Request r) {
        boolean history = "history".equals(r.header("state"));
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Course c : courses) {
            if (c.teacherUid.equals(r.header("teacherUid")) && (c.courseEnd < now) == history) {
                list.add(dto(c, null));
            }
        }
        return Response.ok(Response.page(list, r.header("pageNo"), r.header("pageSize")));
    }

    private synchronized Response family(Request r) {
        Course c = course(r.header("courseId"));
        String student = r.header("studentUid");
        if (c == null || seed.user(student) == null) {
            return Response.fail("课程或学生不存在");
        }
        return Response.ok(dto(c, student));
    }

    private synchronized Response teacher(Request r) {
        Course c = course(r.pathParam("id"));
        if (c == null) {
            return Response.fail("课程不存在");
        }
        Map<String, Object> dto = dto(c, null);
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (String uid : selections.get(c.id)) {
            JsonObject student = seed.user(uid);
            String classOu = Seed.str(student, "class");
            Map<String, Object> group = groups.get(classOu);
            if (group == null) {
                group = new LinkedHashMap<>();
                group.put("classDesc", Seed.str(seed.classByOu(classOu), "cn"));
                group.put("students", new ArrayList<Map<String, Object>>());
                groups.put(classOu, group);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", uid);
            item.put("cn", Seed.str(student, "cn"));
            ((List<Map<String, Object>>) group.get("students")).add(item);
        }
        dto.put("students", new ArrayList<>(groups.values()));
        return Response.ok(dto);
    }

    private synchronized Response add(Request r) {
        Course c = course(r.header("courseId"));
        String uid = r.header("uid");
        JsonObject student = seed.user(uid);
        if (c == null || student == null) {
            return Response.fail("课程或学生不存在");
        }
        String status = status(c);
        if ("preparing".equals(status)) {
            return Response.fail("报名尚未开始");
        }
        if ("finished".equals(status)) {
            return Response.fail("报名已结束");
        }
        if (!c.grades.contains(Seed.str(student, "studyPhase") + "/" + Seed.str(student, "graduationYear"))) {
            return Response.fail("该课程不面向孩子所在年级");
        }
        if (hasCurrentCourse(uid)) {
            return Response.fail("已选过课程，不能再报名");
        }
        if (selections.get(c.id).size() >= c.studentNum) {
            return Response.fail("报名人数已满");
        }
        selections.get(c.id).add(uid);
        return Response.ok(c.id, "报名成功");
    }

    /** The student holds a course that is still being taught: one elective at a time. */
    private boolean hasCurrentCourse(String uid) {
        long now = System.currentTimeMillis();
        for (Course c : courses) {
            if (c.courseEnd >= now && selections.get(c.id).contains(uid)) {
                return true;
            }
        }
        return false;
    }

    private Course course(String id) {
        for (Course c : courses) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static String status(Course c) {
        long now = System.currentTimeMillis();
        return now < c.applyStart ? "preparing" : now > c.applyEnd ? "finished" : "progressing";
    }

    private Map<String, Object> dto(Course c, String student) {
        String status = status(c);
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("id", c.id);
        dto.put("courseName", c.courseName);
        dto.put("statusCode", status);
        dto.put("statusDesc", "preparing".equals(status) ? "未开始" : "progressing".equals(status) ? "报名中" : "已结束");
        dto.put("coursePhaseDesc", c.coursePhaseDesc);
        dto.put("phasesAndGraduatedYears", String.join("、", c.gradeDescs));
        dto.put("teacherName", Seed.str(seed.user(c.teacherUid), "cn"));
        dto.put("studentNum", c.studentNum);
        dto.put("applyStartDate", Seed.date(c.applyStart));
        dto.put("applyEndDate", Seed.date(c.applyEnd));
        dto.put("attendanceRulesDesc", c.attendanceRulesDesc);
        dto.put("courseAddress", c.courseAddress);
        dto.put("description", c.description);
        dto.put("hasOneCheckedCourse", student != null && hasCurrentCourse(student));
        return dto;
    }
}
