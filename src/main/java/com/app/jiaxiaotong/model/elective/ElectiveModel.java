/*
 * An elective course as parsed from an answer: descriptive fields, mostly strings kept as
 * received, a student count, and the signed-up students as ElectiveStudentModel entries, which can
 * nest. There are only getters, so the object is read-only after parsing.
 */
package com.app.jiaxiaotong.model.elective;

import com.app.jiaxiaotong.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 选修课程
 */
public class ElectiveModel extends BaseModel implements Serializable {
    private String id;
    private String courseName;
    /**
     * statusCode is the code and statusDesc its text; neither is interpreted here.
     */
    private String statusCode;
    private String statusDesc;
    private String coursePhaseDesc;
    private String phasesAndGraduatedYears;
    private String teacherName;
    /**
     * An int, so it stays 0 when never set, unlike the string fields, which stay null.
     */
    private int studentNum;
    /**
     * Kept as a string; no date parsing happens here.
     */
    private String applyEndDate;
    private String attendanceRulesDesc;
    private String courseAddress;
    private String description;
    /**
     * Read through isHasOneCheckedCourse, the getter name that boolean fields get.
     */
    private boolean hasOneCheckedCourse;
    /**
     * Entries may be classes that hold their own students list, or single students.
     */
    private List<ElectiveStudentModel> students;

    public String getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getCoursePhaseDesc() {
        return coursePhaseDesc;
    }

    public String getPhasesAndGraduatedYears() {
        return phasesAndGraduatedYears;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public String getApplyEndDate() {
        return applyEndDate;
    }

    public String getAttendanceRulesDesc() {
        return attendanceRulesDesc;
    }

    public String getCourseAddress() {
        return courseAddress;
    }

    public String getDescription() {
        return description;
    }

    public boolean isHasOneCheckedCourse() {
        return hasOneCheckedCourse;
    }

    public List<ElectiveStudentModel> getStudents() {
        return students;
    }
}
